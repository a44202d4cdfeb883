/*
 * Boots a bridge minigame plugin and holds the state the rest of it shares: the loaded games by
 * name, which player is in which game, and which admin is editing which game. On enable it
 * registers listeners and picks a version adapter from the server package name, falling back to a
 * fork checker. It then loads player data and config and builds the shared nine-slot kit bar
 * before the game manager is created. The /tb and /bridge dispatcher sends players to the play
 * menu, joining, leaving and their personal kit layout, and admins to create, edit, remove, reload
 * and shared kit setup. Games and player data are written back on disable.
 */
package net.zenvinix.plugin.thebridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.zenvinix.plugin.thebridge.editor.GameEditor;
import net.zenvinix.plugin.thebridge.game.Game;
import net.zenvinix.plugin.thebridge.game.GameInfo;
import net.zenvinix.plugin.thebridge.game.GameManager;
import net.zenvinix.plugin.thebridge.game.TeamBridge;
import net.zenvinix.plugin.thebridge.game.TeamColor;
import net.zenvinix.plugin.thebridge.listener.ConnectionListener;
import net.zenvinix.plugin.thebridge.listener.EditorListener;
import net.zenvinix.plugin.thebridge.listener.GameListener;
import net.zenvinix.plugin.thebridge.listener.MenuListener;
import net.zenvinix.plugin.thebridge.nms.ForkVersionChecker;
import net.zenvinix.plugin.thebridge.nms.NMS;
import net.zenvinix.plugin.thebridge.nms.NMSv1_10_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_11_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_12_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_13_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_14_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_15_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_16_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_17_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_18_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_19_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_20_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_20_R4;
import net.zenvinix.plugin.thebridge.nms.NMSv1_21_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_8_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_8_R2;
import net.zenvinix.plugin.thebridge.nms.NMSv1_8_R3;
import net.zenvinix.plugin.thebridge.nms.NMSv1_9_R1;
import net.zenvinix.plugin.thebridge.nms.NMSv1_9_R2;
import net.zenvinix.plugin.thebridge.nms.NMSv26_1;
import net.zenvinix.plugin.thebridge.nms.NMSv26_2;
import net.zenvinix.plugin.thebridge.placeholders.TheBridgeExpansion;
import net.zenvinix.plugin.thebridge.saving.GamesLoading;
import net.zenvinix.plugin.thebridge.saving.PlayerDataManager;
import net.zenvinix.plugin.thebridge.saving.Saves;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class TheBridge extends JavaPlugin {
    
	/**
	 * Lifecycle of a game; JoinBestGame only offers games in Waiting or Starting, and ranks
	 * Starting higher.
	 */
	public enum GameState {
		Waiting,
		Starting,
		Playing,
		Ending
	}
	
	public enum Direction {
		x,
		z
	}
	
	/**
	 * Games keyed by the name given at create time; join, edit and remove look games up by this
	 * exact, case-sensitive key.
	 */
	public Map<String, Game> gamesList = new HashMap<String, Game>();
	/**
	 * Player name to the name of the game they are in; presence here is what play, join and leave
	 * check to decide whether a player counts as in a game.
	 */
	public Map<String, String> playersInGames = new HashMap<String, String>();
	/**
	 * Player name to the game they are editing; setGameDirection and the settings menu reach the
	 * game through this, so an entry must exist before they are used.
	 */
	public Map<String, String> editMode = new HashMap<String, String>();
	public static PlayerDataManager playerDataManager;
	FileConfiguration config;
	public static NMS nms;
	/**
	 * The running instance returned by GetPlugin; null until onEnable runs.
	 */
	public static TheBridge plugin;
	public GameManager gameManager;
	public Saves saves;
	public GamesLoading gamesLoader;
	
	public static TheBridge GetPlugin()
	{
		return plugin;
	}
	
	@Override
	public void onEnable()
	{
		// Set before anything else so GetPlugin returns this instance for objects constructed
		// below.
		plugin = this;
		getServer().getPluginManager().registerEvents(new GameListener(this), this);
		getServer().getPluginManager().registerEvents(new EditorListener(this), this);
		getServer().getPluginManager().registerEvents(new ConnectionListener(this), this);
		getServer().getPluginManager().registerEvents(new MenuListener(this), this);

		// Listeners are already registered here; if no adapter matches, the plugin disables itself
		// and returns before config, saves or loader exist, which is why onDisable checks
		// gamesLoader for null.
		if(!setupVersion())
		{
			getLogger().severe("Your server version is not compatible with this plugin!");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		} else
		{
			nms.registerEvents(this);
		}

		// Per-player kit-bar layouts live in playerDataManager; OpenEditBoardInventory and
		// SaveInventoryBarConfiguration read and write them, and onDisable saves them.
		playerDataManager = new PlayerDataManager(getDataFolder());
		playerDataManager.loadData();
		
		// reloadConfig before getConfig drops any cached copy, and copyDefaults plus
		// saveDefaultConfig put defaults in memory and ensure a config file exists before Saves
		// reads its values.
		reloadConfig();
		config = this.getConfig();
		config.options().copyDefaults(true);
		saveDefaultConfig();
		saves = new Saves(config);
		gamesLoader = new GamesLoading(this);
        // SetDefaultInventoryBar reads gamesLoader.config and creates items through nms, so it
        // must run after both are set up.
        SetDefaultInventoryBar();
        gameManager = new GameManager(this);

        // The placeholder expansion is only registered when PlaceholderAPI is already enabled at
        // this point.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new TheBridgeExpansion(this).register();
            getLogger().info("PlaceholderAPI expansion registered successfully!");
        }
	}
	
	@Override
	public void onDisable() {
		// A failed enable (unsupported version) disables the plug-in before there is anything to save.
		if(gamesLoader == null) return;
		gamesLoader.SaveDataConfig();
        gamesLoader.SaveSaves();
        playerDataManager.saveData();
	}
	
	private boolean setupVersion() {
        String v;
        String specialName = null;
        try {
            // Takes the fourth dot-separated segment of the server class's package, e.g.
            // org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3. A package with no such segment makes
            // the split throw, and the catch below asks the fork checker instead; an empty segment
            // takes the same route inside the try.
            v = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
            if(v.length() == 0)
            {
            	ForkVersionChecker fvc = new ForkVersionChecker(this);
            	if(!fvc.foundVersion())
            	{
            		return false;
            	}
            	v = fvc.getVersion();
            	specialName = fvc.getBrandName();
            }
        } 
        catch(ArrayIndexOutOfBoundsException e)
        {
        	ForkVersionChecker fvc = new ForkVersionChecker(this);
        	if(!fvc.foundVersion())
        	{
        		return false;
        	}
        	v = fvc.getVersion();
        	specialName = fvc.getBrandName();
        }
        // The fork checker can find a build yet no known version; that version is unsupported too.
        if(v == null)
        	return false;
        
        // specialName is only set when the fork checker supplied the version.
        if(specialName != null) 
        {
        	getLogger().info("Your server is " + specialName);
        }
        getLogger().info("Your server is running version " + v);
        
        // Exact names match the 1.8 to 1.11 revisions one by one; from v1_12 on, any revision with
        // the same prefix shares one adapter, e.g. v1_16_R3 uses NMSv1_16_R1.
        if(v.equals("v1_8_R1"))
        {
        	nms = new NMSv1_8_R1();
        }
        else if(v.equals("v1_8_R2"))
        {
        	nms = new NMSv1_8_R2();
        }
        else if(v.equals("v1_8_R3"))
        {
        	nms = new NMSv1_8_R3();
        }
        else if(v.equals("v1_9_R1"))
        {
        	nms = new NMSv1_9_R1();
        }
        else if(v.equals("v1_9_R2"))
        {
        	nms = new NMSv1_9_R2();
        }
        else if(v.equals("v1_10_R1"))
        {
        	nms = new NMSv1_10_R1();
        }
        else if(v.equals("v1_11_R1"))
        {
        	nms = new NMSv1_11_R1();
        }
        else if(v.startsWith("v1_12_R"))
        {
        	nms = new NMSv1_12_R1();
        }
        else if(v.startsWith("v1_13_R"))
        {
        	nms = new NMSv1_13_R1();
        }
        else if(v.startsWith("v1_14_R"))
        {
        	nms = new NMSv1_14_R1();
        }
        else if(v.startsWith("v1_15_R"))
        {
        	nms = new NMSv1_15_R1();
        }
        else if(v.startsWith("v1_16_R"))
        {
        	nms = new NMSv1_16_R1();
        }
        else if(v.startsWith("v1_17_R"))
        {
        	nms = new NMSv1_17_R1();
        }
        else if(v.startsWith("v1_18_R"))
        {
        	nms = new NMSv1_18_R1();
        }
        else if(v.startsWith("v1_19_R"))
        {
        	nms = new NMSv1_19_R1();
        }
        else if(v.equals("v1_20_R4"))
        {
            nms = new NMSv1_20_R4();
        }
        else if(v.startsWith("v1_20_R"))
        {
            nms = new NMSv1_20_R1();
        }
        else if(v.startsWith("v1_21_R"))
        {
            nms = new NMSv1_21_R1();
        }
        else if(v.startsWith("26.1") || v.startsWith("v26_1"))
        {
            nms = new NMSv26_1();
        }
        else if(v.startsWith("26.2") || v.startsWith("v26_2"))
        {
            nms = new NMSv26_2();
        }
        else if(v.startsWith("26.3") || v.startsWith("26.4") || v.startsWith("27.1"))
        {
            nms = new NMSv26_2();
        }

        // nms stays null when no branch matched, e.g. for an unlisted string, and onEnable then
        // disables the plugin.
        if(nms != null)
        {
        	return true;
        }

        return false;
    }
	
	/**
	 * Returns a new list in which each & in every line becomes §, the section sign Bukkit uses for
	 * colour codes; the input list is left as it is.
	 */
	List<String> addColorCodesToList(List<String> list)
	{
		List<String> listOut = new ArrayList<String>();
		
		for(String line : list)
		{
			listOut.add(line.replaceAll("&", "§"));
		}
		
		return listOut;
	}
	
    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		// Non-player senders fall through to return false, as does any other command name reaching
		// this method.
		if(sender instanceof Player) 
		{
			Player player = (Player) sender;
			int length = args.length;
			if(cmd.getName().equals("tb") || cmd.getName().equals("bridge")) 
			{
				// Runs when the sender has the use permission or the config does not require it;
				// input it doesn't handle falls through to the admin checks below.
				if(player.hasPermission(saves.permUse) || !saves.needPermissionToJoin)
				{
					if(length == 1)
					{
						if(args[0].equalsIgnoreCase("play"))
	 					{
	 						// A player already listed in playersInGames gets a message instead of
	 						// the menu.
	 						if(!playersInGames.containsKey(player.getName()))
	 						{
	 							OpenPlayMenu(player);
	 						} else
	 						{
	 							player.sendMessage(saves.youAreAlreadyInGameText);
	 						}
	 						
	 						return true;
	 					} else if(args[0].equalsIgnoreCase("leave"))
						{
	 						if(playersInGames.containsKey(player.getName()))
	 						{
	 							gameManager.QuitGame(player);
	 						} else
	 						{
	 							player.sendMessage(saves.youAreNotInGameText);
	 						}
	 						
	 						return true;
						}
					}
					else if(length == 2)
					{
						if(args[0].equalsIgnoreCase("join"))
						{
							// The game name must match a key in gamesList exactly before the
							// already-in-game check is made.
							if(gamesList.containsKey(args[1]))
	 						{
	 							if(!playersInGames.containsKey(player.getName()))
	 							{
	 								gameManager.JoinGame(player, args[1]);
	 							} else
	 							{
	 								player.sendMessage(saves.youAreAlreadyInGameText);
	 							}
	 						} else
	 						{
	 							player.sendMessage(saves.gameCanNotBeFoundText);
	 						}
	 						return true;
						} else if(args[0].equalsIgnoreCase("configure") && args[1].equalsIgnoreCase("inventory"))
						{
							OpenEditBoardInventory(player);
							return true;
						}
					}
	 				
				}
				
				// Admins also reach here after a player branch that did not match; if nothing
				// below matches they get the incorrect-use message, while non-admins get no reply
				// and the method still returns true.
				if(player.hasPermission(saves.permAdmin)) 
				{
					if(length == 1)
					{
						if(args[0].equalsIgnoreCase("help"))
						{
							player.sendMessage(ChatColor.GOLD + "----- TheBridge Commands -----");
							player.sendMessage(ChatColor.YELLOW + "/tb play " + ChatColor.GRAY + "- Open play GUI menu");
							player.sendMessage(ChatColor.YELLOW + "/tb join <name> " + ChatColor.GRAY + "- Join a specific game");
							player.sendMessage(ChatColor.YELLOW + "/tb leave " + ChatColor.GRAY + "- Leave your current game");
							player.sendMessage(ChatColor.YELLOW + "/tb list " + ChatColor.GRAY + "- List all configured arenas");
							player.sendMessage(ChatColor.YELLOW + "/tb create <name> " + ChatColor.GRAY + "- Create a new game");
							player.sendMessage(ChatColor.YELLOW + "/tb edit <name> " + ChatColor.GRAY + "- Edit an existing game");
							player.sendMessage(ChatColor.YELLOW + "/tb remove <name> " + ChatColor.GRAY + "- Remove and delete a game");
							player.sendMessage(ChatColor.YELLOW + "/tb reload " + ChatColor.GRAY + "- Reload configuration");
							return true;
						}
						else if(args[0].equalsIgnoreCase("list"))
						{
							player.sendMessage(ChatColor.GOLD + "=== TheBridge Arenas ===");
							if(!gamesList.isEmpty())
							{
								for(Map.Entry<String, Game> entry : gamesList.entrySet())
								{
									Game g = entry.getValue();
									// Capacity is per-team maximum times team count, e.g. 4 teams
									// of 2 show x/8.
									int max = g.maxPlayersPerTeam * g.teams.size();
									player.sendMessage(ChatColor.YELLOW + "- " + entry.getKey() + ChatColor.GRAY + " | Status: " + ChatColor.GREEN + g.state + ChatColor.GRAY + " | Players: " + ChatColor.AQUA + g.teamPlayers.size() + "/" + max);
								}
							} else 
							{
								player.sendMessage(ChatColor.GRAY + "No games configured.");
							}
							return true;
						}
						else if(args[0].equalsIgnoreCase("reload"))
						{
							// Only Saves is rebuilt from the reloaded config; the games, the
							// shared kit in Saves.inventoryBar and gamesLoader stay as they were.
							reloadConfig();
							saves = new Saves(getConfig());
							player.sendMessage(ChatColor.GREEN + "[TheBridge] Configuration reloaded!");
							return true;
						}
					} else if(length == 2)
 					{
 						if(args[0].equalsIgnoreCase("create"))
 						{
 							if(!gamesList.containsKey(args[1]))
 							{
 								// The new game exists only in memory here; the creator enters edit
 								// mode for it and goes straight to the team-count choice.
 								Game g = new Game();
 								g.gameName = args[1];
 								gamesList.put(args[1], g);
 								player.sendMessage(ChatColor.GREEN + "Game created!");
 								editMode.put(player.getName(), args[1]);
 								player.sendMessage(ChatColor.YELLOW + "You are now in edit mode!");
 								OpenGameTeamSizeMenu(player);
 							} else
 							{
 								player.sendMessage(ChatColor.RED + "Game already exists!");
 							}
 							return true;
 						}
 						else if(args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove"))
 						{
 							if(gamesList.containsKey(args[1]))
 							{
 								// delete and remove are two spellings of the same RemoveGame call.
 								RemoveGame(player, args[1]);
 							} else
							{
								player.sendMessage(ChatColor.RED + "Game \'" + args[1] + "\'" + " doesn't exist!");
							}
 							return true;
 						}
 						else if(args[0].equalsIgnoreCase("edit"))
 						{
 							if(gamesList.containsKey(args[1]))
 							{
 								// The edit-mode entry is set before GameEditor.startEditing is
 								// called.
 								editMode.put(player.getName(), args[1]);
 								GameEditor.startEditing(player, args[1]);
 							} else
 							{
 								player.sendMessage(ChatColor.RED + "Game doesn't exist!");
 							}
 							return true;
 						}
					} else if(length == 3)
					{
						// Edits the shared kit itself, the item list every player's personal
						// layout is built from.
						if(args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("inventory") && args[2].equalsIgnoreCase("bar"))
						{
							OpenEditBoardInventoryAdmin(player);
							return true;
						}
					}
					
					// Reached for any admin input not matched above, including wrong argument
					// counts.
					IncorrectUseCmd(player);
				}
				return true;
			}
		}
		return false;
	}
	
	void IncorrectUseCmd(Player player)
	{
		player.sendMessage(saves.incorrectUseOfCommandText);
	}
	
	public void NotInEdit(Player player)
 	{
 		player.sendMessage(ChatColor.RED + "You have to be in edit mode to change the game properties.");
 	}
	
	/**
	 * Membership is by player name, matching how playersInGames is keyed.
	 */
	public boolean IsPlayerInGame(Player player)
	{
		return playersInGames.containsKey(player.getName());
	}
	
	public String GetPlayersGameName(Player player)
	{
		return playersInGames.get(player.getName());
	}
	
	/**
	 * Returns null when the player is in no game, or when the stored name has no entry in
	 * gamesList.
	 */
	public Game GetGameByPlayer(Player player)
	{
		String gameName = GetPlayersGameName(player);
		if(gameName != null) {
			return gamesList.get(gameName);
		}
		return null;
	}
	
	/**
	 * Removes the game from memory, resets its data, deletes its file in data/games and
	 * rewrites the stored game list. The player may be null, in which case no messages are sent.
	 */
	public void RemoveGame(Player player, String gameName)
	{
		Game game = gamesList.remove(gameName);
		if(game != null) {
			game.ResetGameData();
		}

		File file = new File(getDataFolder(), "data/games/" + gameName + ".yml");
		if(file.exists()) {
			if(!file.delete() && player != null) {
				player.sendMessage(ChatColor.RED + "Failed to delete file for game " + gameName);
			}
		}

		// Writes the remaining game names under the games key so the removed name leaves the
		// stored list, then saves the data config to disk.
		gamesLoader.config.set("games", gamesList.keySet());
		gamesLoader.SaveDataConfig();
		
		if(player != null)
			player.sendMessage(ChatColor.GREEN + "Game '" + gameName + "' has been deleted!");
	}
	
	void SetDefaultInventoryBar()
	{
		// Reads nine slots from the data config and adds an entry for each, null for empty slots,
		// so the indexed set calls below have entries to replace.
		int times = 0;
		for(int i= 0; i < 9; i++)
		{
			ItemStack item;
				item = gamesLoader.config.getItemStack("Inventory.Bar.Item" + i);
				Saves.inventoryBar.add(item);
				if(item != null)
					{
						times++;
						
						// Clay and arrow slots are recorded in Saves.inventoryRItems by slot
						// index.
						if(IsClayOrArrow(item))
						{
							Saves.inventoryRItems.add(i);
						}
					}
		}
		
		// times is 0 only when all nine slots are empty; a default kit is then built, its clay and
		// arrow slots 3, 4 and 8 are marked, and the kit is written back and saved.
		if(times == 0)
		{
			Saves.inventoryBar.set(0, nms.createItem("IRON_SWORD", 1));
			Saves.inventoryBar.set(1, nms.createItem("BOW", 1));
			ItemStack pick = nms.createItem("DIAMOND_PICKAXE", 1);
			// addUnsafeEnchantments skips Bukkit's level and item checks, so whatever nms returns
			// is applied as given.
			pick.addUnsafeEnchantments(nms.getPickAxeEnchantments());
			Saves.inventoryBar.set(2, pick);
			Saves.inventoryBar.set(3, nms.createItem(nms.getClayMaterial(), 64));
			Saves.inventoryBar.set(4, nms.createItem(nms.getClayMaterial(), 64));
			Saves.inventoryBar.set(5, nms.createItem("GOLDEN_APPLE", 16));
			Saves.inventoryBar.set(6, null);
			Saves.inventoryBar.set(7, null);
			Saves.inventoryBar.set(8, nms.createItem("ARROW", 1));
			
			Saves.inventoryRItems.add(3);
			Saves.inventoryRItems.add(4);
			Saves.inventoryRItems.add(8);
			
			for(int i = 0; i < 9; i++)
			{
				gamesLoader.config.set("Inventory.Bar.Item" + i, Saves.inventoryBar.get(i));
			}
			gamesLoader.SaveDataConfig();
		}
	}
	
	/**
	 * Whether a kit item is one that inventoryRItems marks: clay, terracotta or arrows.
	 */
	static boolean IsClayOrArrow(ItemStack item)
	{
		// Clay and terracotta are compared by material name, so the check holds whichever of these
		// names the server's Material enum uses; arrows are compared by the enum constant.
		return item.getType().name().equals("TERRACOTTA") || item.getType().name().equals("HARD_CLAY") || item.getType().name().equals("STAINED_CLAY") || item.getType().equals(Material.ARROW);
	}
	
	private void OpenGameTeamSizeMenu(Player player) {
		// A hopper has five slots, 0 to 4; the two team-count buttons sit in slots 1 and 3.
		Inventory inv = Bukkit.createInventory(null, InventoryType.HOPPER, "Set Team Size");
		
		inv.setItem(1, nms.createItem("§6Two Teams", GeneralMethods.arrayToList(new String[] {"§eClick to set team count to 2."}), nms.getBannerMaterial()));
		inv.setItem(3, nms.createItem("§6Four Teams", GeneralMethods.arrayToList(new String[] {"§eClick to set team count to 4."}), nms.getBannerMaterial()));
		
		player.openInventory(inv);
	}
	
	public void OpenGameSettingsSizeMenu(Player player)
    {
		// Does nothing unless the player is in edit mode; the game is looked up by the name being
		// edited.
		if(editMode.containsKey(player.getName()))
		{
	    	String gameName = editMode.get(player.getName());
	    	Game game = gamesList.get(gameName);
	        Inventory inv = Bukkit.createInventory(null, 45, "Game Settings: " + gameName);
	        // One fixed slot per team, for up to four teams, matching the two- and four-team
	        // choices.
	        int[] teamColorSlots = new int[] {10, 12, 14, 16}; 
	        for(int i = 0; i < game.GetTeamsCount(); i++)
	    	{
	    		TeamBridge teamBridge = game.teams.get(i);
	    		// Teams with color -1 show a white placeholder; otherwise color indexes
	    		// Saves.teamColors.
	    		TeamColor teamColor = new TeamColor("&f", "Not setUp yet", Color.WHITE, nms.getClayMaterialWhite());
	    		if(teamBridge.color != -1)
	    			teamColor = Saves.teamColors.get(teamBridge.color);
	        	ItemStack it = nms.createItem(ChatColor.DARK_PURPLE.toString() + (i+1) + ". team", GeneralMethods.arrayToList(new String[] {teamColor.getChatColor() + teamColor.getTeamName()}), teamColor.getMaterialColor());
	        	// The stack size is the colour index plus two, e.g. 1 for an unset team (-1) and 2
	        	// for colour index 0.
	        	it.setAmount(teamBridge.color + 2);
	        	inv.setItem(teamColorSlots[i], it);
	    	}
	        inv.setItem(28, nms.createItem("Max Players: " + game.maxPlayersPerTeam, GeneralMethods.arrayToList(new String[] {"§eRight-click to increase the", "§emaximum players per team.", "§eLeft-click to decrease the", "§emaximum players per team."}), "MAGMA_CREAM"));
	        inv.setItem(30, nms.createItem("Border: " + game.borderMargin, GeneralMethods.arrayToList(new String[] {"§eRight-click to increase the border.", "§eLeft-click to decrease the border."}), "GLASS"));
	        inv.setItem(32, nms.createItem("Bridge size: " + game.bridgeYSize, GeneralMethods.arrayToList(new String[] {"§eRight-click to increase the bridge size.", "§eLeft-click to decrease the bridge size."}), nms.getBrickMaterial()));
	        inv.setItem(34, nms.createItem("§aSave", GeneralMethods.arrayToList(new String[] {"§eClick to save!"}), nms.getSaveMaterial()));
	        
	        // Edit tools go into the player's own hotbar slots 0, 2, 3, 4, 5 and 8, replacing
	        // whatever was there.
	        player.getInventory().setItem(0, nms.createItem("Open Setings", GeneralMethods.arrayToList(new String[] {"§eClick to open settings!"}), nms.getOpenSettingsMaterial()));
	        player.getInventory().setItem(2, nms.createItem("Set Spawn", GeneralMethods.arrayToList(new String[] {"§eClick on block to set the spawn."}), nms.getSetSpawnMaterial()));
	        player.getInventory().setItem(3, nms.createItem("Set Edge", GeneralMethods.arrayToList(new String[] {"§eClick on edge to set the edge."}), nms.getSetEdgeMaterial()));
	        player.getInventory().setItem(4, nms.createItem("Set Cage", GeneralMethods.arrayToList(new String[] {"§eClick on block to set the cage position."}), nms.getSetCageMaterial()));
	        player.getInventory().setItem(5, nms.createItem("Set Pit", GeneralMethods.arrayToList(new String[] {"§eClick on block to set the pit."}), nms.getSetPitMaterial()));
            player.getInventory().setItem(8, nms.createItem("Set Center", GeneralMethods.arrayToList(new String[] {"§eClick on block to set the center."}), nms.getSetCenterMaterial()));
	        
	        player.openInventory(inv);
		}
    }
	
	/**
	 * Clearing all nine hotbar slots removes the edit tools given by OpenGameSettingsSizeMenu,
	 * along with anything else in those slots.
	 */
	public void EitEditMode(Player player)
	{
		editMode.remove(player.getName());
		player.sendMessage(ChatColor.RED + "You are no longer in edit mode!");
		for(int i = 0; i < 9; i++)
		{
			player.getInventory().setItem(i, null);
		}
	}

	/**
	 * Only updates the bar, its clay and arrow slots in inventoryRItems, and the in-memory config.
	 * Writing to disk happens later, through SaveDataConfig in onDisable.
	 */
	public void SaveInventoryBar(Player player, Inventory inv)
	{
		// Cleared first so slots that no longer hold clay or arrows drop out before the list is
		// rebuilt from the new bar.
		Saves.inventoryRItems.clear();
		for(int i = 0; i < 9; i++)
		{
			Saves.inventoryBar.set(i, inv.getItem(i));
			gamesLoader.config.set("Inventory.Bar.Item" + i, Saves.inventoryBar.get(i));
			if(Saves.inventoryBar.get(i) != null && IsClayOrArrow(Saves.inventoryBar.get(i)))
				Saves.inventoryRItems.add(i);
            
		}
		player.sendMessage(ChatColor.GREEN + "Inventory bar set!");
	}
	
	void OpenEditBoardInventoryAdmin(Player player)
	{
		// Eighteen slots: the top row 0 to 8 mirrors the bar, and slot 13 in the second row holds
		// the save button.
		Inventory inv = Bukkit.createInventory(null, 18, "Edit Inventory Bar Admin");
        
        for(int i = 0; i < 9; i++)
        {
        	inv.setItem(i, Saves.inventoryBar.get(i));
        }
        
        inv.setItem(13, nms.createItem("§aSave", GeneralMethods.arrayToList(new String[] {"§eClick to save!"}), nms.getSaveMaterial()));
       
        player.openInventory(inv);
	}
	
	public void SaveInventoryBarConfiguration(Player player, Inventory inv)
	{
		// offset[i] becomes the index in the shared bar of the item the player put in slot i. Each
		// shared index is taken once and the first unused match wins, so two identical stacks or
		// two empty slots map to distinct indices. Example: with sword at 0 and bow at 1 swapped,
		// offset reads 1, 0, 2, 3 and so on.
		Integer[] offset = new Integer[9];
		Set<Integer> usedSlots = new HashSet<Integer>();
		boolean isInOrder = true;
		for(int i = 0; i < 9; i++)
		{
			ItemStack item = inv.getItem(i);
			for(int q = 0; q < 9; q++)
			{
				if(usedSlots.contains(q)) continue;
				ItemStack itemOriginal = Saves.inventoryBar.get(q);
				// Empty matches empty; otherwise ItemStack.equals decides, which compares amount
				// as well as type and meta.
				if(itemOriginal == null && item == null || itemOriginal != null && item != null && itemOriginal.equals(item))
				{
					offset[i] = q;
					usedSlots.add(q);
					
					if(isInOrder && i != q)
						isInOrder = false;
						
					break;
				}
			}
		}
		
		// isInOrder only turns false when a match lands on a different index; a layout equal to
		// the shared order removes the player's entry instead of storing identity offsets, so the
		// shared order applies to them directly.
		if(isInOrder)
		{
			playerDataManager.getPlayersConfiguration().remove(player.getUniqueId());
		} else
		{
			playerDataManager.getPlayersConfiguration().put(player.getUniqueId(), offset);
		}
		player.sendMessage(ChatColor.GREEN + "Inventory bar set!");
	} 
	
	void OpenEditBoardInventory(Player player)
	{
		Inventory inv = Bukkit.createInventory(null, 18, "Edit Your Inventory Bar");
        
		// Null when the player has no stored layout, e.g. never saved one or saved the shared
		// order.
		Integer[] offset = playerDataManager.getPlayersConfiguration().get(player.getUniqueId());
        for(int i = 0; i < 9; i++)
        {
        	// With a stored offset, slot i shows the shared item at index offset[i]; without one,
        	// the identity order is used. A slot saved with no source (null) stays empty.
        	Integer index = offset == null ? Integer.valueOf(i) : offset[i];
        	ItemStack is = index == null ? null : Saves.inventoryBar.get(index);
        	
        	inv.setItem(i, is);
        }

        inv.setItem(13, nms.createItem("§aSave", GeneralMethods.arrayToList(new String[] {"§eClick to save!"}), nms.getSaveMaterial()));
		
        player.openInventory(inv);
	}
	
    /**
     * Reads eight buttons from saves.playButtons, so it needs at least eight entries; indices 0
     * and 1 go to slots 10 and 12, 2 and 3 to 28 and 30, 4 and 5 to 14 and 16, 6 and 7 to 32 and
     * 34.
     */
    private void OpenPlayMenu(Player player) {
		Inventory inv = Bukkit.createInventory(null, 45, saves.menuTitle);
		
		inv.setItem(10, nms.createItem(saves.playButtons.get(0).title, saves.playButtons.get(0).lore, saves.buttonMaterial));
		inv.setItem(12, nms.createItem(saves.playButtons.get(1).title, saves.playButtons.get(1).lore, saves.buttonMaterial));
		inv.setItem(28, nms.createItem(saves.playButtons.get(2).title, saves.playButtons.get(2).lore, saves.buttonMaterial));
		inv.setItem(30, nms.createItem(saves.playButtons.get(3).title, saves.playButtons.get(3).lore, saves.buttonMaterial));
		inv.setItem(14, nms.createItem(saves.playButtons.get(4).title, saves.playButtons.get(4).lore, saves.buttonMaterial));
		inv.setItem(16, nms.createItem(saves.playButtons.get(5).title, saves.playButtons.get(5).lore, saves.buttonMaterial));
		inv.setItem(32, nms.createItem(saves.playButtons.get(6).title, saves.playButtons.get(6).lore, saves.buttonMaterial));
		inv.setItem(34, nms.createItem(saves.playButtons.get(7).title, saves.playButtons.get(7).lore, saves.buttonMaterial));

		player.openInventory(inv);
	}
	
	/**
	 * Needs an edit-mode entry for the player and a center location on that game.
	 */
	public void setGameDirection(Player player, Location location) {
		String gameName = editMode.get(player.getName());
        Game game = gamesList.get(gameName);
        	
        // Points from the center block to the clicked point in the horizontal plane; y is ignored.
        Vector v = new Vector(location.getX() - game.gameCenterLocation.getBlockX(), 0.0, location.getZ() - game.gameCenterLocation.getBlockZ());
    	
        // The larger horizontal component wins and a tie goes to z. Example: center at 0, 0 and a
        // click at 10, -3 gives POS_X, while 3, -10 gives NEG_Z. A zero component counts as
        // negative.
        if(Math.abs(v.getX()) > Math.abs(v.getZ()))
    	{
    		if(v.getX() > 0)
    			game.gameDirection = GameManager.GameDirection.POS_X;
    		else
    			game.gameDirection = GameManager.GameDirection.NEG_X;
    	} else
    	{

    		if(v.getZ() > 0)
    			game.gameDirection = GameManager.GameDirection.POS_Z;
    		else
    			game.gameDirection = GameManager.GameDirection.NEG_Z;	
    	}
	}
    
	public void JoinBestGame(Player player)
	{
		// Zero for both filters means any team count and any team size.
		JoinBestGame(player, 0, 0);
	}

	public void JoinBestGame(Player player, int teamsCount, int maxPlayers)
	{
		List<String> suitable = new ArrayList<String>();
    	List<GameInfo> scale = new ArrayList<GameInfo> ();
    	for(Map.Entry<String, Game> game : gamesList.entrySet())
    	{
            // Check if game is not full and matches requested team count and player count
            if ((game.getValue().maxPlayersPerTeam * game.getValue().GetTeamsCount()) > game.getValue().teamPlayers.size()) {
                 if ((teamsCount == 0 || game.getValue().teams.size() == teamsCount) &&
                     (maxPlayers == 0 || game.getValue().maxPlayersPerTeam == maxPlayers)) {
            
        		// Starting games score 2 plus their players and Waiting games 1 plus theirs, so
        		// fuller games and games already Starting are preferred; games in other states are
        		// never offered. Example: Waiting with 3 players scores 4, Starting with 2 also 4,
        		// and those tie.
        		if(game.getValue().state.equals(GameState.Starting))
        		{
        			GameInfo gi = new GameInfo();
        			gi.name = game.getKey();
        			gi.points = 2 + game.getValue().teamPlayers.size();
        			scale.add(gi);
        		} else if(game.getValue().state.equals(GameState.Waiting))
        		{
        			GameInfo gi = new GameInfo();
        			gi.name = game.getKey();
        			gi.points = 1 + game.getValue().teamPlayers.size();
        			scale.add(gi);
        		}
            }
        }
        	
    	}
    	
    	// Every score is at least 1, so starting toGet at 0 finds the real maximum whenever scale
    	// is not empty.
    	int toGet = 0;
    	
    	for(GameInfo g : scale)
    	{
    		if(g.points > toGet)
    			toGet = g.points;
    	}
    	
    	for(GameInfo g : scale)
    	{
    		if(g.points == toGet)
    			suitable.add(g.name);
    	}
    	
    	// Ties at the top score are broken at random; when nothing qualifies, the menu is closed
    	// and the no-games message is sent.
    	if(suitable.size() > 0)
    	{
    		Random r = new Random();
    		int gameN = r.nextInt(suitable.size());
    		
    		String gameToPlay = suitable.get(gameN);
    		
    		gameManager.JoinGame(player, gameToPlay);
    	} else
    	{
    		player.closeInventory();
    		player.sendMessage(saves.noGamesAvailableText);
    	}
	}
}
