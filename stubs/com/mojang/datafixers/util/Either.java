// Stand-in for Mojang's DataFixerUpper Either (not the real library): only what this project calls.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;

/** Only left values are made in this project (tooltip text lines), so only they are kept. */
public final class Either<L, R> {
    private final L left;

    private Either(L left) {
        this.left = left;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value);
    }

    public Optional<L> left() {
        return Optional.ofNullable(left);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Either<?, ?> e && Objects.equals(e.left, left);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(left);
    }

    @Override
    public String toString() {
        return "Left[" + left + "]";
    }
}
