// Stand-in for PlaceholderAPI: me.clip.placeholderapi.PlaceholderAPI (registry and resolver).
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]*)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new LinkedHashMap<String, PlaceholderExpansion>();

    private PlaceholderAPI() {
    }

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        String id = expansion.getIdentifier().toLowerCase();
        if (EXPANSIONS.containsKey(id)) {
            return false;
        }
        EXPANSIONS.put(id, expansion);
        return true;
    }

    public static PlaceholderExpansion getExpansion(String identifier) { return EXPANSIONS.get(identifier.toLowerCase()); }

    /** Empties the registry (the stand-in server does this when it starts). */
    public static void unregisterAll() {
        EXPANSIONS.clear();
    }

    /**
     * Replaces each %identifier_params% whose expansion is registered by its onRequest answer;
     * placeholders without an expansion or answer (null) stay as they are.
     */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            PlaceholderExpansion expansion = getExpansion(m.group(1));
            String value = expansion == null ? null : expansion.onRequest(player, m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(out);
        return out.toString();
    }
}
