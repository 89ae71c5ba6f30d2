// Stand-in for Mojang's DataFixerUpper Function3 (not the real library): only what this project calls.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
    R apply(T1 t1, T2 t2, T3 t3);
}
