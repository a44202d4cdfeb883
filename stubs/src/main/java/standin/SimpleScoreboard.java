// Stand-in implementation of the Bukkit API's org.bukkit.scoreboard.Scoreboard, with its objectives,
// scores and teams, all in memory. sidebarLines() renders the sidebar for the console.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class SimpleScoreboard implements Scoreboard {
    private final Map<String, SimpleObjective> objectives = new LinkedHashMap<String, SimpleObjective>();
    private final Map<String, SimpleTeam> teams = new LinkedHashMap<String, SimpleTeam>();
    private final Map<DisplaySlot, SimpleObjective> slots = new EnumMap<DisplaySlot, SimpleObjective>(DisplaySlot.class);

    public Objective registerNewObjective(String name, String criteria) {
        return registerNewObjective(name, criteria, name);
    }

    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (name == null || criteria == null || displayName == null) throw new IllegalArgumentException("Name, criteria and display name cannot be null");
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        // The criteria argument is only checked for null and then dropped; Bukkit keeps it on the
        // objective and returns it from the objective's criteria getter.
        SimpleObjective objective = new SimpleObjective(name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    /**
     * A null name or slot gives null from the map here, and getTeam and getEntryTeam below do the
     * same, where Bukkit rejects a null argument with IllegalArgumentException.
     */
    public Objective getObjective(String name) { return objectives.get(name); }
    public Objective getObjective(DisplaySlot slot) { return slots.get(slot); }

    public Team registerNewTeam(String name) {
        if (name == null) throw new IllegalArgumentException("Team name cannot be null");
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team by that name already exists");
        SimpleTeam team = new SimpleTeam(name);
        teams.put(name, team);
        return team;
    }

    public Team getTeam(String name) { return teams.get(name); }

    public Team getEntryTeam(String entry) {
        for (SimpleTeam team : teams.values()) if (team.entries.contains(entry)) return team;
        return null;
    }

    /**
     * The sidebar as a player sees it: the sidebar objective's display name, then its entries by
     * score, highest first (equal scores by entry), each as team prefix + entry + team suffix.
     * Empty when no objective is in the sidebar. Colour codes are kept.
     */
    public List<String> sidebarLines() {
        List<String> lines = new ArrayList<String>();
        SimpleObjective objective = slots.get(DisplaySlot.SIDEBAR);
        if (objective == null) return lines;
        lines.add(objective.displayName);
        List<Map.Entry<String, Integer>> scores = new ArrayList<Map.Entry<String, Integer>>(objective.scores.entrySet());
        Collections.sort(scores, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                int byScore = Integer.compare(b.getValue(), a.getValue());
                return byScore != 0 ? byScore : a.getKey().compareTo(b.getKey());
            }
        });
        for (Map.Entry<String, Integer> score : scores) {
            Team team = getEntryTeam(score.getKey());
            lines.add(team == null ? score.getKey() : team.getPrefix() + score.getKey() + team.getSuffix());
        }
        return lines;
    }

    private class SimpleObjective implements Objective {
        private final String name;
        private String displayName;
        private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

        SimpleObjective(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        public String getName() { return name; }
        public String getDisplayName() { return displayName; }
        /**
         * Null is stored here, while Bukkit refuses a null display name; sidebarLines would then
         * print null as the title.
         */
        public void setDisplayName(String displayName) { this.displayName = displayName; }
        public DisplaySlot getDisplaySlot() {
            for (Map.Entry<DisplaySlot, SimpleObjective> e : slots.entrySet()) if (e.getValue() == this) return e.getKey();
            return null;
        }

        public void setDisplaySlot(DisplaySlot slot) {
            slots.values().remove(this);
            if (slot != null) slots.put(slot, this);
        }

        public Score getScore(final String entry) {
            return new Score() {
                public int getScore() { Integer s = scores.get(entry); return s == null ? 0 : s; }
                public void setScore(int score) { scores.put(entry, score); }
                public boolean isScoreSet() { return scores.containsKey(entry); }
            };
        }
    }

    private class SimpleTeam implements Team {
        private final String name;
        private String prefix = "", suffix = "";
        private final Set<String> entries = new LinkedHashSet<String>();
        private final Map<Option, OptionStatus> options = new EnumMap<Option, OptionStatus>(Option.class);

        SimpleTeam(String name) {
            this.name = name;
        }

        public String getName() { return name; }
        public String getPrefix() { return prefix; }
        /**
         * A null prefix or suffix is accepted here and prints as null in sidebarLines; Bukkit's
         * team rejects null for both.
         */
        public void setPrefix(String prefix) { this.prefix = prefix; }
        public String getSuffix() { return suffix; }
        public void setSuffix(String suffix) { this.suffix = suffix; }
        public boolean hasEntry(String entry) { return entries.contains(entry); }
        public Set<String> getEntries() { return new LinkedHashSet<String>(entries); }

        public void addEntry(String entry) {
            for (SimpleTeam other : teams.values()) other.entries.remove(entry);
            entries.add(entry);
        }

        public OptionStatus getOption(Option option) {
            OptionStatus status = options.get(option);
            return status == null ? OptionStatus.ALWAYS : status;
        }

        public void setOption(Option option, OptionStatus status) { options.put(option, status); }
    }
}
