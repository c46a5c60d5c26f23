// Stand-in for DataFixerUpper's MapCodec (not the real class): keeps only a factory from decoded input.
package com.mojang.serialization;

import java.util.function.Function;

public class MapCodec<A> {
    private final Function<Object, ? extends A> factory;

    protected MapCodec(Function<Object, ? extends A> factory) {
        this.factory = factory;
    }

    /**
     * Applies the factory straight to the input, unlike the real MapCodec, which decodes through
     * DynamicOps into a DataResult.
     */
    public static <A> MapCodec<A> of(Function<Object, ? extends A> factory) {
        return new MapCodec<>(factory);
    }

    public A decode(Object input) {
        return factory.apply(input);
    }
}
