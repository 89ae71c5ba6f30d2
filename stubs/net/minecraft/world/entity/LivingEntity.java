// Stand-in for Minecraft's LivingEntity (not the real library): only what this project calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20f;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable private InteractionHand usedHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public static EquipmentSlot getSlotForHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    /** Starts using the held item; the stand-in does not tick, so callers finish with {@link #completeUsingItem()}. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; usedHand = null; }
    public void completeUsingItem() {
        if (usedHand == null || useItem.isEmpty()) return;
        InteractionHand hand = usedHand;
        ItemStack result = useItem.finishUsingItem(level(), this);
        stopUsingItem();
        setItemInHand(hand, result);
    }

    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        // No eating sound or game event, which Minecraft's eat emits.
        for (FoodProperties.PossibleEffect e : food.effects()) if (random.nextFloat() < e.probability()) addEffect(e.effect());
        stack.consume(1, this);
        return stack;
    }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * A weaker or shorter effect is just dropped here; Minecraft merges it into the existing one
     * to resume later, and can refuse entities it cannot affect.
     */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null || effect.getAmplifier() > old.getAmplifier() || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration()) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            return true;
        }
        return false;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public void setHealth(float health) { this.health = Math.max(0f, Math.min(health, getMaxHealth())); }
    /**
     * Fixed at 20; Minecraft reads maximum health from attributes.
     */
    public float getMaxHealth() { return 20f; }
    /**
     * Damage comes straight off health with no armor or invulnerability ticks, and reaching zero
     * does not kill, unlike Minecraft.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (amount <= 0 || isRemoved()) return false;
        setHealth(health - amount);
        return true;
    }

    /**
     * Always moves and succeeds; Minecraft checks the target spot and can fail.
     */
    public boolean randomTeleport(double x, double y, double z, boolean particles) { setPos(x, y, z); return true; }
}
