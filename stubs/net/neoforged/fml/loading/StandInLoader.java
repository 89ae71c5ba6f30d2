// Stand-in for NeoForge's mod loader and the game start (not the real loader): the host's part of the start, no more.
package net.neoforged.fml.loading;

import com.mojang.authlib.GameProfile;
import forestry.Forestry;
import forestry.apiimpl.plugin.PluginManager;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;
import mezz.jei.api.JeiHost;
import snownee.jade.api.JadeHost;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Plays the host's part as a player's game would (client and integrated server in one process): reads the mods from
 * neoforge.mods.toml, constructs each {@code @Mod} class with its own mod bus, registers the {@code @EventBusSubscriber}
 * classes, fires registration, capabilities, payloads, common and client setup, runs the Forestry plugin host, loads
 * data, and runs the JEI, Jade and Ponder hosts. {@link #start()} does this once and keeps the result for callers.
 */
public final class StandInLoader {
    /** Mods the stand-ins play; each is present, so the optional integrations run. */
    private static final List<String> HOSTS = List.of("minecraft", "neoforge", "forestry", "jei", "jade", "ponder");
    /** Registration order: components before items, fluid types before fluids, blocks before items. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(
            Registries.DATA_COMPONENT_TYPE, Registries.SOUND_EVENT, NeoForgeRegistries.Keys.FLUID_TYPES, Registries.FLUID,
            Registries.MOB_EFFECT, Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU,
            Registries.RECIPE_TYPE, Registries.RECIPE_SERIALIZER, NeoForgeRegistries.Keys.INGREDIENT_TYPES,
            Registries.CREATIVE_MODE_TAB);
    private static StandInLoader instance;

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, Object> modObjects = new LinkedHashMap<>();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private MinecraftServer server;
    private ServerLevel level;
    private Map<ModelResourceLocation, BakedModel> bakedModels;
    private Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers;

    private StandInLoader() {
    }

    public static void main(String[] args) {
        try {
            start().printRegistrations();
            System.exit(0);
        } catch (Throwable failure) {
            System.err.println("Start failed:");
            failure.printStackTrace();
            System.exit(1);
        }
    }

    /** Starts the game once; later calls return the same started game. */
    public static synchronized StandInLoader start() {
        if (instance == null) {
            StandInLoader loader = new StandInLoader();
            loader.load();
            instance = loader;
        }
        return instance;
    }

    public ServerLevel level() { return level; }
    public MinecraftServer server() { return server; }
    public Map<String, ModContainer> mods() { return mods; }
    public Object mod(String modId) { return modObjects.get(modId); }
    public BlockColors blockColors() { return blockColors; }
    public ItemColors itemColors() { return itemColors; }
    /** The baked model table as the mods left it after ModifyBakingResult. */
    public Map<ModelResourceLocation, BakedModel> bakedModels() { return bakedModels; }
    /** The block entity renderers the mods registered. */
    public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers() { return blockEntityRenderers; }

    private void load() {
        List<String> modIds = readModIds();
        Set<String> loaded = new LinkedHashSet<>(HOSTS);
        loaded.addAll(modIds);
        ModList.get().setLoaded(loaded);
        Items.AIR.getClass();
        Blocks.AIR.getClass();
        Fluids.EMPTY.getClass();
        Forestry.registerContent();

        List<Class<?>> classes = builtClasses();
        for (String modId : modIds) {
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            mods.put(modId, new ModContainer(bus));
        }
        for (String modId : modIds) {
            Class<?> modClass = classes.stream()
                    .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
            modObjects.put(modId, construct(modClass, mods.get(modId)));
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && mods.containsKey(subscriber.modid())) {
                registerSubscriber(type, subscriber.bus() == EventBusSubscriber.Bus.MOD ? mods.get(subscriber.modid()).getEventBus() : NeoForge.EVENT_BUS);
            }
        }

        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>(REGISTRY_ORDER);
        keys.addAll(DeferredRegister.registryKeys());
        for (ResourceKey<? extends Registry<?>> key : keys) {
            postToMods(() -> new RegisterEvent(key));
        }
        postToMods(RegisterCapabilitiesEvent::new);
        postToMods(RegisterPayloadHandlersEvent::new);
        for (ModContainer mod : mods.values()) {
            // FMLCommonSetupEvent is posted, and its enqueued work run, on this thread one mod
            // after another, whereas NeoForge's loader dispatches the setup events to mods in
            // parallel and runs the enqueued work afterwards.
            mod.getEventBus().post(new FMLCommonSetupEvent()).runEnqueuedWork();
        }
        PluginManager.loadPlugins();

        server = new MinecraftServer();
        level = new ServerLevel(server, 0L);
        server.addLevel(Level.OVERWORLD, level);
        Minecraft.getInstance().level = new ClientLevel();
        level.linkClient(Minecraft.getInstance().level);
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        Minecraft.getInstance().player = player.clientPlayer;

        postToMods(RegisterMenuScreensEvent::new);
        postToMods(() -> new RegisterColorHandlersEvent.Block(blockColors));
        postToMods(() -> new RegisterColorHandlersEvent.Item(itemColors));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        postToMods(() -> renderers);
        blockEntityRenderers = renderers.getBlockEntityRenderers();
        postToMods(RegisterClientExtensionsEvent::new);
        Set<ModelResourceLocation> additional = new LinkedHashSet<>();
        postToMods(() -> new ModelEvent.RegisterAdditional(additional));
        // Only the models gathered through RegisterAdditional are baked, and with no quads; the
        // game bakes every block and item model from its JSON, so ModifyBakingResult sees only
        // these entries here.
        bakedModels = bake(additional);
        postToMods(() -> new ModelEvent.ModifyBakingResult(bakedModels));
        for (ModContainer mod : mods.values()) {
            mod.getEventBus().post(new FMLClientSetupEvent()).runEnqueuedWork();
        }
        PluginManager.registerClient();
        if (Boolean.getBoolean("neoforge.enableGameTest")) {
            postToMods(RegisterGameTestsEvent::new);
        }

        if (!server.loadRecipesFromClasspath().errors().isEmpty()) {
            throw new IllegalStateException("Recipes failed to load: " + server.getRecipeManager().errors());
        }
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(server.getServerResources(), server.registryAccess()));
        for (PreparableReloadListener listener : reload.getListeners()) {
            // Each reload listener runs at once on the calling thread against
            // ResourceManager.EMPTY, so a listener that reads data files finds none; the game
            // passes the server's data-pack resources and its own background and main executors.
            listener.reload(CompletableFuture::completedFuture, ResourceManager.EMPTY, ProfilerFiller.EMPTY, ProfilerFiller.EMPTY, Runnable::run, Runnable::run).join();
        }

        JeiHost.run();
        if (!JeiHost.failures().isEmpty()) {
            JeiHost.Failure failure = JeiHost.failures().getFirst();
            throw new IllegalStateException("JEI plugin " + failure.plugin() + " failed in " + failure.phase(), failure.error());
        }
        JadeHost.run();
        PonderIndex.registerAll();
    }

    /** Bakes each model: no geometry, with the sprite of the model's own id as its particle (no art ships). */
    private static Map<ModelResourceLocation, BakedModel> bake(Set<ModelResourceLocation> models) {
        Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();
        for (ModelResourceLocation model : models) {
            TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(model.id());
            baked.put(model, new SimpleBakedModel(List.of(), new HashMap<>(), true, true, true, sprite,
                    ItemTransforms.NO_TRANSFORMS, ItemOverrides.EMPTY, RenderTypeGroup.EMPTY));
        }
        return baked;
    }

    private void postToMods(java.util.function.Supplier<? extends Event> event) {
        for (ModContainer mod : mods.values()) {
            mod.getEventBus().post(event.get());
        }
    }

    /**
     * Only IEventBus and ModContainer constructor parameters are filled, and the first public
     * constructor returned is used; NeoForge's loader can also inject the Dist and
     * FMLModContainer, where this one throws.
     */
    private static Object construct(Class<?> modClass, ModContainer container) {
        try {
            for (Constructor<?> constructor : modClass.getConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                Object[] arguments = new Object[parameters.length];
                for (int i = 0; i < parameters.length; i++) {
                    arguments[i] = parameters[i] == IEventBus.class ? container.getEventBus()
                            : parameters[i] == ModContainer.class ? container : null;
                    if (arguments[i] == null) {
                        throw new IllegalStateException("Unsupported @Mod constructor parameter " + parameters[i]);
                    }
                }
                return constructor.newInstance(arguments);
            }
            throw new IllegalStateException("No public constructor in " + modClass);
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), failure.getCause() == null ? failure : failure.getCause());
        }
    }

    /** Registers the class's static listeners on the bus that its bus= names; each bus refuses the other's events. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerSubscriber(Class<?> type, IEventBus bus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                continue;
            }
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            Consumer<Event> listener = event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException failure) {
                    throw new IllegalStateException(method + " failed", failure.getCause() == null ? failure : failure.getCause());
                }
            };
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), (Class) eventType, (Consumer) listener);
        }
    }

    private static List<String> readModIds() {
        try (InputStream stream = StandInLoader.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            if (stream == null) {
                throw new IllegalStateException("Missing META-INF/neoforge.mods.toml");
            }
            List<String> ids = new ArrayList<>();
            boolean inMod = false;
            // A line-by-line reading, not a TOML parser: inside a [[mods]] table, a line starting
            // with modId yields the text between its first and last double quote, so modId =
            // "forestry" gives forestry; other quoting or layouts are not read.
            for (String line : new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).lines().toList()) {
                line = line.strip();
                if (line.startsWith("[")) {
                    inMod = line.equals("[[mods]]");
                } else if (inMod && line.startsWith("modId")) {
                    ids.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                }
            }
            return ids;
        } catch (IOException failure) {
            throw new IllegalStateException(failure);
        }
    }

    /** Every class of the build's class folders, loaded without running their initialisers. */
    private static List<Class<?>> builtClasses() {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = StandInLoader.class.getClassLoader();
        try {
            for (URL root : java.util.Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                // Only directory roots are scanned and a mods.toml inside a jar is skipped,
                // whereas NeoForge scans mod jars; for a root of
                // build/classes/META-INF/neoforge.mods.toml the two getParent calls give
                // build/classes, and a/B.class there becomes a.B.
                if (!root.getProtocol().equals("file")) {
                    continue;
                }
                Path base = Path.of(root.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String name = base.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                        try {
                            classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                        } catch (ClassNotFoundException | LinkageError ignored) {
                            // Not loadable here, so it is not a mod or subscriber class.
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException failure) {
            throw new IllegalStateException(failure);
        }
        return classes;
    }

    private void printRegistrations() {
        Map<String, Map<String, Integer>> counts = new TreeMap<>();
        for (ResourceLocation registryId : BuiltInRegistries.REGISTRY.keySet()) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(registryId);
            for (ResourceLocation id : registry.keySet()) {
                if (mods.containsKey(id.getNamespace())) {
                    counts.computeIfAbsent(id.getNamespace(), ignored -> new TreeMap<>()).merge(registryId.toString(), 1, Integer::sum);
                }
            }
        }
        for (String modId : mods.keySet()) {
            System.out.println(modId + ": " + counts.getOrDefault(modId, Map.of()));
        }
    }
}
