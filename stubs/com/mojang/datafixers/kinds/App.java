// Stand-in for Mojang's DataFixerUpper App (not the real library): only what this project calls.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
