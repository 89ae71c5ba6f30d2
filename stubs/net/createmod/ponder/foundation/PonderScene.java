// Stand-in for Ponder's PonderScene (not the real library): only what this project calls.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.createmod.ponder.api.element.PonderElement;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.minecraft.resources.ResourceLocation;

/** One built scene: the recorded instructions (readable with {@link #steps()}), custom instructions and elements. */
public final class PonderScene {
    private final String namespace;
    private final ResourceLocation component;
    private final ResourceLocation schematic;
    private final List<Step> steps = new ArrayList<>();
    private final List<PonderInstruction> instructions = new ArrayList<>();
    private final List<PonderElement> elements = new ArrayList<>();
    private String sceneId;
    private String title;
    private int basePlateSize;
    private int nextElementId;

    public PonderScene(String namespace, ResourceLocation component, ResourceLocation schematic) {
        this.namespace = namespace;
        this.component = component;
        this.schematic = schematic;
    }

    public String getNamespace() {
        return namespace;
    }

    public ResourceLocation getComponent() {
        return component;
    }

    public ResourceLocation getSchematic() {
        return schematic;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getTitle() {
        return title;
    }

    public int getBasePlateSize() {
        return basePlateSize;
    }

    public void setTitle(String sceneId, String title) {
        this.sceneId = sceneId;
        this.title = title;
    }

    public void setBasePlate(int xOffset, int zOffset, int size) {
        this.basePlateSize = size;
    }

    public Step record(String call) {
        Step step = new Step(call);
        steps.add(step);
        return step;
    }

    public List<Step> steps() {
        return Collections.unmodifiableList(steps);
    }

    /** Sum of all idle ticks. */
    public int totalIdleTicks() {
        return steps.stream().filter(s -> s.call().equals("idle")).mapToInt(s -> (Integer) s.args().get("ticks")).sum();
    }

    public void addInstruction(PonderInstruction instruction) {
        instructions.add(instruction);
    }

    public List<PonderInstruction> instructions() {
        return Collections.unmodifiableList(instructions);
    }

    public void addElement(PonderElement element) {
        elements.add(element);
    }

    public List<PonderElement> elements() {
        return Collections.unmodifiableList(elements);
    }

    public int nextElementId() {
        return nextElementId++;
    }

    /** Ticks every custom instruction to completion, in order. */
    public void playInstructions() {
        for (PonderInstruction instruction : instructions) {
            while (!instruction.isComplete()) {
                instruction.tick(this);
            }
        }
    }

    /** One recorded call: its name and its main arguments in call order. */
    public static final class Step {
        private final String call;
        private final Map<String, Object> args = new LinkedHashMap<>();

        Step(String call) {
            this.call = call;
        }

        public String call() {
            return call;
        }

        public Map<String, Object> args() {
            return Collections.unmodifiableMap(args);
        }

        public Step with(String key, Object value) {
            args.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            return args.isEmpty() ? call : call + args;
        }
    }
}
