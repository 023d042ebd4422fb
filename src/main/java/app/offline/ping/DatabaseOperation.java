/*
 * Declares one untyped operation, so implementers and callers cast the argument and result
 * themselves.
 */
package app.offline.ping;

/**
 * One piece of work run against a database handed in by its owner.
 */
public interface DatabaseOperation {
    Object apply(Object obj);
}
