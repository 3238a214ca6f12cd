package tech.dalvetec.extractinator.common.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import tech.dalvetec.extractinator.client.ManualClient;

/**
 * The in-game manual. Using it opens the book screen on the client.
 */
public class ManualItem extends Item {

    public ManualItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The screen is client-only, so the server has nothing to do. A dedicated server never has
        // a client-side level, and the JVM resolves ManualClient only when this call runs, so the
        // server never loads a client class.
        if (level.isClientSide) {
            ManualClient.open();
        }
        // SUCCESS on the client for the swing, CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
