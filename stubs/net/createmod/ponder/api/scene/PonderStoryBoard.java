// Stand-in for Ponder's PonderStoryBoard (not the real library): only what this project calls.
package net.createmod.ponder.api.scene;

@FunctionalInterface
public interface PonderStoryBoard {
    void program(SceneBuilder scene, SceneBuildingUtil util);
}
