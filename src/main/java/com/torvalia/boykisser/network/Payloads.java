/*
 * Defines the payload records the mod exchanges, each with a TYPE id in the boykisser namespace
 * and a StreamCodec that writes the fields in the order listed. Which side sends each payload is
 * decided where ModNetworking registers them. The empty records carry no data and act only as
 * signals. Several string fields have fixed length caps, and the list-pair payloads
 * (ConfigSnapshot, LeashState) rely on index i in one list matching index i in the other.
 */
package com.torvalia.boykisser.network;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class Payloads {
    private Payloads() {}

    /**
     * Builds the boykisser-namespaced id; each payload needs its own path so its TYPE stays
     * distinct.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("boykisser", path);
    }

    public record ConfigRequest() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ConfigRequest> TYPE = new CustomPacketPayload.Type<>(id("config_request"));
        /**
         * A unit codec writes no bytes and decodes to this single shared instance.
         */
        public static final StreamCodec<FriendlyByteBuf, ConfigRequest> CODEC = StreamCodec.unit(new ConfigRequest());
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record ConfigSnapshot(boolean canEdit, List<String> keys,
                                 List<String> values) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ConfigSnapshot> TYPE = new CustomPacketPayload.Type<>(id("config_snapshot"));
        /**
         * Encodes canEdit, then keys, then values. keys[i] is the setting whose value is
         * values[i].
         */
        public static final StreamCodec<FriendlyByteBuf, ConfigSnapshot> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ConfigSnapshot::canEdit,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ConfigSnapshot::keys,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ConfigSnapshot::values,
            ConfigSnapshot::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record ConfigSet(String key, String value) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ConfigSet> TYPE = new CustomPacketPayload.Type<>(id("config_set"));
        /**
         * Key first, then value, both as plain UTF-8 strings.
         */
        public static final StreamCodec<FriendlyByteBuf, ConfigSet> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ConfigSet::key,
            ByteBufCodecs.STRING_UTF8, ConfigSet::value, ConfigSet::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Shock(int op, int intensity, int duration) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Shock> TYPE = new CustomPacketPayload.Type<>(id("shock"));
        /**
         * VAR_INT uses fewer bytes for small non-negative numbers; negative ints always take five
         * bytes.
         */
        public static final StreamCodec<FriendlyByteBuf, Shock> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, Shock::op,
            ByteBufCodecs.VAR_INT, Shock::intensity,
            ByteBufCodecs.VAR_INT, Shock::duration,
            Shock::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record PlayerOptions(boolean allowLeads, boolean release) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<PlayerOptions> TYPE = new CustomPacketPayload.Type<>(id("player_options"));
        /**
         * allowLeads comes first, then release; the server passes both to
         * PlayerLeashes.preferences.
         */
        public static final StreamCodec<FriendlyByteBuf, PlayerOptions> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, PlayerOptions::allowLeads,
            ByteBufCodecs.BOOL, PlayerOptions::release, PlayerOptions::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record LeashState(List<String> wearers, List<String> holders)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<LeashState> TYPE = new CustomPacketPayload.Type<>(id("leash_state"));
        /**
         * Each list holds at most 1024 entries, and each string at most 36 characters, which fits
         * the UUID strings sync sends. wearers[i] is held by holders[i].
         */
        public static final StreamCodec<FriendlyByteBuf, LeashState> CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(36).apply(ByteBufCodecs.list(1024)), LeashState::wearers,
            ByteBufCodecs.stringUtf8(36).apply(ByteBufCodecs.list(1024)), LeashState::holders,
            LeashState::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record RemoteAction(boolean offhand, String target, int operation, int level)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<RemoteAction> TYPE = new CustomPacketPayload.Type<>(id("remote_action"));
        /**
         * target uses the same 36-character cap as the LeashState strings; offhand, operation and
         * level are passed as-is to ShockRemoteItem.handleAction.
         */
        public static final StreamCodec<FriendlyByteBuf, RemoteAction> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, RemoteAction::offhand,
            ByteBufCodecs.stringUtf8(36), RemoteAction::target,
            ByteBufCodecs.VAR_INT, RemoteAction::operation,
            ByteBufCodecs.VAR_INT, RemoteAction::level, RemoteAction::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record RemoteState(boolean offhand, String target, String name, int level, int cooldown,
                              String state) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<RemoteState> TYPE = new CustomPacketPayload.Type<>(id("remote_state"));
        /**
         * Field order on the wire is offhand, target, name, level, cooldown, state, with string
         * caps of 36, 64 and 32 characters.
         */
        public static final StreamCodec<FriendlyByteBuf, RemoteState> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, RemoteState::offhand,
            ByteBufCodecs.stringUtf8(36), RemoteState::target,
            ByteBufCodecs.stringUtf8(64), RemoteState::name,
            ByteBufCodecs.VAR_INT, RemoteState::level,
            ByteBufCodecs.VAR_INT, RemoteState::cooldown,
            ByteBufCodecs.stringUtf8(32), RemoteState::state, RemoteState::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record OpenGuide() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OpenGuide> TYPE = new CustomPacketPayload.Type<>(id("open_guide"));
        /**
         * No fields; receiving it on the client is enough to open the guide.
         */
        public static final StreamCodec<FriendlyByteBuf, OpenGuide> CODEC = StreamCodec.unit(new OpenGuide());
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record OpenCatInventory() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OpenCatInventory> TYPE = new CustomPacketPayload.Type<>(id("open_cat_inventory"));
        /**
         * No fields; the server finds the inventory from the sender alone.
         */
        public static final StreamCodec<FriendlyByteBuf, OpenCatInventory> CODEC = StreamCodec.unit(new OpenCatInventory());
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
