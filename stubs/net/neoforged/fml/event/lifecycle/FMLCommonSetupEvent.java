// Stand-in for the loader's FMLCommonSetupEvent (not the real library): only what this project calls.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent() {
    }
}
