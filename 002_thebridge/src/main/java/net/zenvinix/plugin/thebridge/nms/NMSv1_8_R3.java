/*
 * Serves the plugin's NMS interface on the v1_8_R3 server package. Materials travel as "NAME" or
 * "NAME-data" strings, which createItem and setBlock decode into a Material constant and a data
 * value. Titles and action bars are sent as raw packets on the connection of the CraftPlayer
 * handle. registerEvents installs a pickup listener driven by the plugin's playersInGames map. The
 * class holds no fields, so every method depends only on its arguments.
 */
package net.zenvinix.plugin.thebridge.nms;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_8_R3.ChatComponentText;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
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

public class NMSv1_8_R3 implements NMS {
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
		// Split on "-", this gives d = ["STAINED_GLASS_PANE", "5"], so createItem sets durability
		// 5. Strings without a dash, such as "WATCH", give no data.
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
		// Both null and the text "null" return null instead of an item. The material name is not
		// upper-cased here, so it must match a Material constant exactly.
		if (materialData != null && !materialData.equals("null")) {
			String[] d = materialData.split("-");

			ItemStack item = new ItemStack(Material.valueOf(d[0]));
			if (d.length > 1) {
				short data = Short.parseShort(d[1]);
				item.setDurability(data);
			}

			// The display name and the lore are applied together. With a null name, a given lore
			// list is dropped.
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
		// Null input is not checked here and throws on split. The name is upper-cased, so
		// "stained_clay-3" is accepted, and the type is set before the data is read.
		String[] d = materialData.split("-");
		block.setType(Material.valueOf(d[0].toUpperCase()));

		// Attempt to set the block data if it's specified
		if (d.length > 1) {
			byte data = Byte.parseByte(d[1]);
			try {
				// The setData(byte) call goes through reflection at runtime. When the method is
				// absent, only a console message appears and the block keeps the type set above.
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
				// Players are looked up by name in playersInGames. Their pickups are cancelled for
				// every item type, and the item entity is removed.
				if (plugin.playersInGames.containsKey(player.getName())) {
					e.getItem().remove();
					e.setCancelled(true);
				}
			}
		}, plugin);
	}

	/**
	 * Sends the title text, a timing packet, the subtitle text and a second identical timing
	 * packet, in that order. Each text is wrapped as {"text":"<jsonText result>","color":"gold"},
	 * using nested ChatSerializer and EnumTitleAction classes.
	 */
	@Override
	public void sendTitle(Player player, String title, String subtitle, int in, int stay, int out) {	    
		// Constructing JSON for title
		IChatBaseComponent chatTitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + NMS.jsonText(title) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
		PacketPlayOutTitle titleData = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, chatTitle);
		PacketPlayOutTitle length = new PacketPlayOutTitle(in, stay, out);

		// Sending the packet for title
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(titleData);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(length);

		// Constructing JSON for subtitle
		IChatBaseComponent chatSubtitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + NMS.jsonText(subtitle) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
		PacketPlayOutTitle subtitleData = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, chatSubtitle);
		PacketPlayOutTitle subtitleLength = new PacketPlayOutTitle(in, stay, out);

		// Sending the packet for subtitle
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(subtitleData);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(subtitleLength);
	}

	@Override
	public void sendActionBar(Player player, String text) {
		IChatBaseComponent chatBaseComponent = new ChatComponentText(text);
		// Chat type 2 shows the text above the hotbar. The component holds the plain text, so no
		// JSON is involved.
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
		// Registering a name that sb already holds makes registerNewObjective throw.
		Objective o = sb.registerNewObjective(name, type);
		o.setDisplayName(title);
		return o;
	}

	@Override
	public Map<Enchantment, Integer> getPickAxeEnchantments() {
		// Enchantments applied to the pickaxes
		// In 1.8.x, DURABILITY is actually UNBREAKING!
		Map<Enchantment, Integer> ench = new HashMap<>();
		// A fresh map is made on every call, with DIG_SPEED at level 5 and DURABILITY at 1000, so
		// changes by one caller do not leak to the next.
		ench.put(Enchantment.getByName("DIG_SPEED"), 5);
		ench.put(Enchantment.getByName("DURABILITY"), 1000);
		return ench;
	}
}
