// Stand-in for Minecraft's StreamDecoder (not the real library): only what this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
