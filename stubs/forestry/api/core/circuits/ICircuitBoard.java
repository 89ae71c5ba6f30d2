// Stand-in for Forestry's ICircuitBoard (not the real library): only what this project calls.
package forestry.api.core.circuits;

import java.util.List;

public interface ICircuitBoard {
	ICircuitLayout getLayout();

	List<ICircuit> getCircuits();
}
