/*
 * Receives the menu's reveal, reset and checkbox actions from MenuTable.
 */
package app.dialog;

public interface MenuListener {
    void onPuzzle();

    void onAutoCheckChanged(boolean b);

    void onLetter();

    void onColorChanged(boolean b);

    void onReset();

    void onWord();
}
