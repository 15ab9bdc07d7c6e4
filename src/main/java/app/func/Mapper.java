/*
 * Declares a one-argument function from P1 to R.
 */
package app.func;

import app.core.BaseFunction;

public interface Mapper<P1, R> extends BaseFunction<R> {

  R apply(P1 p1);
}
