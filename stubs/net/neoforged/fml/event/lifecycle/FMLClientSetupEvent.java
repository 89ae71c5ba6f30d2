// Stand-in for the loader's FMLClientSetupEvent (not the real library): only what this project calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() {
    }
}
