// Stand-in for Minecraft's EquipmentSlot (not the real library): only what this project calls.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND }
