// Stand-in for Forestry's IErrorLogic (not the real library): only what this project calls.
package forestry.api.core;

import java.util.Set;

public interface IErrorLogic {
	/** Sets or clears one error; returns the condition. */
	boolean setCondition(boolean condition, ForestryError error);

	boolean contains(ForestryError error);

	boolean hasErrors();

	void clearErrors();

	Set<ForestryError> getErrorStates();
}
