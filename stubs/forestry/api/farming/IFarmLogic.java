// Stand-in for Forestry's IFarmLogic (not the real library): only what this project calls.
package forestry.api.farming;

public interface IFarmLogic {
}
