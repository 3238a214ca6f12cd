/*
 * Places every showcase theme's item into a fresh test world and checks the resulting block, its
 * facing and its outline height. Each theme gets its own position and player yaw, so one loop
 * covers all themes without placements landing on each other.
 */
package tech.dalvetec.extractinator.common.block;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** A placed showcase faces the player and has its theme's outline. */
class ShowcaseBlockTest {
    @Test
    void placedShowcaseFacesPlayerWithThemeOutline() throws Exception {
        TestWorld.start();
        for (ShowcaseTheme theme : ShowcaseTheme.values()) {
            // Stacking by ordinal puts each theme one block above the last.
            BlockPos pos = TestWorld.MACHINE.offset(0, theme.ordinal(), 0);
            // Yaw steps 90 degrees per theme, so successive themes are placed while the player
            // looks in a different horizontal direction.
            Host.serverPlayer.setYRot(theme.ordinal() * 90);
            TestWorld.place(ModRegistry.SHOWCASE_ITEMS.get(theme).get(), pos);
            BlockState state = Host.serverLevel.getBlockState(pos);
            assertEquals(ModRegistry.SHOWCASE_BLOCKS.get(theme).get(), state.getBlock());
            // The block faces back toward the player: a player looking north yields a block facing
            // south.
            assertEquals(Host.serverPlayer.getDirection().getOpposite(), state.getValue(ShowcaseBlock.FACING));
            AABB box = state.getShape(Host.serverLevel, pos).toAabbs().get(0);
            // Heights are in sixteenths of a block, so an outlineHeight of 8 must give a top at
            // 0.5.
            assertEquals(theme.outlineHeight() / 16.0, box.maxY, 1e-9, theme.name());
        }
    }
}
