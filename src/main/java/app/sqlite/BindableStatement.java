package app.sqlite;

/**
 * A compiled statement that runs without returning rows.
 */
public interface BindableStatement extends BindableProgram {

    void execute();
}
