// Stand-in for Jade's IJadeProvider (not the real library): only what this project calls.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
