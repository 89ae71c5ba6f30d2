// Stand-in for Minecraft's DimensionDataStorage (not the real library): only what this project calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Named saved data of one level; {@link #save()} writes dirty entries to in-memory "files" that later loads read. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files;
    private final Supplier<? extends HolderLookup.Provider> registries;

    public DimensionDataStorage(Map<String, CompoundTag> files, Supplier<? extends HolderLookup.Provider> registries) {
        this.files = files;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && files.containsKey(name)) {
            data = factory.deserializer().apply(files.get(name).getCompound("data"), registries.get());
            cache.put(name, data);
        }
        return (T) data;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            // Only the data compound goes into the file tag here; Minecraft also stamps it with
            // the current data version and writes it to disk compressed.
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), registries.get()));
            files.put(name, file);
            data.setDirty(false);
        });
    }

    public Map<String, CompoundTag> files() { return files; }
}
