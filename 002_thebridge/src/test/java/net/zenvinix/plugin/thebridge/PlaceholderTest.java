/*
 * Checks the %thebridge_...% placeholders through PlaceholderAPI. Two arenas, a stats file and a
 * hotbar order file are written before start(), so the plug-in reads them when it loads.
 */
package net.zenvinix.plugin.thebridge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** The %thebridge_...% placeholders through PlaceholderAPI; stats come from data/player/data.yml. */
class PlaceholderTest extends ServerFixture {

    @Test
    void placeholdersReportGamesArenasAndSavedStats() throws Exception {
        writeArena("arena", 2, 2);
        writeArena("empty", 4, 1);
        // The UUID is built from "OfflinePlayer:alice" so the stored stats belong to the player
        // who joins as alice.
        UUID alice = UUID.nameUUIDFromBytes("OfflinePlayer:alice".getBytes(StandardCharsets.UTF_8));
        Path stats = root.resolve("plugins/TheBridge/data/player/data.yml");
        Files.createDirectories(stats.getParent());
        Files.write(stats, (alice + ":\n  name: alice\n  kills: 4\n  scores: 2\n  wins: 1\n").getBytes(StandardCharsets.UTF_8));
        // A hotbar order (playersData.yml) is no stat.
        Files.write(root.resolve("plugins/TheBridge/playersData.yml"), (alice + ": [8, 7, 6, 5, 4, 3, 2, 1, 0]\n").getBytes(StandardCharsets.UTF_8));
        start();
        StandInPlayer a = server.join("alice");
        StandInPlayer bob = server.join("bob");
        bob.chat("/tb join arena");

        String players = "%thebridge_player_kills% %thebridge_player_wins% %thebridge_player_scores% %thebridge_player_goals%";
        assertEquals("4 1 2 2", PlaceholderAPI.setPlaceholders(a, players));
        assertEquals("0 0 0 0", PlaceholderAPI.setPlaceholders(bob, players));
        // Worked: bob is the one player in a game and there are 2 games; arena is waiting with 1
        // of 2 × 2 = 4 players, empty has 0 of 4 × 1 = 4, and the unknown arena gone reports
        // UNKNOWN.
        assertEquals("1 2 Waiting 1 4 0 4 UNKNOWN", PlaceholderAPI.setPlaceholders(a, "%thebridge_total_players% "
                + "%thebridge_total_games% %thebridge_arena_status_arena% %thebridge_arena_players_arena% "
                + "%thebridge_arena_max_players_arena% %thebridge_arena_players_empty% "
                + "%thebridge_arena_max_players_empty% %thebridge_arena_status_gone%"));
    }
}
