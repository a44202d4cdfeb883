/*
 * Supplies the Minecraft 1.9 (v1_9_R1) values and behaviours for the plugin's version-specific NMS
 * interface. Item and block specs are "MATERIAL" or "MATERIAL-data" strings; createItem and
 * setBlock split them on the dash and apply the number as durability or block data. Titles and
 * action-bar text go out as raw server packets on the player's connection. A pickup listener
 * deletes items touched by players listed in plugin.playersInGames. Collision is turned off
 * through a per-player scoreboard team.
 */
package net.zenvinix.plugin.thebridge.nms;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_9_R1.ChatComponentText;
import net.minecraft.server.v1_9_R1.IChatBaseComponent;
import net.minecraft.server.v1_9_R1.PacketPlayOutChat;
import net.minecraft.server.v1_9_R1.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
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

public class NMSv1_9_R1 implements NMS {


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
        // Uses the MATERIAL-data form that createItem and setBlock parse: "STAINED_GLASS_PANE-5"
        // becomes material STAINED_GLASS_PANE with durability or data 5.
        return "STAINED_GLASS_PANE-5";
    }

    @Override
    public String getOpenSettingsMaterial() {
        return "WATCH";
    }

    @Override
    public String getSetSpawnMaterial() {
        // The set-spawn, edge, cage, pit and center materials all use STAINED_CLAY and differ only
        // in their data suffix, 1 through 5.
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
        // The sound is looked up by name when called, so a Sound enum without that constant throws
        // IllegalArgumentException here and not when the class loads.
        return Sound.valueOf("BLOCK_NOTE_PLING");
    }


    @Override
    public ItemStack createItem(String name, List<String> lore, String materialData) {
        // A null spec, or the literal text "null", gives a null item instead of an exception.
        if(materialData != null && !materialData.equals("null")) {
            // Example: "STAINED_CLAY-3" splits into ["STAINED_CLAY", "3"]. Any parts after the
            // second piece are ignored, so "A-1-2" uses data 1.
            String[] d = materialData.split("-");
            // Material.valueOf matches the exact enum name, so the spec must already be upper
            // case. setBlock upper-cases it, but this method does not.
            ItemStack item = new ItemStack(Material.valueOf(d[0]));

            if(d.length > 1) {
                // A suffix that is not a number, or is outside the short range, throws
                // NumberFormatException.
                short data = Short.parseShort(d[1]);
                item.setDurability(data);
            }

            // Lore is only applied together with a name, so a null name leaves the item with
            // default meta and drops the lore.
            if(name != null) {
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
        if(materialData != null && !materialData.equals("null")) {
            String[] d = materialData.split("-");
            // The same parsing as the named overload, but it sets a stack size and never touches
            // the item meta.
            ItemStack item = new ItemStack(Material.valueOf(d[0]), amount);

            if(d.length > 1) {
                short data = Short.parseShort(d[1]);
                item.setDurability(data);
            }
            return item;
        }
        return null;
    }

    @Override
    public void setBlock(Block block, String materialData) {
        // There is no null guard here, unlike createItem, so a null spec throws
        // NullPointerException at split.
        String[] d = materialData.split("-");
        block.setType(Material.valueOf(d[0].toUpperCase()));
        if(d.length > 1) {
            // Block data must fit a byte (-128 to 127), otherwise NumberFormatException is thrown
            // after the type has already been changed.
            byte data = Byte.parseByte(d[1]);
            try {
                // setData is reached through reflection, so this class still loads when the Block
                // API has no such method.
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
        // The anonymous listener is registered with the plugin as its owner, so it stays active
        // until the plugin is disabled.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPickUpArrow(PlayerPickupItemEvent e) {
                Player player = e.getPlayer();

                // Remove the picked-up item if the player is in a game
                if(plugin.playersInGames.containsKey(player.getName())){
                    // Removing the item entity as well as cancelling the event makes the item
                    // vanish instead of staying on the ground. This applies to every pickup by an
                    // in-game player, not only to arrows.
                    e.getItem().remove();
                    e.setCancelled(true);
                }
            }
        }, plugin);
    }

    @Override
    public void sendTitle(Player player, String title, String subtitle, int in, int stay, int out) {
        // The text is escaped for the JSON string. The color is always gold ("gold").
        IChatBaseComponent chatTitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + NMS.jsonText(title) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
        PacketPlayOutTitle titleData = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, chatTitle);
        // The timing packet is sent after the text packet. The in, stay and out values are passed
        // to the client unchanged.
        PacketPlayOutTitle length    = new PacketPlayOutTitle(in, stay, out);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(titleData);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(length);

        // The subtitle gets the same escaped gold JSON and the same timings as the title.
        IChatBaseComponent chatSubtitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + NMS.jsonText(subtitle) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
        PacketPlayOutTitle subtitleData = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, chatSubtitle);
        // A second timing packet with identical values follows the subtitle, so the four packets
        // always go out in the order title, times, subtitle, times.
        PacketPlayOutTitle subtitleLength = new PacketPlayOutTitle(in, stay, out);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(subtitleData);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(subtitleLength);
    }

    @Override
    public void sendActionBar(Player player, String text) {
        // ChatComponentText carries the string as plain component text, with no JSON parsing or
        // escaping.
        PacketPlayOutChat packet = new PacketPlayOutChat(new ChatComponentText(text), (byte) 2);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    }

    /**
     * Each player gets a private team named "no_colli_" + name, cut to 16 characters, on their
     * current scoreboard. Repeat calls reuse it and do not add the entry twice.
     */
    @Override
    public Team setDisableCollision(Player player) {
        // The team lives on whatever scoreboard the player has now. If the player is given another
        // scoreboard later, this team does not follow.
        Scoreboard sb = player.getScoreboard();
        Team t = sb.getTeam(NMS.noCollisionTeamName(player));
        if(t == null) {
            t = sb.registerNewTeam(NMS.noCollisionTeamName(player));
            // The NEVER collision rule is only set when the team is created, so an existing team
            // with that name keeps its current option.
            t.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
        }
        if(!t.hasEntry(player.getName())) {
            t.addEntry(player.getName());
        }
        return t;
    }

    @Override
    public Objective registerObjective(Scoreboard sb, String name, String type, String title) {
        // This two-argument registration cannot take a title, so the display name is set in a
        // second step. Bukkit rejects a name already registered on sb.
        Objective o = sb.registerNewObjective(name, type);
        o.setDisplayName(title);
        return o;
    }

    @Override
    public Map<Enchantment, Integer> getPickAxeEnchantments() {
        Map<Enchantment, Integer> ench = new HashMap<>();
        // The map values are enchantment levels, applied as given: 5 for DIG_SPEED and 1000 for
        // DURABILITY.
        ench.put(Enchantment.getByName("DIG_SPEED"), 5);
        ench.put(Enchantment.getByName("DURABILITY"), 1000);
        return ench;
    }
}
