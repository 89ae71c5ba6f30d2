// Stand-in for NeoForge's ChunkRenderTypeSet (not the real library): only what this project calls.
package net.neoforged.neoforge.client;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet implements Iterable<RenderType> {
    private final Set<RenderType> types;

    private ChunkRenderTypeSet(Set<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet of(RenderType... types) { return new ChunkRenderTypeSet(new LinkedHashSet<>(List.of(types))); }

    public boolean isEmpty() { return types.isEmpty(); }

    public boolean contains(RenderType type) { return types.contains(type); }

    public List<RenderType> asList() { return List.copyOf(types); }

    @Override
    public Iterator<RenderType> iterator() { return asList().iterator(); }
}
