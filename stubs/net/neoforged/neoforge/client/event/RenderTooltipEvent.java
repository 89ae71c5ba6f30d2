// Stand-in for NeoForge's RenderTooltipEvent (not the real library): only what this project calls.
package net.neoforged.neoforge.client.event;

import com.mojang.datafixers.util.Either;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderTooltipEvent extends Event {
    /** Game-bus event before a tooltip is laid out; the element list is mutable. */
    public static class GatherComponents extends RenderTooltipEvent implements ICancellableEvent {
        private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

        /**
         * Only the list is kept; NeoForge also exposes stack, sizes and width.
         */
        public GatherComponents(ItemStack itemStack, int screenWidth, int screenHeight, List<Either<FormattedText, TooltipComponent>> tooltipElements, int maxWidth) {
            this.tooltipElements = tooltipElements;
        }

        public List<Either<FormattedText, TooltipComponent>> getTooltipElements() { return tooltipElements; }
    }
}
