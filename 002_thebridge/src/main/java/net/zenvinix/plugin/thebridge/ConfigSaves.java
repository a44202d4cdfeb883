/*
 * Holds the plugin's settings as public static fields that any class reads and writes directly,
 * grouped into database, core game, permission, message, help and end-of-match command settings.
 * No field has an initialiser, so until something assigns them the booleans are false, the ints 0,
 * and every String, List, Map and Location null. Reset gives five of the collections fresh empty
 * instances; the two command lists are not among them.
 */
package net.zenvinix.plugin.thebridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class ConfigSaves {
    // ==========================================
    // Database & Connection Settings
    // ==========================================
    public static boolean databaseEnabled;
    /**
     * The database fields are plain values; nothing in this class checks them against
     * databaseEnabled or against each other.
     */
    public static boolean databaseUseLocalFile;
    public static String databaseHost;
    /**
     * Left at 0 if never assigned, since int fields default to zero.
     */
    public static int databasePort;
    public static String databaseName;
    public static String databaseUsername;
    public static String databasePassword;
    public static String databaseTableName;

    // ==========================================
    // General Core Settings
    // ==========================================
    public static boolean debugMode;
    public static boolean isGamePerServer;
    public static String returnServerName;
    public static boolean returnToLobbyAfterGameEnds;

    /** Main waiting lobby location. */
    public static Location lobbyLocation;

    public static int minPlayers;   // Minimum players required to start a match
    public static int maxPlayers;   // Maximum capacity per match
    public static int countdownTime; // Seconds before match begins
    public static int gameTimeSeconds; // Match duration limit
    public static int scoreToWin;   // Goals required to claim a match victory
    public static int cageReleaseSeconds; // Duration players spend inside cages at start

    // ==========================================
    // Permissions & Security
    // ==========================================
    public static String permissionAdmin;
    public static String permissionPlay;
    public static String permissionSpectate;

    // ==========================================
    // Chat & Titles Messages
    // ==========================================
    public static String noGameForPlayerMessage;
    public static String alreadyInGameMessage;
    public static String notInGameMessage;
    public static String gameDoesNotExistMessage;
    public static String gameAlreadyPlayingMessage;
    public static String canNotSpectateGameMessage;
    public static String noPermissionToSpectateMessage;
    public static String joinMessage;
    public static String leaveMessage;
    /**
     * Null until Reset runs, after which it is an empty list ready to be filled.
     */
    public static List<String> rulesLines;

    public static String countdownChatFormat;
    public static String countdownTitleFormat;
    public static String countdownSubtitleFormat;
    public static String playerScoredMessage;
    public static String playerKilledMessage;
    public static String cageReleaseMessage;
    public static String blockCommandMessage;

    public static String winningTeamTitle;
    public static String winningTeamSubtitle;
    /**
     * Also swapped for an empty list by Reset.
     */
    public static List<String> winDisplayList;

    // ==========================================
    // Command Help Configurations
    // ==========================================
    public static List<String> commandsHelp;
    public static List<String> commandsHelpAdmin;

    /** Translations of hiding type names into display names. */
    public static Map<String, String> hidingTypesTranslations;

    public static boolean scoreboardEnabled;

    // ==========================================
    // Winner/Loser Execution Commands Hooks
    // ==========================================
    public static List<String> winCommands;
    public static boolean winIsPlayer;
    /**
     * Not touched by Reset, like winCommands, so it keeps its current value across a Reset call.
     */
    public static List<String> loseCommands;
    public static boolean loseIsPlayer;

    /**
     * Replaces the dynamic collections with new empty ones.
     */
    public static void Reset() {
        // Fresh instances rather than clear(): any code still holding the old list keeps the old
        // contents, while new reads of the field see the empty one.
        winDisplayList = new ArrayList<>();
        rulesLines = new ArrayList<>();

        commandsHelp = new ArrayList<>();
        commandsHelpAdmin = new ArrayList<>();
        
        // A HashMap, so lookups are by exact key, a repeated key keeps only the last value, and
        // iteration order is not defined.
        hidingTypesTranslations = new HashMap<>();
    }
}
