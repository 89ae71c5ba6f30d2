// Stand-in for Ponder's PonderSceneRegistrationHelper (not the real library): only what this project calls.
package net.createmod.ponder.api.registration;

@FunctionalInterface
public interface PonderSceneRegistrationHelper<T> {
    @SuppressWarnings("unchecked")
    MultiSceneBuilder forComponents(T... components);
}
