/*
 * Keeps every known player in a map keyed by player id and remembers which one is the local
 * player. The constructor builds that entry from GameAssets.profile, so the profile must be loaded
 * first.
 */
package game.progress;

import java.util.HashMap;

public class PlayerRegistry {
    HashMap<String, PlayerEntry> players = new HashMap<>();
    String currentId;
    public PlayerRegistry() {

        PlayerEntry entry = PlayerEntry.createDefault();
        this.currentId = entry.getPlayerId();
        register(entry);

    }

    /**
     * Color and display name stay empty.
     */
    public void addPlayer(String playerId) {
        PlayerEntry entry = new PlayerEntry(playerId);
        register(entry);
    }

    /**
     * A second entry with the same id replaces the first, so count is unchanged.
     */
    public void register(PlayerEntry entry) {
        players.put(entry.playerId, entry);
    }

    public PlayerEntry getCurrentPlayer() {
        return players.get(currentId);
    }

    public String getCurrentId() {
        return currentId;
    }

    public int count() {
        return players.size();
    }

    public PlayerEntry getPlayer(String playerId) {
        return players.get(playerId);
    }

    /**
     * Returns the live map, so changes made through it affect the registry.
     */
    public HashMap<String, PlayerEntry> getPlayers() {
        return players;
    }

    public boolean hasPlayer(String playerId) {
        return players.containsKey(playerId);
    }

    public boolean isCurrent(PlayerEntry player) {
        return player.playerId.equals(currentId);
    }


}
