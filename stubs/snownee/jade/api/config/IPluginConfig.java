// Stand-in for Jade's IPluginConfig (not the real library): only what this project calls.
package snownee.jade.api.config;

public interface IPluginConfig {
}
