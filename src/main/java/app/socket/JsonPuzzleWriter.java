package app.socket;

import org.json.JSONArray;
import org.json.JSONObject;

import app.puzzle.model.Cell2;
import app.puzzle.model.Puzzle;

/**
 * Writes a puzzle as the server keeps it:
 * {"info": {"title", "author", "description", "type"}, "grid": rows of solution letters with "."
 * for a block, "clues": {"across": [[number, clue], ...], "down": [...]}}.
 */
public class JsonPuzzleWriter {
    private JSONObject json = new JSONObject();

    public void writePuzzle(Puzzle puzzle) {
        JSONObject info = new JSONObject()
                .put("title", orEmpty(puzzle.getTitle()))
                .put("author", orEmpty(puzzle.getAuthor()))
                .put("description", orEmpty(puzzle.getNotes()))
                // the online list filters on Mini and Standard sizes
                .put("type", puzzle.getRows() <= 8 && puzzle.getColumns() <= 8 ? "Mini Puzzle" : "Daily Puzzle");
        JSONArray grid = new JSONArray();
        for (Cell2[] row : puzzle.getCells()) {
            JSONArray line = new JSONArray();
            for (Cell2 cell : row) {
                line.put(cell == null ? "." : String.valueOf(cell.getSolution()));
            }
            grid.put(line);
        }
        JSONObject clues = new JSONObject()
                .put("across", clueList(puzzle.getAcrossNumbers(), puzzle.getAcrossClues()))
                .put("down", clueList(puzzle.getDownNumbers(), puzzle.getDownClues()));
        json = new JSONObject().put("info", info).put("grid", grid).put("clues", clues);
    }

    public JSONObject getJson() {
        return json;
    }

    private static JSONArray clueList(Integer[] numbers, String[] clues) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < numbers.length; i++) {
            list.put(new JSONArray().put(numbers[i]).put(orEmpty(clues[i])));
        }
        return list;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
