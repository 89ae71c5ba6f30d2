// Stand-in for NeoForge's ChunkRenderTypeSet (not the real library): only what this project calls.
package net.neoforged.neoforge.client;

import java.util.List;
import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet of(RenderType... types) { return new ChunkRenderTypeSet(List.of(types)); }
}
