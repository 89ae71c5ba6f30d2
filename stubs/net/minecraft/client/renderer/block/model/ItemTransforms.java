// Stand-in for Minecraft's ItemTransforms (not the real library): one ItemTransform per display context.
package net.minecraft.client.renderer.block.model;

import net.minecraft.world.item.ItemDisplayContext;

public class ItemTransforms {
	public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms(ItemTransform.NO_TRANSFORM, ItemTransform.NO_TRANSFORM,
			ItemTransform.NO_TRANSFORM, ItemTransform.NO_TRANSFORM, ItemTransform.NO_TRANSFORM, ItemTransform.NO_TRANSFORM,
			ItemTransform.NO_TRANSFORM, ItemTransform.NO_TRANSFORM);
	public final ItemTransform thirdPersonLeftHand;
	public final ItemTransform thirdPersonRightHand;
	public final ItemTransform firstPersonLeftHand;
	public final ItemTransform firstPersonRightHand;
	public final ItemTransform head;
	public final ItemTransform gui;
	public final ItemTransform ground;
	public final ItemTransform fixed;

	public ItemTransforms(ItemTransform thirdPersonLeftHand, ItemTransform thirdPersonRightHand, ItemTransform firstPersonLeftHand,
			ItemTransform firstPersonRightHand, ItemTransform head, ItemTransform gui, ItemTransform ground, ItemTransform fixed) {
		this.thirdPersonLeftHand = thirdPersonLeftHand;
		this.thirdPersonRightHand = thirdPersonRightHand;
		this.firstPersonLeftHand = firstPersonLeftHand;
		this.firstPersonRightHand = firstPersonRightHand;
		this.head = head;
		this.gui = gui;
		this.ground = ground;
		this.fixed = fixed;
	}

	public ItemTransform getTransform(ItemDisplayContext context) {
		return switch (context.name()) {
			case "THIRD_PERSON_LEFT_HAND" -> thirdPersonLeftHand;
			case "THIRD_PERSON_RIGHT_HAND" -> thirdPersonRightHand;
			case "FIRST_PERSON_LEFT_HAND" -> firstPersonLeftHand;
			case "FIRST_PERSON_RIGHT_HAND" -> firstPersonRightHand;
			case "HEAD" -> head;
			case "GUI" -> gui;
			case "GROUND" -> ground;
			case "FIXED" -> fixed;
			default -> ItemTransform.NO_TRANSFORM;
		};
	}
}
