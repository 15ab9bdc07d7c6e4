package app.sqlite;

/**
 * A query's SQL together with the arguments it binds onto a program.
 */
public interface BindableQuery {

    String getSql();

    void bindTo(BindableProgram program);
}
