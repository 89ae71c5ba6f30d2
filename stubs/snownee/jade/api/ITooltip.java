// Stand-in for Jade's ITooltip (not the real library): only what this project calls.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component line);
}
