/*
 * Reads the plugin's configuration once, in the constructor, into fields: permissions, timers,
 * lobby location, gameplay flags, message texts, scoreboard and menu labels, the eight play-menu
 * buttons, team colors and MySQL connection details. Many display strings have every & turned into
 * §, the Minecraft formatting prefix, so colors can be written with & in the config. Team colors,
 * the two border values and the inventory lists are static and so shared by every instance, with
 * the last constructed instance setting them.
 */
package net.zenvinix.plugin.thebridge.saving;

import java.util.ArrayList;
import java.util.List;

import net.zenvinix.plugin.thebridge.PlayButton;
import net.zenvinix.plugin.thebridge.ULocation;
import net.zenvinix.plugin.thebridge.game.TeamColor;

import org.bukkit.Color;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class Saves {

    /**
     * Permission node defaults; the constructor does not read these from the config.
     */
    public String permUse = "TheBridge.play";
    public String permAdmin = "TheBridge.admin";
    public boolean needPermissionToJoin;
    public String endCommand;
    public boolean fireworksEnabled;
    public boolean savePlayersInventory;
    public boolean fallDamageEnabled;
    public boolean isLocalSaved;
    public int waitingInLobby;
    public int waitingForNextRound;
    public int waitingBeforeEnd;
    /**
     * Defaults to 30 * 60 = 1800; the constructor never reads it from the config.
     */
    public int maxGameTime = 30 * 60;
    /**
     * Defaults to 50 * 60 = 3000, likewise never set from the config.
     */
    public int lastDamagedTime = 50 * 60;
    public int arrowRefresh;
    public int spectatorBorder;
    public int pitRadius;
    /**
     * Static, so each new Saves overwrites the value seen through every instance.
     */
    public static int borderUp;
    public static int borderSide;
    public float startPercentage;
    public int winningScore;

    /**
     * Static lists shared by all instances; only teamColors is filled here, and the constructor
     * clears it first so building Saves again replaces the colors instead of appending to them.
     */
    public static List<TeamColor> teamColors = new ArrayList<>();
    public static List<ItemStack> inventoryBar = new ArrayList<>();
    public static List<Integer> inventoryRItems = new ArrayList<>();


    public ULocation lobbyLocation;

    // mysql connection config
    boolean mysqlEnabled;
    /**
     * Package-private so GamesLoading in the same package can read them when opening the
     * connection.
     */
    String host;
    String database;
    String username;
    String password;
    int port;

    // messages
    public String waitingForPlayersTitle;
    public String startingTitle;
    public String startingSubtitle;
    public String startingActionBar;
    public String noGamesAvailableText;
    public String gameEndingText;
    public String gameStartingText;
    public String gameFightText;
    public String teamWinText;
    public String playerScoresText;
    public String everoneLeavesText;
    public String youAreAlreadyInGameText;
    public String youAreNotInGameText;
    public String gameCanNotBeFoundText;
    public String incorrectUseOfCommandText;

    public String tooManyPlayersText;

    // actionBar/messages
    public String joinText;
    public String leaveText;

    public String killedMessageText;
    public String killedByKillerText;
    public String deathKnockedText;
    public String deathFallText;

    // scoreboard
    public String GameScoreboardTitle;
    public String killsText;
    public String scoresText;

    //scoreboard lobby
    public String LobbyScoreboardTitle;
    public String waitingText;

    //menu
    public String menuTitle;
    public String buttonMaterial;
    public int buttonData;


    //exit menu
    public String exitTitleText;
    public String exitMaterial;
    public List<String> exitList;

    public List<PlayButton> playButtons = new ArrayList<>();

    public Saves(FileConfiguration conf){

        //Lobby location
        if(conf.getBoolean("lobby.enabled")) {
            String lobbyWorld = conf.getString("lobby.world");
            double lobbyX = conf.getDouble("lobby.x");
            double lobbyY = conf.getDouble("lobby.y");
            double lobbyZ = conf.getDouble("lobby.z");
            float lobbyYaw = (float) conf.getDouble("lobby.yaw");
            float lobbyPitch = (float) conf.getDouble("lobby.pitch");
            // Built only when lobby.enabled is true; otherwise lobbyLocation is null, so code
            // reading it has to handle a missing lobby.
            lobbyLocation = new ULocation(lobbyWorld, lobbyX, lobbyY, lobbyZ, lobbyYaw, lobbyPitch);
        }
        else
            lobbyLocation = null;

        needPermissionToJoin = conf.getBoolean("need_permission_to_join");

        //messages
        killedMessageText=conf.getString("killed_msg");
        // The kill, death, join and leave messages here are kept as written, without the & to §
        // conversion.
        killedByKillerText=conf.getString("killed_by_killer_msg");
        deathKnockedText=conf.getString("death_knocked_msg");
        deathFallText=conf.getString("death_fall_void_msg");
        joinText=conf.getString("join_msg");
        leaveText=conf.getString("leave_msg");

        //title/action bar
        startingTitle = conf.getString("Starting_Title").replaceAll("&","§");
        // replaceAll takes a regex, but & has no special meaning there, so every & becomes §, e.g.
        // &aGo becomes §aGo.
        startingSubtitle = conf.getString("Starting_Subtitle").replaceAll("&","§");
        startingActionBar = conf.getString("Starting_Actionbar").replaceAll("&","§");

        //title/action bar
        playerScoresText = conf.getString("Player_scores");

        //title/action bar
        everoneLeavesText = conf.getString("All_Player_leave").replaceAll("&","§");

        //chat msg
        noGamesAvailableText=conf.getString("No_games_available").replaceAll("&","§");
        gameEndingText=conf.getString("Game_ending").replaceAll("&","§");
        teamWinText=conf.getString("Team_wins").replaceAll("&","§");
        gameStartingText=conf.getString("Starting_game").replaceAll("&","§");
        gameFightText=conf.getString("Fight").replaceAll("&","§");
        youAreAlreadyInGameText=conf.getString("You_are_already_in_game").replaceAll("&","§");
        youAreNotInGameText=conf.getString("You_are_not_in_game").replaceAll("&","§");
        gameCanNotBeFoundText=conf.getString("Game_couldnt_be_found").replaceAll("&","§");
        incorrectUseOfCommandText=conf.getString("incorrect_use_of_command").replaceAll("&","§");
        tooManyPlayersText=conf.getString("too_many_players").replaceAll("&","§");

        //Waiting For The Players
        waitingForPlayersTitle = conf.getString("Waiting_For_Players_Title").replaceAll("&","§");

        //scoreboard
        GameScoreboardTitle = conf.getString("Game.Scoreboard_Title").replaceAll("&","§");
        killsText = conf.getString("Game.kills_text");
        scoresText = conf.getString("Game.scores_text");

        //scoreboard lobby
        LobbyScoreboardTitle = conf.getString("Lobby.Scoreboard_Title").replaceAll("&","§");
        waitingText = conf.getString("Lobby.waiting_text");

        //menu
        menuTitle = conf.getString("Menu.Title");
        buttonMaterial = conf.getString("Menu.Item.Material");
        buttonData = conf.getInt("Menu.Item.Data");

        //pit radius
        pitRadius = conf.getInt("pit_radius");

        // Eight buttons in fixed order: indexes 0 to 3 are solo, double, triple and quadruple for
        // two teams, 4 to 7 the same for four teams.
        playButtons.add(new PlayButton(conf.getString("Menu.two_teams.solo.title").replaceAll("&","§"), addColorCodesToList(conf.getStringList("Menu.two_teams.solo.lore"))));
        playButtons.add(new PlayButton(conf.getString("Menu.two_teams.double.title").replaceAll("&","§"), addColorCodesToList(conf.getStringList("Menu.two_teams.double.lore"))));
        playButtons.add(new PlayButton(conf.getString("Menu.two_teams.triple.title").replaceAll("&","§"), addColorCodesToList(conf.getStringList("Menu.two_teams.triple.lore"))));
        playButtons.add(new PlayButton(conf.getString("Menu.two_teams.quadruple.title").replaceAll("&","§"), addColorCodesToList(conf.getStringList("Menu.two_teams.quadruple.lore"))));
        playButtons.add(new PlayButton(conf.getString("Menu.four_teams.solo.title").replaceAll("&","§"), addColorCodesToList(conf.getStringList("Menu.four_teams.solo.lore"))));
        playButtons.add(new PlayButton(conf.getString("Menu.four_teams.double.title").replaceAll("&","§"), addColorCodesToList(conf.getStringList("Menu.four_teams.double.lore"))));
        playButtons.add(new PlayButton(conf.getString("Menu.four_teams.triple.title").replaceAll("&","§"), addColorCodesToList(conf.getStringList("Menu.four_teams.triple.lore"))));
        playButtons.add(new PlayButton(conf.getString("Menu.four_teams.quadruple.title").replaceAll("&","§"), addColorCodesToList(conf.getStringList("Menu.four_teams.quadruple.lore"))));

        //teams colors
        teamColors.clear();
        // Reads Teams.Team1 to Teams.TeamN where N is the number of keys under Teams, so entries
        // must be numbered from 1 without gaps.
        ConfigurationSection section = conf.getConfigurationSection("Teams");
        if(section != null) {
            for (int i = 0; i < section.getKeys(false).size(); i++) {
                String start = "Teams.Team" + (i + 1);
                // The key ColorPrefx is read with exactly that spelling.
                String prefixColor = conf.getString(start + ".ColorPrefx").replaceAll("&","§");
                String teamName = conf.getString(start + ".ColorName");
                // Color.fromRGB rejects components outside 0 to 255 with an
                // IllegalArgumentException; a missing component reads as 0.
                Color color = Color.fromRGB(conf.getInt(start+".Color.r"),conf.getInt(start+".Color.g"),conf.getInt(start+".Color.b"));
                String colorMaterial = conf.getString(start+".BlockMaterial");
                TeamColor teamColor = new TeamColor(prefixColor, teamName, color,colorMaterial);
                teamColors.add(teamColor);
            }
        }

        //End command
        endCommand = conf.getString("End_Command");

        fireworksEnabled = conf.getBoolean("Fireworks_enabled");

        savePlayersInventory = conf.getBoolean("Save_players_inventory");

        // For these numeric and boolean settings a missing key reads as 0 or false.
        waitingInLobby = conf.getInt("Waiting_In_Lobby") ;

        waitingForNextRound = conf.getInt("Waiting_For_Next_Round");

        waitingBeforeEnd = conf.getInt("Waiting_Before_End");

        winningScore = conf.getInt("Winning_Score");

        // Read as a double and narrowed to float.
        startPercentage = (float) conf.getDouble("Start_percentage");

        arrowRefresh = conf.getInt("Arrow_refresh");

        fallDamageEnabled = conf.getBoolean("Fall_damage");

        spectatorBorder = conf.getInt("Spectator_border");

        borderSide = conf.getInt("Border_side");
        borderUp = conf.getInt("Border_Up");

        // Chooses the stats store: true uses the local YAML file, false lets GamesLoading try
        // MySQL, which it does only if MySql.Enabled is also true.
        isLocalSaved = conf.getBoolean("Save_Locally");

        //exit menu
        exitTitleText=conf.getString("Exit.name").replaceAll("&","§");
        exitMaterial=conf.getString("Exit.material");
        exitList=addColorCodesToList(conf.getStringList("Exit.list"));

        //mysql
        mysqlEnabled = conf.getBoolean("MySql.Enabled");
        // Connection details are read only when enabled; otherwise host, database, user and
        // password stay null and port stays 0.
        if(mysqlEnabled) {
            host = conf.getString("MySql.Host");
            database = conf.getString("MySql.Database");
            username = conf.getString("MySql.User");
            password = conf.getString("MySql.Password");
            port = conf.getInt("MySql.Port");
        }

    }


    /**
     * Returns a new list with every & in each line replaced by §, leaving the input list
     * untouched; an empty list yields an empty list.
     */
    List<String> addColorCodesToList(List<String> list) {
        List<String> listOut = new ArrayList<>();
        for (String line :
                list) {
            listOut.add(line.replaceAll("&", "§"));
        }
        return listOut;
    }

}
