/*
 * Checks the statement helpers against a real in-memory SQLite table under Robolectric. A
 * BindingStatement subclass binds and runs an insert and lends one shared statement. A PooledQuery
 * records arguments and replays them onto a compiled statement, and the pool trims itself by
 * capacity. A Mapper method reference is usable as a BaseFunction. Each test starts with a fresh
 * table and an empty pool and reads rows back through row.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.func.Mapper;
import app.sqlite.BindableStatement;

@RunWith(RobolectricTestRunner.class)
public class StatementsTest {
    private SQLiteDatabase sqlite;
    private RoomDatabase db;

    @Before
    public void open() {
        // create builds an in-memory database (the null is the cursor factory), so every test
        // starts from an empty solve table.
        sqlite = SQLiteDatabase.create(null);
        sqlite.execSQL("CREATE TABLE solve (gid TEXT, seconds INTEGER, score REAL, note TEXT)");
        db = new RoomDatabase(sqlite);
        // The pool is static, so clearing it keeps queries released by an earlier test from being
        // handed out in this one.
        PooledQuery.POOL.clear();
    }

    private String row(String sql) {
        try (Cursor c = sqlite.rawQuery(sql, null)) {
            c.moveToFirst();
            // Joins the first row's four columns with '|'; a NULL text column comes back as null
            // and prints as "null", giving "12-glap|95|1.5|null".
            return c.getString(0) + "|" + c.getLong(1) + "|" + c.getDouble(2) + "|" + c.getString(3);
        }
    }

    @Test
    public void aBindingStatementRunsOnSqliteAndLendsItsStatementAgain() {
        BindingStatement<String[]> insert = new BindingStatement<String[]>(db) {
            @Override
            protected String createQuery() {
                return "INSERT INTO solve (gid, seconds, score, note) VALUES (?, ?, ?, ?)";
            }

            @Override
            protected void bind(BindableStatement statement, String[] row) {
                statement.bindString(1, row[0]);
                // Only the first two array entries are used: the score is always bound as 1.5 and
                // the note as NULL.
                statement.bindLong(2, Long.parseLong(row[1]));
                statement.bindDouble(3, 1.5);
                statement.bindNull(4);
            }
        };
        insert.execute(new String[]{"12-glap", "95"});
        assertEquals("12-glap|95|1.5|null", row("SELECT * FROM solve"));
        // execute gave the statement back: it is lent again, and a second borrower gets its own
        BindableStatement shared = insert.acquire();
        // While shared is out, a second acquire cannot hand it out again, so it yields a different
        // statement.
        assertNotSame(shared, insert.acquire());
        insert.release(shared);
        assertSame(shared, insert.acquire());
    }

    @Test
    public void aPooledQueryReplaysItsArgumentsOntoAProgram() {
        PooledQuery query = PooledQuery.obtain("INSERT INTO solve VALUES (?, ?, ?, ?)", 4);
        query.bindString(1, "7-frep");
        query.bindLong(2, 30);
        query.bindDouble(3, 2.25);
        query.bindNull(4);
        BindableStatement statement = db.compileStatement(query.getSql());
        query.bindTo(statement);
        statement.execute();
        assertEquals("7-frep|30|2.25|null", row("SELECT * FROM solve"));

        query.release();
        // a released query is handed out again for a request that fits its capacity
        assertSame(query, PooledQuery.obtain("SELECT 1", 2));
    }

    @Test
    public void thePoolKeepsTheTenSmallestOnceItPassesFifteen() {
        // Capacities rise by one, so no pooled query fits the next request and each obtain makes a
        // new one that release then pools; the sixteenth release takes the pool past fifteen and
        // it is cut back to capacities 1 to 10.
        for (int capacity = 1; capacity <= 16; capacity++) {
            PooledQuery.obtain("SELECT 1", capacity).release();
        }
        assertEquals(10, PooledQuery.POOL.size());
        assertEquals(Integer.valueOf(10), PooledQuery.POOL.lastKey());
        for (int capacity = 17; capacity <= 31; capacity++) {
            PooledQuery.obtain("SELECT 1", capacity).release();
        }
        // Fifteen more releases push it past fifteen again; only the bound is checked, not which
        // entries survive.
        assertTrue(PooledQuery.POOL.size() <= 15);
    }

    @Test
    public void aMapperIsABaseFunction() {
        Mapper<String, Integer> length = String::length;
        // The assignment compiles only because a Mapper is a BaseFunction; casting back and
        // applying gives "glap".length(), which is 4.
        app.core.BaseFunction<Integer> function = length;
        assertEquals(Integer.valueOf(4), ((Mapper<String, Integer>) function).apply("glap"));
    }
}
