// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(0);

    public final int maxDamage;
    public int damage;
    private boolean broken;

    public ItemStack(int maxDamage) { this.maxDamage = maxDamage; }

    public boolean isEmpty() { return this == EMPTY || broken; }

    /** Wears a damageable item by amount; it breaks, and is empty, at its maximum damage. */
    public void hurtAndBreak(int amount, Entity entity, EquipmentSlot slot) {
        if (isEmpty() || maxDamage <= 0) return;
        damage += amount;
        broken = damage >= maxDamage;
    }
}
