/*
 * Item class shared by every machine upgrade module, parameterised by an UpgradeType and a level.
 * The constructor fixes the stack size from the type. Right-clicking an item-list module opens a
 * FilterMenu bound to the hand that holds it; other types keep the default item behaviour. The
 * tooltip builds a description line, a level-scaled effect line from UpgradeStats, the stored
 * filter or smelt list, and notes on which machine models the module works in.
 */
package tech.dalvetec.extractinator.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import tech.dalvetec.extractinator.common.machine.FilterConfig;
import tech.dalvetec.extractinator.common.machine.FilterMode;
import tech.dalvetec.extractinator.common.machine.UpgradeStats;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.menu.FilterMenu;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * One upgradeable item for every module.
 * Stack size is 16, or 1 when the module has an item list.
 */
public class UpgradeItem extends Item {

    /**
     * Determines every branch in use and appendHoverText; it never changes after construction.
     */
    private final UpgradeType type;
    /**
     * Tier passed to the UpgradeStats lookups that produce the numbers in the effect line.
     */
    private final int level;

    public UpgradeItem(UpgradeType type, int level, Properties properties) {
        // The stack size must be set on the properties before they reach the super constructor.
        // Item-list modules stack to 1, so each one is its own stack carrying its own
        // FILTER_CONFIG component.
        super(properties.stacksTo(type.hasItemList() ? 1 : 16));
        this.type = type;
        this.level = level;
    }

    public UpgradeType type() {
        return this.type;
    }

    public int level() {
        return this.level;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only item-list modules have a menu; the rest defer to the default Item.use result.
        if (!this.type.hasItemList()) {
            return super.use(level, player, hand);
        }
        // The menu is opened only on the server. The hand is written into the open-menu buffer, so
        // the client-side menu knows which held stack it is editing, just as the server-side
        // FilterMenu does.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new FilterMenu(id, inventory, hand),
                    stack.getHoverName()), buf -> buf.writeEnum(hand));
        }
        // Returns success on the client so the hand swings, and the server-side variant on the
        // server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // YIELD gets no description line; its effect line alone describes it.
        if (this.type != UpgradeType.YIELD) {
            tooltip.add(Component.translatable("tooltip.extractinator.upgrade." + this.type.id()).withStyle(ChatFormatting.GRAY));
        }
        // An enum switch expression with no default must list every UpgradeType, so adding a
        // constant forces a decision here.
        Component effect = switch (this.type) {
            // Shows the saving as a percentage; for example, an efficiency factor of 0.8 displays
            // as 20.
            case EFFICIENCY -> Component.translatable("tooltip.extractinator.effect.efficiency", Math.round((1.0 - UpgradeStats.efficiencyFactor(this.level)) * 100.0));
            case SPEED -> Component.translatable("tooltip.extractinator.effect.speed", Math.round((1.0 - UpgradeStats.speedTimeFactor(this.level)) * 100.0));
            // Shows the bonus above 1.0; for example, a yield factor of 1.25 displays as 25.
            case YIELD -> Component.translatable("tooltip.extractinator.effect.yield", Math.round((UpgradeStats.yieldFactor(this.level) - 1.0) * 100.0));
            case FILTER -> Component.translatable("tooltip.extractinator.effect.filter");
            case COMPACTOR -> Component.translatable("tooltip.extractinator.effect.compactor");
            case ICE -> Component.translatable("tooltip.extractinator.effect.ice");
            case SILENCE -> Component.translatable("tooltip.extractinator.effect.silence");
            case INVENTORY -> Component.translatable("tooltip.extractinator.effect.inventory", UpgradeStats.inventorySlots(this.level));
            // The interval is in ticks and divided by 20 to show seconds; for example, 100 ticks
            // displays as 5.0.
            case DISSIPATOR -> Component.translatable("tooltip.extractinator.effect.dissipator",
                    UpgradeStats.dissipatorInterval(this.level) / 20.0);
            case SOLAR -> Component.translatable("tooltip.extractinator.effect.solar", UpgradeStats.solarFePerTick(this.level));
            case CAPACITY -> Component.translatable("tooltip.extractinator.effect.capacity", UpgradeStats.capacityFactor(this.level));
            // no effect line for these types
            case FURNACE, ELECTRIC_FURNACE, HYDRAULIC_PUMP, GEOTHERMAL_PUMP -> null;
        };
        if (effect != null) {
            // effect is typed as Component, so copy() is needed to get a mutable component that
            // can be styled green.
            tooltip.add(effect.copy().withStyle(ChatFormatting.GREEN));
        }
        if (this.type.hasItemList()) {
            // Smelting modules and filter modules share the same stored config but use different
            // wording for the keep and destroy lines.
            String keyPrefix = this.type.smelts() ? "tooltip.extractinator.smelt." : "tooltip.extractinator.filter.";
            // A stack that was never configured falls back to FilterConfig.EMPTY, so the lines
            // below still render.
            FilterConfig cfg = stack.getOrDefault(ModRegistry.FILTER_CONFIG.get(), FilterConfig.EMPTY);
            tooltip.add(Component.translatable(cfg.mode() == FilterMode.KEEP_LISTED
                            ? keyPrefix + "keep" : keyPrefix + "destroy")
                    .withStyle(ChatFormatting.YELLOW));
            if (cfg.items().isEmpty()) {
                tooltip.add(Component.translatable("tooltip.extractinator.filter.empty").withStyle(ChatFormatting.DARK_GRAY));
            }
            // Lists at most five entries. The check fails only on the sixth item, which is
            // replaced by a "more" line; for example, 8 items show 5 names plus "3 more".
            int shown = 0;
            for (ResourceLocation id : cfg.items()) {
                if (shown++ >= 5) {
                    tooltip.add(Component.translatable("tooltip.extractinator.filter.more", cfg.items().size() - 5)
                            .withStyle(ChatFormatting.DARK_GRAY));
                    break;
                }
                // Ids that no longer resolve to a registered item still show, as their raw
                // resource location.
                tooltip.add(Component.literal(" - ").append(BuiltInRegistries.ITEM.getOptional(id)
                                .map(item -> item.getDescription().copy())
                                .orElse(Component.literal(id.toString())))
                        .withStyle(ChatFormatting.GRAY));
            }
            tooltip.add(Component.translatable("tooltip.extractinator.filter.configure").withStyle(ChatFormatting.AQUA));
        }
        // Speed upgrades carry an extra red line, warning about heat, in addition to their effect
        // line.
        if (this.type == UpgradeType.SPEED) {
            tooltip.add(Component.translatable("tooltip.extractinator.effect.speed_heat").withStyle(ChatFormatting.RED));
        }
        // These three modules are marked as working only in the Electric model.
        if (this.type == UpgradeType.SOLAR || this.type == UpgradeType.CAPACITY
                || this.type == UpgradeType.ELECTRIC_FURNACE) {
            tooltip.add(Component.translatable("tooltip.extractinator.electric_only").withStyle(ChatFormatting.AQUA));
        }
        // The plain Furnace module is marked as working only in the Industrial model.
        if (this.type == UpgradeType.FURNACE) {
            tooltip.add(Component.translatable("tooltip.extractinator.industrial_only").withStyle(ChatFormatting.GOLD));
        }
    }
}
