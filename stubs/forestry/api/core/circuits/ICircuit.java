// Stand-in for Forestry's ICircuit (not the real library): only what this project calls.
package forestry.api.core.circuits;

public interface ICircuit {
	String getUID();
}
