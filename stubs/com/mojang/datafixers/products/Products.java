// Stand-in for Mojang's DataFixerUpper Products (not the real library): only what this project calls.
package com.mojang.datafixers.products;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Field groups from RecordCodecBuilder.Instance.group; apply turns them into the record codec. */
@SuppressWarnings("unchecked")
public final class Products {
    private Products() {
    }

    public abstract static class Product<F extends K1> {
        protected final App<F, ?>[] parts;

        Product(App<F, ?>[] parts) {
            this.parts = parts;
        }

        protected App<F, ?>[] with(App<F, ?> next) {
            App<F, ?>[] out = Arrays.copyOf(parts, parts.length + 1);
            out[parts.length] = next;
            return out;
        }
    }

    public static final class P1<F extends K1, T1> extends Product<F> {
        public P1(App<F, ?>[] parts) {
            super(parts);
        }

        /**
         * The instance argument is ignored, and the parts go straight to RecordCodecBuilder.build;
         * in DataFixerUpper the function is applied through that applicative instance.
         */
        public <R> App<F, R> apply(App<F, ?> instance, Function<T1, R> f) {
            return (App<F, R>) RecordCodecBuilder.build(parts, a -> f.apply((T1) a[0]));
        }
    }

    public static final class P2<F extends K1, T1, T2> extends Product<F> {
        public P2(App<F, ?>[] parts) {
            super(parts);
        }

        public <R> App<F, R> apply(App<F, ?> instance, BiFunction<T1, T2, R> f) {
            return (App<F, R>) RecordCodecBuilder.build(parts, a -> f.apply((T1) a[0], (T2) a[1]));
        }
    }

    public static final class P3<F extends K1, T1, T2, T3> extends Product<F> {
        public P3(App<F, ?>[] parts) {
            super(parts);
        }

        public <R> App<F, R> apply(App<F, ?> instance, Function3<T1, T2, T3, R> f) {
            return (App<F, R>) RecordCodecBuilder.build(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    public static final class P4<F extends K1, T1, T2, T3, T4> extends Product<F> {
        public P4(App<F, ?>[] parts) {
            super(parts);
        }

        public <R> App<F, R> apply(App<F, ?> instance, Function4<T1, T2, T3, T4, R> f) {
            return (App<F, R>) RecordCodecBuilder.build(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    public static final class P5<F extends K1, T1, T2, T3, T4, T5> extends Product<F> {
        public P5(App<F, ?>[] parts) {
            super(parts);
        }

        /**
         * Only P5 can be extended with and in this stub; in DataFixerUpper the other products have
         * and as well.
         */
        public <T6> P6<F, T1, T2, T3, T4, T5, T6> and(App<F, T6> t6) {
            return new P6<>(with(t6));
        }

        public <R> App<F, R> apply(App<F, ?> instance, Function5<T1, T2, T3, T4, T5, R> f) {
            return (App<F, R>) RecordCodecBuilder.build(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }

    public static final class P6<F extends K1, T1, T2, T3, T4, T5, T6> extends Product<F> {
        public P6(App<F, ?>[] parts) {
            super(parts);
        }

        public <R> App<F, R> apply(App<F, ?> instance, Function6<T1, T2, T3, T4, T5, T6, R> f) {
            return (App<F, R>) RecordCodecBuilder.build(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    public static final class P7<F extends K1, T1, T2, T3, T4, T5, T6, T7> extends Product<F> {
        public P7(App<F, ?>[] parts) {
            super(parts);
        }

        public <R> App<F, R> apply(App<F, ?> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> f) {
            return (App<F, R>) RecordCodecBuilder.build(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }

    public static final class P8<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8> extends Product<F> {
        public P8(App<F, ?>[] parts) {
            super(parts);
        }

        public <R> App<F, R> apply(App<F, ?> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> f) {
            return (App<F, R>) RecordCodecBuilder.build(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7]));
        }
    }
}
