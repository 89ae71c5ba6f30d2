// Stand-in for NeoForge's SimpleModelState (not the real library): only what this project calls.
package net.neoforged.neoforge.client.model;

import com.mojang.math.Transformation;
import net.minecraft.client.resources.model.ModelState;

/**
 * isUvLocked stays false here, unlike NeoForge.
 */
public record SimpleModelState(Transformation transformation, boolean uvLocked) implements ModelState {
    @Override
    public Transformation getRotation() { return transformation; }
}
