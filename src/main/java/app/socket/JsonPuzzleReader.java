/*
 * Turns the server's puzzle JSON into a Puzzle. readPuzzle builds the cell grid from the "grid"
 * rows and has the puzzle number it. It then copies the across and down clue lists, collects clue
 * texts in grid order as tags, and fills title, author and notes from "info". readInfo hands the
 * same "info" object to JsonMetadataReader. setJson has to come first, because the default empty
 * object has no "grid" or "info" and org.json's getters throw on a missing key.
 */
package app.socket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.puzzle.model.Cell2;
import app.puzzle.model.Puzzle;
import game.progress.PuzzleMeta;

/**
 * Reads the puzzle JSON that JsonPuzzleWriter writes; the squares start empty.
 */
public class JsonPuzzleReader {
    private JSONObject json = new JSONObject();

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public Puzzle readPuzzle() {
        JSONArray grid = json.getJSONArray("grid");
        // The column count comes from the first row only, so every row is read as that wide; an
        // empty grid has no row 0 to read.
        int rows = grid.length(), columns = grid.getJSONArray(0).length();
        Cell2[][] cells = new Cell2[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                String square = grid.getJSONArray(r).getString(c);
                // "." marks a block, kept as null. Any other string gives a cell whose solution is
                // its first character, so "AB" gives A.
                cells[r][c] = square.equals(".") ? null : new Cell2(square.charAt(0));
            }
        }
        Puzzle puzzle = new Puzzle();
        puzzle.setRows(rows);
        puzzle.setColumns(columns);
        // This runs before the tag loop, which reads each cell's number and start flags.
        puzzle.assignNumbers(cells);
        JSONObject clues = json.getJSONObject("clues");
        JSONArray across = clues.getJSONArray("across"), down = clues.getJSONArray("down");
        puzzle.setAcrossNumbers(numbers(across));
        puzzle.setAcrossClues(texts(across));
        puzzle.setDownNumbers(numbers(down));
        puzzle.setDownClues(texts(down));
        // the clues in .puz order: by number, across before down
        ArrayList<String> tags = new ArrayList<>();
        for (Cell2[] row : cells) {
            for (Cell2 cell : row) {
                // Blocks and cells numbered 0 start no word, so they add no tag.
                if (cell == null || cell.getNumber() == 0) continue;
                // A cell that starts both words adds its across clue before its down clue, so
                // square 1 gives 1-across, then 1-down.
                if (cell.startsAcross()) tags.add(puzzle.acrossClueAt(cell.getNumber()));
                if (cell.startsDown()) tags.add(puzzle.downClueAt(cell.getNumber()));
            }
        }
        puzzle.setTags(tags.toArray(new String[0]));
        // The level is the count of clues found in the grid.
        puzzle.setLevel(tags.size());
        JSONObject info = json.getJSONObject("info");
        puzzle.setTitle(info.optString("title", ""));
        puzzle.setName(puzzle.getTitle());
        puzzle.setAuthor(info.optString("author", ""));
        puzzle.setNotes(info.optString("description", ""));
        return puzzle;
    }

    public PuzzleMeta readInfo() {
        JsonMetadataReader reader = new JsonMetadataReader();
        reader.setJson(json.getJSONObject("info"));
        return reader.readMetadata();
    }

    private static Integer[] numbers(JSONArray clues) {
        Integer[] numbers = new Integer[clues.length()];
        // Each clue is a [number, text] pair; this takes the number at index 0, and texts takes
        // the text at index 1 in the same order.
        for (int i = 0; i < numbers.length; i++) numbers[i] = clues.getJSONArray(i).getInt(0);
        return numbers;
    }

    private static String[] texts(JSONArray clues) {
        String[] texts = new String[clues.length()];
        for (int i = 0; i < texts.length; i++) texts[i] = clues.getJSONArray(i).getString(1);
        return texts;
    }
}
