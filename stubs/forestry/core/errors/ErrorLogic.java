// Stand-in for Forestry's ErrorLogic (not the real library): only what this project calls.
package forestry.core.errors;

import forestry.api.core.ForestryError;
import forestry.api.core.IErrorLogic;

import java.util.EnumSet;

public class ErrorLogic implements IErrorLogic {
	private final EnumSet<ForestryError> errors = EnumSet.noneOf(ForestryError.class);

	@Override
	public void setCondition(boolean condition, ForestryError error) {
		if (condition) {
			errors.add(error);
		} else {
			errors.remove(error);
		}
	}

	@Override
	public boolean hasErrors() {
		return !errors.isEmpty();
	}
}
