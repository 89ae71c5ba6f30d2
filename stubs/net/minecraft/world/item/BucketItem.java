// Stand-in for Minecraft's BucketItem (not the real library): only what this project calls.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    /**
     * Ignores content; no filling or emptying.
     */
    public BucketItem(Fluid content, Properties properties) { super(properties); }
}
