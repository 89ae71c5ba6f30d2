// Stand-in for Forestry's IErrorLogic (not the real library): only what this project calls.
package forestry.api.core;

public interface IErrorLogic {
	/** Sets or clears one error. */
	void setCondition(boolean condition, ForestryError error);

	boolean hasErrors();
}
