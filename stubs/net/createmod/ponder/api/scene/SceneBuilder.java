// Stand-in for Ponder's SceneBuilder (not the real library): only what this project calls.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.PonderScene.Step;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Records every instruction it is given into its {@link PonderScene} (no playback, no rendering). */
public final class SceneBuilder {
    private final PonderScene scene;
    private final World world = new World();
    private final Overlay overlay = new Overlay();
    private final Effects effects = new Effects();

    public SceneBuilder(PonderScene scene) {
        this.scene = scene;
    }

    public World world() {
        return world;
    }

    public Overlay overlay() {
        return overlay;
    }

    public Effects effects() {
        return effects;
    }

    public void title(String sceneId, String title) {
        scene.setSceneId(sceneId);
        scene.record("title").with("id", sceneId).with("title", title);
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        scene.setBasePlateSize(basePlateSize);
        scene.record("configureBasePlate").with("xOffset", xOffset).with("zOffset", zOffset).with("size", basePlateSize);
    }

    public void scaleSceneView(float factor) {
        scene.record("scaleSceneView").with("factor", factor);
    }

    public void rotateCameraY(float degrees) {
        scene.record("rotateCameraY").with("degrees", degrees);
    }

    /**
     * Records the wait only; unlike Ponder, no time passes and later steps are not delayed.
     */
    public void idle(int ticks) {
        scene.record("idle").with("ticks", ticks);
    }

    public void addKeyframe() {
        scene.record("addKeyframe");
    }

    public void markAsFinished() {
        scene.record("markAsFinished");
    }

    public void addInstruction(PonderInstruction instruction) {
        scene.record("addInstruction").with("instruction", instruction);
    }

    public final class World {
        public void showSection(Selection selection, Direction fadeInDirection) {
            scene.record("world.showSection").with("selection", selection).with("direction", fadeInDirection);
        }

        public void hideSection(Selection selection, Direction fadeOutDirection) {
            scene.record("world.hideSection").with("selection", selection).with("direction", fadeOutDirection);
        }

        /**
         * Places no block, unlike Ponder; the position is stored as an immutable copy.
         */
        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            scene.record("world.setBlock").with("pos", pos.immutable()).with("state", state).with("particles", spawnParticles);
        }

        /**
         * Unlike Ponder, the modifier is only stored and never run on a block entity.
         */
        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> modifier) {
            scene.record("world.modifyBlockEntity").with("pos", pos.immutable()).with("type", type.getSimpleName()).with("action", modifier);
        }

        /**
         * Spawns no entity, unlike Ponder; the link id is the scene's next counter value, so the
         * first call in a scene gets 0.
         */
        public ElementLink<EntityElement> createItemEntity(Vec3 location, Vec3 motion, ItemStack stack) {
            ElementLink<EntityElement> link = new ElementLink<>(scene.nextElementId());
            scene.record("world.createItemEntity").with("link", link.id()).with("location", location)
                    .with("motion", motion).with("stack", stack.copy());
            return link;
        }

        /**
         * The modifier is stored, never applied to an entity as Ponder would.
         */
        public void modifyEntity(ElementLink<EntityElement> link, Consumer<Entity> modifier) {
            scene.record("world.modifyEntity").with("link", link.id()).with("action", modifier);
        }
    }

    public final class Overlay {
        public TextElementBuilder showText(int duration) {
            return new TextElementBuilder(scene.record("overlay.showText").with("duration", duration));
        }

        public TextElementBuilder showOutlineWithText(Selection selection, int duration) {
            return new TextElementBuilder(scene.record("overlay.showOutlineWithText")
                    .with("selection", selection).with("duration", duration));
        }

        public void showOutline(PonderPalette color, Object slot, Selection selection, int duration) {
            scene.record("overlay.showOutline").with("color", color).with("slot", slot)
                    .with("selection", selection).with("duration", duration);
        }

        public void showLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
            scene.record("overlay.showLine").with("color", color).with("start", start).with("end", end).with("duration", duration);
        }

        public InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
            return new InputElementBuilder(scene.record("overlay.showControls").with("at", sceneSpace)
                    .with("pointing", direction).with("duration", duration));
        }
    }

    public final class Effects {
        public void indicateSuccess(BlockPos pos) {
            scene.record("effects.indicateSuccess").with("pos", pos.immutable());
        }
    }

    public final class TextElementBuilder {
        private final Step step;

        TextElementBuilder(Step step) {
            this.step = step;
        }

        public TextElementBuilder text(String text) {
            step.with("text", text);
            return this;
        }

        /** Fills the plugin's shared text template (%s placeholders) from the arguments. */
        public TextElementBuilder sharedText(String key, Object... args) {
            step.with("sharedText", key);
            step.with("text", PonderIndex.sharedText(scene.getNamespace(), key, args));
            return this;
        }

        public TextElementBuilder pointAt(Vec3 vec) {
            step.with("pointAt", vec);
            return this;
        }

        public TextElementBuilder placeNearTarget() {
            step.with("nearTarget", true);
            return this;
        }

        public TextElementBuilder attachKeyFrame() {
            step.with("keyframe", true);
            return this;
        }

        public TextElementBuilder colored(PonderPalette color) {
            step.with("color", color);
            return this;
        }
    }

    public final class InputElementBuilder {
        private final Step step;

        InputElementBuilder(Step step) {
            this.step = step;
        }

        public InputElementBuilder withItem(ItemStack stack) {
            step.with("item", stack.copy());
            return this;
        }

        public InputElementBuilder rightClick() {
            step.with("rightClick", true);
            return this;
        }
    }
}
