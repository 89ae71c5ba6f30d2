// Stand-in for Minecraft's NoteBlockInstrument (not the real library): only what this project calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum NoteBlockInstrument implements StringRepresentable {
    HARP, BASEDRUM, SNARE, HAT, BASS, FLUTE, BELL, GUITAR, CHIME, XYLOPHONE;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
