package app.puzzle.model;

import java.util.Arrays;

import app.puzzle.model.CrosswordGrid.Position;
import app.puzzle.model.CrosswordGrid.WordRange;

/**
 * How the cursor moves on after a letter (advance) and back (findStart). Each returns the
 * selection as it was before the move.
 * ACROSS goes from word to word, DOWN stays inside the selected word, and STANDARD steps through
 * the word and on to the next word from its last cell.
 */
public enum Symmetry {
    ACROSS {
        @Override
        public WordRange advance(CrosswordGrid grid, boolean skipFilled) {
            WordRange word = grid.getSelection();
            nextClue(grid, 1);
            return word;
        }

        @Override
        public WordRange findStart(CrosswordGrid grid) {
            WordRange word = grid.getSelection();
            nextClue(grid, -1);
            return word;
        }
    },
    DOWN {
        @Override
        public WordRange advance(CrosswordGrid grid, boolean skipFilled) {
            WordRange word = grid.getSelection();
            Position next = stepInWord(grid, word, 1, skipFilled);
            if (next != null) grid.setCursor(next);
            return word;
        }

        @Override
        public WordRange findStart(CrosswordGrid grid) {
            WordRange word = grid.getSelection();
            Position previous = stepInWord(grid, word, -1, false);
            if (previous != null) grid.setCursor(previous);
            return word;
        }
    },
    STANDARD {
        @Override
        public WordRange advance(CrosswordGrid grid, boolean skipFilled) {
            WordRange word = grid.getSelection();
            Position next = stepInWord(grid, word, 1, skipFilled);
            if (next != null) grid.setCursor(next);
            else nextClue(grid, 1);
            return word;
        }

        @Override
        public WordRange findStart(CrosswordGrid grid) {
            return ACROSS.findStart(grid);
        }
    };

    public abstract WordRange advance(CrosswordGrid grid, boolean skipFilled);

    public abstract WordRange findStart(CrosswordGrid grid);

    /**
     * The nearest cell of the word from the cursor in the given direction (1 on, -1 back) that is
     * not skippable, or null when the word ends first.
     */
    static Position stepInWord(CrosswordGrid grid, WordRange word, int step, boolean skipFilled) {
        Position cursor = grid.getCursor();
        int offset = word.across ? cursor.column - word.start.column : cursor.row - word.start.row;
        for (int i = offset + step; i >= 0 && i < word.length; i += step) {
            Position p = word.across ? new Position(word.start.column + i, word.start.row)
                    : new Position(word.start.column, word.start.row + i);
            if (!grid.isSkippable(grid.getGrid()[p.row][p.column], skipFilled)) return p;
        }
        return null;
    }

    /**
     * Moves to the start of the next (step 1) or previous (step -1) clue in the current direction;
     * past either end it goes on into the other direction's list.
     */
    static void nextClue(CrosswordGrid grid, int step) {
        boolean across = grid.isAcross();
        Puzzle puzzle = grid.getPuzzle();
        Integer[] numbers = across ? puzzle.getAcrossNumbers() : puzzle.getDownNumbers();
        int index = Arrays.asList(numbers).indexOf(grid.getClue().number) + step;
        if (index >= 0 && index < numbers.length) {
            grid.jumpToClue(index, across);
            return;
        }
        Integer[] other = across ? puzzle.getDownNumbers() : puzzle.getAcrossNumbers();
        if (other.length == 0) {
            other = numbers;
            across = !across;
        }
        grid.jumpToClue(step > 0 ? 0 : other.length - 1, !across);
    }
}
