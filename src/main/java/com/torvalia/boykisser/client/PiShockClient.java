/*
 * Posts shock, vibrate or beep operations to the PiShock API from the client, using the username,
 * API key and share code in the client config. Server-ordered requests go through sendFromServer,
 * which checks a client toggle and a one-second throttle and reports failures in chat. send clamps
 * the operation, intensity and duration, builds the JSON body by hand, posts it asynchronously and
 * hands the result to the callback on the client thread. lastSentMillis links the two: every
 * configured send, direct or server-ordered, starts a new throttle window.
 */
package com.torvalia.boykisser.client;

import com.torvalia.boykisser.BoykisserMod;
import com.torvalia.boykisser.config.BoykisserConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Minimal PiShock Public API client. This always runs on the player's client, even when the shock
 * originates on a multiplayer server — the server never receives the credentials.
 */
public final class PiShockClient {
	public static final int OP_SHOCK = 0;
	public static final int OP_VIBRATE = 1;
	public static final int OP_BEEP = 2;

	/**
	 * The endpoint can be replaced with the JVM system property boykisser.pishockApi.
	 */
	private static final URI ENDPOINT = URI.create(System.getProperty("boykisser.pishockApi", "https://do.pishock.com/api/apioperate"));
	/**
	 * One shared client; its 6-second connect timeout is separate from the 8-second limit on each
	 * request.
	 */
	private static final HttpClient HTTP = HttpClient.newBuilder()
			.connectTimeout(Duration.ofSeconds(6))
			.build();

	private static long lastSentMillis;

	private PiShockClient() {
	}

	public static boolean isConfigured() {
		return !BoykisserConfig.PISHOCK_USERNAME.get().isBlank()
				&& !BoykisserConfig.PISHOCK_API_KEY.get().isBlank()
				&& !BoykisserConfig.PISHOCK_SHARE_CODE.get().isBlank();
	}

	public static void sendFromServer(int op, int intensity, int duration) {
		if (!BoykisserConfig.CLIENT_PISHOCK_ENABLED.get()) {
			return;
		}
		// At most one server-triggered request per second.
		if (System.currentTimeMillis() - lastSentMillis < 1000L) {
			// Requests inside the window are dropped, not queued.
			return;
		}
		send(op, intensity, duration, result -> {
			if (!result.ok()) {
				chat(Component.translatable("boykisser.pishock.failed", result.message()));
			}
		});
	}

	public static CompletableFuture<Result> send(int op, int intensity, int duration,
			Consumer<Result> callback) {
		// In this branch the callback runs at once on the caller's thread, unlike the asynchronous
		// path.
		if (!isConfigured()) {
			Result missing = new Result(false, "PiShock is not configured");
			callback.accept(missing);
			return CompletableFuture.completedFuture(missing);
		}

		// Applies the configured cap first, then the 1-100 range: intensity 80 with cap 50 sends
		// 50, and a cap of 0 still sends 1.
		int cappedIntensity = Mth.clamp(Math.min(intensity, BoykisserConfig.PISHOCK_INTENSITY_CAP.get()), 1, 100);
		int cappedDuration = Mth.clamp(duration, 1, 15);
		// An out-of-range op is pulled to the nearest valid one: 7 becomes beep (2), -1 becomes
		// shock (0).
		int safeOp = Mth.clamp(op, OP_SHOCK, OP_BEEP);
		// Stamped before the reply arrives, so failed attempts also start the throttle window.
		lastSentMillis = System.currentTimeMillis();

		String body = "{"
				+ "\"Username\":" + quote(BoykisserConfig.PISHOCK_USERNAME.get()) + ","
				+ "\"Apikey\":" + quote(BoykisserConfig.PISHOCK_API_KEY.get()) + ","
				+ "\"Code\":" + quote(BoykisserConfig.PISHOCK_SHARE_CODE.get()) + ","
				+ "\"Name\":\"Boykisser Minecraft\","
				+ "\"Op\":" + safeOp + ","
				+ "\"Duration\":" + cappedDuration + ","
				+ "\"Intensity\":" + cappedIntensity
				+ "}";

		HttpRequest request = HttpRequest.newBuilder(ENDPOINT)
				.timeout(Duration.ofSeconds(8))
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(body))
				.build();

		return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
				.thenApply(response -> {
					String text = response.body() == null ? "" : response.body().trim();
					// Success needs both a 2xx status and "succeeded" in the body, ignoring case;
					// a 200 with other text counts as a failure and keeps that text as the
					// message.
					boolean ok = response.statusCode() / 100 == 2
							&& text.toLowerCase().contains("succeeded");
					// An empty body gives a message like "HTTP 500" instead of an empty string.
					return new Result(ok, text.isEmpty() ? "HTTP " + response.statusCode() : text);
				})
				.exceptionally(error -> {
					BoykisserMod.LOGGER.warn("PiShock request failed", error);
					// Turns a transport error into a failed Result, using the exception's class
					// name when it has no message.
					return new Result(false, error.getMessage() == null
							? error.getClass().getSimpleName()
							: error.getMessage());
				})
				.whenComplete((result, error) -> Minecraft.getInstance().execute(() -> callback.accept(result)));
	}

	private static void chat(Component message) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null) {
			mc.player.displayClientMessage(message, false);
		}
	}

	private static String quote(String value) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			switch (c) {
				case '"' -> out.append("\\\"");
				case '\\' -> out.append("\\\\");
				// Line breaks and tabs become spaces rather than JSON escapes, so a key with a
				// trailing newline is sent with a trailing space.
				case '\n', '\r', '\t' -> out.append(' ');
				default -> {
					if (c < 0x20) {
						out.append(' ');
					} else {
						out.append(c);
					}
				}
			}
		}
		return out.append('"').toString();
	}

	/**
	 * message holds the response text, an "HTTP nnn" fallback, the exception's text, or the
	 * not-configured note.
	 */
	public record Result(boolean ok, String message) {
	}
}
