package app.util;

import java.util.ArrayList;

/**
 * Word start positions kept in the order they are added, each under its clue number.
 */
public class PositionList<T> {
    private final ArrayList<Integer> numbers = new ArrayList<>();
    private final ArrayList<T> positions = new ArrayList<>();

    public void add(int number, T position) {
        numbers.add(number);
        positions.add(position);
    }

    public int size() {
        return positions.size();
    }

    public T at(int index) {
        return positions.get(index);
    }

    /**
     * The position added under the clue number, or null when there is none.
     */
    public T find(int number) {
        int index = numbers.indexOf(number);
        return index < 0 ? null : positions.get(index);
    }
}
