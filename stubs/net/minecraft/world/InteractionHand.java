// Stand-in for Minecraft's InteractionHand (not the real library): only what this project calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
