// Part of the game-engine stand-in: a timer callback under the current version's short name.
package vp;

public interface a_2 {
    /** The timer's time has passed. */
    void k(b_2 timer);
}
