/*
 * Implements the plugin's NMS interface for the version named 26_2 through the public Bukkit API
 * and BungeeCord chat components only. Material strings are modern enum names with the colour
 * built in, passed to Material.valueOf as is. Titles and action bars use Player methods. A
 * listener cancels pickups by players found in plugin.playersInGames. Collision is disabled by
 * adding each player to one shared "collision" team.
 */
package net.zenvinix.plugin.thebridge.nms;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

// V26_2
public class NMSv26_2 implements NMS {

    @Override
    public String getClayMaterial() {
        return "TERRACOTTA";
    }

    @Override
    public String getClayMaterialWhite() {
        return "WHITE_TERRACOTTA";
    }

    @Override
    public String getBannerMaterial() {
        return "ORANGE_BANNER";
    }

    @Override
    public String getSaveMaterial() {
        // This is a single flattened name with no dash suffix, and no caller here splits it.
        return "LIME_STAINED_GLASS_PANE";
    }

    @Override
    public String getOpenSettingsMaterial() {
        return "CLOCK";
    }

    @Override
    public String getSetSpawnMaterial() {
        return "ORANGE_TERRACOTTA";
    }

    @Override
    public String getSetEdgeMaterial() {
        return "MAGENTA_TERRACOTTA";
    }

    @Override
    public String getSetCageMaterial() {
        return "LIGHT_BLUE_TERRACOTTA";
    }

    @Override
    public String getSetPitMaterial() {
        return "YELLOW_TERRACOTTA";
    }

    @Override
    public String getSetCenterMaterial() {
        return "LIME_TERRACOTTA";
    }

    @Override
    public String getBrickMaterial() {
        return "STONE_BRICKS";
    }

    @Override
    public Sound getBlockPlaceSound() {
        return Sound.BLOCK_STONE_PLACE;
    }

    @Override
    public Sound getNotePlingSound() {
        return Sound.BLOCK_NOTE_BLOCK_PLING;
    }

    @Override
    public ItemStack createItem(String name, List<String> lore, String materialData) {
        // The spec must be an exact Material name. A legacy "NAME-data" string throws
        // IllegalArgumentException, and there is no null-spec early return.
        ItemStack item = new ItemStack(Material.valueOf(materialData));
        ItemMeta meta = item.getItemMeta();
        // The name and lore are written even when null, with no guard.
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public ItemStack createItem(String materialData, int amount) {
        return new ItemStack(Material.valueOf(materialData), amount);
    }

    @Override
    public void setBlock(Block block, String material) {
        // The value is used as given, so lower-case or suffixed names are rejected by valueOf.
        block.setType(Material.valueOf(material));
    }

    @Override
    public void registerEvents(TheBridge plugin) {
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPickup(EntityPickupItemEvent e) {
                // Entities other than players can still pick up items.
                if (e.getEntity() instanceof Player) {
                    Player player = (Player) e.getEntity();
                    if (plugin.playersInGames.containsKey(player.getName())) {
                        // The item is not removed, so it stays in the world.
                        e.setCancelled(true);
                    }
                }
            }
        }, plugin);
    }

    @Override
    public void sendTitle(Player player, String title, String subtitle, int in, int stay, int out) {
        // The in, stay and out values go to Bukkit's sendTitle as tick counts. The text needs no
        // JSON escaping.
        player.sendTitle(title, subtitle, in, stay, out);
    }

    @Override
    public void sendActionBar(Player player, String text) {
        // Legacy colour codes in the text become components through fromLegacyText.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
    }

    @Override
    public Team setDisableCollision(Player player) {
        Scoreboard sb = player.getScoreboard();
        // The team name is the same for every player, so everyone sharing this scoreboard joins
        // one team.
        Team team = sb.getTeam("collision");
        if (team == null) team = sb.registerNewTeam("collision");
        // Unlike the 1.9 versions, the NEVER rule is set on each call, not only when the team is
        // created.
        team.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
        if (!team.hasEntry(player.getName())) {
            team.addEntry(player.getName());
        }
        return team;
    }

    @Override
    public Objective registerObjective(Scoreboard sb, String name, String type, String title) {
        // The title is given directly to the three-argument registerNewObjective.
        return sb.registerNewObjective(name, type, title);
    }

    @Override
    public Map<Enchantment, Integer> getPickAxeEnchantments() {
        Map<Enchantment, Integer> enchants = new HashMap<>();
        try {
            // Any Throwable here, such as NoSuchFieldError when the constant is missing, falls
            // through to the DIG_SPEED name lookup. If both fail, an empty map is returned.
            enchants.put(Enchantment.EFFICIENCY, 2);
        } catch (Throwable t) {
            try {
                enchants.put(Enchantment.getByName("DIG_SPEED"), 2);
            } catch (Throwable e) {}
        }
        return enchants;
    }
}
