// Stand-in for Minecraft's BlockModelShaper (not the real library): block state -> model key.
package net.minecraft.client.renderer.block;

import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockModelShaper {
	private BlockModelShaper() {
	}

	/** Key = block id + "prop=value,..." with properties sorted by name (empty for a block without properties). */
	public static ModelResourceLocation stateToModelLocation(BlockState state) {
		String variant = state.getValues().entrySet().stream()
				.sorted(Comparator.comparing((Map.Entry<Property<?>, Comparable<?>> e) -> e.getKey().getName()))
				.map(e -> e.getKey().getName() + "=" + valueName(e.getKey(), e.getValue()))
				.collect(Collectors.joining(","));
		return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), variant);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
		return property.getName((T) value);
	}
}
