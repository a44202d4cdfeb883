// Stand-in for the Bukkit API: org.bukkit.configuration.ConfigurationSection, written for this project's callers.
// Paths use '.' between keys ("Menu.Item.Material"). Getters fall back to the root's defaults.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    /** The keys in insertion / file order (with the defaults' keys first when copyDefaults is on); deep adds nested paths. */
    Set<String> getKeys(boolean deep);

    Map<String, Object> getValues(boolean deep);

    /** True when the path has a value here or in the defaults. */
    boolean contains(String path);

    /** True when the path has a value here (or in the defaults when copyDefaults is on). */
    boolean isSet(String path);

    String getCurrentPath();

    String getName();

    Configuration getRoot();

    /** The value, or the default's value, or null. */
    Object get(String path);

    /** The value, or def (the defaults are not asked). */
    Object get(String path, Object def);

    /** Sets the value, creating sections on the way; null removes it. */
    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    /** The value as text (its toString), or null. */
    String getString(String path);

    /** A number's int value, else 0. */
    int getInt(String path);

    /** A number's double value, else 0. */
    double getDouble(String path);

    /** A boolean value, else false. */
    boolean getBoolean(String path);

    /** A List value; a collection or an array is read as a list too. null when absent. */
    List<?> getList(String path);

    /** A new list (empty when absent) of the list's strings and scalars as strings. */
    List<String> getStringList(String path);

    /** A new list (empty when absent) of the list's numbers (and numeric strings) as integers. */
    List<Integer> getIntegerList(String path);

    ItemStack getItemStack(String path);

    /** The section at path; null when the value is no section. Made empty here when only the defaults have it. */
    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);

    void addDefault(String path, Object value);

    /** The section at this path in the root's defaults, or null. */
    ConfigurationSection getDefaultSection();
}
