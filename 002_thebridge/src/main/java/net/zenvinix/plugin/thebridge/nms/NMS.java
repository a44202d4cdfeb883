package net.zenvinix.plugin.thebridge.nms;

import java.util.List;
import java.util.Map;

import net.zenvinix.plugin.thebridge.TheBridge;

import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Version adapter: materials are passed as strings so each implementation can name enum constants
 * that exist only in its own server version.
 */
@SuppressWarnings("unused")
public interface NMS {

	String getClayMaterial();

	String getClayMaterialWhite();

	String getBannerMaterial();

	/**
	 * Material strings may carry a "-N" suffix, which implementations split off as a data or
	 * durability value.
	 */
	String getSaveMaterial();

	String getOpenSettingsMaterial();

	String getSetSpawnMaterial();

	String getSetEdgeMaterial();

	String getSetCageMaterial();

	String getSetPitMaterial();

	String getSetCenterMaterial();

	String getBrickMaterial();

	Sound getBlockPlaceSound();

	Sound getNotePlingSound();

	/**
	 * Implementations return null when material is null or the literal "null".
	 */
	ItemStack createItem(String name, List<String> lore, String material);

	ItemStack createItem(String material, int amount);

	void setBlock(Block block, String material);

	void registerEvents(TheBridge plugin);

	void sendTitle(Player player, String title, String subtitle, int fadein, int stay, int fadeout);

	void sendActionBar(Player player, String text);

	/**
	 * Returns the team the player was placed in so the caller can remove or reuse it later.
	 */
	Team setDisableCollision(Player p);

	Objective registerObjective(Scoreboard sb, String objectiveName, String statName, String displayName);

	Map<Enchantment, Integer> getPickAxeEnchantments();

	/**
	 * The name of a player's no-collision team: "no_colli_" plus the name, cut to the 16
	 * characters that a team name may have up to 1.17.
	 */
	static String noCollisionTeamName(Player p) {
		String name = "no_colli_" + p.getName();
		return name.length() > 16 ? name.substring(0, 16) : name;
	}

	/**
	 * A text made safe to put between the quotes of a JSON string, for the adapters that send
	 * titles as JSON: backslashes and double quotes are escaped.
	 */
	static String jsonText(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

}
