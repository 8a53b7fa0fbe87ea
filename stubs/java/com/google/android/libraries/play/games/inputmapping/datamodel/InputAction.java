// Stand-in for Play Games input mapping (not available here): a named action, its id and its controls.
package com.google.android.libraries.play.games.inputmapping.datamodel;

public final class InputAction {
    private final String name;
    private final InputIdentifier id;
    private final InputControls controls;

    private InputAction(String name, InputIdentifier id, InputControls controls) {
        this.name = name;
        this.id = id;
        this.controls = controls;
    }

    public static InputAction create(String name, InputIdentifier id, InputControls controls) {
        return new InputAction(name, id, controls);
    }

    /** The id with an empty version. */
    public static InputAction create(String name, long uniqueId, InputControls controls) {
        return new InputAction(name, InputIdentifier.create("", uniqueId), controls);
    }

    public InputIdentifier inputActionId() { return id; }

    public InputControls inputControls() { return controls; }

    @Override
    public String toString() { return "InputAction(" + name + ", " + id + ", " + controls + ")"; }
}
