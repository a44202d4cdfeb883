/*
 * Adapts the plugin's version-neutral NMS calls to the 1.10 server API, using pre-1.13 material
 * names. Materials travel as strings NAME or NAME-data, which createItem and setBlock split on the
 * hyphen into a Material constant and a numeric data value. Titles go out as raw title packets
 * through the CraftBukkit player handle; the other calls use the Bukkit and Bungee chat APIs.
 */
package net.zenvinix.plugin.thebridge.nms;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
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

public class NMSv1_10_R1 implements NMS {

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

	/**
	 * Looked up by name at call time; Sound.valueOf throws IllegalArgumentException if the running
	 * API has no constant of that name.
	 */
	@Override
	public Sound getNotePlingSound() {
		return Sound.valueOf("BLOCK_NOTE_PLING");
	}

	/**
	 * Returns null for a null material or the literal text "null". Otherwise "STAINED_CLAY-3"
	 * becomes STAINED_CLAY with durability 3. The name must already be upper case, and an unknown
	 * name or a non-short data part throws. Display name and lore are set only when name is
	 * non-null, so lore alone is dropped.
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
	 * Unlike createItem, the name is upper-cased here, and material must not be null. The data
	 * part must fit a byte (-128 to 127). If setData is absent from the running API, only a
	 * console line is printed and the block keeps its new type.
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
	 * For the plugin's lifetime, any item pickup by a player whose name is a key in playersInGames
	 * is cancelled and the item entity is removed, so nobody can pick it up afterwards.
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
	 * Sends four packets in order: title, timing, subtitle, timing again. For example, a title Say
	 * "hi" is escaped and wrapped as {"text":"Say \"hi\"","color":"gold"} before ChatSerializer.a
	 * parses it.
	 */
	@Override
	public void sendTitle(Player player, String title, String subtitle, int fadein, int stay, int fadeout) {
		// Text is escaped for the JSON string, and the title is always gold.
		IChatBaseComponent chatTitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + NMS.jsonText(title) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
		PacketPlayOutTitle titleData = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, chatTitle);
		PacketPlayOutTitle length = new PacketPlayOutTitle(fadein, stay, fadeout);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(titleData);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(length);
		IChatBaseComponent chatSubtitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + NMS.jsonText(subtitle) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
		PacketPlayOutTitle subtitleData = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, chatSubtitle);
		PacketPlayOutTitle subtitleLength = new PacketPlayOutTitle(fadein, stay, fadeout);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(subtitleData);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(subtitleLength);
	}

	@Override
	public void sendActionBar(Player player, String text) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
	}

	/**
	 * Safe to call repeatedly: an existing team of that name on the player's current scoreboard is
	 * reused, and the NEVER collision rule is set only when this call creates the team.
	 * "Alexander_the_Great" gives "no_colli_Alexand", so players whose names share their first
	 * seven characters share one team.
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

	/**
	 * statName is passed as the criteria; Bukkit throws IllegalArgumentException if objectiveName
	 * is already registered on this scoreboard.
	 */
	@Override
	public Objective registerObjective(Scoreboard sb, String objectiveName, String statName, String displayName) {
		@SuppressWarnings("deprecation")
		Objective o = sb.registerNewObjective(objectiveName, statName);
		o.setDisplayName(displayName);
		return o;
	}

	/**
	 * Builds a new map on each call, using legacy Bukkit names at levels 5 and 1000; an unknown
	 * name would yield a null key.
	 */
	@Override
	public Map<Enchantment, Integer> getPickAxeEnchantments() {
		Map<Enchantment, Integer> ench = new HashMap<>();
		ench.put(Enchantment.getByName("DIG_SPEED"), 5);
		ench.put(Enchantment.getByName("DURABILITY"), 1000);
		return ench;
	}

}
