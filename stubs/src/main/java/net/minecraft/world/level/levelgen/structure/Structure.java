// Stand-in for Minecraft's Structure (not the real class): a structure kind that picks a start and builds pieces.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return MapCodec.of(input -> factory.apply((StructureSettings) input));
    }

    public List<String> biomes() {
        return settings.biomes();
    }

    protected static Optional<GenerationStub> onTopOfChunkCenter(GenerationContext context, Heightmap.Types type,
                                                                 Consumer<StructurePiecesBuilder> generator) {
        int x = context.chunkPos().getMiddleBlockX();
        int z = context.chunkPos().getMiddleBlockZ();
        int y = context.chunkGenerator().getFirstOccupiedHeight(x, z, type, context.heightAccessor(), context.randomState());
        return Optional.of(new GenerationStub(new BlockPos(x, y, z), generator));
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public StructureStart generateStart(GenerationContext context) {
        // The found point is used without a biome check here, whereas Minecraft drops a point
        // whose biome is not among the structure's.
        Optional<GenerationStub> stub = findGenerationPoint(context);
        if (stub.isEmpty()) {
            return new StructureStart(this, context.chunkPos(), List.of());
        }
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        return new StructureStart(this, context.chunkPos(), builder.build());
    }

    public record StructureSettings(List<String> biomes, String step, String terrainAdaptation) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, long seed, ChunkPos chunkPos,
                                    LevelHeightAccessor heightAccessor, RandomSource random) {
    }
}
