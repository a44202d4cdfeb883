// Stand-in for the Bukkit API: org.bukkit.entity.Player (implemented by standin.StandInPlayer).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    /** Says the text; a leading "/" runs it as a command. */
    void chat(String message);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void updateInventory();

    int getFoodLevel();

    void setFoodLevel(int food);

    float getSaturation();

    void setSaturation(float saturation);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void kickPlayer(String reason);

    Spigot spigot();

    /** Spigot's extra player methods. */
    class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            throw new UnsupportedOperationException("overridden by the player implementation");
        }
    }
}
