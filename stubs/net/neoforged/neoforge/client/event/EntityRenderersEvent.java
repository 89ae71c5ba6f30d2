// Stand-in for NeoForge's EntityRenderersEvent (not the real library): only what this project calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    protected EntityRenderersEvent() {
    }

    /** Keeps the block entity renderer providers; the loader reads {@link #getBlockEntityRenderers()}. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();

        public RegisterRenderers() {
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            // NeoForge hands the provider to BlockEntityRenderers.register; this stub only keeps
            // it in the event's own map, which the loader reads afterwards.
            blockEntityRenderers.put(type, provider);
        }

        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> getBlockEntityRenderers() {
            return Collections.unmodifiableMap(blockEntityRenderers);
        }
    }
}
