/*
 * Holds a button title and lore lines; the constructor replaces the default empty list with the
 * caller's list, even a null one.
 */
package net.zenvinix.plugin.thebridge;

import java.util.ArrayList;
import java.util.List;

public class PlayButton {
    String title;
    List<String> lore = new ArrayList<>();
    public PlayButton(String title, List<String> lore){
        this.title = title;
        this.lore = lore;
    }
    String getTitle(){
        return title;
    }
    List<String> getLore(){
        return lore;
    }
}
