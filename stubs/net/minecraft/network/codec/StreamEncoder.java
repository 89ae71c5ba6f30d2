// Stand-in for Minecraft's StreamEncoder (not the real library): only what this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
