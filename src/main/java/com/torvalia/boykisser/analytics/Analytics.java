package com.torvalia.boykisser.analytics;

import com.torvalia.boykisser.BoykisserMod;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.util.UpdateChecker;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

/**
 * Lightweight, fire-and-forget analytics.
 *
 * <h3>Batching</h3>
 * Events are accumulated in memory (thread-safe) and sent in <em>one</em> request every
 * {@value #FLUSH_INTERVAL_TICKS} ticks (10 minutes) instead of one request per event. Each payload
 * carries the new delta plus running per-world totals. A delta is only retired once the receiver has
 * answered 2xx.
 *
 * <p>The endpoint and the kill switch live in {@link BoykisserConfig}, so collection can be pointed
 * at another backend or disabled at any time.</p>
 */
public final class Analytics {
	/** Flush every 10 minutes (20 ticks = 1 second). */
	public static final int FLUSH_INTERVAL_TICKS = 20 * 60 * 10;

	/**
	 * Keyed by event name; holds counts not yet confirmed by a 2xx reply. Counts for one name
	 * merge into a single summed value.
	 */
	private static final Map<String, Long> PENDING = new ConcurrentHashMap<>();

	private static volatile BoykisserWorldData store;
	/**
	 * True while a request is in flight; cleared in the response stage, so only one post is
	 * outstanding at a time.
	 */
	private static volatile boolean sending;

	private Analytics() {
	}

	/** Binds the current world's data, where the running totals are persisted. */
	public static void attach(BoykisserWorldData data) {
		store = data;
	}

	public static void detach() {
		store = null;
		// Unsent counts from the old world are dropped so they are never reported against the next
		// world's install id.
		PENDING.clear();
	}

	/** Record one occurrence of {@code event}. Safe to call from any thread, before a world exists. */
	public static void count(String event) {
		count(event, 1L);
	}

	public static void count(String event, long amount) {
		// Zero and negative amounts are ignored, so a caller can never shrink pending or persisted
		// totals.
		if (amount <= 0) {
			return;
		}
		PENDING.merge(event, amount, Long::sum);
		// Read the volatile once so a concurrent detach cannot null it between the check and the
		// call.
		BoykisserWorldData data = store;
		if (data != null) {
			data.addAnalytics(event, amount);
		}
	}

	/** The persisted totals for the current world (per-world, not global). Empty if no world. */
	public static Map<String, Long> totals() {
		BoykisserWorldData data = store;
		return data == null ? Map.of() : new TreeMap<>(data.analytics());
	}

	/** Events recorded since the last successful flush (what the next report would contain). */
	public static Map<String, Long> pending() {
		return new TreeMap<>(PENDING);
	}

	public static boolean isConfigured() {
		return BoykisserConfig.get(BoykisserConfig.ANALYTICS_ENABLED)
				&& !BoykisserConfig.get(BoykisserConfig.ANALYTICS_ENDPOINT).isBlank();
	}

	/**
	 * Send the pending delta to the configured endpoint, if any. A single request is in flight at a
	 * time; if the previous one hasn't answered, this is a no-op (the delta keeps accumulating and goes
	 * out next time).
	 */
	public static void flush(MinecraftServer server) {
		// Checked before touching the store so a disabled or blank endpoint costs nothing per
		// flush.
		if (!isConfigured() || sending || PENDING.isEmpty()) {
			return;
		}
		BoykisserWorldData data = store;
		if (data == null) {
			return;
		}

		// Snapshot exactly what we're sending so we can subtract only the confirmed portion afterwards
		// (counts that arrive mid-flight stay pending for the next report).
		Map<String, Long> delta = new TreeMap<>(PENDING);
		String body = toJson(server, data, delta);
		String endpoint = BoykisserConfig.get(BoykisserConfig.ANALYTICS_ENDPOINT);
		HttpRequest request = HttpRequest.newBuilder(URI.create(endpoint))
				.timeout(Duration.ofSeconds(10))
				.header("Content-Type", "application/json")
				.header("User-Agent", "acme-mods/boykisser/" + UpdateChecker.currentVersion())
				.POST(HttpRequest.BodyPublishers.ofString(body))
				.build();

		// Set only after the request is built, so a bad endpoint throwing from URI.create leaves
		// the flag clear.
		sending = true;
		CompletableFuture
				.supplyAsync(() -> {
					try {
						return HttpClient.newHttpClient()
								.send(request, HttpResponse.BodyHandlers.discarding())
								.statusCode();
					} catch (Exception e) {
						// Network errors map to -1, which fails the 2xx test below and keeps the
						// delta pending.
						BoykisserMod.LOGGER.debug("Analytics post failed: {}", e.toString());
						return -1;
					}
				})
				.thenAccept(status -> {
					sending = false;
					// Integer division keeps only 200-299; e.g. 204 / 100 = 2, while 302 / 100 =
					// 3. A reply that comes after the world changed retires nothing: detach already
					// dropped what was sent.
					if (status / 100 == 2 && store == data) {
						// Subtract only what was sent: if "x" was 5 at snapshot and 3 more
						// arrived, 8 - 5 leaves 3; a result of zero or below removes the key.
						delta.forEach((key, sent) -> PENDING.computeIfPresent(key, (name, pending) -> pending - sent <= 0 ? null : pending - sent));
					}
				});
	}

	/**
	 * Build the JSON payload.
	 *
	 * <pre>{
	 *   "mod": "boykisser", "version": "...", "installId": "...", "dedicated": true,
	 *   "players": 3, "sentAt": ...,
	 *   "delta":  { ... },    // what happened since the last flush
	 *   "totals": { ... }     // running per-world totals
	 * }</pre>
	 */
	public static String toJson(MinecraftServer server, BoykisserWorldData data, Map<String, Long> delta) {
		StringBuilder sb = new StringBuilder("{");
		sb.append("\"mod\":\"boykisser\"");
		sb.append(",\"version\":\"").append(escape(UpdateChecker.currentVersion())).append('"');
		// Not escaped; the value is expected to come from newInstallId, whose UUID text has no
		// quotes or backslashes.
		sb.append(",\"installId\":\"").append(data.installId()).append('"');
		sb.append(",\"dedicated\":").append(server.isDedicatedServer());
		sb.append(",\"players\":").append(server.getPlayerCount());
		sb.append(",\"sentAt\":").append(System.currentTimeMillis());
		sb.append(",\"delta\":").append(mapJson(delta));
		sb.append(",\"totals\":").append(mapJson(new TreeMap<>(data.analytics())));
		return sb.append('}').toString();
	}

	private static String mapJson(Map<String, Long> map) {
		StringBuilder sb = new StringBuilder("{");
		boolean first = true;
		for (Map.Entry<String, Long> entry : map.entrySet()) {
			if (!first) {
				sb.append(',');
			}
			first = false;
			sb.append('"').append(escape(entry.getKey())).append("\":").append(entry.getValue());
		}
		return sb.append('}').toString();
	}

	private static String escape(String s) {
		// Backslashes must be doubled before quotes are escaped, or the added backslashes would be
		// doubled again. Control characters are left as is.
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** Generate a fresh anonymous install id. */
	public static String newInstallId() {
		return UUID.randomUUID().toString();
	}
}
