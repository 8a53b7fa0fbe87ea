package util.callbacks;

/**
 * Empty body; anything it does comes from n1.a_2.
 */
public final class NoOpCallback implements n1.a_2 {}
