// Stand-in for Minecraft's Rect2i (not the real library): equal by position and size.
package net.minecraft.client.renderer;

public record Rect2i(int x, int y, int width, int height) {
}
