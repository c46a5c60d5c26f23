// Example addon (not part of the mod's jar): a small caller of the mod's public API, loaded by the launcher with -Dstandin.addon.
package com.example.catwatcher;

import com.torvalia.boykisser.api.BoykisserApi;
import com.torvalia.boykisser.api.event.CatEvent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;

public class CatWatcher {
    public CatWatcher() {
        // Registering the class object rather than an instance binds only static @SubscribeEvent
        // methods, so every handler below must stay static to be called.
        NeoForge.EVENT_BUS.register(CatWatcher.class);
        // The provider receives the target player plus the operation, intensity and duration of
        // each shock the mod delivers; this one only prints them.
        BoykisserApi.registerShockProvider((target, op, intensity, duration) -> System.out.println(
                "[catwatcher] provider: op " + op + ", intensity " + intensity + ", duration " + duration + " for " + target.getGameProfile().getName()));
    }

    @SubscribeEvent
    public static void onTamed(CatEvent.Tamed event) {
        report("Tamed by " + event.getPlayer().getName().getString(), event.getCat().level());
    }

    @SubscribeEvent
    public static void onSteal(CatEvent.Steal event) {
        // Diamonds stay with their owner; anything else may go.
        event.setCanceled(event.getStack().is(Items.DIAMOND));
        // The report reads isCanceled after the call above, so it shows this listener's own
        // decision for the stack.
        report("Steal of " + event.getStack().getCount() + " " + event.getStack().getItem() + " from "
                + event.getVictim().getName().getString() + (event.isCanceled() ? ", cancelled" : ", allowed"), event.getCat().level());
    }

    @SubscribeEvent
    public static void onDied(CatEvent.Died event) {
        report("Died", event.getCat().level());
    }

    @SubscribeEvent
    public static void onRevived(CatEvent.Revived event) {
        // A revive can carry no player, so the null check picks an empty suffix instead of
        // dereferencing it.
        report("Revived" + (event.getPlayer() == null ? "" : " by " + event.getPlayer().getName().getString()), event.getCat().level());
    }

    @SubscribeEvent
    public static void onShock(CatEvent.Shock event) {
        ServerPlayer target = event.getTarget();
        report("Shock of " + target.getGameProfile().getName() + ", level " + event.getLevel() + ", intensity "
                + event.getIntensity() + ", duration " + event.getDuration(), target.level());
    }

    private static void report(String what, net.minecraft.world.level.Level level) {
        // Client-side levels stop here, so the counter and the API queries, which take a
        // ServerLevel or its server, run only on the logical server.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        // The counter lands in the world data's analytics; ApiTest shows a name such as hugs
        // stored as addon_hugs.
        BoykisserApi.count("catwatcher_events");
        // Each Optional falls back to none, so a report still prints when no cat is tracked, no
        // shrine is recorded or the cat has no owner.
        System.out.println("[catwatcher] " + what + ": cat " + BoykisserApi.trackedCat(server.getServer()).map(cat -> cat.getUUID().toString()).orElse("none")
                + ", shrine " + BoykisserApi.shrinePosition(server).map(pos -> "[" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + "]").orElse("none")
                + ", owner " + BoykisserApi.ownerUuid(server).map(Object::toString).orElse("none")
                + ", dead " + BoykisserApi.isCatDead(server));
    }
}
