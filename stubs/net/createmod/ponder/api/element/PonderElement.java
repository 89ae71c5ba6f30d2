// Stand-in for Ponder's PonderElement (not the real library): only what this project calls.
package net.createmod.ponder.api.element;

public interface PonderElement {
}
