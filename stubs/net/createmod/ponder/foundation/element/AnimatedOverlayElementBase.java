// Stand-in for Ponder's AnimatedOverlayElementBase (not the real library): only what this project calls.
package net.createmod.ponder.foundation.element;

import net.createmod.ponder.api.element.PonderElement;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.gui.GuiGraphics;

public abstract class AnimatedOverlayElementBase implements PonderElement {
    private boolean visible = true;
    private float fade = 1f;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getFade() {
        return fade;
    }

    public void setFade(float fade) {
        this.fade = fade;
    }

    public abstract void render(PonderScene scene, PonderUI screen, GuiGraphics graphics, float partialTicks, float fade);
}
