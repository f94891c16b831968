// Stand-in for the game and its loader, not Minecraft: loads the mod as the loader would, runs one
// plain world of one biome and prints what a player would have seen and felt.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class Host {
    /** Each biome by name, with its base temperature and tags as in the game. */
    public static final Map<String, Holder<Biome>> BIOMES = new LinkedHashMap<>();
    public static final float VANILLA_NEAR = 144.0f, VANILLA_FAR = 192.0f;
    public static final float[] VANILLA_COLOR = { 0.7f, 0.8f, 1.0f };
    /** A campfire in a pit and a torch, 5 blocks off on X and Z: each gives 4 block light where the player stands. */
    public static final BlockPos CAMPFIRE = new BlockPos(5, Level.FLOOR_Y, 5), TORCH = new BlockPos(-5, Level.FLOOR_Y + 1, -5);
    private static IEventBus modBus;

    static {
        biome("desert", Biomes.DESERT, 2.0f);
        biome("badlands", null, 2.0f, BiomeTags.IS_BADLANDS);
        biome("snowy_plains", null, 0.0f);
        biome("snowy_taiga", null, -0.5f, BiomeTags.IS_TAIGA);
        biome("swamp", Biomes.SWAMP, 0.8f);
        biome("mangrove_swamp", Biomes.MANGROVE_SWAMP, 0.8f);
        biome("jungle", null, 0.95f, BiomeTags.IS_JUNGLE);
        biome("dark_forest", Biomes.DARK_FOREST, 0.7f, BiomeTags.IS_FOREST);
        biome("savanna", null, 2.0f, BiomeTags.IS_SAVANNA);
        biome("taiga", null, 0.25f, BiomeTags.IS_TAIGA);
        biome("plains", Biomes.PLAINS, 0.8f);
        biome("forest", null, 0.7f, BiomeTags.IS_FOREST);
        biome("ocean", null, 0.5f);
    }

    public final ServerLevel level;
    public final Level clientLevel;
    public final Player player, clientPlayer;
    public final Projectile arrow;
    public ViewportEvent.RenderFog fog;
    public ViewportEvent.ComputeFogColor fogColor;
    public int refusedSpawns;

    @SafeVarargs
    private static void biome(String name, ResourceKey<Biome> key, float temperature, TagKey<Biome>... tags) {
        BIOMES.put(name, new Holder<>(key != null ? key : new ResourceKey<>("minecraft:" + name), new Biome(temperature), Set.of(tags)));
    }

    /** The loader's part, once: finds the mod's annotated classes among the compiled ones and starts them. */
    public static synchronized void loadMods() throws Exception {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        Path root = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        // Finds classes by walking this code source's class files; the loader instead scans each
        // mod file's annotation data.
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        }
        // Only client setup is posted, with no common setup before it as the loader would post.
        modBus.post(new FMLClientSetupEvent());
        // Subscribers are registered after construction and setup here, while the loader registers
        // them as it constructs the mod.
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) NeoForge.EVENT_BUS.register(c);
        }
    }

    /** A single-player game: the server's overworld and the client's view of it, one biome, weather clear, rain or thunder. */
    public Host(String biomeName, String weather, long seed) {
        Holder<Biome> biome = BIOMES.get(biomeName);
        int weatherIndex = List.of("clear", "rain", "thunder").indexOf(weather);
        if (biome == null || weatherIndex < 0) throw new IllegalArgumentException(biomeName + " " + weather);
        level = new ServerLevel(Level.OVERWORLD, biome, seed);
        clientLevel = new Level(true, Level.OVERWORLD, biome, seed);
        // Rain and thunder start at full strength, where the game raises these levels a little
        // each tick.
        level.setRainLevel(weatherIndex > 0 ? 1.0f : 0.0f);
        level.setThunderLevel(weatherIndex > 1 ? 1.0f : 0.0f);
        player = new Player(level);
        player.moveTo(new Vec3(0.5, Level.FLOOR_Y + 1, 0.5));
        // Set by hand; the game works this out from collisions as the player moves.
        player.onGround = true;
        level.addFreshEntity(player);
        clientPlayer = new Player(clientLevel);
        Minecraft.getInstance().level = clientLevel;
        Minecraft.getInstance().player = clientPlayer;
        level.setBlock(CAMPFIRE, Blocks.CAMPFIRE.defaultBlockState(), 3);
        level.setBlock(TORCH, Blocks.TORCH.defaultBlockState(), 3);
        arrow = EntityType.ARROW.create(level);
        arrow.moveTo(new Vec3(0.5, Level.FLOOR_Y + 20, 0.5));
        arrow.setDeltaMovement(0.5, 0.0, 0.0);
        level.addFreshEntity(arrow);
    }

    public Host run(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
        return this;
    }

    /** One game tick, in the order the game runs it. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
        for (Entity e : level.getAllEntities()) {
            Vec3 motion = e.getDeltaMovement();
            // Motion moves each entity with no gravity, drag or collision, all of which the game
            // applies.
            e.moveTo(e.position().add(motion.x, motion.y, motion.z));
            e.tickCount++;
        }
        // A zombie every 100 ticks, 24 blocks east of the player, where the game picks spawn times
        // and spots at random.
        if (level.getGameTime() % 100 == 0) {
            Mob zombie = EntityType.ZOMBIE.create(level);
            BlockPos pos = player.blockPosition().offset(24, 0, 0);
            zombie.moveTo(Vec3.atBottomCenterOf(pos));
            zombie.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
            if (!level.addFreshEntity(zombie)) refusedSpawns++;
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        // The client moves its own player: motion set on the server reaches it only when marked.
        if (player.hurtMarked) clientPlayer.setDeltaMovement(player.getDeltaMovement());
        player.hurtMarked = false;
        clientLevel.setRainLevel(level.getRainLevel(1.0f));
        clientLevel.setThunderLevel(level.getThunderLevel(1.0f));
        clientPlayer.moveTo(player.position());
        clientPlayer.effects.clear();
        // Effects are copied straight across each tick; the game sends changes to the client in
        // packets.
        clientPlayer.effects.putAll(player.effects);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(clientPlayer));
        // Posted once per tick here; the game posts the fog events for each rendered frame.
        fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(1.0, VANILLA_NEAR, VANILLA_FAR));
        fogColor = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(1.0, VANILLA_COLOR[0], VANILLA_COLOR[1], VANILLA_COLOR[2]));
        level.gameTime++;
        clientLevel.gameTime++;
    }

    public static void main(String[] args) throws Exception {
        loadMods();
        Host host;
        int ticks;
        try {
            host = new Host(args[0], args[1], seed(args));
            ticks = Integer.parseInt(args[2]);
            for (int i = 3; i < args.length; i++) host.option(args[i]);
        } catch (RuntimeException e) {
            System.err.println("usage: BIOME clear|rain|thunder TICKS [creative] [helmet] [sprint] [water] [xp=N] [seed=N]");
            System.err.println("biomes: " + String.join(" ", BIOMES.keySet()));
            System.exit(2);
            return;
        }
        int rainTime = host.level.rainTime;
        host.run(ticks).print(rainTime);
    }

    private static long seed(String[] args) {
        for (String a : args) if (a.startsWith("seed=")) return Long.parseLong(a.substring(5));
        return 0L;
    }

    private void option(String option) {
        switch (option.replaceAll("=.*", "")) {
            case "creative" -> player.creative = true;
            case "helmet" -> player.equipment.put(EquipmentSlot.HEAD, new ItemStack(165));
            case "sprint" -> {
                player.sprinting = true;
                player.setDeltaMovement(0.2, 0.0, 0.0);
            }
            case "water" -> player.inWater = true;
            case "xp" -> player.experienceLevel = Integer.parseInt(option.substring(3));
            case "seed" -> { }
            default -> throw new IllegalArgumentException(option);
        }
    }

    private void print(int rainTimeBefore) {
        System.out.println("weather: " + (level.isThundering() ? "thundering" : level.isRaining() ? "raining" : "clear")
                + (level.rainTime != rainTimeBefore ? ", rain set for " + level.rainTime + " ticks" : ""));
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        System.out.printf("player: health %.1f, freeze ticks %d, experience level %d and %d points, helmet %s, motion %s%n",
                player.health, player.getTicksFrozen(), player.experienceLevel, player.experiencePoints,
                helmet == ItemStack.EMPTY ? "none" : helmet.isEmpty() ? "broken" : "damage " + helmet.damage, player.getDeltaMovement());
        System.out.println("effects: " + player.effects.values().stream().map(e -> e.effect().name() + " " + (e.amplifier() + 1)).collect(Collectors.joining(", ")));
        System.out.println("campfire lit: " + level.getBlockState(CAMPFIRE).getValue(CampfireBlock.LIT)
                + ", torch there: " + level.getBlockState(TORCH).is(Blocks.TORCH) + ", dropped: " + level.drops.size());
        Map<String, Integer> entities = new TreeMap<>();
        for (Entity e : level.entities) entities.merge(e.toString(), 1, Integer::sum);
        System.out.println("entities: " + entities + ", natural spawns refused: " + refusedSpawns + ", arrow motion " + arrow.getDeltaMovement());
        System.out.println("sounds: " + level.sounds);
        System.out.println("server particles: " + level.particles);
        System.out.printf("fog: near %.1f far %.1f%s, colour (%.2f, %.2f, %.2f)%n",
                fog.isCanceled() ? fog.getNearPlaneDistance() : VANILLA_NEAR, fog.isCanceled() ? fog.getFarPlaneDistance() : VANILLA_FAR,
                fog.isCanceled() ? "" : " (vanilla)", fogColor.getRed(), fogColor.getGreen(), fogColor.getBlue());
        System.out.println("client particles: " + clientLevel.particles + ", client motion " + clientPlayer.getDeltaMovement());
    }
}
