/*
 * Adapts the NMS calls to the 1.11 API with pre-1.13 material strings of the form NAME or
 * NAME-data, split on the hyphen into a Material and a data value. Every call goes through Bukkit,
 * Spigot or the Bungee chat API, with no server-internal classes.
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

public class NMSv1_11_R1 implements NMS {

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
	 * A null material or the text "null" gives null. For example, "STAINED_CLAY-4" yields
	 * STAINED_CLAY with durability 4. Material.valueOf needs the exact upper-case name, and
	 * Short.parseShort throws on a bad data part. Meta is touched only when name is non-null.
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
	 * The name is upper-cased before lookup, and the data part must fit a byte. setData is called
	 * reflectively; if it is missing, a console line is printed and the data is skipped.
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
	 * Cancels every pickup by a player listed in playersInGames and removes the item entity from
	 * the world.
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
	 * Bukkit's own title call carries both lines and the fade, stay and fade-out timings in one
	 * step, without JSON.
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
	 * Reuses or creates the player's truncated no-collision team on their current scoreboard. The
	 * NEVER rule is applied only at creation, and the entry is added only if it is missing, so
	 * repeat calls change nothing.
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
	 * Returns a fresh map of DIG_SPEED at level 5 and DURABILITY at level 1000, resolved through
	 * getByName.
	 */
	@Override
	public Map<Enchantment, Integer> getPickAxeEnchantments() {
		Map<Enchantment, Integer> ench = new HashMap<>();
		ench.put(Enchantment.getByName("DIG_SPEED"), 5);
		ench.put(Enchantment.getByName("DURABILITY"), 1000);
		return ench;
	}

}
