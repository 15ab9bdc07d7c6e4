/*
 * Holds one crossword: its grid of Cell2 objects, the across and down clues with their numbers,
 * and metadata such as title, author, level, tags and a checksum. The grid can arrive as a flat
 * cellList, which buildGrid (or getCells on first use) lays out row by row. It can also be handed
 * in through assignNumbers, which marks word starts and numbers them. Clue lookups by number
 * search the sorted number arrays that run parallel to the clue arrays. equals compares the grids
 * cell by cell, so both puzzles need a built grid first.
 */
package app.puzzle.model;

import java.util.Arrays;
import java.util.Calendar;

public class Puzzle {

    private String title;

    private String author;

    private String name;

    private String [] acrossClues;
    private Integer [] acrossNumbers;

    private String [] downClues;
    private Integer [] downNumbers;

    private int level;

    /**
     * Row-major grid; assignNumbers treats a null entry as the end of a word.
     */
    private Cell2 cells[][];

    /**
     * Flat, row-major list of the cells, from which buildGrid fills the grid.
     */
    private Cell2 cellList[];

    private String [] tags;

    private int rows,columns;

    private long timestamp;

    private boolean solved;

    private String notes = "";

    private Calendar calendar = Calendar.getInstance();

    private String formatVersion = "1.2";

    // Lays the flat cell list out row by row into the grid
    public Cell2[][] buildGrid() {
        // Replaces any existing grid. cellList must hold at least rows*columns entries; with
        // rows=2 and columns=3, cellList[4] lands at row 1, column 1.
        cells = new Cell2[rows][columns];
        int i = 0;
        for (int row=0; row<rows; row++) {
            for (int col=0; col<columns; col++) {
                cells[row][col] = cellList[i++];
            }
        }
        return cells;
    }

    public String acrossClueAt(int number) {
        // binarySearch needs acrossNumbers sorted ascending, and the index it finds is used in
        // acrossClues, so the two arrays must line up entry by entry. A number with no across clue
        // gives null.
        int where = Arrays.binarySearch(acrossNumbers, number);
        if (where >= 0) return acrossClues[where];
        else return null;
    }

    public String downClueAt(int number) {
        // Same lookup for down clues, with downNumbers sorted ascending and parallel to downClues.
        int where = Arrays.binarySearch(downNumbers, number);
        if (where >= 0) return downClues[where];
        else return null;
    }

    public short checksum;

    /**
     * Compares clues, numbers, text fields, grid, shape, level, format version, solved state and
     * checksum; tags, timestamp, calendar and cellList play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Puzzle other = (Puzzle) obj;
        if (!Arrays.equals(acrossClues, other.acrossClues)) return false;
        if (!Arrays.equals(acrossNumbers, other.acrossNumbers)) return false;
        if (title == null) {
            if (other.title != null) return false;
        } else if (!title.equals(other.title)) return false;
        boolean same = true;
        // Grids of another shape differ; once one cell pair differs, the rest are skipped
        if (cells.length != other.cells.length) return false;
        for (int i=0; i<cells.length; i++) {
            if (cells[i].length != other.cells[i].length) return false;
            for (int j=0; j<cells[i].length; j++) {
                // After same turns false, the loops still run to the end, so the row-length checks
                // keep running on the remaining rows.
                if (same) {
                    Cell2 cell1 = cells[i][j];
                    Cell2 cell2 = other.cells[i][j];
                    same = (cell1 == cell2 || (cell1!=null && cell1.equals(cell2)));
                }
            }
        }
        if (!same) return false;
        if (author == null) {
            if (other.author != null) return false;
        } else if (!author.equals(other.author)) return false;
        if (!Arrays.equals(downClues, other.downClues)) return false;
        if (!Arrays.equals(downNumbers, other.downNumbers)) return false;
        if (rows != other.rows) return false;
        if (notes == null) {
            if (other.notes != null) return false;
        } else if (!notes.equals(other.notes)) return false;
        if (getLevel() != other.getLevel()) return false;
        if (name == null) {
            if (other.name != null) return false;
        } else if (!name.equals(other.name)) return false;
        if (columns != other.columns) return false;
        if (formatVersion == null) {
            if (other.formatVersion != null) return false;
        } else if (!formatVersion.equals(other.formatVersion)) return false;
        if (solved != other.solved) return false;
        if (checksum != other.checksum) return false;
        return true;
    }

    /**
     * Mixes a subset of the fields that equals compares, leaving out solved and checksum, so equal
     * puzzles still share a hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(acrossClues);
        result = prime * result + Arrays.hashCode(acrossNumbers);
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + Arrays.deepHashCode(cells);
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        result = prime * result + Arrays.hashCode(downClues);
        result = prime * result + Arrays.hashCode(downNumbers);
        result = prime * result + rows;
        result = prime * result + ((notes == null) ? 0 : notes.hashCode());
        result = prime * result + getLevel();
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((formatVersion == null) ? 0 : formatVersion.hashCode());
        result = prime * result + columns;
        return result;
    }

    public boolean isConsistent() {
        // Reads cells directly, so the grid must already be built; null entries are skipped.
        for (int i=0; i<cells.length; i++) {
            for (int j=0; j<cells[i].length; j++) {
                Cell2 cell = cells[i][j];
                if (cell != null) {
                    if (cell.getSolution() != cells[i][j].getLetter()) return false;
                }
            }
        }
        return true;
    }

    // Marks and numbers the cells that start an across or down word
    public void assignNumbers(Cell2[][] cells) {
        // Adopts the given array as this puzzle's grid. A cell starts down when the cell above is
        // missing or off the grid and the one below exists; it starts across under the same rule
        // applied to its left and right neighbours.
        this.cells = cells;
        int count = 1;
        boolean need = false;
        for (int i=0; i<cells.length; i++) {
            for (int j=0; j<cells[i].length; j++) {
                Cell2 cell = cells[i][j];
                if (cell != null) {
                    if (i==0 || cells[i-1][j]==null) {
                        // Only column j of the next row is checked, so that row must have at least
                        // j+1 entries.
                        if (i+1<cells.length && cells[i+1][j]!=null) {
                            // Flags are only ever set to true here, so a start flag left from an
                            // earlier run is never cleared.
                            cell.setStartsDown(true);
                            if (i==0 || cells[i-1][j]==null) {
                                cells[i][j].setNumber(count);
                                need = true;
                            }
                        }
                    }
                    if (j==0 || cells[i][j-1]==null) {
                        if (j+1<cells[i].length && cells[i][j+1]!=null) {
                            cells[i][j].setStartsAcross(true);
                            if (j==0 || cells[i][j-1]==null) {
                                cells[i][j].setNumber(count);
                                need = true;
                            }
                        }
                    }
                    // need lets a cell that starts both ways share one number, and count only
                    // moves on for numbered cells. Example: a top row of three cells over a row
                    // with only a left cell. (0,0) starts down and across and gets 1, (0,1) and
                    // (0,2) start nothing, and (1,0) has a cell above, so the next start gets 2.
                    if (need) {
                        count += 1;
                        need = false;
                    }
                }
            }

        }
    }

    public void setDownClues(String[] downClues) {
        this.downClues = downClues;
    }

    public void setDownNumbers(Integer [] downNumbers) {
        this.downNumbers = downNumbers;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLevel(int level) { this.level = level;}

    public void setTags(String[] tags) { this.tags = tags;}

    public void setSolved(boolean b) { solved = b; }

    public void setChecksum(short checksum) {this.checksum = checksum;}

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public String getNotes() {
        return notes;
    }

    public String[] getAcrossClues() {
        return acrossClues;
    }

    public Integer [] getAcrossNumbers() {
        return acrossNumbers;
    }

    public String getTitle() {
        return title;
    }

    public Cell2[][] getCells() {
        // Builds the grid from cellList on first access, so rows, columns and cellList must be set
        // before then.
        if (cells == null) buildGrid();
        return cells;
    }

    public String getAuthor() {
        return author;
    }

    public String[] getDownClues() {
        return downClues;
    }

    public Integer [] getDownNumbers() {
        return downNumbers;
    }

    public int getRows() {
        return rows;
    }

    public int getLevel() {
        return level;
    }

    public String [] getTags() { return tags; }

    public short getChecksum() { return checksum; }

    public long getTimestamp() { return timestamp; }

    public String getName() {
        return name;
    }

    public String getFormatVersion() {
        return formatVersion;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isSolved() { return solved; }

    @Override
    public String toString() {
        // Uses the grid's shape, so it needs a built grid with at least one row.
        return "Puzzle "+cells.length+" x "+cells[0].length+ " "+name;
    }

    public void setAcrossClues(String[] acrossClues) {
        this.acrossClues = acrossClues;
    }

    public void setAcrossNumbers(Integer[] acrossNumbers) { this.acrossNumbers = acrossNumbers; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setName(String name) { this.name = name; }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setColumns(int columns) { this.columns = columns; }
}
