// Stand-in for Minecraft's MinecraftServer (not the real library): only what this project calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * In-process server: holds levels by dimension key, the profile cache, the registry access and the recipe manager
 * (empty until {@link #loadRecipesFromClasspath()} or {@link #setRecipeManager} is called).
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameProfileCache profileCache = new GameProfileCache();
    private ReloadableServerResources resources = new ReloadableServerResources(new RecipeManager());

    public MinecraftServer() {}

    public void addLevel(ResourceKey<Level> dimension, ServerLevel level) { levels.put(dimension, level); }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public GameProfileCache getProfileCache() { return profileCache; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    public RecipeManager getRecipeManager() { return resources.getRecipeManager(); }
    public void setRecipeManager(RecipeManager manager) { this.resources = new ReloadableServerResources(manager); }
    public RecipeManager loadRecipesFromClasspath() { setRecipeManager(RecipeManager.fromClasspath()); return getRecipeManager(); }
    public ReloadableServerResources getServerResources() { return resources; }
}
