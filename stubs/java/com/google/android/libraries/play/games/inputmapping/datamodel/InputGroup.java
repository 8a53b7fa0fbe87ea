// Stand-in for Play Games input mapping (not available here): a named group of input actions.
package com.google.android.libraries.play.games.inputmapping.datamodel;

import java.util.List;

public final class InputGroup {
    private final String name;
    private final List<InputAction> actions;

    private InputGroup(String name, List<InputAction> actions) {
        this.name = name;
        this.actions = List.copyOf(actions);
    }

    public static InputGroup create(String name, List<InputAction> actions) { return new InputGroup(name, actions); }

    public List<InputAction> inputActions() { return actions; }

    @Override
    public String toString() { return "InputGroup(" + name + ", " + actions + ")"; }
}
