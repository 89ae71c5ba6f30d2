package fenrerel.bees.alveary;

import forestry.api.core.circuits.ICircuit;

/**
 * A Forestry circuit that only carries its stimulator program; the stimulator part of the alveary
 * applies the program itself.
 */
public final class StimulatorCircuit implements ICircuit {
	private final StimulatorProgram program;

	public StimulatorCircuit(StimulatorProgram program) {
		this.program = program;
	}

	public StimulatorProgram program() {
		return program;
	}

	@Override
	public String getUID() {
		// The UID is built from the program id, so two circuits carrying the same program share
		// one UID.
		return "binniebees.stimulator." + program.id();
	}
}
