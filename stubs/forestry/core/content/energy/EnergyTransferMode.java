// Stand-in for Forestry's EnergyTransferMode (not the real library): only what this project calls.
package forestry.core.content.energy;

public enum EnergyTransferMode {
	RECEIVE, EXTRACT, BOTH;

	public boolean canReceive() {
		return this != EXTRACT;
	}

	public boolean canExtract() {
		return this != RECEIVE;
	}
}
