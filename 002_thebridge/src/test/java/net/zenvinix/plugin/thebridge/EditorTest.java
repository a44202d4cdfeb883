/*
 * Tests an edit session on a saved arena. It covers the tools put in the hotbar, the named armour
 * stands they place as markers, the setup dashboard, and both ways out. Leaving must give back the
 * admin's own items and remove every marker. A lobby spawn set during the session is then checked
 * in config.yml and by a player leaving a game.
 */
package net.zenvinix.plugin.thebridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** /tb edit, the hotbar tools with their markers, the dashboard and Save & Exit. */
class EditorTest extends ServerFixture {

    /**
     * The helper collects the custom names of all armour stands in the world, in entity order,
     * which is the order the markers were set in the assertion below.
     */
    private List<String> markers(World world) {
        List<String> names = new ArrayList<>();
        for (Entity e : world.getEntities())
            if (e instanceof ArmorStand)
                names.add(e.getCustomName());
        return names;
    }

    @Test
    void editSessionSetsToolsAndSaveAndExitKeepsTheLobby() throws Exception {
        writeArena("arena", 2, 1);
        start();
        World world = server.getWorld("world");
        StandInPlayer admin = op("admin");
        // The arrows in slot 4 show whether the player's own inventory comes back after the tools
        // are removed.
        admin.getInventory().setItem(4, new ItemStack(Material.ARROW, 5));
        admin.chat("/tb edit nope");
        assertTrue(got(admin, "Game doesn't exist!"));

        admin.chat("/tb edit arena");
        assertTrue(got(admin, "You are now editing game 'arena'"));
        assertEquals(Material.GOLDEN_AXE, admin.getInventory().getItem(5).getType());
        admin.moveTo(5, 70, 5);
        // The use needs no block: the lobby spawn is taken from the admin's position (5, 70, 5),
        // which the leave check below finds again.
        admin.use(0, true, null);
        assertTrue(got(admin, "Main Lobby Spawn set to your location!"));
        admin.use(5, true, world.getBlockAt(1, 64, 1));
        // The same tool sets corner 1 with a right click and corner 2 with a left click.
        admin.use(5, false, world.getBlockAt(3, 64, 3));
        assertTrue(got(admin, "Build Corner 1 set!") && got(admin, "Build Corner 2 set!"));
        admin.use(3, true, world.getBlockAt(2, 64, 2));
        assertTrue(got(admin, "Red Goal Corner 1 set!"));
        assertEquals("[§a§l[Lobby Spawn], §e§l[Build C1], §e§l[Build C2], §c§l[Red Goal C1]]", markers(world).toString());

        admin.use(7, true, null);
        assertTrue(admin.getOpenInventory().getTitle().contains("TheBridge Setup Dashboard"));
        assertEquals(Material.LIME_WOOL, admin.getOpenInventory().getTopInventory().getItem(16).getType());
        assertEquals(Material.RED_WOOL, admin.getOpenInventory().getTopInventory().getItem(11).getType());
        // Slot 26 of the dashboard ends the session.
        admin.click(26, false);
        assertTrue(got(admin, "Exited edit mode."));
        assertEquals(new ItemStack(Material.ARROW, 5), admin.getInventory().getItem(4));
        // Slot 5 held the golden axe tool; it is empty now and the arrows are back.
        assertEquals(null, admin.getInventory().getItem(5));
        assertTrue(markers(world).isEmpty());

        // The lobby spawn is now the lobby location: saved in config.yml and used when leaving.
        YamlConfiguration config = yaml("config.yml");
        assertTrue(config.getBoolean("lobby.enabled"));
        assertEquals(70.0, config.getDouble("lobby.y"));
        StandInPlayer bob = server.join("bob");
        bob.chat("/tb join arena");
        // Bob leaves from the game lobby, so he lands on the saved lobby spawn at x 5 and y 70.
        bob.chat("/tb leave");
        assertEquals(70.0, bob.getLocation().getY());
        assertEquals(5.0, bob.getLocation().getX());

        // The hotbar's Save & Exit item ends the session too.
        admin.chat("/tb edit arena");
        admin.clearReceived();
        // Hotbar slot 8 holds the Save & Exit item.
        admin.use(8, true, null);
        assertTrue(got(admin, "Exited edit mode."));
        assertEquals(new ItemStack(Material.ARROW, 5), admin.getInventory().getItem(4));
    }
}
