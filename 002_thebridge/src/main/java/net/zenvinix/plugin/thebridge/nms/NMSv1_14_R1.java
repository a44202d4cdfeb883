/*
 * Implements NMS with fixed material names, sounds and thin wrappers over Bukkit calls. The
 * material getters return constant names as strings, which createItem and setBlock resolve with
 * Material.valueOf. registerEvents adds a listener that blocks item pickups for players listed in
 * plugin.playersInGames. setDisableCollision puts a player on a per-player team whose collision
 * rule is NEVER.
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

public class NMSv1_14_R1 implements NMS {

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
		// Material.valueOf throws IllegalArgumentException if materialData names no Material
		// constant. The match is case-sensitive, so a bad name fails here, before any item exists.
		ItemStack item = new ItemStack(Material.valueOf(materialData));
		ItemMeta meta = item.getItemMeta();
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
		block.setType(Material.valueOf(material));
	}

	@Override
	public void registerEvents(TheBridge plugin) {
		// A new listener object is registered on each call, owned by plugin, so calling this twice
		// would run the handler twice per event.
		Bukkit.getPluginManager().registerEvents(new Listener() {
			/**
			 * Players in a game can't pick up items; the item entity is removed
			 *
			 */
			@EventHandler
			public void onPickUpArrow(EntityPickupItemEvent e) {
				// Runs for every item pickup by any entity. Only players whose name is a key in
				// plugin.playersInGames are stopped.
				if (e.getEntity() instanceof Player) {
					Player player = (Player) e.getEntity();

					if (plugin.playersInGames.containsKey(player.getName())) {
						// Removing the entity as well as cancelling makes the item disappear
						// rather than stay on the ground.
						e.getItem().remove();
						e.setCancelled(true);
					}
				}
			}
		}, plugin);
	}

	@Override
	public void sendTitle(Player player, String title, String subtitle, int in, int stay, int out) {
		// in, stay and out are ticks. At 20 a second, 10, 70 and 20 give a half-second fade-in,
		// 3.5 seconds on screen and a one-second fade-out.
		player.sendTitle(title, subtitle, in, stay, out);
	}

	@Override
	public void sendActionBar(Player player, String text) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
	}

	@Override
	public Team setDisableCollision(Player player) {
		Scoreboard sb = player.getScoreboard();

		// One team per player, named "no_colli_" plus the name, cut to 16 characters. It is looked
		// up first because registerNewTeam throws if the name already exists on this scoreboard.
		Team t = sb.getTeam(NMS.noCollisionTeamName(player));
		if (t == null) {
			t = sb.registerNewTeam(NMS.noCollisionTeamName(player));
			// This is set only when the team is made, so a team already present under this name
			// keeps its own collision rule.
			t.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
		}
		
		// Entries are player names. Checking first lets repeated calls return the same team
		// unchanged.
		if (!t.hasEntry(player.getName()))
			t.addEntry(player.getName());
		
		return t;
	}

	@Override
	public Objective registerObjective(Scoreboard sb, String name, String type, String title) {
		// Throws if sb already has an objective with this name.
		return sb.registerNewObjective(name, type, title);
	}

	@Override
	public Map<Enchantment, Integer> getPickAxeEnchantments() {
		Map<Enchantment, Integer> ench = new HashMap<>();
		// Values are levels: 5 here and 1000 for DURABILITY. A fresh map is built on every call.
		ench.put(Enchantment.getByName("DIG_SPEED"), 5);
		ench.put(Enchantment.getByName("DURABILITY"), 1000);
		return ench;
	}

}
