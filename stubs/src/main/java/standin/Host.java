// Stand-in host (no real counterpart): loads the mod as FML does, makes both worlds and carries out player actions.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.lang.reflect.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    public static final List<Class<?>> modClasses = new ArrayList<>();
    public static IEventBus modBus;
    public static ModContainer container;
    public static RecipeManager recipes;
    public static ServerLevel serverLevel;
    public static ClientLevel clientLevel;
    public static ServerPlayer serverPlayer;
    public static LocalPlayer localPlayer;
    public static boolean shiftDown;

    public static void start() throws Exception {
        load();
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        serverLevel = new ServerLevel(recipes);
        clientLevel = new ClientLevel(recipes);
        serverPlayer = new ServerPlayer(serverLevel);
        serverLevel.addNewPlayer(serverPlayer);
        mc.level = clientLevel;
        mc.player = localPlayer = new LocalPlayer(clientLevel);
    }

    public static synchronized void load() throws Exception {
        if (modBus != null) return;
        BuiltInRegistries.bootStrap();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (String file : files.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(f -> f.endsWith(".class")).toList()) {
                    modClasses.add(Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, loader));
                }
            }
        }
        // Only the first @Mod class found is constructed; FML constructs every @Mod class.
        Class<?> modClass = modClasses.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
        modBus = BusBuilder.builder().build();
        container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        Constructor<?> ctor = modClass.getConstructors()[0];
        // Any parameter other than IEventBus or Dist gets the container, and Dist is always
        // CLIENT, where FML passes the running side.
        Object[] args = Arrays.stream(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? modBus : t == Dist.class ? Dist.CLIENT : container).toArray();
        ctor.newInstance(args);
        for (Class<?> c : modClasses) subscribe(c);
        // All events are posted here in this fixed order, and FML's common and client setup events
        // are never posted.
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) modBus.post(new RegisterEvent(registry.key(), registry));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new ModelEvent.RegisterAdditional(Minecraft.getInstance().getModelManager().registered));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        recipes = new RecipeManager();
        recipes.loadFromResources();
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> c) {
        EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
        if (subscriber == null || !List.of(subscriber.value()).contains(Dist.CLIENT) || !Set.of("", container.getModId()).contains(subscriber.modid())) return;
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent annotation = m.getAnnotation(SubscribeEvent.class);
            if (annotation == null) continue;
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), type, event -> {
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e instanceof InvocationTargetException t ? t.getCause() : e);
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void menuOpened(ServerPlayer player, MenuType<?> type, int id, Component title, RegistryFriendlyByteBuf buf) {
        Inventory inventory = localPlayer.getInventory();
        // The server's buffer reaches the client menu directly, with no packet between, and the
        // menu and screen appear in the same call.
        AbstractContainerMenu menu = type.create(id, inventory, buf);
        Screen screen = (Screen) ((MenuScreens.ScreenConstructor) MenuScreens.SCREENS.get(type)).create(menu, inventory, title);
        localPlayer.containerMenu = menu;
        sync();
        Minecraft.getInstance().setScreen(screen);
    }

    public static void sync() {
        clientLevel.setGameTime(serverLevel.getGameTime());
        Inventory from = serverPlayer.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) localPlayer.getInventory().setItem(i, from.getItem(i).copy());
        localPlayer.getInventory().selected = from.selected;
        AbstractContainerMenu server = serverPlayer.containerMenu;
        AbstractContainerMenu client = localPlayer.containerMenu;
        if (server.containerId != client.containerId) return;
        for (int i = 0; i < server.slots.size(); i++) client.getSlot(i).set(server.getSlot(i).getItem().copy());
        // Values are cut to short as vanilla's data packet does: 40000 arrives as -25536.
        for (int i = 0; i < server.dataCount(); i++) client.setData(i, (short) server.getDataValue(i));
        client.setCarried(server.getCarried().copy());
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            serverLevel.tick();
            serverPlayer.tick();
            // The client copies a server-side close itself, where the game sends a packet; the
            // client level is never ticked.
            if (serverPlayer.containerMenu == serverPlayer.inventoryMenu && localPlayer.containerMenu != localPlayer.inventoryMenu) localPlayer.clientSideCloseContainer();
        }
        sync();
    }

    public static InteractionResult placeItem(ItemStack stack, BlockPos against, Direction face) {
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return rightClick(against, face);
    }

    public static InteractionResult rightClick(BlockPos pos, Direction face) {
        reach(pos);
        Vec3 hit = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        InteractionResult result = serverPlayer.gameMode.useItemOn(serverPlayer, serverLevel, serverPlayer.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
        sync();
        return result;
    }

    public static InteractionResult useItem(InteractionHand hand) {
        sync();
        return Minecraft.getInstance().gameMode.useItem(localPlayer, hand);
    }

    public static boolean breakBlock(BlockPos pos) {
        reach(pos);
        boolean broken = serverPlayer.gameMode.destroyBlock(pos);
        sync();
        return broken;
    }

    private static void reach(BlockPos pos) {
        // Unlike the game, which rejects out-of-reach clicks, a player more than 4 blocks from the
        // block centre is moved 3 blocks south of it; for (0,64,0) that is (0.5,64,3.5), squared
        // distance 9.25.
        if (serverPlayer.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 16) serverPlayer.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 3.5);
    }

    public static void clickButton(int buttonId) { Minecraft.getInstance().gameMode.handleInventoryButtonClick(localPlayer.containerMenu.containerId, buttonId); }
    public static void clickSlot(int slotId, int button, ClickType type) { Minecraft.getInstance().gameMode.handleInventoryMouseClick(localPlayer.containerMenu.containerId, slotId, button, type, localPlayer); }
    public static <T, C> T capability(BlockCapability<T, C> capability, BlockPos pos, C context) { return serverLevel.getCapability(capability, pos, context); }

    public static List<ModelBlockRenderer.Drawn> renderBlockEntity(BlockPos pos, float partialTick) {
        List<ModelBlockRenderer.Drawn> drawn = Minecraft.getInstance().getBlockRenderer().getModelRenderer().drawn;
        drawn.clear();
        Minecraft.getInstance().getBlockEntityRenderDispatcher().render(serverLevel.getBlockEntity(pos), partialTick, new PoseStack(), type -> new VertexConsumer() {});
        return List.copyOf(drawn);
    }

    public static Jei runJei() throws Exception {
        if (serverLevel == null) start();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : modClasses) {
            if (c.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) c.getConstructor().newInstance());
        }
        return new Jei(plugins);
    }
}
