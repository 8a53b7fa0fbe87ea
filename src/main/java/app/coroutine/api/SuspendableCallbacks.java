/*
 * Interface that adds no members of its own to the interface it extends.
 */
package app.coroutine.api;

public interface SuspendableCallbacks extends pm.a_2 {
}
