package androidx.room;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.sqlite.BindableStatement;

/**
 * Stand-in for the app's Room database, which is not part of this code: it compiles statements
 * on a real Android SQLite database.
 */
public class RoomDatabase {
    private final SQLiteDatabase database;

    public RoomDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Unlike Room, which returns a SupportSQLiteStatement, this stub wraps the framework
     * SQLiteStatement in the app's BindableStatement and forwards each call.
     */
    public BindableStatement compileStatement(String sql) {
        final SQLiteStatement statement = database.compileStatement(sql);
        return new BindableStatement() {
            @Override public void execute() { statement.execute(); }
            @Override public void bindNull(int index) { statement.bindNull(index); }
            @Override public void bindLong(int index, long value) { statement.bindLong(index, value); }
            @Override public void bindDouble(int index, double value) { statement.bindDouble(index, value); }
            @Override public void bindString(int index, String value) { statement.bindString(index, value); }
            @Override public void bindBlob(int index, byte[] value) { statement.bindBlob(index, value); }
            @Override public void close() { statement.close(); }
        };
    }
}
