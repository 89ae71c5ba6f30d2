// Stand-in for Minecraft's TooltipComponent (not the real library): only what this project calls.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
