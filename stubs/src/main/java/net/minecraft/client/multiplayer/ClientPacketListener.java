// Stand-in for Minecraft's ClientPacketListener (not the real class): present while the client is connected.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
