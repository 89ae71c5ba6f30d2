// Stand-in for Forestry's IClientRegistration (not the real library): only what this project calls.
package forestry.api.client.plugin;

/** Passed to plugins' client registration callbacks. */
public interface IClientRegistration {
}
