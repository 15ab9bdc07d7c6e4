package app.puzzle.model;

/**
 * One white square: its solution, the letter the players put in (a space while empty), its clue
 * number (0 when it starts no word) and its state flags. Locks are not part of equality, since
 * CrosswordGrid derives them from the letters.
 */
public class Cell2 {
    private char solution;
    private char letter = ' ';
    private int number;
    private boolean startsAcross;
    private boolean startsDown;
    private boolean locked;
    private boolean revealed;

    public Cell2(char solution) {
        this.solution = solution;
    }

    public char getSolution() { return solution; }

    public char getLetter() { return letter; }

    public void setLetter(char letter) { this.letter = letter; }

    public int getNumber() { return number; }

    public void setNumber(int number) { this.number = number; }

    public boolean startsAcross() { return startsAcross; }

    public void setStartsAcross(boolean startsAcross) { this.startsAcross = startsAcross; }

    public boolean startsDown() { return startsDown; }

    public void setStartsDown(boolean startsDown) { this.startsDown = startsDown; }

    public boolean isLocked() { return locked; }

    public void lock() { locked = true; }

    public void unlock() { locked = false; }

    public boolean isRevealed() { return revealed; }

    public void setRevealed(boolean revealed) { this.revealed = revealed; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Cell2)) return false;
        Cell2 other = (Cell2) o;
        return solution == other.solution && letter == other.letter && number == other.number
                && startsAcross == other.startsAcross && startsDown == other.startsDown
                && revealed == other.revealed;
    }

    @Override
    public int hashCode() {
        return (solution * 31 + letter) * 31 + number;
    }
}
