// Stand-in for Minecraft's LootParams (not the real library): only what this project calls.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) { this.level = level; this.params = Map.copyOf(params); }

    public ServerLevel getLevel() { return level; }
    public boolean hasParam(LootContextParam<?> param) { return params.containsKey(param); }
    @SuppressWarnings("unchecked") public <T> T getParamOrNull(LootContextParam<T> param) { return (T) params.get(param); }
    public <T> T getParameter(LootContextParam<T> param) {
        T v = getParamOrNull(param);
        if (v == null) throw new NoSuchElementException(param.toString());
        return v;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }
        public <T> Builder withParameter(LootContextParam<T> param, T value) { params.put(param, value); return this; }
        public <T> Builder withOptionalParameter(LootContextParam<T> param, T value) {
            if (value == null) params.remove(param); else params.put(param, value);
            return this;
        }
        @SuppressWarnings("unchecked") public <T> T getOptionalParameter(LootContextParam<T> param) { return (T) params.get(param); }
        public <T> T getParameter(LootContextParam<T> param) {
            T v = getOptionalParameter(param);
            if (v == null) throw new NoSuchElementException(param.toString());
            return v;
        }
        public LootParams create() { return new LootParams(level, params); }
    }
}
