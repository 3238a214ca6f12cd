/*
 * Defines the rotatable showcase block, one instance per theme. The instance keeps its theme and a
 * selection outline built once from the theme's pixel height. Placement, rotation and mirroring
 * only change the horizontal FACING value. On the client, animateTick picks a particle recipe by
 * theme. Each recipe places its particles through at(), which turns pixel coordinates drawn for a
 * north-facing model into level positions, so effects turn with the block.
 */
package tech.dalvetec.extractinator.common.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Rotatable showcase block shared by all six showcase themes.
 * <p>Provides a tall outline selection box sized by the theme, a full-block collision box and
 * a rotatable facing.
 */
public final class ShowcaseBlock extends BaseEntityBlock {

	/**
	 * Reuses the vanilla horizontal facing property, so it holds only the four horizontal
	 * directions; the constructor sets NORTH as the default.
	 */
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

	private final ShowcaseTheme theme;
	/**
	 * Built once per block instance, because the outline depends only on the theme and not on the
	 * block state.
	 */
	private final VoxelShape shape;

	public ShowcaseBlock(BlockBehaviour.Properties properties, ShowcaseTheme theme) {
		super(properties);
		this.theme = theme;
		// Dividing by 16.0 keeps the fraction: a height of 25 gives 1.5625 blocks, where integer
		// division would give 1. A height of 32 gives an outline two blocks tall.
		this.shape = Shapes.box(0, 0, 0, 1, theme.outlineHeight() / 16.0, 1);
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	public ShowcaseTheme theme() {
		return theme;
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		// The lambda captures this instance's theme, since the properties alone do not carry it;
		// every block the codec builds gets the same theme.
		return simpleCodec(properties -> new ShowcaseBlock(properties, theme));
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ShowcaseBlockEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return shape;
	}

	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Entities collide with one full cube, even where the outline reaches higher or lower than
		// that.
		return Shapes.block();
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Faces the opposite way to the placer's horizontal look, so the front points back at
		// them; a player looking north places a south-facing block.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// Turns the mirror into the rotation it causes for the current facing, then reuses
		// rotate().
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	// --- Client-side ambient particles -------------------------------------------------------

	/**
	 * Converts a point in model pixel space (authored facing north) into an absolute level
	 * position, rotated into the block's facing.
	 */
	private static double[] at(BlockPos pos, Direction facing, double px, double py, double pz) {
		// Moves pixel coordinates to offsets from the block centre, from -0.5 to 0.5 at the faces;
		// px = 4 gives -0.25.
		double fx = px / 16.0 - 0.5;
		double fz = pz / 16.0 - 0.5;
		double rx, rz;
		// NORTH and any other value leave the offset as it is. For the steam spout (4, 12.5): fx =
		// -0.25 and fz = 0.28125. EAST gives (-0.28125, -0.25), SOUTH gives (0.25, -0.28125), and
		// WEST gives (0.28125, 0.25).
		switch (facing) {
			case EAST -> { rx = -fz; rz = fx; }
			case SOUTH -> { rx = -fx; rz = -fz; }
			case WEST -> { rx = fz; rz = -fx; }
			default -> { rx = fx; rz = fz; }
		}
		// Height is never rotated, and values over 16 pixels land above the block; 24.5 px is
		// about 1.53 blocks up.
		return new double[]{pos.getX() + 0.5 + rx, pos.getY() + py / 16.0, pos.getZ() + 0.5 + rz};
	}

	@Override
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
		// Each branch fires its particle kinds with independent 1-in-n chances through nextInt(n)
		// == 0, and a few kinds fire on every call.
		Direction f = state.getValue(FACING);
		switch (theme) {
			case STEAM -> {
				// The steam emitter point is shared by the cosy smoke (half the calls) and the
				// large smoke (one in eight).
				double[] p = at(pos, f, 4, 24.5, 12.5);
				if (random.nextInt(2) == 0) {
					level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
							p[0] + (random.nextDouble() - 0.5) * 0.1, p[1],
							p[2] + (random.nextDouble() - 0.5) * 0.1,
							(random.nextDouble() - 0.5) * 0.01, 0.04 + random.nextDouble() * 0.03,
							(random.nextDouble() - 0.5) * 0.01);
				}
				if (random.nextInt(8) == 0) {
					level.addParticle(ParticleTypes.LARGE_SMOKE, p[0], p[1], p[2], 0, 0.06, 0);
				}
				if (random.nextInt(5) == 0) {
					// Spawns on the model's 0.5-pixel side at a random height and depth. The
					// velocity scales the rotated offset from the block centre, so clouds drift
					// outward whichever way the block faces.
					double[] v = at(pos, f, 0.5, 6.5 + random.nextDouble() * 4, 5 + random.nextDouble() * 4);
					level.addParticle(ParticleTypes.CLOUD, v[0], v[1], v[2],
							(v[0] - pos.getX() - 0.5) * 0.03, 0.005, (v[2] - pos.getZ() - 0.5) * 0.03);
				}
			}
			case ARCANE -> {
				double[] c = at(pos, f, 8, 26, 8);
				// Two particles per call on a ring of radius 0.7 to 1.2 around c. Each velocity is
				// the exact negative of the particle's offset from c, so position plus velocity
				// equals c on every axis.
				for (int i = 0; i < 2; i++) {
					double a = random.nextDouble() * Math.PI * 2;
					double r = 0.7 + random.nextDouble() * 0.5;
					double h = random.nextDouble() * 1.2;
					level.addParticle(ParticleTypes.ENCHANT,
							c[0] + Math.cos(a) * r, c[1] - 0.6 + h, c[2] + Math.sin(a) * r,
							-Math.cos(a) * r, 0.6 - h, -Math.sin(a) * r);
				}
				// Spawns near c, spread by up to 0.15 blocks horizontally, with a slow upward
				// velocity.
				if (random.nextInt(6) == 0) {
					level.addParticle(ParticleTypes.END_ROD,
							c[0] + (random.nextDouble() - 0.5) * 0.3, c[1],
							c[2] + (random.nextDouble() - 0.5) * 0.3, 0, 0.03, 0);
				}
			}
			case MAGMA -> {
				double[] p = at(pos, f, 3.5, 23, 12);
				if (random.nextInt(2) == 0) {
					level.addParticle(ParticleTypes.LARGE_SMOKE, p[0], p[1], p[2],
							(random.nextDouble() - 0.5) * 0.01, 0.05, (random.nextDouble() - 0.5) * 0.01);
				}
				if (random.nextInt(4) == 0) {
					level.addParticle(ParticleTypes.LAVA, p[0], p[1], p[2], 0, 0, 0);
				}
				if (random.nextInt(3) == 0) { // flames rising from a random post
					// One of four corner points, picked at random, gets a single flame.
					double[][] posts = {{13.5, 20.6, 13.5}, {3.5, 20.6, 13.5}, {13.5, 20.6, 3.5}, {3.5, 20.6, 3.5}};
					double[] q = posts[random.nextInt(4)];
					double[] w = at(pos, f, q[0], q[1], q[2]);
					level.addParticle(ParticleTypes.FLAME, w[0], w[1], w[2], 0, 0.01, 0);
				}
				if (random.nextInt(10) == 0) {
					// Picks a random point over the middle 14 pixels of each axis, 16.2 px high,
					// just above the block's top face.
					double[] e = at(pos, f, 1 + random.nextDouble() * 14, 16.2, 1 + random.nextDouble() * 14);
					level.addParticle(ParticleTypes.DRIPPING_LAVA, e[0], e[1], e[2], 0, 0, 0);
				}
			}
			case VOID -> {
				double[] c = at(pos, f, 8, 26, 8);
				for (int i = 0; i < 2; i++) {
					double a = random.nextDouble() * Math.PI * 2;
					double r = 0.9 + random.nextDouble() * 0.7;
					// The ring radius runs from 0.9 to 1.6 blocks. The horizontal velocity points
					// back toward c at a fixed 0.6, with a random vertical spread.
					level.addParticle(ParticleTypes.PORTAL, c[0] + Math.cos(a) * r,
							c[1] + (random.nextDouble() - 0.5) * 1.4, c[2] + Math.sin(a) * r,
							-Math.cos(a) * 0.6, (random.nextDouble() - 0.5) * 0.4, -Math.sin(a) * 0.6);
				}
				if (random.nextInt(4) == 0) { // particles sinking from a random cube
					double[][] cubes = {{9.2, 30.4, 3.2}, {3.2, 29.8, 11.2}, {12.2, 26.8, 12.2}, {2.2, 24.8, 3.2}};
					double[] q = cubes[random.nextInt(4)];
					// The four cube points are rotated like every other emitter, so the sinking
					// particles follow the block's facing.
					double[] w = at(pos, f, q[0], q[1], q[2]);
					level.addParticle(ParticleTypes.REVERSE_PORTAL, w[0], w[1], w[2], 0, -0.02, 0);
				}
			}
			case HYDRO -> {
				// x = 17 lies one pixel past the model's 16-pixel width, so the falling water
				// starts just outside the block face; the splash below reuses the same x and z.
				double[] p = at(pos, f, 17, 17.5, 8.3);
				if (random.nextInt(3) == 0) {
					level.addParticle(ParticleTypes.FALLING_WATER,
							p[0] + (random.nextDouble() - 0.5) * 0.1, p[1],
							p[2] + (random.nextDouble() - 0.5) * 0.1, 0, 0, 0);
				}
				if (random.nextInt(4) == 0) {
					// splash below the falling water
					double[] s = at(pos, f, 17, 1, 8.3);
					level.addParticle(ParticleTypes.SPLASH, s[0], s[1], s[2],
							(random.nextDouble() - 0.5) * 0.2, 0.1, (random.nextDouble() - 0.5) * 0.2);
				}
				if (random.nextInt(6) == 0) {
					// Bubbles pop at random points 4 to 12 px across, 14 to 17 px high and 2 to 14
					// px deep.
					double[] b = at(pos, f, 4 + random.nextDouble() * 8, 14 + random.nextDouble() * 3,
							2 + random.nextDouble() * 12);
					level.addParticle(ParticleTypes.BUBBLE_POP, b[0], b[1], b[2], 0, 0.02, 0);
				}
				if (random.nextInt(12) == 0) {
					double[] d = at(pos, f, 13.7, 17.5, 13.7);
					level.addParticle(ParticleTypes.DRIPPING_WATER, d[0], d[1], d[2], 0, 0, 0);
				}
			}
			case CRYO -> {
				// Four pillar tops at slightly different heights; one is picked for each
				// snowflake.
				double[][] pillars = {{3.3, 23, 3.3}, {12.5, 23, 12.5}, {12.5, 22.5, 3.3}, {3.3, 22, 12.5}};
				if (random.nextInt(2) == 0) {
					double[] q = pillars[random.nextInt(4)];
					double[] w = at(pos, f, q[0], q[1], q[2]);
					level.addParticle(ParticleTypes.SNOWFLAKE,
							w[0] + (random.nextDouble() - 0.5) * 0.3, w[1],
							w[2] + (random.nextDouble() - 0.5) * 0.3,
							(random.nextDouble() - 0.5) * 0.02, -0.02, (random.nextDouble() - 0.5) * 0.02);
				}
				if (random.nextInt(5) == 0) {
					// Low clouds at 2 px height over the inner 12-pixel square.
					double[] m = at(pos, f, 2 + random.nextDouble() * 12, 2, 2 + random.nextDouble() * 12);
					level.addParticle(ParticleTypes.CLOUD, m[0], m[1], m[2], 0, 0.01, 0);
				}
				if (random.nextInt(10) == 0) {
					// Spawns around the model centre at 20 px, spread by up to 0.7 blocks
					// horizontally and 0.5 vertically, drifting slowly down.
					double[] e = at(pos, f, 8, 20, 8);
					level.addParticle(ParticleTypes.END_ROD,
							e[0] + (random.nextDouble() - 0.5) * 1.4, e[1] + (random.nextDouble() - 0.5),
							e[2] + (random.nextDouble() - 0.5) * 1.4, 0, -0.01, 0);
				}
			}
		}
	}
}
