// Stand-in for Forestry's ErrorLogic (not the real library): only what this project calls.
package forestry.core.errors;

import forestry.api.core.ForestryError;
import forestry.api.core.IErrorLogic;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class ErrorLogic implements IErrorLogic {
	private final EnumSet<ForestryError> errors = EnumSet.noneOf(ForestryError.class);

	@Override
	public boolean setCondition(boolean condition, ForestryError error) {
		if (condition) {
			errors.add(error);
		} else {
			errors.remove(error);
		}
		return condition;
	}

	@Override
	public boolean contains(ForestryError error) {
		return errors.contains(error);
	}

	@Override
	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	@Override
	public void clearErrors() {
		errors.clear();
	}

	@Override
	public Set<ForestryError> getErrorStates() {
		return Collections.unmodifiableSet(errors);
	}
}
