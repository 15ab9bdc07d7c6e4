package app.db;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomDatabase;

import app.sqlite.BindableStatement;

/**
 * Owns one compiled statement for its SQL and lends it out: acquire hands out the shared statement
 * while it is free, or a fresh one while it is in use; release gives the shared one back.
 */
public abstract class StatementOwner {
    private final AtomicBoolean lock = new AtomicBoolean(false);
    private final RoomDatabase database;
    private volatile BindableStatement statement;

    public StatementOwner(RoomDatabase database) {
        this.database = database;
    }

    /** The SQL of the statement, with ? for each bound value. */
    protected abstract String createQuery();

    public BindableStatement acquire() {
        if (lock.compareAndSet(false, true)) {
            if (statement == null) {
                statement = database.compileStatement(createQuery());
            }
            return statement;
        }
        return database.compileStatement(createQuery());
    }

    public void release(BindableStatement released) {
        if (released == statement) {
            lock.set(false);
        }
    }
}
