// Stand-in for Ponder's ElementLink (not the real library): only what this project calls.
package net.createmod.ponder.api.element;

/** Handle to an element created by a scene instruction; {@code id} is unique within its scene. */
public record ElementLink<T extends PonderElement>(int id) {
}
