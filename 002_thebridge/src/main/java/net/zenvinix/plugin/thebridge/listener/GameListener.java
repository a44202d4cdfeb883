/*
 * Enforces the rules of a running bridge match for players listed in main.playersInGames, which
 * maps a player name to a game name that is then looked up in main.gamesList. Player hits pass
 * through onDamageEntity first, which blocks friendly or out-of-play hits and stamps the victim's
 * TeamPlayer with the last enemy damager and time. When fall damage is disabled, onDamage turns
 * lethal damage into a respawn via onDeath. onMove turns a drop below the bridge into one as well,
 * and both credit that recorded damager if the hit is recent enough. onMove also scores entries
 * into a team's pit and keeps spectators inside a widened border, while the block, drop, food,
 * click and inventory handlers cancel actions by default and allow only wool or clay building
 * inside the game border during Playing.
 */
package net.zenvinix.plugin.thebridge.listener;

import java.util.ArrayList;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.event.PlayerKilledInGameEvent;
import net.zenvinix.plugin.thebridge.game.Game;
import net.zenvinix.plugin.thebridge.game.TeamBridge;
import net.zenvinix.plugin.thebridge.game.TeamPlayer;
import net.zenvinix.plugin.thebridge.saving.Saves;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Keeps no match state of its own besides the block blacklist; all players, games and TeamPlayer
 * records are read from and written to the shared maps on main.
 */
public class GameListener implements Listener {
	private final TheBridge main;
	/**
	 * Names are compared by exact string with the placed block's type name in onBuild, and a match
	 * returns while the placement is still cancelled. The list is built by double-brace
	 * initialization, which creates an anonymous ArrayList subclass.
	 */
	private final ArrayList<String> blackListedBlocks = new ArrayList<String>() {
		{
			add("GRASS");
			add("DEAD_BUSH");
			add("TALL_GRASS");
			add("TALL_SEAGRASS");
		}
	};

	public GameListener(TheBridge main) {
		this.main = main;
    }

    // Prevent from moving items in player's inventory.
    @EventHandler
    public void onClickInInventory(InventoryClickEvent e){
    	if(e.getView() == null || e.getView().getTitle() == null) return;
    	Player player = (Player) e.getWhoClicked();
    	ItemStack item = e.getCurrentItem();
        if(main.playersInGames.containsKey(player.getName())) {
        	// Only arrows and items whose material name contains LEATHER_, such as leather armour,
        	// are locked; every other item can still be moved.
        	if(item != null && (item.getType().equals(Material.ARROW) || item.getType().name().contains("LEATHER_")))
                e.setCancelled(true);
        }
    }

	// Prevent from fall damage. Hits that onDamageEntity (HIGH, so before this) cancelled are no deaths.
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onDamage(EntityDamageEvent e) {
		// The whole handler is skipped when fall damage is enabled in the config, so lethal damage
		// then follows the normal death path instead of onDeath.
		if(!main.saves.fallDamageEnabled && e.getEntity() instanceof Player) {
			Player player = (Player) e.getEntity();
            if(main.playersInGames.containsKey(player.getName())) {
                if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL)){
                    e.setCancelled(true);
                } else {
                    // getFinalDamage is the damage after reductions; for example at 6 health a
                    // final 6.0 hit gives 0 and counts as lethal, while 5.9 leaves 0.1 and the
                    // damage goes through.
                    if(player.getHealth()-e.getFinalDamage() <= 0){
                        // Lethal damage is cancelled and handled as an in-game death
                        e.setCancelled(true);
                        onDeath(player);
                        // Velocity is cleared now and again two ticks later, when health is also
                        // restored to 20, so the player is stopped and healed after onDeath has
                        // run.
                        player.setVelocity(new Vector(0,0,0));
                        Bukkit.getScheduler().scheduleSyncDelayedTask(main,() -> {
                            player.setHealth(20f);
                            player.setVelocity(new Vector(0,0,0));
                        },2L);
                    }
                }
            }
        }
	}

	// Detect damage in game
	@EventHandler(priority = EventPriority.HIGH)
	public void onDamageEntity(EntityDamageByEntityEvent e) {
		// Only players are handled as victims, hit either by a player or by an arrow that a player
		// shot. Both must be in a game for the outcome to change; otherwise the event is left
		// untouched.
		if(e.getEntity() instanceof Player){
            Player player;
            Player damager;
            if(e.getDamager() instanceof Player) {
                player = (Player) e.getEntity();
                damager = (Player) e.getDamager();
                if(main.playersInGames.containsKey(player.getName()) && main.playersInGames.containsKey(damager.getName())){
                    e.setCancelled(detectDamage(player, damager));
                }
            } else if(e.getDamager() instanceof Arrow) {
                Arrow arrow = (Arrow) e.getDamager();
                if(arrow.getShooter() instanceof Player) {
                    player = (Player) e.getEntity();
                    damager = (Player) arrow.getShooter();
                    if(main.playersInGames.containsKey(player.getName()) && main.playersInGames.containsKey(damager.getName())){
                        e.setCancelled(detectDamage(player, damager));
                    }
                }
            }
        }
	}

    /**
     * Returns whether to cancel. It returns false only when the victim's game is Playing and both
     * players are on different teams in that game, and then it stamps the victim for kill credit.
     * An unknown game, a damager outside that game, the same team or any other state returns true
     * and blocks the hit.
     */
    private boolean detectDamage(Player player, Player damager){
        Game game = main.gamesList.get(main.playersInGames.get(player.getName()));
        if(game != null && game.teamPlayers.containsKey(player.getName()) && game.teamPlayers.containsKey(damager.getName())) {
            TeamPlayer tp1 = game.teamPlayers.get(player.getName());
            TeamPlayer tp2 = game.teamPlayers.get(damager.getName());
            if(game.state.equals(TheBridge.GameState.Playing) && tp1.teamNumber != tp2.teamNumber) {
                tp1.lastDamager = damager.getName();
                // The time is in milliseconds and is compared with saves.lastDamagedTime by
                // onDeath and onMove.
                tp1.lastDamaged = System.currentTimeMillis();
                return false; // don't cancel the damage event
            } else {
                return true; // prevent the damage event
            }
        }
        return true;
    }

	/**
	 * Resets the victim to spawn first, then announces the death to every online player of the
	 * game.
	 */
	private void onDeath(Player player){
        Game game = main.gamesList.get(main.playersInGames.get(player.getName()));
        if(game == null) return;
        main.gameManager.ResetPlayerToSpawn(player,game);
        TeamPlayer playerd = game.teamPlayers.get(player.getName());
        if(playerd == null) return;
        // The killing hit is cancelled, so getKiller() never learns of it; onDamageEntity has just
        // recorded its damager, credited here as a knock into the void credits it.
        Player killer = playerd.lastDamager != null && System.currentTimeMillis() - playerd.lastDamaged < main.saves.lastDamagedTime ? Bukkit.getPlayer(playerd.lastDamager) : null;
        // The victim's name gets its team's chat colour, found through the team's color key in
        // Saves.teamColors.
        String victimName = Saves.teamColors.get(game.teams.get(playerd.teamNumber).color).getChatColor() + player.getName();
        // Credit needs the recorded damager to be online and in this game. For example, with
        // lastDamagedTime 5000, a hit 3000 ms ago credits a kill, while one 6000 ms ago falls to
        // killedMessageText.
        if(killer != null && game.teamPlayers.containsKey(killer.getName())) {
        	TeamPlayer tp = game.teamPlayers.get(killer.getName());
            tp.kills++;
            main.gameManager.UpdateScoreboard(killer,game);
            String damagerName = Saves.teamColors.get(game.teams.get(tp.teamNumber).color).getChatColor() + killer.getName();
            // The <victim> and <damager> placeholders are filled first, then & becomes § so that
            // colour codes from the config render in chat.
            String msg = main.saves.killedByKillerText.replaceAll("<victim>",victimName).replaceAll("<damager>",damagerName).replaceAll("&","§");
            for(String tps : game.teamPlayers.keySet()){
                Player pp = Bukkit.getPlayer(tps);
                if(pp != null) pp.sendMessage(msg);
            }
        } else {
            String msg = main.saves.killedMessageText.replaceAll("<victim>",victimName).replaceAll("&","§");
            for(String tps : game.teamPlayers.keySet()){
                Player pp = Bukkit.getPlayer(tps);
                if(pp != null) pp.sendMessage(msg);
            }
        }
    }

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
        // Each lookup step returns early, so moves by players without a game or TeamPlayer record
        // do nothing.
        if(!main.playersInGames.containsKey(player.getName())){
        	return;
        }
        String gameName = main.playersInGames.get(player.getName());
        Game game = main.gamesList.get(gameName);
        if(game == null) return;
        TeamPlayer tp1 = game.teamPlayers.get(player.getName());
        if(tp1 == null) return;

        // Every team's pit is tested against the destination, so entering your own pit also calls
        // playerTriggerScore with your own team index. That case doesn't return and goes on to the
        // void check.
        if(game.state.equals(TheBridge.GameState.Playing) && !tp1.isSpectator) {
            for (int i = 0; i < game.teams.size(); i++) {
                TeamBridge teamBridge = game.teams.get(i);
                if (teamBridge.entryPit.isInPoints(e.getTo())) {
                    main.gameManager.playerTriggerScore(player,game,i);
                    // A goal sends the player to the cage, so the move is no fall into the void.
                    if (i != tp1.teamNumber) return;
                }
            }
        }
        // Spectators outside the border, widened by spectatorBorder on every side, are sent back
        // with the zero-argument reset; this applies in any game state.
        if(tp1.isSpectator && !isInsideTheBuildBorder(e.getTo(),game,main.saves.spectatorBorder)) {
            main.gameManager.ResetPlayerToSpawn(player,game,0);
        }

        // The void line is bridgeYSize+1 blocks below the game centre. For example, centre Y 100
        // and bridgeYSize 4 put it at 95, so a move to Y 94.9 counts as a fall.
        if(e.getTo().getY() < game.gameCenterLocation.getY() - (game.bridgeYSize+1)) {
            if(game.state.equals(TheBridge.GameState.Playing)) {
                if(tp1.isSpectator) {
                    main.gameManager.ResetPlayerToSpawn(player,game,0);
                    return;
                }
                main.gameManager.ResetPlayerToSpawn(player,game);

                // An empty damager name counts the same as null, so it gives no credit.
                boolean hasDamagedByPlayer = tp1.lastDamager != null && !tp1.lastDamager.isEmpty();
                String victimName = Saves.teamColors.get(game.teams.get(tp1.teamNumber).color).getChatColor() + player.getName();

                // the victim was knocked off by a player who hit them recently
                if(hasDamagedByPlayer && System.currentTimeMillis() - tp1.lastDamaged < main.saves.lastDamagedTime) {
                    // Credit follows the stored name even if that player has left the game; tp2 is
                    // then null, no kill is counted and the name is shown without colour.
                    String killerName = tp1.lastDamager;
                    TeamPlayer tp2 = game.teamPlayers.get(killerName);
                    if (tp2 != null) {
                        tp2.kills++;
                        Player killer = Bukkit.getPlayer(killerName);
                        if (killer != null) main.gameManager.UpdateScoreboard(killer, game);
                    }
                    String damagerName = tp2 != null
                            ? Saves.teamColors.get(game.teams.get(tp2.teamNumber).color).getChatColor() + killerName
                            : killerName;
                    String msg = main.saves.deathKnockedText.replaceAll("<victim>", victimName).replaceAll("<damager>", damagerName).replaceAll("&", "§");
                    // Only this knock-off path fires PlayerKilledInGameEvent, carrying the final
                    // message; onDeath and the plain fall path don't fire it.
                    Bukkit.getPluginManager().callEvent(new PlayerKilledInGameEvent(player, game, gameName, msg));
                    for (String pig : game.teamPlayers.keySet()) {
                        Player p = Bukkit.getPlayer(pig);
                        if (p != null) p.sendMessage(msg);
                    }
                } else if(!tp1.isSpectator) {
                    // A fall with no enemy hit, or one older than lastDamagedTime, uses
                    // deathFallText with only <victim> filled in.
                    String msg = main.saves.deathFallText.replaceAll("<victim>",victimName).replaceAll("&","§");
                    for(String pig : game.teamPlayers.keySet()) {
                        Player p = Bukkit.getPlayer(pig);
                        if(p != null)
                        	p.sendMessage(msg);
                    }
                }
            }else{
                // Outside Playing, a fall only resets the player, with no message and no credit.
                main.gameManager.ResetPlayerToSpawn(player,game,0);
            }
        }
	}

	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if(main.playersInGames.containsKey(player.getName())){
            // All four click actions count. A named item used by a player in a game is always
            // cancelled, and one whose display name equals exitTitleText also quits the game
            // first.
            if(e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK) || e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
                if(e.getItem() != null && e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName()) {
                	String itemName = e.getItem().getItemMeta().getDisplayName();
                	if(itemName.equals(main.saves.exitTitleText)) {
						main.gameManager.QuitGame(player);
					}
                    e.setCancelled(true);
                }
            }
        }
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e){
		Player player = e.getPlayer();
		if(main.playersInGames.containsKey(player.getName())){
            // Drops are blocked in every game state.
            e.setCancelled(true);
        }
	}

	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		if(e.getEntity() instanceof Player) {
			Player player = (Player) e.getEntity();
            if(main.playersInGames.containsKey(player.getName())){
                // Hunger never changes for players in a game.
                e.setCancelled(true);
            }
        }
	}

	@EventHandler
	public void onBuild(BlockPlaceEvent e) {
		Player player = e.getPlayer();
		if(main.playersInGames.containsKey(player.getName())){
            Game game = main.gamesList.get(main.playersInGames.get(player.getName()));
            // The placement is cancelled first and uncancelled only in the allowed case, so every
            // early return or unmatched block leaves it blocked, including outside Playing.
            e.setCancelled(true);
            if(game != null && game.state.equals(TheBridge.GameState.Playing)){
                if(blackListedBlocks.contains(e.getBlock().getType().name())) return;
                String typeName = e.getBlock().getType().name();
                // Matching on name substrings accepts every colour of these blocks, under both the
                // TERRACOTTA/WOOL names and the HARD_CLAY/STAINED_CLAY names.
                if((typeName.contains("TERRACOTTA") || typeName.contains("HARD_CLAY") || typeName.contains("STAINED_CLAY") || typeName.contains("WOOL"))
                        && isInsideTheBuildBorder(e.getBlock().getLocation(),game)){
                    ItemStack item = e.getItemInHand();
                    if(item != null) {
                        // The stack is reset to 64 and written back to the held slot, so building
                        // blocks never run out.
                        item.setAmount(64);
                        player.getInventory().setItem(player.getInventory().getHeldItemSlot(),item);
                    }
                    e.setCancelled(false);
                }
            }
        }
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		Player player = e.getPlayer();
		if(main.playersInGames.containsKey(player.getName())){
            Game game = main.gamesList.get(main.playersInGames.get(player.getName()));
            // Same pattern as onBuild: the break stays blocked unless it is a wool or clay block
            // inside the border during Playing.
            e.setCancelled(true);
            if(game != null && game.state.equals(TheBridge.GameState.Playing)){
                String typeName = e.getBlock().getType().name();
                if((typeName.contains("TERRACOTTA") || typeName.contains("HARD_CLAY") || typeName.contains("STAINED_CLAY") || typeName.contains("WOOL"))
                        && isInsideTheBuildBorder(e.getBlock().getLocation(),game)){
                    // The block is set to air while the event stays cancelled, so nothing drops.
                    // Every other online player in the game, but not the breaker, then hears the
                    // nms place sound at that spot.
                    e.getBlock().setType(Material.AIR);

                    for(String pd : game.teamPlayers.keySet()){
                        if(!pd.equals(player.getName())) {
                            Player p = Bukkit.getPlayer(pd);
                            if(p != null) p.playSound(e.getBlock().getLocation(),TheBridge.nms.getBlockPlaceSound(),1,1);
                        }
                    }
                }
            }
        }
	}

    /**
     * The build check uses the border with no margin.
     */
    private boolean isInsideTheBuildBorder(Location location, Game game){
        return  isInsideTheBuildBorder(location,game,0);
    }

	/**
	 * The check uses strict inequalities on each axis, and add widens the box on every side; a
	 * game missing either border corner counts every location as inside. For example, max X 50,
	 * min X 10 and add 3 accept X from just above 7 to just below 53, and X exactly 53 is outside.
	 */
	private boolean isInsideTheBuildBorder(Location location, Game game, int add){
        if(game.gameBorderMax == null || game.gameBorderMin == null) return true;
        boolean isInsidexpos = location.getX() < game.gameBorderMax.getX()+add;
        boolean isInsideypos = location.getY() < game.gameBorderMax.getY()+add;
        boolean isInsidezpos = location.getZ() < game.gameBorderMax.getZ()+add;
        boolean isInsidexneg = location.getX() > game.gameBorderMin.getX()-add;
        boolean isInsideyneg = location.getY() > game.gameBorderMin.getY()-add;
        boolean isInsidezneg = location.getZ() > game.gameBorderMin.getZ()-add;
        if(isInsidexpos && isInsideypos && isInsidezpos && isInsidexneg && isInsideyneg && isInsidezneg)
            return true;
        return false;
    }

}
