/*
 * Keeps a solver's state for a crossword: a cell grid taken from a Puzzle, a cursor with an
 * across/down flag, and maps from clue numbers to the positions where words start. The selected
 * word is never stored. getWordStart walks back from the cursor to the first white cell in the
 * current direction and getWordLength walks forward, so every reader of the selection depends on
 * cursor and across being set first. Typing, revealing and clearing change cell letters, then
 * markCompletedWords locks words that match their solution and records the newly locked cells in
 * changedCells. The seek helpers move along a row or column past black squares, optionally passing
 * filled locked cells. Nested types describe positions, word ranges, clues and the bounding box of
 * white squares.
 */
package app.puzzle.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import app.util.PositionList;

public class CrosswordGrid {
    /**
     * Maps clue number to start position for across words; the constructor fills it from numbered
     * cells, and jumpToClue looks positions up here.
     */
    private PositionList<Position> acrossStarts;
    private PositionList<Position> downStarts;
    /**
     * Strategies that advance to or find a word start; the three-argument constructor replaces
     * acrossMode.
     */
    private Symmetry acrossMode;
    private Symmetry downMode;
    private Position cursor;
    private Puzzle puzzle;
    /**
     * A null entry is a black square; the seek and word-bounding methods treat null as a gap
     * between words.
     */
    private Cell2[][] grid;
    private long startTime;
    private boolean autoCheck;
    private boolean across;
    private boolean skipFilled;
    /**
     * Positions of cells locked by the latest markCompletedWords call; it is emptied at the start
     * of each such call and again at the end of recheckAll.
     */
    HashSet<Position> changedCells;

    /**
     * The two-argument constructor runs in full first, including recheckAll and jumpToClue, and
     * only then is the given mode swapped in.
     */
    public CrosswordGrid(Puzzle puzzle, long startTime, Symmetry mode) {
        this(puzzle, startTime);
        this.acrossMode = mode;
    }

    public CrosswordGrid(Puzzle puzzle, long startTime) {
        this.acrossStarts = new PositionList<>();
        this.downStarts = new PositionList<>();
        this.acrossMode = Symmetry.ACROSS;
        this.downMode = Symmetry.DOWN;
        this.cursor = new Position(0, 0);
        this.across = true;
        this.changedCells = new HashSet<>();
        this.puzzle = puzzle;
        this.startTime = startTime;
        // The width comes from row 0 of the puzzle's cells, so the puzzle needs at least one row;
        // the loop copies references, so the cell objects are shared with the puzzle.
        this.grid = new Cell2[puzzle.getCells().length][puzzle.getCells()[0].length];

        for(int row = 0; row < puzzle.getCells().length; ++row) {
            for(int column = 0; column < puzzle.getCells()[row].length; ++column) {
                this.grid[row][column] = puzzle.getCells()[row][column];
                // Only cells with a nonzero number are indexed; one cell can enter both maps when
                // it starts both an across and a down word.
                if (this.grid[row][column] != null && this.grid[row][column].startsAcross() && this.grid[row][column].getNumber() != 0) {
                    this.acrossStarts.add(this.grid[row][column].getNumber(), new Position(column, row));
                }

                if (this.grid[row][column] != null && this.grid[row][column].startsDown() && this.grid[row][column].getNumber() != 0) {
                    this.downStarts.add(this.grid[row][column].getNumber(), new Position(column, row));
                }
            }
        }

        // The cursor starts at (0,0); if that is black, it moves right to the first white cell on
        // row 0, since seekRight with skipFilled false stops at any white cell.
        if (this.grid[0][0] == null) {
            this.moveRightSkipping(false);
        }

        // recheckAll moves the cursor over every word start, so jumpToClue must come after it to
        // put the cursor on the first across clue.
        this.recheckAll();
        this.jumpToClue(0, true);
    }

    /**
     * Steps right one column at a time, passing black squares, and returns the first white cell
     * that isSkippable rejects. If every white cell up to the edge is skippable, it returns the
     * last one passed, or start when none was passed. Example with skipFilled true from column 0:
     * column 1 black, column 2 filled and locked, column 3 empty gives column 3; if column 3 were
     * also filled and locked, it would still be returned as the last skipped cell.
     */
    private Position seekRight(Position start, boolean skipFilled) {
        Position lastSkipped = start;
        Position position = start;

        while(position.column < this.grid[position.row].length - 1) {
            Position next = new Position(position.column + 1, position.row);
            Cell2 v = this.grid[next.row][next.column];
            if (v != null) {
                if (!this.isSkippable(v, skipFilled)) {
                    return next;
                }

                lastSkipped = next;
            }

            position = next;
        }

        return lastSkipped;
    }

    /**
     * Same stepping and return rule as seekRight, walking toward row 0.
     */
    private Position seekUp(Position start, boolean skipFilled) {
        Position lastSkipped = start;
        Position position = start;

        while(position.row > 0) {
            Position next = new Position(position.column, position.row - 1);
            Cell2 v = this.grid[next.row][next.column];
            if (v != null) {
                if (!this.isSkippable(v, skipFilled)) {
                    return next;
                }

                lastSkipped = next;
            }

            position = next;
        }

        return lastSkipped;
    }

    /**
     * Steps along the word with a (column, row) step of (1,0) across or (0,1) down; XOR with 1
     * makes exactly one of the two deltas nonzero. Cells already locked stay out of changedCells,
     * so the set lists only new locks.
     */
    private void lockWord(WordRange word) {
        int cdelta = word.across ? 1 : 0;
        int rdelta = cdelta ^ 1;
        int row = word.start.row;
        int column = word.start.column;

        for(int i = 0; i < word.length; ++i) {
            int rindex = row + rdelta * i;
            int cindex = column + cdelta * i;
            if (!this.grid[rindex][cindex].isLocked()) {
                this.grid[rindex][cindex].lock();
                this.changedCells.add(new Position(cindex, rindex));
            }
        }

    }

    /**
     * A blank cell fails the test on its own, so a word counts as correct only when every cell is
     * filled and equals its solution.
     */
    private boolean isWordCorrect(WordRange word) {
        int cdelta = word.across ? 1 : 0;
        int rdelta = cdelta ^ 1;
        int row = word.start.row;
        int column = word.start.column;

        for(int i = 0; i < word.length; ++i) {
            int rindex = row + rdelta * i;
            int cindex = column + cdelta * i;
            if (this.grid[rindex][cindex].getLetter() == ' ' || this.grid[rindex][cindex].getLetter() != this.grid[rindex][cindex].getSolution()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same stepping and return rule as seekRight, walking toward the last row.
     */
    private Position seekDown(Position start, boolean skipFilled) {
        Position lastSkipped = start;
        Position position = start;

        while(position.row < this.grid.length - 1) {
            Position next = new Position(position.column, position.row + 1);
            Cell2 v = this.grid[next.row][next.column];
            if (v != null) {
                if (!this.isSkippable(v, skipFilled)) {
                    return next;
                }

                lastSkipped = next;
            }

            position = next;
        }

        return lastSkipped;
    }

    /**
     * Same stepping and return rule as seekRight, walking toward column 0.
     */
    private Position seekLeft(Position start, boolean skipFilled) {
        Position lastSkipped = start;
        Position position = start;

        while(position.column > 0) {
            Position next = new Position(position.column - 1, position.row);
            Cell2 v = this.grid[next.row][next.column];
            if (v != null) {
                if (!this.isSkippable(v, skipFilled)) {
                    return next;
                }

                lastSkipped = next;
            }

            position = next;
        }

        return lastSkipped;
    }

    /**
     * The argument chooses which Symmetry handles the move, downMode for true and acrossMode for
     * false; advance receives the skipFilled field, not the argument.
     */
    private WordRange nextWordSelection(boolean skipFilled) {
        Symmetry s = skipFilled ? this.downMode : this.acrossMode;
        return s.advance(this, this.skipFilled);
    }

    /**
     * Delegates to downMode, whatever the current direction.
     */
    private WordRange findWordStart() {
        return this.downMode.findStart(this);
    }

    private void notifyChanged() {
    }

    public WordRange moveDown() {
        return this.moveDownSkipping(false);
    }

    /**
     * Returns the selection from before the move so a caller can redraw the old word. The move
     * goes through setCursor, so at the bottom edge, where seekDown returns the current cell, the
     * direction toggles.
     */
    public WordRange moveDownSkipping(boolean skipFilled) {
        WordRange word = this.getSelection();
        this.setCursor(this.seekDown(this.getCursor(), skipFilled));
        return word;
    }

    public WordRange moveLeft() {
        return this.moveLeftSkipping(false);
    }

    /**
     * Same as moveDownSkipping, moving left; at column 0 the direction toggles.
     */
    public WordRange moveLeftSkipping(boolean skipFilled) {
        WordRange word = this.getSelection();
        this.setCursor(this.seekLeft(this.getCursor(), skipFilled));
        return word;
    }

    public WordRange moveRight() {
        return this.moveRightSkipping(false);
    }

    /**
     * Same as moveDownSkipping, moving right.
     */
    public WordRange moveRightSkipping(boolean skipFilled) {
        WordRange word = this.getSelection();
        this.setCursor(this.seekRight(this.getCursor(), skipFilled));
        return word;
    }

    public WordRange moveUp() {
        return this.moveUpSkipping(false);
    }

    /**
     * Same as moveDownSkipping, moving up.
     */
    public WordRange moveUpSkipping(boolean skipFilled) {
        WordRange word = this.getSelection();
        this.setCursor(this.seekUp(this.getCursor(), skipFilled));
        return word;
    }

    /**
     * Puts the cursor on the word's last cell and then advances to the next word. Example: an
     * across word starting at column 3 with length 5 ends at column 3 + 5 - 1 = 7. setCursor is
     * skipped when the cursor is already there, because calling it with the same position would
     * toggle the direction.
     */
    public WordRange moveToWordEnd() {
        Position end = this.getCursor();
        WordRange word = this.getSelection();
        int column = end.column;
        int row = end.row;
        if (word.across) {
            column = word.start.column + word.length - 1;
        } else {
            row = word.start.row + word.length - 1;
        }

        end = new Position(column, row);
        if (!end.equals(this.getCursor())) {
            this.setCursor(end);
        }

        this.nextAcrossWord();
        return word;
    }

    /**
     * Passes the skipFilled field, which this class never assigns, so it keeps its default of
     * false.
     */
    public WordRange nextAcrossWord() {
        return this.nextWord(this.skipFilled);
    }

    public WordRange nextWord(boolean skipFilled) {
        return this.acrossMode.advance(this, skipFilled);
    }

    public WordRange previousWord() {
        return this.acrossMode.findStart(this);
    }

    /**
     * Returns null on a black square and changes nothing. A locked cell keeps its letter, and
     * complete stays false. The call after it passes true when no word was locked.
     */
    public WordRange typeChar(char c) {
        Cell2 cell = this.grid[this.cursor.row][this.cursor.column];
        if (cell == null) {
            return null;
        } else {
            boolean complete = false;
            if (!cell.isLocked()) {
                cell.setLetter(c);
                complete = this.markCompletedWords();
            }

            this.notifyChanged();
            return this.nextWordSelection(!complete);
        }
    }

    public int getColumns() {
        return this.puzzle.getColumns();
    }

    public Cell2[][] getGrid() {
        return this.grid;
    }

    public Cell2 getCurrentCellValue() {
        return this.grid[this.cursor.row][this.cursor.column];
    }

    public Position revealCellPermanently() {
        return this.revealCell(true);
    }

    /**
     * Returns null on a black square or when the letter already equals the solution; otherwise it
     * returns the cursor object itself. A locked cell is left alone, but its position is still
     * returned.
     */
    public Position revealCell(boolean lock) {
        Cell2 cell = this.grid[this.cursor.row][this.cursor.column];
        if (cell == null || cell.getSolution() == cell.getLetter()) {
            return null;
        }

        if (!cell.isLocked()) {
            cell.setRevealed(true);
            cell.setLetter(cell.getSolution());
            this.markCompletedWords();
            // markCompletedWords may already have locked this cell as part of a finished word, so
            // it is checked again before lock.
            if (lock && !cell.isLocked()) {
                cell.lock();
            }
        }

        this.notifyChanged();
        return this.cursor;
    }

    /**
     * Sets every wrong or blank cell to its solution and marks it revealed, collecting positions
     * in row-major order. It skips markCompletedWords, so nothing is locked and changedCells is
     * untouched.
     */
    public List<Position> revealAll() {
        List<Position> revealed = new ArrayList<>();

        for(int r = 0; r < this.grid.length; ++r) {
            for(int c = 0; c < this.grid[r].length; ++c) {
                Cell2 cell = this.grid[r][c];
                if (cell != null && cell.getSolution() != cell.getLetter()) {
                    cell.setRevealed(true);
                    cell.setLetter(cell.getSolution());
                    revealed.add(new Position(c, r));
                }
            }
        }

        this.notifyChanged();
        return revealed;
    }

    /**
     * Saves the cursor and direction, reveals the selected word from its start, and then restores
     * both, so the caller's selection is unchanged afterwards.
     */
    public List<Position> revealWord() {
        List<Position> revealed = new ArrayList<>();
        Position p = this.cursor;
        boolean dir = this.across;
        WordRange word = this.getSelection();
        // Assigned directly instead of through setCursor, so neither the same-position toggle nor
        // the missing-clue toggle can change direction.
        this.cursor = word.start;
        this.across = word.across;

        for(int i = 0; i < word.length; ++i) {
            Position cell = this.revealCell(false);
            if (cell != null) {
                revealed.add(cell);
            }

            this.nextWord(false);
        }

        this.cursor = p;
        this.across = dir;
        this.notifyChanged();
        return revealed;
    }

    /**
     * Returns the selection from before the call. Clicking the current cell flips the direction. A
     * position off the grid or on a black square leaves the cursor where it is, but the clue check
     * below still runs.
     */
    public WordRange setCursor(Position cursor) {
        WordRange prev = this.getSelection();
        if (cursor.equals(this.cursor)) {
            this.toggleDirection();
        } else if (cursor.row >= 0 && cursor.row < this.grid.length && cursor.column >= 0 && cursor.column < this.grid[cursor.row].length && this.grid[cursor.row][cursor.column] != null) {
            this.cursor = cursor;
        }

        // No clue runs in this direction, so switch to the other one.
        Clue clue = this.getClue();
        if (clue.text == null) {
            this.toggleDirection();
        }

        return prev;
    }

    public Position getCursor() {
        return this.cursor;
    }

    /**
     * When the current cell is already blank, the cursor moves through findWordStart first, and
     * the cell it lands on is cleared instead. A locked cell keeps its letter. The return value is
     * either the selection from before the call or findWordStart's result.
     */
    public WordRange clearCell() {
        Cell2 cell = this.grid[this.cursor.row][this.cursor.column];
        WordRange word = this.getSelection();
        if (cell == null) {
            return word;
        } else {
            if (cell.getLetter() == ' ') {
                word = this.findWordStart();
                cell = this.grid[this.cursor.row][this.cursor.column];
            }

            if (!cell.isLocked()) {
                cell.setLetter(' ');
            }

            this.notifyChanged();
            return word;
        }
    }

    /**
     * Clears letters, revealed flags and locks, so every cell can be filled again.
     */
    public void clearGrid() {
        for(int i = 0; i < this.grid.length; ++i) {
            for(int j = 0; j < this.grid[i].length; ++j) {
                Cell2 cell = this.grid[i][j];
                if (cell != null) {
                    cell.setRevealed(false);
                    cell.unlock();
                    cell.setLetter(' ');
                }
            }
        }

        this.notifyChanged();
    }

    /**
     * Aims at the cell just before the selected word's start in the current direction. Example: an
     * across word starting at column 4 targets column 3 on the same row. setCursor ignores the
     * target if it is off the grid or black. The word selected before the call is returned.
     */
    public WordRange deleteBackward() {
        WordRange word = this.getSelection();
        Position cursor = this.getCursor();
        int column = cursor.column;
        int row = cursor.row;
        if (word.across) {
            column = word.start.column - 1;
        } else {
            row = word.start.row - 1;
        }

        this.setCursor(new Position(column, row));
        this.previousWord();
        WordRange current = this.getSelection();
        WordSelector.select(this, new Position(current.start.column, current.start.row), true);
        return word;
    }

    /**
     * Returns the selection from before the flip, so the caller can redraw both words.
     */
    public WordRange toggleDirection() {
        WordRange before = this.getSelection();
        this.across = !this.across;
        return before;
    }

    /**
     * Places the cursor on every across start and then every down start and checks each word. This
     * leaves the cursor on the last down start, and clearing changedCells at the end means the
     * first check reports no changes.
     */
    public void recheckAll() {
        int i;
        Position start;
        for(i = 0; i < this.acrossStarts.size(); ++i) {
            start = this.acrossStarts.at(i);
            // setCursor can toggle the direction, on a repeated position or a missing clue, so the
            // direction is forced after it.
            this.setCursor(start);
            this.across = true;
            this.markCompletedWords();
        }

        for(i = 0; i < this.downStarts.size(); ++i) {
            start = this.downStarts.at(i);
            this.setCursor(start);
            this.across = false;
            // Runs with the direction fixed, so each word and the word crossing it at its start
            // are both tested.
            this.markCompletedWords();
        }

        this.changedCells.clear();
    }

    // Locks the selected word and the crossing word when they are filled in correctly.
    public boolean markCompletedWords() {
        this.changedCells.clear();
        WordRange selectedWord = this.getSelection();
        // Flips across for a moment to read the word crossing the cursor, then restores it before
        // anything is locked.
        boolean save = this.across;
        this.across = !save;
        WordRange crossingWord = this.getSelection();
        // A crossing range of one cell is not a word and is ignored.
        boolean hasCrossingWord = crossingWord != null && crossingWord.length > 1;
        this.across = save;
        boolean selectedCorrect = this.isWordCorrect(selectedWord);
        if (selectedCorrect) {
            this.lockWord(selectedWord);
        }

        if (hasCrossingWord && this.isWordCorrect(crossingWord)) {
            this.lockWord(crossingWord);
            // True when the crossing word is correct, even if the selected one is not; otherwise
            // the result is the selected word's correctness. A word that was already locked still
            // counts, because lockWord skips locked cells without failing.
            return true;
        }

        return selectedCorrect;
    }

    public boolean isSkippable(Cell2 cell, boolean skipFilled) {
        // A cell is skipped only when skipping is on and the cell is both filled and locked.
        return skipFilled && cell.getLetter() != ' ' && cell.isLocked();
    }

    /**
     * A black start cell gives number 0 and null text. Otherwise the text comes from the puzzle's
     * list for the current direction, and setCursor treats null text as meaning no word runs that
     * way.
     */
    public Clue getClue() {
        Clue result = new Clue();
        Position position = this.getWordStart();
        Cell2 cell = this.grid[position.row][position.column];
        if (cell == null) {
            return result;
        } else {
            int num = cell.getNumber();
            result.number = num;
            result.text = this.across ? this.puzzle.acrossClueAt(num) : this.puzzle.downClueAt(num);
            return result;
        }
    }

    public int getRows() {
        return this.puzzle.getRows();
    }

    /**
     * Returns the live set, so later markCompletedWords or recheckAll calls change what the caller
     * holds.
     */
    public HashSet<Position> getChangedCells() {
        return this.changedCells;
    }

    public Puzzle getPuzzle() {
        return this.puzzle;
    }

    public boolean isAcross() {
        return this.across;
    }

    public void setAcross(boolean across) {
        this.across = across;
    }

    public boolean isAutoCheck() {
        return this.autoCheck;
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    /**
     * Builds a new range from the cursor and direction on each call; the result is a snapshot that
     * later moves do not update.
     */
    public WordRange getSelection() {
        WordRange word = new WordRange();
        word.start = this.getWordStart();
        word.across = this.across;
        word.length = this.getSelectionLength();
        return word;
    }

    public int getSelectionLength() {
        return this.getWordLength(this.getWordStart(), this.isAcross());
    }

    /**
     * Reads the cells of the selected word in order. Example: a down word starting at column 2,
     * row 1 with length 3 yields rows 1, 2 and 3 of column 2.
     */
    public Cell2[] getSelectedCells() {
        WordRange word = this.getSelection();
        Cell2[] result = new Cell2[word.length];
        Position original = word.start;
        int column = original.column;
        int row = original.row;

        for(int i = 0; i < result.length; ++i) {
            int r;
            int c;
            if (word.across) {
                c = column + i;
                r = row;
            } else {
                c = column;
                r = row + i;
            }

            result[i] = this.grid[r][c];
        }

        return result;
    }

    /**
     * Same walk as getSelectedCells, but it creates new Position objects instead of reading cells.
     */
    public Position[] getSelectedPositions() {
        WordRange word = this.getSelection();
        Position[] result = new Position[word.length];
        Position original = word.start;
        int column = original.column;
        int row = original.row;

        for(int i = 0; i < result.length; ++i) {
            int r;
            int c;
            if (word.across) {
                c = column + i;
                r = row;
            } else {
                c = column;
                r = row + i;
            }

            result[i] = new Position(c, r);
        }

        return result;
    }

    /**
     * Walks back while both the current cell and the one before it are white. Example: across on a
     * row of black, white, white, white with the cursor at column 3 gives column 1. On a black
     * square the cursor's coordinates come back unchanged.
     */
    public Position getWordStart() {
        Position cursor = this.getCursor();
        int row = cursor.row;
        int column = cursor.column;
        if (this.isAcross()) {
            while(column > 0 && this.grid[row][column] != null && this.grid[row][column - 1] != null) {
                --column;
            }

            return new Position(column, row);
        } else {
            while(row > 0 && this.grid[row][column] != null && this.grid[row - 1][column] != null) {
                --row;
            }

            return new Position(column, row);
        }
    }

    /**
     * Counts consecutive white cells from position up to the edge or the first black square.
     * Example: white cells at columns 1 to 3 and black at 4 give 4 - 1 = 3. A black start gives 0.
     */
    public int getWordLength(Position position, boolean across) {
        int end;
        int start;
        int row;
        int col;
        if (across) {
            for(col = position.column; col < this.grid[position.row].length && this.grid[position.row][col] != null; ++col) {
            }

            end = col;
            start = position.column;
        } else {
            for(row = position.row; row < this.grid.length && this.grid[row][position.column] != null; ++row) {
            }

            end = row;
            start = position.row;
        }

        return end - start;
    }

    /**
     * index is a position in the puzzle's number array, not a clue number; an out-of-range index
     * changes nothing. The cursor is set directly, bypassing setCursor's checks.
     */
    public void jumpToClue(int index, boolean across) {
        if (across) {
            if (index >= 0 && index < this.puzzle.getAcrossNumbers().length) {
                this.cursor = this.acrossStarts.find(this.puzzle.getAcrossNumbers()[index]);
                this.across = across;
            }
        } else if (index >= 0 && index < this.puzzle.getDownNumbers().length) {
            this.cursor = this.downStarts.find(this.puzzle.getDownNumbers()[index]);
            this.across = across;
        }
    }

    /**
     * One Extent per grid; its values stay stale until compute runs again.
     */
    private final Extent extent = new Extent();

    public Extent getExtent() {
        return this.extent;
    }

    /**
     * The span, in cells, of the rows and columns that hold white squares. compute() must run
     * before the width and height are read.
     */
    public class Extent {
        private int width;
        private int height;

        /**
         * Finds the bounding box of all white cells. Example: white cells only in rows 2 to 4 and
         * columns 1 to 5 give height 3 and width 5. An all-black grid leaves right and bottom at
         * -1, so both sizes become 0.
         */
        public void compute() {
            int top = grid.length, bottom = -1, left = Integer.MAX_VALUE, right = -1;
            for (int row = 0; row < grid.length; ++row) {
                for (int column = 0; column < grid[row].length; ++column) {
                    if (grid[row][column] != null) {
                        top = Math.min(top, row);
                        bottom = Math.max(bottom, row);
                        left = Math.min(left, column);
                        right = Math.max(right, column);
                    }
                }
            }
            width = right < 0 ? 0 : right - left + 1;
            height = bottom < 0 ? 0 : bottom - top + 1;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Mutable grid coordinates with public fields.
     */
    public static class Position {
        public int row;
        public int column;

        protected Position() {
        }

        /**
         * Takes the column first, then the row, which is the reverse of grid[row][column]
         * indexing.
         */
        public Position(int column, int row) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            // Requires an exact class match, so a subclass instance never equals a plain Position.
            if (o != null && o.getClass() == this.getClass()) {
                Position other = (Position) o;
                if (other.row == this.row && other.column == this.column) {
                    result = true;
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            // Equal positions always give equal hashes; mirrored positions such as (1,2) and (2,1)
            // also share one.
            return this.column ^ this.row;
        }

        @Override
        public String toString() {
            return "[" + this.column + " x " + this.row + "]";
        }
    }

    /**
     * A word as its first cell, its direction and its cell count.
     */
    public static class WordRange {
        public Position start;
        public boolean across;
        public int length;

        /**
         * Tests whether a cell lies on the word's line and within its span. Example: across from
         * column 2, row 5 with length 4 contains columns 2 to 5 of row 5.
         */
        public boolean contains(int column, int row) {
            int offset = this.across ? column : row;
            boolean onLine = this.across ? row == this.start.row : column == this.start.column;
            int first = this.across ? this.start.column : this.start.row;
            return onLine && first <= offset && offset < first + this.length;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || o.getClass() != WordRange.class) {
                return false;
            }

            WordRange other = (WordRange) o;
            return other.start.equals(this.start) && other.across == this.across && other.length == this.length;
        }

        @Override
        public int hashCode() {
            // Combines the start's hash, the direction and the length in the same fields that
            // equals compares.
            return ((145 + (this.start != null ? this.start.hashCode() : 0)) * 29 + (this.across ? 1 : 0)) * 29 + this.length;
        }
    }

    /**
     * A clue number and text; null text means no clue runs in that direction.
     */
    public static class Clue {
        public String text;
        public int number;

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (this.getClass() != o.getClass()) {
                return false;
            }

            Clue other = (Clue) o;
            // Compares text with null handled, so two clues with null text are equal when their
            // numbers match.
            if (this.text == null ? other.text != null : !this.text.equals(other.text)) {
                return false;
            }

            return this.number == other.number;
        }

        @Override
        public int hashCode() {
            // Hashes the number alone, which stays consistent with equals because equal clues
            // share a number.
            return this.number;
        }

        @Override
        public String toString() {
            // Gives text such as "12. Capital" and prints "null" for a missing clue.
            return this.number + ". " + this.text;
        }
    }
}
