// Stand-in for Minecraft's NoteBlockInstrument (not the real library): only what this project calls.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { BASS }
