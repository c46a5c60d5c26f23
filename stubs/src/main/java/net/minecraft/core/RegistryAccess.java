// Stand-in for Minecraft's RegistryAccess (not the real class): the registries that entities save with.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {
    };
}
