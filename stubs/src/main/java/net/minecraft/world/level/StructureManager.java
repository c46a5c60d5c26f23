// Stand-in for Minecraft's StructureManager (not the real class): structure starts from data files, placed as chunks load.
package net.minecraft.world.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class StructureManager {
    /**
     * Only starts whose chunk lies within this many chunks of the queried chunk are found or
     * placed, unlike Minecraft, which records references in every chunk a start's box overlaps, so
     * pieces farther away are not placed here.
     */
    private static final int REACH = 2;
    private final ServerLevel level;
    private final Map<ResourceLocation, Structure> structures = new HashMap<>();
    private final Map<String, StructureStart> starts = new HashMap<>();
    private List<StructureSet> sets;

    public StructureManager(ServerLevel level) {
        this.level = level;
    }

    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> predicate) {
        List<StructureStart> found = new ArrayList<>();
        for (StructureStart start : startsNear(chunk)) {
            if (predicate.test(start.getStructure()) && start.getBoundingBox().intersects(chunkBox(chunk))) {
                found.add(start);
            }
        }
        return found;
    }

    public void placeInChunk(ChunkPos chunk) {
        BoundingBox box = chunkBox(chunk);
        for (StructureStart start : startsNear(chunk)) {
            for (StructurePiece piece : start.getPieces()) {
                if (piece.getBoundingBox().intersects(box)) {
                    piece.postProcess(level, this, level.getChunkSource().getGenerator(), random(chunk, 0), box, chunk,
                            start.getBoundingBox().getCenter());
                }
            }
        }
    }

    public BlockPos findNearest(TagKey<Structure> tag, BlockPos origin, int radius) {
        Set<ResourceLocation> wanted = new HashSet<>();
        JsonObject json = MinecraftServer.readJson("data/" + tag.location().getNamespace() + "/tags/worldgen/structure/"
                + tag.location().getPath() + ".json");
        if (json != null) {
            json.getAsJsonArray("values").forEach(v -> wanted.add(ResourceLocation.parse(v.getAsString())));
        }
        ChunkPos from = new ChunkPos(origin);
        BlockPos best = null;
        for (StructureSet set : sets()) {
            if (!wanted.contains(set.structure())) {
                continue;
            }
            BlockPos nearest = null;
            for (int ring = 0; ring * set.spacing() <= radius + set.spacing() && nearest == null; ring++) {
                for (int dx = -ring; dx <= ring; dx++) {
                    for (int dz = -ring; dz <= ring; dz++) {
                        ChunkPos chunk = set.candidate(level.getSeed(), Math.floorDiv(from.x, set.spacing()) + dx,
                                Math.floorDiv(from.z, set.spacing()) + dz);
                        BlockPos pos = new BlockPos(chunk.getMinBlockX(), 0, chunk.getMinBlockZ());
                        if (Math.max(Math.abs(dx), Math.abs(dz)) == ring && start(set, chunk) != null
                                && Math.max(Math.abs(chunk.x - from.x), Math.abs(chunk.z - from.z)) <= radius
                                && (nearest == null || pos.distSqr(origin) < nearest.distSqr(origin))) {
                            nearest = pos;
                        }
                    }
                }
            }
            if (nearest != null && (best == null || nearest.distSqr(origin) < best.distSqr(origin))) {
                best = nearest;
            }
        }
        return best;
    }

    private List<StructureStart> startsNear(ChunkPos chunk) {
        List<StructureStart> found = new ArrayList<>();
        for (StructureSet set : sets()) {
            int s = set.spacing();
            for (int cx = Math.floorDiv(chunk.x - REACH, s); cx <= Math.floorDiv(chunk.x + REACH, s); cx++) {
                for (int cz = Math.floorDiv(chunk.z - REACH, s); cz <= Math.floorDiv(chunk.z + REACH, s); cz++) {
                    ChunkPos pos = set.candidate(level.getSeed(), cx, cz);
                    StructureStart start = Math.abs(pos.x - chunk.x) <= REACH && Math.abs(pos.z - chunk.z) <= REACH ? start(set, pos) : null;
                    if (start != null) {
                        found.add(start);
                    }
                }
            }
        }
        return found;
    }

    private StructureStart start(StructureSet set, ChunkPos chunk) {
        String key = set.structure() + "@" + chunk;
        if (!starts.containsKey(key)) {
            Structure structure = structure(set.structure());
            if (structure == null) {
                return null;
            }
            StructureStart start = null;
            // Starts are generated only in the overworld, and structures whose biome ids mention
            // the Nether or End are skipped, unlike Minecraft, which checks the biome at the
            // candidate chunk.
            if (level.dimension() == Level.OVERWORLD && structure.biomes().stream().noneMatch(b -> b.contains("nether") || b.contains("the_end"))) {
                start = structure.generateStart(new Structure.GenerationContext(level.getChunkSource().getGenerator(),
                        new RandomState(level.getSeed()), level.getSeed(), chunk, level, random(chunk, set.salt())));
            }
            starts.put(key, start != null && start.isValid() ? start : null);
        }
        return starts.get(key);
    }

    private RandomSource random(ChunkPos chunk, int salt) {
        return RandomSource.create(level.getSeed() ^ (chunk.x * 341873128712L + chunk.z * 132897987541L) ^ salt);
    }

    private static BoundingBox chunkBox(ChunkPos chunk) {
        return new BoundingBox(chunk.getMinBlockX(), -64, chunk.getMinBlockZ(), chunk.getMinBlockX() + 15, 319, chunk.getMinBlockZ() + 15);
    }

    public Structure structure(ResourceLocation id) {
        Structure cached = structures.get(id);
        JsonObject json = cached != null ? null
                : MinecraftServer.readJson("data/" + id.getNamespace() + "/worldgen/structure/" + id.getPath() + ".json");
        StructureType<?> type = json == null ? null : BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(json.get("type").getAsString()));
        if (type == null) {
            return cached;
        }
        List<String> biomes = new ArrayList<>();
        JsonElement b = json.get("biomes");
        if (b != null && b.isJsonArray()) {
            b.getAsJsonArray().forEach(e -> biomes.add(e.getAsString()));
        } else if (b != null) {
            biomes.add(b.getAsString());
        }
        Structure structure = type.codec().decode(new Structure.StructureSettings(biomes, text(json, "step", "surface_structures"),
                text(json, "terrain_adaptation", "none")));
        structures.put(id, structure);
        return structure;
    }

    private static String text(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    private List<StructureSet> sets() {
        if (sets == null) {
            sets = new ArrayList<>();
            MinecraftServer.listJson("worldgen/structure_set").forEach((id, json) -> {
                JsonObject p = json.getAsJsonObject("placement");
                // Only random spread sets are kept, with just spacing, separation, salt and the
                // first listed structure read, unlike Minecraft, which also places concentric ring
                // sets and applies spread type, frequency and weighted choice among all
                // structures.
                if (p != null && p.get("type").getAsString().endsWith("random_spread")) {
                    ResourceLocation structure = ResourceLocation.parse(json.getAsJsonArray("structures").get(0).getAsJsonObject().get("structure").getAsString());
                    sets.add(new StructureSet(structure, p.get("spacing").getAsInt(), p.get("separation").getAsInt(), p.get("salt").getAsInt()));
                }
            });
        }
        return sets;
    }

    public record StructureSet(ResourceLocation structure, int spacing, int separation, int salt) {
        ChunkPos candidate(long seed, int cellX, int cellZ) {
            Random random = new Random(seed + cellX * 341873128712L + cellZ * 132897987541L + salt);
            int range = Math.max(1, spacing - separation);
            return new ChunkPos(cellX * spacing + random.nextInt(range), cellZ * spacing + random.nextInt(range));
        }
    }
}
