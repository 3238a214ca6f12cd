// Stand-in for net.minecraft.server.level.ServerLevel (Minecraft 1.21.1): the server level; stand-in tick(), setRedstonePower(emitter, signal) and levelEvents (the level events it sent to players).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel(RecipeManager recipes) {
        super(recipes, false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        dayTime++;
        for (Map.Entry<BlockPos, ScheduledTick> t : List.copyOf(blockTicks.entrySet())) {
            if (t.getValue().time() > gameTime) continue;
            blockTicks.remove(t.getKey());
            BlockState state = getBlockState(t.getKey());
            if (state.is(t.getValue().block())) state.tick(this, t.getKey(), random);
        }
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && !(e instanceof Player)) e.tick();
        entities.removeIf(Entity::isRemoved);
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(be.getBlockPos());
            BlockEntityTicker ticker = be.isRemoved() || !(state.getBlock() instanceof EntityBlock b) ? null : b.getTicker(this, state, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    public final List<Map.Entry<Integer, BlockPos>> levelEvents = new ArrayList<>();

    @Override
    public void levelEvent(int type, BlockPos pos, int data) {
        // Stores the type and position only; the data argument is dropped and nothing is sent.
        levelEvents.add(Map.entry(type, pos.immutable()));
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // Only raining is stored; the two times and thundering are ignored, unlike Minecraft,
        // which applies all four.
        this.raining = raining;
    }

    public void setRedstonePower(BlockPos emitter, int signal) {
        power.put(emitter.immutable(), signal);
        updateNeighborsAt(emitter, getBlockState(emitter).getBlock());
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Sends nothing and returns 0; Minecraft's returns how many players it sent the particles
        // to.
        return 0;
    }
}
