// Stand-in for Ponder's PonderScene (not the real library): only what this project calls.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.createmod.ponder.api.element.PonderElement;

/** One built scene: the recorded instructions, readable with {@link #steps()}. */
public final class PonderScene {
    private final String namespace;
    private final List<Step> steps = new ArrayList<>();
    private String sceneId;
    private int basePlateSize;
    private int nextElementId;

    public PonderScene(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public int getBasePlateSize() {
        return basePlateSize;
    }

    public void setBasePlateSize(int size) {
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

    /** Elements are only drawn, so none are kept. */
    public void addElement(PonderElement element) {
    }

    public int nextElementId() {
        return nextElementId++;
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
    }
}
