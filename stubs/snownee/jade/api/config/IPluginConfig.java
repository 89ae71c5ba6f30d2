// Stand-in for Jade's IPluginConfig (not the real library): only what this project calls.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    boolean get(ResourceLocation key);
}
