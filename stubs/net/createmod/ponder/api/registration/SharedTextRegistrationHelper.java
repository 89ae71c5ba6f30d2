// Stand-in for Ponder's SharedTextRegistrationHelper (not the real library): only what this project calls.
package net.createmod.ponder.api.registration;

public interface SharedTextRegistrationHelper {
    void registerSharedText(String key, String en_us);
}
