package listeners;

/** What a dialog's button does once pressed; by default nothing. */
public interface DialogCallback {
    default void onAnswer() {}
}
