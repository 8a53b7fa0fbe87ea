package listeners;

/**
 * Empty body; anything it does comes from DialogCallback: a dialog button that only closes it.
 */
public final class NoOpCallback implements DialogCallback {}
