package net.zenvinix.plugin.thebridge.saving;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the players' hotbar orders in memory as UUID to the nine source slots of the shared bar
 * and mirrors them to playersData.yml.
 */
public class PlayerDataManager {
    private final File configFile;
    private final FileConfiguration config;
    /**
     * Static map, so creating a second manager replaces the map seen by every instance.
     */
    private static Map<UUID, Integer[]> playersConfiguration; // UUID -> hotbar order

    public PlayerDataManager(File dataFolder) {
        this.configFile = new File(dataFolder, "playersData.yml");  // Define the file name
        this.config = YamlConfiguration.loadConfiguration(configFile);  // Load the configuration
        playersConfiguration = new HashMap<>();
    }

    public Map<UUID, Integer[]> getPlayersConfiguration() {
        return playersConfiguration;
    }

    public void saveData() {

        // Clears every top-level key first so players removed from the map are also removed from
        // the file.
        config.getKeys(false).forEach(key -> config.set(key, null));

        // Iterate over the playersConfiguration map and save each UUID and Integer array
        for (Map.Entry<UUID, Integer[]> entry : playersConfiguration.entrySet()) {
            String uuid = entry.getKey().toString();
            Integer[] values = entry.getValue();

            // Save the integers under the UUID key
            config.set(uuid, values);
        }

        // Save the config to the file
        try {
            config.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        // Clear the map before loading new data to avoid duplicates
        playersConfiguration.clear();

        // Iterate through all keys in the config file
        for (String key : config.getKeys(false)) {
            try {
                // Convert the key back into a UUID
                UUID uuid = UUID.fromString(key);

                // Retrieve the integer array from the config; a slot saved as null (no source
                // slot) keeps its place
                Integer[] values = config.getList(key).stream().map(o -> o instanceof Number ? ((Number) o).intValue() : null).toArray(Integer[]::new);

                // Add the UUID and its corresponding Integer array to the map
                playersConfiguration.put(uuid, values);
            } catch (IllegalArgumentException e) {
                // Handle case where the key isn't a valid UUID
                System.out.println("Invalid UUID found in config: " + key);
            }
        }
    }

    /**
     * Retrieves a UserSaveEntry for the given UUID from the playersConfiguration map.
     * If no entry is found for the UUID, returns a default entry with zero values.
     *
     * @param uuid The UUID of the player.
     * @return A UserSaveEntry for the specified player.
     */
    public UserSaveEntry getEntry(UUID uuid) {
        Integer[] arr = playersConfiguration.get(uuid);
        // Arrays shorter than three, such as a hand-edited [5, 2], count as no stats at all.
        if (arr == null || arr.length < 3) {
            return new UserSaveEntry(0, 0, 0);
        }
        // Defensive: handle nulls inside array
        return new UserSaveEntry(
                arr[0] != null ? arr[0] : 0,
                arr[1] != null ? arr[1] : 0,
                arr[2] != null ? arr[2] : 0
        );
    }
}
