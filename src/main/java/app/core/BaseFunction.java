package app.core;

/**
 * Common type of the functions in app.func; R is the result type.
 */
public interface BaseFunction<R> {
}
