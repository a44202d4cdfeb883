/*
 * Gives the Minecraft 1.9 (v1_9_R2) build its materials, sounds, items, blocks and client messages
 * for the plugin's NMS interface. Materials are written as "MATERIAL" or "MATERIAL-data".
 * createItem turns the suffix into item durability, and setBlock applies it as block data through
 * reflection. Titles and action-bar text are built as packets and written straight to the player's
 * connection. A registered listener deletes any item picked up by a name in plugin.playersInGames.
 * Collision is disabled through a per-player scoreboard team.
 */
package net.zenvinix.plugin.thebridge.nms;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_9_R2.ChatComponentText;
import net.minecraft.server.v1_9_R2.IChatBaseComponent;
import net.minecraft.server.v1_9_R2.PacketPlayOutChat;
import net.minecraft.server.v1_9_R2.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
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

public class NMSv1_9_R2 implements NMS {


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
        // The suffix after the dash is read by createItem or setBlock: "STAINED_GLASS_PANE-5"
        // yields STAINED_GLASS_PANE with data 5.
        return "STAINED_GLASS_PANE-5";
    }

    @Override
    public String getOpenSettingsMaterial() {
        return "WATCH";
    }

    @Override
    public String getSetSpawnMaterial() {
        // The five setup-tool materials share STAINED_CLAY and differ only in the data suffix, 1
        // to 5.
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
        // The name is resolved when the method is called. If the running Sound enum lacks the
        // constant, IllegalArgumentException is thrown here.
        return Sound.valueOf("BLOCK_NOTE_PLING");
    }


    @Override
    public ItemStack createItem(String name, List<String> lore, String materialData) {
        // A null spec or the text "null" returns null rather than an item.
        if(materialData != null && !materialData.equals("null")) {
            // "STAINED_CLAY-2" becomes ["STAINED_CLAY", "2"]. Only the first two pieces are used.
            String[] d = materialData.split("-");
            // The name must match an enum constant exactly, including case, or Material.valueOf
            // throws IllegalArgumentException.
            ItemStack item = new ItemStack(Material.valueOf(d[0]));

            if(d.length > 1) {
                // NumberFormatException is thrown for a non-numeric suffix or one outside the
                // short range.
                short data = Short.parseShort(d[1]);
                item.setDurability(data);
            }

            // A null name skips the meta entirely, so any lore passed with it is not applied.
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
            // It works like the named overload but sets the stack size and leaves the meta
            // untouched.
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
        // Without a null check, a null spec fails at split with NullPointerException.
        String[] d = materialData.split("-");
        // The material name is upper-cased here, so "stained_clay-1" is accepted by this method
        // but rejected by createItem.
        block.setType(Material.valueOf(d[0].toUpperCase()));
        if(d.length > 1) {
            // The value must fit a byte. A bad suffix throws only after the block type has been
            // set.
            byte data = Byte.parseByte(d[1]);
            try {
                // The lookup happens at runtime, so a Block API without setData(byte) leads to the
                // printed notice instead of a load failure.
                Method setDataMethod = Block.class.getMethod("setData", byte.class);
                setDataMethod.invoke(block, data);
            } catch (NoSuchMethodException e) {
                // The block keeps the new type with default data.
                System.out.println("The setData method is not available in this version of Minecraft.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void registerEvents(TheBridge plugin) {
        // The plugin owns the listener, so Bukkit unregisters it when the plugin is disabled.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPickUpArrow(PlayerPickupItemEvent e) {
                Player player = e.getPlayer();

                // Remove the picked-up item if the player is in a game
                if(plugin.playersInGames.containsKey(player.getName())){
                    // The item entity is removed and the pickup is cancelled, so nothing reaches
                    // the inventory and nothing stays in the world. The handler reacts to every
                    // item, not only arrows.
                    e.getItem().remove();
                    e.setCancelled(true);
                }
            }
        }, plugin);
    }

    @Override
    public void sendTitle(Player player, String title, String subtitle, int in, int stay, int out) {
        // The title and subtitle text are escaped for the JSON string. Both are
        // gold, with timing packets sent after each one.
        IChatBaseComponent chatTitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + NMS.jsonText(title) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
        PacketPlayOutTitle titleData = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, chatTitle);
        // The timing packet carries in, stay and out unchanged and follows the title text.
        PacketPlayOutTitle length    = new PacketPlayOutTitle(in, stay, out);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(titleData);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(length);

        IChatBaseComponent chatSubtitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + NMS.jsonText(subtitle) + "\",\"color\":\"" + ChatColor.GOLD.name().toLowerCase() + "\"}");
        PacketPlayOutTitle subtitleData = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, chatSubtitle);
        // The same timings are sent again after the subtitle, giving the order title, times,
        // subtitle, times.
        PacketPlayOutTitle subtitleLength = new PacketPlayOutTitle(in, stay, out);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(subtitleData);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(subtitleLength);
    }

    @Override
    public void sendActionBar(Player player, String text) {
        // ChatComponentText holds the string as literal text. It is not read as JSON.
        PacketPlayOutChat packet = new PacketPlayOutChat(new ChatComponentText(text), (byte) 2);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    }

    /**
     * Each player gets a private "no_colli_" + name team, cut to 16 characters. The collision rule
     * is set only when the team is created. Repeat calls are idempotent.
     */
    @Override
    public Team setDisableCollision(Player player) {
        // The team is stored on the player's current scoreboard, so switching that player to
        // another scoreboard leaves the team behind.
        Scoreboard sb = player.getScoreboard();
        Team t = sb.getTeam(NMS.noCollisionTeamName(player));
        if(t == null) {
            t = sb.registerNewTeam(NMS.noCollisionTeamName(player));
            t.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
        }
        if(!t.hasEntry(player.getName())) {
            t.addEntry(player.getName());
        }
        return t;
    }

    @Override
    public Objective registerObjective(Scoreboard sb, String name, String type, String title) {
        Objective o = sb.registerNewObjective(name, type);
        // The old two-argument registerNewObjective has no title parameter, so the title is set
        // afterwards. A duplicate name is rejected by Bukkit.
        o.setDisplayName(title);
        return o;
    }

    @Override
    public Map<Enchantment, Integer> getPickAxeEnchantments() {
        Map<Enchantment, Integer> ench = new HashMap<>();
        // The values are levels: DIG_SPEED at 5 and DURABILITY at 1000.
        ench.put(Enchantment.getByName("DIG_SPEED"), 5);
        ench.put(Enchantment.getByName("DURABILITY"), 1000);
        return ench;
    }
}
