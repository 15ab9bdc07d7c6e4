package app.db;

import androidx.room.RoomDatabase;

import app.sqlite.BindableStatement;

/** Base statement implementation for statements that execute with a single object type */
public abstract class BindingStatement<T> extends StatementOwner {

  public BindingStatement(RoomDatabase db) {
    super(db);
  }

  /** Override this protected method to bind values on a statement. */
  protected abstract void bind(BindableStatement statement, T object);

  /**
   * The statement is released in finally, so it goes back even when bind or execute throws.
   */
  public final void execute(T object) {
    final BindableStatement stmt = acquire();
    try {
      bind(stmt, object);
      stmt.execute();
    } finally {
      release(stmt);
    }
  }
}
