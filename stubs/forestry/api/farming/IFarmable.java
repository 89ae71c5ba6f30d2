// Stand-in for Forestry's IFarmable (not the real library): only what this project calls.
package forestry.api.farming;

public interface IFarmable {
}
