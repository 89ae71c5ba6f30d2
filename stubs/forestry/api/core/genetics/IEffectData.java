// Stand-in for Forestry's IEffectData (not the real library): only what this project calls.
package forestry.api.core.genetics;

/** Scratch data an effect keeps between calls (opaque to this project). */
public interface IEffectData {
}
