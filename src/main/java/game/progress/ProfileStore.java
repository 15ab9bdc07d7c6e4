/*
 * Keeps the local player's user id, color and display name, plus a history of puzzle records, in a
 * Preferences store. The constructor loads everything at once and invents and stores any missing
 * identity value, so a new install gets a random id, color and name on first run. Records are
 * keyed by game id and stored as one JSON array string. save rebuilds that string in full after
 * each added record, while each identity setter writes and flushes just its own key.
 */
package game.progress;

import app.network.WordLists;
import crossword.color.ColorCodec;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class ProfileStore {
    String userId;
    String color;
    String displayName;

    HashMap<String, SolvedPuzzle> records = new HashMap<>();

    private Preferences prefs;

    public ProfileStore(Preferences prefs) {
        this.prefs = prefs;

        load();

    }

    /**
     * Retries until the "adjective noun" pair is at most 20 characters. Each try takes a positive
     * adjective with probability 0.9 and one from the general list otherwise.
     */
    public static String randomDisplayName() {
        String name = null;
        while (name == null || (name.length() > 20)) {
            String[] positiveAdjs = WordLists.positiveAdjectives;
            int positiveIndex = MathUtils.random(0, positiveAdjs.length - 1);
            String[] adjs = WordLists.adjectives;
            int adjectiveIndex = MathUtils.random(0, adjs.length - 1);
            String[] nouns = WordLists.animals;
            int nounIndex = MathUtils.random(0, nouns.length - 1);
            String adjective;
            double roll = Math.random();
            if (roll < 0.9) {
                adjective = positiveAdjs[positiveIndex];
            } else {
                adjective = adjs[adjectiveIndex];
            }
            String noun = nouns[nounIndex];
            name = adjective + " " + noun;
        }
        return name;
    }

    /**
     * A record with an existing game id replaces the old one, and the whole profile is then saved.
     */
    public void addRecord(SolvedPuzzle p) {
        records.put(p.getGameId(), p);
        save();
    }
    /**
     * Uses a linear scan and returns null if no record matches. When several games share the
     * puzzle id, which one is returned follows HashMap iteration order, which is not defined.
     */
    public String findGameId(String puzzleId) {
        for (String gid : records.keySet()) {
            SolvedPuzzle solved = records.get(gid);
            if (solved.puzzleId.equals(puzzleId)) {
                return solved.gameId;
            }
        }
        return null;
    }


    public void load() {
        userId = prefs.getString("myUserId", "");
        if (userId.isEmpty()) {
            userId = randomUserId();
            setUserId(userId);
        }
        color = prefs.getString("myColor", "");
        if (color.isEmpty()) {
            color = ColorCodec.randomColor();
            setColor(color);
        }
        displayName = prefs.getString("myDisplayName", "");
        if (displayName.isEmpty()) {
            displayName = randomDisplayName();
            setDisplayName(displayName);
        }

        // An absent history leaves records empty. A malformed one escapes as a RuntimeException,
        // from the constructor as well.
        String strRecords = prefs.getString("history", "");
        if (strRecords == null || strRecords.isEmpty()) {
            return;
        }
        try {
            JSONArray arr = new JSONArray(strRecords);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                SolvedPuzzle p = new SolvedPuzzle(json);
                // Loaded records join any already in the map. If a game id repeats, the last one
                // in the array wins.
                records.put(p.getGameId(), p);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void save() {
        prefs.putString("myUserId", userId);
        prefs.putString("myColor", color);
        prefs.putString("myDisplayName", displayName);
        JSONArray arr = new JSONArray();
        Iterator<String> it = records.keySet().iterator();
        while (it.hasNext()) {
            String gid = it.next();
            SolvedPuzzle p = records.get(gid);
            try {
                JSONObject json = p.toJsonObject();
                arr.put(json);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        String records = arr.toString();
        prefs.putString("history", records);

        prefs.flush();
    }

    public void setColor(String color) {
        this.color = color;
        prefs.putString("myColor", this.color);
        prefs.flush();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        prefs.putString("myDisplayName", this.displayName);
        prefs.flush();
    }

    public void setUserId(String userId) {
        this.userId = userId;
        prefs.putString("myUserId", this.userId);
        prefs.flush();
    }

    /**
     * Floors a random number times one billion to an int from 0 to 999,999,999, which fits in int,
     * and prints it as unpadded hex. For example, 0.5 gives 500000000, which becomes "1dcd6500".
     */
    public static String randomUserId() {
        double t = 1000000000 * Math.random();
        int tt = (int) Math.floor(t);
        String userId = Integer.toHexString(tt);
        return userId;
    }

    public HashMap<String, SolvedPuzzle> getRecords() {
        return records;
    }

    public String getColor() {
        return color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserId() {
        return userId;
    }
}
