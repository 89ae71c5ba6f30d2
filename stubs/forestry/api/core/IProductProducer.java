// Stand-in for Forestry's IProductProducer (not the real library): only what this project calls.
package forestry.api.core;

import java.util.List;

public interface IProductProducer {
	List<IProduct> getProducts();
}
