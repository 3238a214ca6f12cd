// Stand-in example (no real counterpart): the game's part of a short run of the mod, as the README shows it.
package standin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;

public final class Example {
    public static void main(String[] args) throws Exception {
        Host.start();
        BlockPos classic = new BlockPos(0, 64, 0);
        BlockPos electric = new BlockPos(4, 64, 0);
        Host.serverLevel.setBlock(classic.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        Host.serverLevel.setBlock(electric.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        place("extractinator:extractinator", classic);
        place("extractinator:electric_extractinator", electric);
        Host.serverPlayer.setShiftKeyDown(true); // sneak, so the click places the silt instead of opening the machine
        place("extractinator:silt", classic.above());
        place("extractinator:silt", electric.above());
        Host.capability(Capabilities.EnergyStorage.BLOCK, electric, null).receiveEnergy(100_000, false);
        Host.tick(200);
        print("Classic extractinator", classic);
        print("Electric extractinator", electric);
        System.out.println("Silt left above them: " + Host.serverLevel.getBlockState(classic.above()).getBlock() + ", " + Host.serverLevel.getBlockState(electric.above()).getBlock());
    }

    private static void print(String name, BlockPos machine) {
        System.out.println(name + " produced:");
        AABB around = new AABB(machine.getX() - 2, machine.getY(), machine.getZ() - 2, machine.getX() + 3, machine.getY() + 6, machine.getZ() + 3);
        for (ItemEntity drop : Host.serverLevel.getEntitiesOfClass(ItemEntity.class, around)) {
            System.out.println("  " + describe(drop.getItem()) + " (in the world)");
        }
        if (Host.serverLevel.getBlockEntity(machine) instanceof Container container) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                if (!container.getItem(slot).isEmpty()) System.out.println("  " + describe(container.getItem(slot)) + " (in slot " + slot + ")");
            }
        }
    }

    private static void place(String item, BlockPos pos) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item)));
        Host.placeItem(stack, pos.below(), Direction.UP);
    }

    private static String describe(ItemStack stack) {
        return stack.getCount() + " x " + stack.getHoverName().getString();
    }
}
