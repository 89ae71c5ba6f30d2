// Stand-in for Ponder's PonderIndex (not the real library): only what this project calls.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

/** Host: keeps added plugins; {@link #registerAll()} collects their shared text and storyboards. */
public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final List<StoryBoardEntry> STORY_BOARDS = new ArrayList<>();
    private static final Map<String, String> SHARED_TEXT = new LinkedHashMap<>();

    private PonderIndex() {
    }

    public static synchronized void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    /** For each added plugin: registerSharedText, then registerScenes. Clears earlier results first. */
    public static synchronized void registerAll() {
        STORY_BOARDS.clear();
        SHARED_TEXT.clear();
        for (PonderPlugin plugin : PLUGINS) {
            String modId = plugin.getModId();
            plugin.registerSharedText((key, text) -> SHARED_TEXT.put(modId + ":" + key, text));
        }
        for (PonderPlugin plugin : PLUGINS) {
            String modId = plugin.getModId();
            plugin.registerScenes(components -> new MultiSceneBuilder() {
                @Override
                public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard) {
                    STORY_BOARDS.add(new StoryBoardEntry(modId, List.of(components),
                            ResourceLocation.fromNamespaceAndPath(modId, schematicPath), storyBoard));
                    return this;
                }
            });
        }
    }

    public static synchronized List<StoryBoardEntry> getStoryBoards() {
        return List.copyOf(STORY_BOARDS);
    }

    public static synchronized List<StoryBoardEntry> storyBoardsFor(ResourceLocation component) {
        return STORY_BOARDS.stream().filter(e -> e.components().contains(component)).toList();
    }

    /** The template registered under {@code namespace:key} with %s filled from args; the key itself when absent. */
    public static synchronized String sharedText(String namespace, String key, Object... args) {
        String template = SHARED_TEXT.get(namespace + ":" + key);
        return template == null ? namespace + ":" + key : String.format(template, args);
    }

    /** Runs the storyboard on a recording scene builder. */
    public static PonderScene buildScene(StoryBoardEntry entry) {
        PonderScene scene = new PonderScene(entry.namespace());
        entry.storyBoard().program(new SceneBuilder(scene), new SceneBuildingUtil());
        return scene;
    }

    /** Every scene registered for a component, built in registration order. */
    public static List<PonderScene> buildScenes(ResourceLocation component) {
        return storyBoardsFor(component).stream().map(PonderIndex::buildScene).toList();
    }

    public record StoryBoardEntry(String namespace, List<ResourceLocation> components, ResourceLocation schematic,
                                  PonderStoryBoard storyBoard) {
    }
}
