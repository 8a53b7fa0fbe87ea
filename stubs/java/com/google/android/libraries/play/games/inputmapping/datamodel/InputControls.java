// Stand-in for Play Games input mapping (not available here): the key codes and mouse actions of an input action.
package com.google.android.libraries.play.games.inputmapping.datamodel;

import java.util.List;

public final class InputControls {
    private final List<Integer> keycodes;
    private final List<Integer> mouseActions;

    private InputControls(List<Integer> keycodes, List<Integer> mouseActions) {
        this.keycodes = List.copyOf(keycodes);
        this.mouseActions = List.copyOf(mouseActions);
    }

    public static InputControls create(List<Integer> keycodes, List<Integer> mouseActions) {
        return new InputControls(keycodes, mouseActions);
    }

    public List<Integer> keycodes() { return keycodes; }

    @Override
    public String toString() { return "InputControls(" + keycodes + ", " + mouseActions + ")"; }
}
