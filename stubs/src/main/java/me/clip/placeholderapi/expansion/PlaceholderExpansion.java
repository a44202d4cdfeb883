// Stand-in for PlaceholderAPI: me.clip.placeholderapi.expansion.PlaceholderExpansion.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

/** Answers %identifier_params% placeholders once registered. */
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() { return false; }

    /** The value for params, or null when this expansion does not know them. */
    public String onRequest(OfflinePlayer player, String params) { return null; }

    /** Enters this expansion in the registry; false when its identifier is taken. */
    public boolean register() { return PlaceholderAPI.registerExpansion(this); }

    public boolean isRegistered() { return PlaceholderAPI.getExpansion(getIdentifier()) == this; }
}
