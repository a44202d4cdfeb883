// Stand-in for the Bukkit API: org.bukkit.Sound, written for this project's callers.
// Holds the names the modern version adapters return; the 1.8-1.12 adapters look their (older)
// names up with Sound.valueOf, which throws here as it would on a modern server.
package org.bukkit;

public enum Sound {
    BLOCK_STONE_PLACE, BLOCK_NOTE_BLOCK_PLING
}
