package com.torvalia.boykisser.util;

/**
 * Per-thread marker that is set while a shared-health mirroring action runs, so callers can tell
 * mirrored changes apart from original ones.
 */
public final class SharedHealthGuard {
  /**
   * Per thread so a mirroring action on one thread is never seen as mirroring by another.
   */
  private static final ThreadLocal<Boolean> MIRRORING = ThreadLocal.withInitial(() -> false);

  private SharedHealthGuard() {}

  public static boolean isMirroring() {
    return MIRRORING.get();
  }

  /**
   * Not reentrant: a nested call resets the flag to false when it finishes, while the outer action
   * is still running.
   */
  public static void runMirrored(Runnable action) {
    MIRRORING.set(true);
    try {
      action.run();
    } finally {
      // Cleared in finally so an exception thrown inside the action does not leave the thread
      // marked as mirroring.
      MIRRORING.set(false);
    }
  }
}
