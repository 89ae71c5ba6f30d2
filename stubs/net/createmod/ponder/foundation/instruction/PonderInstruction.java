// Stand-in for Ponder's PonderInstruction (not the real library): only what this project calls.
package net.createmod.ponder.foundation.instruction;

/** A custom scene instruction; scenes here record it and never play it. */
public abstract class PonderInstruction {
}
