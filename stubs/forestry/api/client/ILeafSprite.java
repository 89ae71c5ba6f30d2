// Stand-in for Forestry's ILeafSprite (not the real library): only what this project calls.
package forestry.api.client;

/** The look of a tree species' leaves, given to Forestry in its client registration. */
public interface ILeafSprite {
}
