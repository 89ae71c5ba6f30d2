// Stand-in for Mojang's DataFixerUpper K1 (not the real library): only what this project calls.
package com.mojang.datafixers.kinds;

public interface K1 {
}
