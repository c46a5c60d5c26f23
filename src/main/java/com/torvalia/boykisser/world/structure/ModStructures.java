/*
 * Registers the shrine's structure type and piece type through two deferred registers in the
 * "boykisser" namespace, and defines a structure tag key that shares the shrine id. register must
 * receive the mod event bus so both holders get bound; ShrinePiece's constructors and
 * ShrineStructure.type() resolve them with get().
 */
package com.torvalia.boykisser.world.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModStructures {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "boykisser");
    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "boykisser");

    public static final ResourceLocation SHRINE_ID = ResourceLocation.fromNamespaceAndPath("boykisser", "shrine");
    public static final TagKey<Structure> SHRINE_TAG =
            TagKey.create(Registries.STRUCTURE, SHRINE_ID);

    public static final DeferredHolder<StructureType<?>, StructureType<ShrineStructure>> SHRINE_TYPE =
            STRUCTURE_TYPES.register("shrine", () -> () -> ShrineStructure.CODEC);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> SHRINE_PIECE =
            PIECE_TYPES.register("shrine", () -> (StructurePieceType.ContextlessType) ShrinePiece::new);

    private ModStructures() {
    }

    public static void register(IEventBus bus) {
        STRUCTURE_TYPES.register(bus);
        PIECE_TYPES.register(bus);
    }
}
