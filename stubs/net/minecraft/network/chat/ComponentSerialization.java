// Stand-in for Minecraft's ComponentSerialization (not the real library): only what this project calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Components as JSON text ({"text"|"translate","with","fallback","color","bold",...,"extra"}), stored as a string. */
public final class ComponentSerialization {
    public static final Codec<Component> FLAT_CODEC = Codec.STRING.xmap(ComponentSerialization::fromJson, ComponentSerialization::toJson);
    /**
     * Sends the JSON text as a UTF-8 string, where Minecraft sends components over the network as
     * NBT.
     */
    public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(ComponentSerialization::fromJson, ComponentSerialization::toJson);

    private ComponentSerialization() {
    }

    public static String toJson(Component component) {
        return toTree(component).toString();
    }

    public static Component fromJson(String json) {
        return fromTree(JsonParser.parseString(json));
    }

    private static JsonElement toTree(Component c) {
        JsonObject o = new JsonObject();
        if (c.getContents() instanceof TranslatableContents t) {
            o.addProperty("translate", t.getKey());
            if (t.getFallback() != null) o.addProperty("fallback", t.getFallback());
            if (t.getArgs().length > 0) {
                JsonArray with = new JsonArray();
                // Non-component arguments become strings here, where Minecraft keeps numbers and
                // booleans as JSON primitives.
                for (Object arg : t.getArgs()) with.add(arg instanceof Component a ? toTree(a) : new com.google.gson.JsonPrimitive(String.valueOf(arg)));
                o.add("with", with);
            }
        } else {
            o.addProperty("text", c.getContents() instanceof PlainTextContents p ? p.text() : "");
        }
        // Only color and five format flags are written; Minecraft also writes events, insertion
        // and font.
        Style s = c.getStyle();
        if (s.getColor() != null) o.addProperty("color", s.getColor().serialize());
        if (s.bold() != null) o.addProperty("bold", s.bold());
        if (s.italic() != null) o.addProperty("italic", s.italic());
        if (s.underlined() != null) o.addProperty("underlined", s.underlined());
        if (s.strikethrough() != null) o.addProperty("strikethrough", s.strikethrough());
        if (s.obfuscated() != null) o.addProperty("obfuscated", s.obfuscated());
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            c.getSiblings().forEach(x -> extra.add(toTree(x)));
            o.add("extra", extra);
        }
        return o;
    }

    private static Component fromTree(JsonElement e) {
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        if (e.isJsonArray()) {
            // An array becomes an empty root with every element as a sibling; Minecraft makes the
            // first element the root.
            MutableComponent out = Component.empty();
            e.getAsJsonArray().forEach(x -> out.append(fromTree(x)));
            return out;
        }
        JsonObject o = e.getAsJsonObject();
        MutableComponent c;
        if (o.has("translate")) {
            JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : fromTree(with.get(i));
            c = Component.translatableWithFallback(o.get("translate").getAsString(), o.has("fallback") ? o.get("fallback").getAsString() : null, args);
        } else {
            c = Component.literal(o.has("text") ? o.get("text").getAsString() : "");
        }
        Style s = Style.EMPTY;
        if (o.has("color")) s = s.withColor(TextColor.parseColor(o.get("color").getAsString()));
        if (o.has("bold")) s = s.withBold(o.get("bold").getAsBoolean());
        if (o.has("italic")) s = s.withItalic(o.get("italic").getAsBoolean());
        if (o.has("underlined")) s = s.withUnderlined(o.get("underlined").getAsBoolean());
        if (o.has("strikethrough")) s = s.withStrikethrough(o.get("strikethrough").getAsBoolean());
        if (o.has("obfuscated")) s = s.withObfuscated(o.get("obfuscated").getAsBoolean());
        c.setStyle(s);
        if (o.has("extra")) o.getAsJsonArray("extra").forEach(x -> c.append(fromTree(x)));
        return c;
    }
}
