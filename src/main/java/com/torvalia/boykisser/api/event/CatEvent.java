package com.torvalia.boykisser.api.event;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The cat's NeoForge events, for addons that want to react without forking.
 *
 * <pre>{@code
 * @EventBusSubscriber(modid = "yours")
 * public class MyCatHooks {
 *     @SubscribeEvent
 *     public static void onShock(CatEvent.Shock e) {
 *         // cancelable: e.setCanceled(true) suppresses the shock
 *     }
 * }
 * }</pre>
 */
public abstract class CatEvent extends Event {
	private final BoykisserEntity cat;

	/**
	 * Subclasses supply the cat; Shock extends Event directly because a shock need not come from
	 * the cat.
	 */
	protected CatEvent(BoykisserEntity cat) {
		this.cat = cat;
	}

	public BoykisserEntity getCat() {
		return cat;
	}

	/** A player has tamed the cat. */
	public static class Tamed extends CatEvent {
		private final Player player;

		public Tamed(BoykisserEntity cat, Player player) {
			super(cat);
			this.player = player;
		}

		public Player getPlayer() {
			return player;
		}
	}

	/** The cat is about to steal a stack from a player. Cancel to leave the item alone. */
	public static class Steal extends CatEvent implements ICancellableEvent {
		private final Player victim;
		private final ItemStack stack;

		public Steal(BoykisserEntity cat, Player victim, ItemStack stack) {
			super(cat);
			this.victim = victim;
			this.stack = stack;
		}

		public Player getVictim() {
			return victim;
		}

		public ItemStack getStack() {
			return stack;
		}
	}

	/** The cat is dying. Not cancelable. */
	public static class Died extends CatEvent {
		private final DamageSource source;

		public Died(BoykisserEntity cat, DamageSource source) {
			super(cat);
			this.source = source;
		}

		public DamageSource getSource() {
			return source;
		}
	}

	/** The cat has been revived. */
	public static class Revived extends CatEvent {
		@Nullable
		private final Player player;

		public Revived(BoykisserEntity cat, @Nullable Player player) {
			super(cat);
			this.player = player;
		}

		/** The player who revived it, or {@code null}. */
		@Nullable
		public Player getPlayer() {
			return player;
		}
	}

	/**
	 * A live shock is about to be delivered to {@code target}. Cancel to suppress it;
	 * {@code intensity}/{@code duration} are adjustable.
	 */
	public static class Shock extends Event implements ICancellableEvent {
		private final ServerPlayer target;
		@Nullable
		private final Entity source;
		/**
		 * Kept as passed in; only intensity and duration change through the setters.
		 */
		private final int level;
		private int intensity;
		private int duration;

		public Shock(ServerPlayer target, @Nullable Entity source, int level, int intensity, int duration) {
			this.target = target;
			this.source = source;
			this.level = level;
			// Constructor values are stored unclamped; the 1-100 and 1-15 ranges apply only
			// through the setters.
			this.intensity = intensity;
			this.duration = duration;
		}

		public ServerPlayer getTarget() {
			return target;
		}

		/** The entity that caused it, or {@code null}. */
		@Nullable
		public Entity getSource() {
			return source;
		}

		/** Original shock level, not clamped. */
		public int getLevel() {
			return level;
		}

		public int getIntensity() {
			return intensity;
		}

		/** Clamped to 1-100. */
		public void setIntensity(int intensity) {
			// Same ranges PiShockClient enforces before sending, so a listener cannot widen them
			// here.
			this.intensity = Math.clamp(intensity, 1, 100);
		}

		public int getDuration() {
			return duration;
		}

		/** Clamped to 1-15. */
		public void setDuration(int duration) {
			this.duration = Math.clamp(duration, 1, 15);
		}
	}
}
