/*
 * Block item for the upgradeable machine: the machine's upgrade tier is stored as a data component
 * on the stack rather than in the block. tierOf reads and bounds that tier, and the tooltip turns
 * it into a count of usable upgrade slots.
 */
package tech.dalvetec.extractinator.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

import tech.dalvetec.extractinator.common.machine.MachineKind;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * The upgradeable machine item. The item carries the tier.
 */
public final class MachineBlockItem extends BlockItem {

    public MachineBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * A missing component counts as tier 0, and out-of-range stored values are clamped to
     * 0..MAX_UPGRADE_TIER; for example, a stored -3 reads as 0, and a value above the maximum
     * reads as the maximum.
     */
    public static int tierOf(ItemStack stack) {
        return Math.max(0, Math.min(MachineKind.MAX_UPGRADE_TIER, stack.getOrDefault(ModRegistry.MACHINE_TIER.get(), 0)));
    }

    /**
     * Keeps the parent's tooltip lines first, then appends a gray line with the slots unlocked at
     * this tier out of MAX_UPGRADE_SLOTS.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        int tier = tierOf(stack);
        tooltip.add(Component.translatable("tooltip.extractinator.machine.slots",
                        MachineKind.upgradeSlots(tier), MachineKind.MAX_UPGRADE_SLOTS)
                .withStyle(ChatFormatting.GRAY));
    }
}
