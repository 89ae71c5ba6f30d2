// Stand-in for Ponder's EntityElement (not the real library): only what this project calls.
package net.createmod.ponder.api.element;

public interface EntityElement extends PonderElement {
}
