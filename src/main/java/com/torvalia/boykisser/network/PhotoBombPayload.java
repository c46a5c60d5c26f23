/*
 * Defines a network payload that carries one entity id, together with its registered type key and
 * a codec that reads and writes that id.
 */
package com.torvalia.boykisser.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload carrying the id of the entity a photo bomb is played for. */
public record PhotoBombPayload(int entityId) implements CustomPacketPayload {

  public static final CustomPacketPayload.Type<PhotoBombPayload> TYPE =
      new CustomPacketPayload.Type<>(
          ResourceLocation.fromNamespaceAndPath("boykisser", "photo_bomb"));

  /**
   * The composite codec writes entityId as a VarInt and rebuilds the record through its
   * constructor, so a small id such as 42 takes a single byte.
   */
  public static final StreamCodec<FriendlyByteBuf, PhotoBombPayload> STREAM_CODEC =
      StreamCodec.composite(ByteBufCodecs.VAR_INT, PhotoBombPayload::entityId, PhotoBombPayload::new);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    // Every instance returns the shared TYPE constant, so all of them report the id
    // boykisser:photo_bomb.
    return TYPE;
  }
}
