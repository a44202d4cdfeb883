/*
 * Kinds of editor tool that EditMenu.getItem turns into hotbar items.
 */
package net.zenvinix.plugin.thebridge.editor;

public enum EditItem {
    LOBBY_SPAWN,
    RED_SPAWN,
    BLUE_SPAWN,
    RED_GOAL,
    BLUE_GOAL,
    BUILD_CORNER_1,
    BUILD_CORNER_2,
    MAIN_MENU,
    SAVE_EXIT
}
