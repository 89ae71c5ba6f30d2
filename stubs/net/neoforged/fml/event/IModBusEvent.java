// Stand-in for the loader's IModBusEvent marker (not the real library): only what this project calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
