/*
 * Adapts the NMS calls to the 1.12 API. Material strings NAME or NAME-data are split on the hyphen
 * to pick a pre-1.13 Material and its data value. Titles, action bars, teams and objectives all go
 * through Bukkit, Spigot or Bungee chat calls.
 */
package net.zenvinix.plugin.thebridge.nms;

import java.lang.reflect.Method;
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
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class NMSv1_12_R1 implements NMS {

	@Override
	public String getClayMaterial() {
		return "HARD_CLAY";
	}

	@Override
	public String getClayMaterialWhite() {
		return "STAINED_CLAY";
	}

	@Override
	public String getBannerMaterial() {
		return "BANNER";
	}

	@Override
	public String getSaveMaterial() {
		return "STAINED_GLASS_PANE-5";
	}

	@Override
	public String getOpenSettingsMaterial() {
		return "WATCH";
	}

	@Override
	public String getSetSpawnMaterial() {
		return "STAINED_CLAY-1";
	}

	@Override
	public String getSetEdgeMaterial() {
		return "STAINED_CLAY-2";
	}

	@Override
	public String getSetCageMaterial() {
		return "STAINED_CLAY-3";
	}

	@Override
	public String getSetPitMaterial() {
		return "STAINED_CLAY-4";
	}

	@Override
	public String getSetCenterMaterial() {
		return "STAINED_CLAY-5";
	}

	@Override
	public String getBrickMaterial() {
		return "SMOOTH_BRICK";
	}

	@Override
	public Sound getBlockPlaceSound() {
		return Sound.BLOCK_STONE_PLACE;
	}

	@Override
	public Sound getNotePlingSound() {
		return Sound.valueOf("BLOCK_NOTE_PLING");
	}

	/**
	 * Gives null for a null material or "null". For example, "STAINED_GLASS_PANE-5" becomes
	 * STAINED_GLASS_PANE with durability 5. An unknown or lower-case name, or a non-numeric data
	 * part, throws. Name and lore are applied together, only when name is non-null.
	 */
	@Override
	public ItemStack createItem(String name, List<String> lore, String material) {
		if (material == null || material.equals("null")) {
			return null;
		}
		String[] d = material.split("-");
		ItemStack item = new ItemStack(Material.valueOf(d[0]));
		if (d.length > 1) {
			short data = Short.parseShort(d[1]);
			item.setDurability(data);
		}
		if (name != null) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(name);
			meta.setLore(lore);
			item.setItemMeta(meta);
		}
		return item;
	}

	@Override
	public ItemStack createItem(String material, int amount) {
		if (material == null || material.equals("null")) {
			return null;
		}
		String[] d = material.split("-");
		ItemStack item = new ItemStack(Material.valueOf(d[0]), amount);
		if (d.length > 1) {
			short data = Short.parseShort(d[1]);
			item.setDurability(data);
		}
		return item;
	}

	/**
	 * material must be non-null. The name is upper-cased, and the data part must parse as a byte.
	 * A missing setData method is reported on the console instead of thrown, leaving only the type
	 * change.
	 */
	@Override
	public void setBlock(Block block, String material) {
		String[] d = material.split("-");
		block.setType(Material.valueOf(d[0].toUpperCase()));
		if (d.length > 1) {
			byte data = Byte.parseByte(d[1]);
			try {
				Method setDataMethod = Block.class.getMethod("setData", byte.class);
				setDataMethod.invoke(block, data);
			} catch (NoSuchMethodException e) {
				System.out.println("The setData method is not available in this version of Minecraft.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * While a player's name is a key in playersInGames, each item they would pick up is cancelled
	 * and deleted.
	 */
	@Override
	public void registerEvents(TheBridge plugin) {
		Bukkit.getPluginManager().registerEvents(new Listener() {

			@EventHandler
			public void onPickUpArrow(PlayerPickupItemEvent e) {
				Player player = e.getPlayer();
				if (plugin.playersInGames.containsKey(player.getName())) {
					e.getItem().remove();
					e.setCancelled(true);
				}
			}
		}, plugin);
	}

	/**
	 * Delegates to Bukkit's five-argument sendTitle, so no escaping or packets are needed here.
	 */
	@Override
	public void sendTitle(Player player, String title, String subtitle, int fadein, int stay, int fadeout) {
		player.sendTitle(title, subtitle, fadein, stay, fadeout);
	}

	@Override
	public void sendActionBar(Player player, String text) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
	}

	/**
	 * The team comes from NMS.noCollisionTeamName on the player's scoreboard. Collision is set to
	 * NEVER only when the team is new, and the player is added once.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Team setDisableCollision(Player p) {
		Scoreboard sb = p.getScoreboard();
		Team t = sb.getTeam(NMS.noCollisionTeamName(p));
		if (t == null) {
			t = sb.registerNewTeam(NMS.noCollisionTeamName(p));
			t.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
		}
		if (!t.hasEntry(p.getName())) {
			t.addEntry(p.getName());
		}
		return t;
	}

	@Override
	public Objective registerObjective(Scoreboard sb, String objectiveName, String statName, String displayName) {
		@SuppressWarnings("deprecation")
		Objective o = sb.registerNewObjective(objectiveName, statName);
		o.setDisplayName(displayName);
		return o;
	}

	/**
	 * Each call returns a new map holding DIG_SPEED at level 5 and DURABILITY at level 1000.
	 */
	@Override
	public Map<Enchantment, Integer> getPickAxeEnchantments() {
		Map<Enchantment, Integer> ench = new HashMap<>();
		ench.put(Enchantment.getByName("DIG_SPEED"), 5);
		ench.put(Enchantment.getByName("DURABILITY"), 1000);
		return ench;
	}

}
