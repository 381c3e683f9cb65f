// Stand-in for Minecraft's DimensionDataStorage, not the real class: each SavedData is a file in the world's data folder.
package net.minecraft.world.level.storage;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> loaded = new HashMap<>();
    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String id) {
        return (T) loaded.computeIfAbsent(id, k -> {
            Path file = folder.resolve(id + ".dat");
            if (!Files.exists(file)) return create.get();
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) { return load.apply((CompoundTag) in.readObject()); }
            catch (IOException | ClassNotFoundException e) { throw new IllegalStateException("cannot read " + file, e); }
        });
    }

    /** Writes every dirty SavedData into the folder. */
    public void save() throws IOException {
        Files.createDirectories(folder);
        for (var e : loaded.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            // Writes a Java-serialized tag, not the compressed NBT Minecraft writes.
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(folder.resolve(e.getKey() + ".dat")))) {
                out.writeObject(e.getValue().m_7176_(new CompoundTag()));
            }
            e.getValue().setClean();
        }
    }
}
