// Stand-in for Forestry's ISpecialtyProducer (not the real library): only what this project calls.
package forestry.api.core;

import java.util.List;

public interface ISpecialtyProducer {
	List<IProduct> getSpecialties();
}
