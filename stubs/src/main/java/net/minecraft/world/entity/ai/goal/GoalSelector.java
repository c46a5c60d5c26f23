// Stand-in for Minecraft's GoalSelector (not the real class): runs goals by priority, one goal per flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public List<Goal> getRunningGoals() {
        return goals.stream().filter(e -> e.running).map(e -> e.goal).toList();
    }

    /**
     * No flag can be disabled in this stub; Minecraft's selector also stops and skips goals whose
     * flags are disabled.
     */
    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) {
                stop(e);
            }
        }
        for (Entry e : goals) {
            if (e.running || !canReplaceAll(e) || !e.goal.canUse()) {
                continue;
            }
            for (Goal.Flag flag : e.goal.getFlags()) {
                Entry old = locks.get(flag);
                if (old != null && old.running) {
                    stop(old);
                }
                locks.put(flag, e);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) {
            if (e.running) {
                e.goal.tick();
            }
        }
    }

    private boolean canReplaceAll(Entry e) {
        for (Goal.Flag flag : e.goal.getFlags()) {
            Entry old = locks.get(flag);
            if (old != null && old.running && (old.priority <= e.priority || !old.goal.isInterruptable())) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.stop();
        locks.values().removeIf(held -> held == e);
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
