/*
 * Fulfils the NMS interface for one server version. Material names are exchanged as strings and
 * turned into Material constants with valueOf only when createItem or setBlock runs, so each name
 * must match a constant exactly. Item pickups are blocked through a listener that checks the
 * plugin's playersInGames map by player name.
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

public class NMSv1_20_R4 implements NMS {

  /**
   * These getters return constant names rather than Material values. An unknown name fails only
   * later, with IllegalArgumentException from Material.valueOf.
   */
  public String getClayMaterial() {
    return "TERRACOTTA";
  }

  public String getClayMaterialWhite() {
    return "WHITE_TERRACOTTA";
  }

  public String getBannerMaterial() {
    return "ORANGE_BANNER";
  }

  public String getSaveMaterial() {
    return "LIME_STAINED_GLASS_PANE";
  }

  public String getOpenSettingsMaterial() {
    return "CLOCK";
  }

  public String getSetSpawnMaterial() {
    return "ORANGE_TERRACOTTA";
  }

  public String getSetEdgeMaterial() {
    return "MAGENTA_TERRACOTTA";
  }

  public String getSetCageMaterial() {
    return "LIGHT_BLUE_TERRACOTTA";
  }

  public String getSetPitMaterial() {
    return "YELLOW_TERRACOTTA";
  }

  public String getSetCenterMaterial() {
    return "LIME_TERRACOTTA";
  }

  public String getBrickMaterial() {
    return "STONE_BRICKS";
  }

  public Sound getBlockPlaceSound() {
    return Sound.BLOCK_STONE_PLACE;
  }

  public Sound getNotePlingSound() {
    return Sound.BLOCK_NOTE_BLOCK_PLING;
  }

  public ItemStack createItem(String name, List<String> lore, String materialData) {
    // The lookup is exact and case-sensitive: "CLOCK" becomes Material.CLOCK, and a name outside
    // the enum throws.
    ItemStack item = new ItemStack(Material.valueOf(materialData));
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(name);
    meta.setLore(lore);
    item.setItemMeta(meta);
    return item;
  }

  public ItemStack createItem(String materialData, int amount) {
    return new ItemStack(Material.valueOf(materialData), amount);
  }

  public void setBlock(Block block, String material) {
    block.setType(Material.valueOf(material));
  }

  /**
   * Each call registers another listener, so running this twice processes every pickup twice.
   */
  public void registerEvents(TheBridge plugin) {
    Bukkit.getPluginManager().registerEvents(new Listener() {
      @EventHandler
      public void onPickUpArrow(EntityPickupItemEvent e) {
        if(e.getEntity() instanceof Player) {
          Player player = (Player)e.getEntity();
          // Matching is by player name in playersInGames. Others pick up normally, and players in
          // a game are blocked from every item, not only arrows.
          if(plugin.playersInGames.containsKey(player.getName())) {
            // Removing the item entity first means a cancelled pickup leaves nothing behind on the
            // ground.
            e.getItem().remove();
            e.setCancelled(true);
          }
        }
      }
    }, plugin);
  }

  public void sendTitle(Player player, String title, String subtitle, int in, int stay, int out) {
    player.sendTitle(title, subtitle, in, stay, out);
  }

  public void sendActionBar(Player player, String text) {
    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
  }

  /**
   * Each player gets a team called "no_colli_" plus their name, for example "no_colli_Alex", on
   * the scoreboard they currently see.
   */
  public Team setDisableCollision(Player player) {
    Scoreboard sb = player.getScoreboard();
    Team t = sb.getTeam("no_colli_" + player.getName());
    // Reusing a team that already exists keeps repeat calls from failing on a duplicate name. The
    // collision rule is set to NEVER only on creation.
    if(t == null) {
      t = sb.registerNewTeam("no_colli_" + player.getName());
      t.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
    }
    if(!t.hasEntry(player.getName()))
      t.addEntry(player.getName());
    return t;
  }

  public Objective registerObjective(Scoreboard sb, String name, String type, String title) {
    return sb.registerNewObjective(name, type, title);
  }
  
  public Map<Enchantment, Integer> getPickAxeEnchantments() {
	  // A fresh map is built on each call. These enchantments come from constants rather than a
	  // name lookup, and levels 5 and 1000 are stored as given.
	  Map<Enchantment, Integer> ench = new HashMap<Enchantment, Integer>();
	  ench.put(Enchantment.EFFICIENCY, 5);
	  ench.put(Enchantment.UNBREAKING, 1000);
	  return ench;
  }
}
