/*
 * Serves PlaceholderAPI placeholders under the identifier thebridge. It gives global counts from
 * the plugin's in-memory player and game collections, per-player wins, kills and scores read from
 * whichever store the save settings select, and per-arena state and player counts looked up by
 * arena name. Every request is routed by matching the params string in onRequest.
 */
package net.zenvinix.plugin.thebridge.placeholders;

import java.sql.SQLException;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.game.Game;
import net.zenvinix.plugin.thebridge.saving.MySql;
import net.zenvinix.plugin.thebridge.saving.UserSaveEntry;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;

public class TheBridgeExpansion extends PlaceholderExpansion {

    private final TheBridge plugin;

    public TheBridgeExpansion(TheBridge plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "thebridge";
    }

    @Override
    public String getAuthor() {
        return "Marlow Kestrel";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Ensure params is not null
        if (params == null) {
            // A null params yields an empty string rather than null, so it is answered instead of
            // being left as an unhandled placeholder.
            return "";
        }

        // Global stats - no player required
        if (params.equals("total_players")) {
            return String.valueOf(plugin.playersInGames.size());
        }
        if (params.equals("total_games")) {
            return String.valueOf(plugin.gamesList.size());
        }

        // Player-specific stats, read from the store the games save them to: data/player/data.yml
        // when saved locally, else the MySQL table (no entry while it is not connected).
        if (player != null && params.startsWith("player_")) {
            // The entry is fetched before params is matched, so any params starting with player_
            // triggers a lookup; one matching none of the three names below falls through to the
            // arena checks and finally to null.
            String uuid = player.getUniqueId().toString();
            UserSaveEntry entry = null;
            if (plugin.saves.isLocalSaved) {
                FileConfiguration stats = plugin.gamesLoader.playerConfig;
                // getInt returns 0 for a missing path, so a player with no saved record reads as 0
                // wins, 0 scores and 0 kills.
                entry = new UserSaveEntry(stats.getInt(uuid + ".wins"), stats.getInt(uuid + ".scores"), stats.getInt(uuid + ".kills"));
            } else if (plugin.gamesLoader.connection != null) {
                try {
                    entry = MySql.getUserEntry(plugin.gamesLoader.connection, uuid);
                } catch (SQLException e) {
                    // On a SQL failure entry stays null and the branches below report 0.
                    e.printStackTrace();
                }
            }

            if (params.equals("player_kills")) {
                return entry != null ? String.valueOf(entry.getKills()) : "0";
            }
            if (params.equals("player_wins")) {
                return entry != null ? String.valueOf(entry.getWins()) : "0";
            }
            if (params.equals("player_scores") || params.equals("player_goals")) {
                return entry != null ? String.valueOf(entry.getScores()) : "0";
            }
        }

        // Arena-specific stats
        if (params.startsWith("arena_status_")) {
            // Strips the prefix to get the arena key, e.g. arena_status_Sky gives Sky, which must
            // match a gamesList key exactly, case included.
            String arenaName = params.replace("arena_status_", "");
            Game game = plugin.gamesList.get(arenaName);
            return game != null ? game.state.toString() : "UNKNOWN";
        }

        if (params.startsWith("arena_players_")) {
            String arenaName = params.replace("arena_players_", "");
            Game game = plugin.gamesList.get(arenaName);
            return game != null ? String.valueOf(game.teamPlayers.size()) : "0";
        }

        if (params.startsWith("arena_max_players_")) {
            String arenaName = params.replace("arena_max_players_", "");
            Game game = plugin.gamesList.get(arenaName);
            // Capacity is the per-team limit times the team count, e.g. 2 per team across 4 teams
            // gives 8; arena_max_players_ does not start with arena_players_, so the earlier check
            // never captures it.
            return game != null ? String.valueOf(game.maxPlayersPerTeam * game.teams.size()) : "0";
        }

        // For any other placeholders that are not recognized, return null.
        return null;
    }
}
