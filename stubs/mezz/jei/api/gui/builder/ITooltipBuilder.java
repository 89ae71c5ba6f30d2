// Stand-in for JEI's ITooltipBuilder (not the real library): only what this project calls.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void add(Component line);
}
