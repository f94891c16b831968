// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public float health = 20.0f;
    public boolean creative, sprinting;
    public int experienceLevel, experiencePoints;
    public final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public Player(Level level) { super(EntityType.PLAYER, level); }

    public boolean isCreative() { return creative; }

    public boolean isSprinting() { return sprinting; }

    public DamageSources damageSources() { return new DamageSources(); }

    /**
     * Ignores source, armour and creative mode and always returns true, unlike the game's player,
     * which heeds all three.
     */
    public boolean hurt(DamageSource source, float amount) {
        health = Math.max(0.0f, health - amount);
        return true;
    }

    /** A new instance of an effect replaces the one the player has. */
    public boolean addEffect(MobEffectInstance effect) {
        // Always replaces; the game keeps a stronger or longer one.
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    /** Points lost below zero are taken from the levels beneath, 7 + 2 x level points each. */
    public void giveExperiencePoints(int points) {
        experiencePoints += points;
        while (experiencePoints < 0 && experienceLevel > 0) experiencePoints += 7 + 2 * --experienceLevel;
        experiencePoints = Math.max(0, experiencePoints);
    }
}
