/*
 * Pools query objects so their bind-argument arrays can be reused across queries instead of being
 * reallocated. obtain takes a pooled object whose capacity is at least the needed argument count,
 * or creates one, and sets its SQL. The bind methods record each argument's type and value by
 * index, and bindTo replays them onto a program in index order. release returns the object to the
 * shared pool, which is trimmed while the pool lock is held.
 */
package app.db;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.sqlite.BindableProgram;
import app.sqlite.BindableQuery;

/** Reusable, pooled query that records its bind arguments and replays them onto a program. */
public class PooledQuery implements BindableQuery, BindableProgram {

  private static final int TYPE_NULL = 1;
  private static final int TYPE_LONG = 2;
  private static final int TYPE_DOUBLE = 3;
  private static final int TYPE_STRING = 4;
  private static final int TYPE_BLOB = 5;

  /**
   * Keyed by capacity, so a released query replaces any pooled query of equal capacity; all access
   * goes through synchronized blocks on this map.
   */
  static final TreeMap<Integer, PooledQuery> POOL = new TreeMap<>();

  final long[] longValues;
  final double[] doubleValues;
  final String[] stringValues;
  final byte[][] blobValues;

  private final int[] bindTypes;
  int bindCount;
  final int capacity;
  private volatile String sql;

  private PooledQuery(int capacity) {
    this.capacity = capacity;
    // Arrays get one extra slot because bind indexes are 1-based; slot 0 is never read by bindTo.
    bindTypes = new int[capacity + 1];
    longValues = new long[capacity + 1];
    doubleValues = new double[capacity + 1];
    stringValues = new String[capacity + 1];
    blobValues = new byte[capacity + 1][];
  }

  public static PooledQuery obtain(String query, int bindCount) {
    synchronized (POOL) {
      // Picks the smallest pooled capacity that fits, e.g. with capacities 3 and 8 pooled, a
      // request for 5 takes the 8 and removes it from the pool.
      Map.Entry<Integer, PooledQuery> entry = POOL.ceilingEntry(bindCount);
      if (entry != null) {
        POOL.remove(entry.getKey());
        PooledQuery sqLiteQuery = entry.getValue();
        sqLiteQuery.init(query, bindCount);
        return sqLiteQuery;
      }
    }
    // Created outside the lock since no shared state is touched.
    PooledQuery sqLiteQuery = new PooledQuery(bindCount);
    sqLiteQuery.init(query, bindCount);
    return sqLiteQuery;
  }

  private static void trimPool() {
    int poolSize = POOL.size();
    // Once the pool exceeds 15 entries it is cut back to 10 by dropping the largest capacities
    // first, e.g. 16 entries lose the top 6.
    if (poolSize > 15) {
      poolSize -= 10;
      Iterator<Integer> iterator = POOL.descendingKeySet().iterator();
      while (poolSize-- > 0) {
        iterator.next();
        iterator.remove();
      }
    }
  }

  @Override
  public void bindBlob(int index, byte[] value) {
    bindTypes[index] = TYPE_BLOB;
    blobValues[index] = value;
  }

  @Override
  public String getSql() {
    return sql;
  }

  @Override
  public void bindTo(BindableProgram program) {
    for (int i = 1; i <= bindCount; i++) {
      // A type of 0, the initial value, matches no case, so nothing is bound for that index.
      switch (bindTypes[i]) {
        case TYPE_NULL:
          program.bindNull(i);
          break;
        case TYPE_LONG:
          program.bindLong(i, longValues[i]);
          break;
        case TYPE_DOUBLE:
          program.bindDouble(i, doubleValues[i]);
          break;
        case TYPE_STRING:
          program.bindString(i, stringValues[i]);
          break;
        case TYPE_BLOB:
          program.bindBlob(i, blobValues[i]);
          break;
      }
    }
  }

  @Override
  public void bindString(int index, String value) {
    bindTypes[index] = TYPE_STRING;
    stringValues[index] = value;
  }

  @Override
  public void bindDouble(int index, double value) {
    bindTypes[index] = TYPE_DOUBLE;
    doubleValues[index] = value;
  }

  @Override
  public void bindLong(int index, long value) {
    bindTypes[index] = TYPE_LONG;
    longValues[index] = value;
  }

  @Override
  public void bindNull(int index) {
    // Only the type is recorded; the value arrays keep whatever they held.
    bindTypes[index] = TYPE_NULL;
  }

  @Override
  public void close() {}

  void init(String query, int cArgCount) {
    this.sql = query;
    this.bindCount = cArgCount;
  }

  public void release() {
    synchronized (POOL) {
      POOL.put(capacity, this);
      trimPool();
    }
  }
}
