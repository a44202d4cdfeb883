/*
 * Adapts the plugin's NMS interface to servers running the v1_8_R1 server package. Materials are
 * handed out as "NAME" or "NAME-data" strings, and createItem and setBlock split them back into a
 * Material constant and a numeric data value. Titles and action bars are built as raw packets and
 * written to the player's connection through CraftPlayer. registerEvents hooks a pickup listener
 * keyed on the plugin's playersInGames map. The class keeps no fields, so each method works only
 * from its arguments.
 */
package net.zenvinix.plugin.thebridge.nms;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_8_R1.ChatComponentText;
import net.minecraft.server.v1_8_R1.ChatSerializer;
import net.minecraft.server.v1_8_R1.EnumTitleAction;
import net.minecraft.server.v1_8_R1.IChatBaseComponent;
import net.minecraft.server.v1_8_R1.PacketPlayOutChat;
import net.minecraft.server.v1_8_R1.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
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

public class NMSv1_8_R1 implements NMS {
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

	/**
	 * All the material getters share one format. For example, "STAINED_GLASS_PANE-5" splits into d
	 * = ["STAINED_GLASS_PANE", "5"] and gives data 5, while a bare "WATCH" gives a one-element
	 * array and no data.
	 */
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
		return Sound.valueOf("STEP_STONE"); // Use this for 1.8!
	}

	@Override
	public Sound getNotePlingSound() {
		return Sound.valueOf("NOTE_PLING"); // Use this for 1.8!
	}

	@Override
	public ItemStack createItem(String name, List<String> lore, String materialData) {		
		// The literal text "null" counts as absent, just like a real null, and yields no item. The
		// name in d[0] must already be upper case and known to Material, or valueOf throws
		// IllegalArgumentException.
		if (materialData != null && !materialData.equals("null")) {
			String[] d = materialData.split("-");

			ItemStack item = new ItemStack(Material.valueOf(d[0]));
			if (d.length > 1) {
				short data = Short.parseShort(d[1]);
				item.setDurability(data);
			}

			// Lore is only applied together with a display name, so a null name leaves the lore
			// unset even when a lore list is passed.
			if (name != null) {
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(name);
				meta.setLore(lore);
				item.setItemMeta(meta);
			}

			return item;
		}

		return null;
	}


	@Override
	public ItemStack createItem(String materialData, int amount) {
		if (materialData != null && !materialData.equals("null")) {
			String[] d = materialData.split("-");

			ItemStack item = new ItemStack(Material.valueOf(d[0]), amount);
			if (d.length > 1) {
				short data = Short.parseShort(d[1]);
				item.setDurability(data); // Use this for 1.8!
			}
			return item;
		}
		return null;
	}


	@Override
	public void setBlock(Block block, String materialData) {
		// Unlike createItem there is no null or "null" check here. d[0] is upper-cased first, so
		// "stained_clay-3" works. The block type is changed before the data part is parsed.
		String[] d = materialData.split("-");
	    block.setType(Material.valueOf(d[0].toUpperCase()));

	    // Attempt to set the block data if it's specified
	    if (d.length > 1) {
	        byte data = Byte.parseByte(d[1]);
	        try {
	            // setData(byte) is looked up by reflection at runtime. If it cannot be found, the
	            // block keeps its new type with default data and only a console message is
	            // printed.
	            Method setDataMethod = Block.class.getMethod("setData", byte.class);
	            setDataMethod.invoke(block, data);
	        } catch (NoSuchMethodException e) {
	            System.out.println("The setData method is not available in this version of Minecraft.");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	}

	@Override
	public void registerEvents(TheBridge plugin) {
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onPickUpArrow(final PlayerPickupItemEvent e) {
				final Player player = e.getPlayer();
				// Players are matched by name as a key of playersInGames. For them, every pickup
				// is cancelled, not only arrows, and the item entity is removed from the world.
				if (plugin.playersInGames.containsKey(player.getName())) {
					e.getItem().remove();
					e.setCancelled(true);
				}
			}
		}, plugin);
	}


	/**
	 * Sends four packets in this order: the title text, a timing packet, the subtitle text, then a
	 * second identical timing packet. Each text becomes JSON of the form {"text":"<jsonText
	 * result>","color":"gold"}, because ChatColor.GOLD.name() is "GOLD", lower-cased. Here
	 * ChatSerializer and EnumTitleAction are top-level classes of the v1_8_R1 package.
	 */
	@Override
	public void sendTitle(Player player, String title, String subtitle, int in, int stay, int out) {
	    // Constructing JSON for title
	    IChatBaseComponent chatTitle = ChatSerializer.a("{\"text\":\"" + NMS.jsonText(title) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
	    PacketPlayOutTitle titleData = new PacketPlayOutTitle(EnumTitleAction.TITLE, chatTitle);
	    PacketPlayOutTitle length = new PacketPlayOutTitle(in, stay, out);

	    // Sending the packet for title
	    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(titleData);
	    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(length);

	    // Constructing JSON for subtitle
	    IChatBaseComponent chatSubtitle = ChatSerializer.a("{\"text\":\"" + NMS.jsonText(subtitle) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
	    PacketPlayOutTitle subtitleData = new PacketPlayOutTitle(EnumTitleAction.SUBTITLE, chatSubtitle);
	    PacketPlayOutTitle subtitleLength = new PacketPlayOutTitle(in, stay, out);

	    // Sending the packet for subtitle
	    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(subtitleData);
	    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(subtitleLength);
	}

	@Override
	public void sendActionBar(Player player, String text) {
	    IChatBaseComponent chatBaseComponent = new ChatComponentText(text);
	    // Chat type 2 places the text above the hotbar. ChatComponentText takes the text as is,
	    // with no JSON parsing, unlike sendTitle.
	    PacketPlayOutChat packet = new PacketPlayOutChat(chatBaseComponent, (byte) 2);
	    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);		
	}


	@Override
	public Team setDisableCollision(Player player) {
		// Collision handling is not applicable on this version
		return null;
	}

	@Override
	public Objective registerObjective(Scoreboard sb, String name, String type, String title) {
	    // registerNewObjective throws if sb already holds an objective with this name, so repeated
	    // calls need a fresh name.
	    Objective o = sb.registerNewObjective(name, type);
	    o.setDisplayName(title);
	    return o;
	}

	@Override
	public Map<Enchantment, Integer> getPickAxeEnchantments() {
		// Enchantments applied to the pickaxes
		// In 1.8.x, DURABILITY is actually UNBREAKING!
		Map<Enchantment, Integer> ench = new HashMap<>();
		// A new map is built on each call, so a caller may change it without affecting later
		// calls.
		ench.put(Enchantment.getByName("DIG_SPEED"), 5);
		ench.put(Enchantment.getByName("DURABILITY"), 1000);
		return ench;
	}

}
