// Stand-in for Play Games input mapping (not available here): the app's input groups.
package com.google.android.libraries.play.games.inputmapping.datamodel;

import java.util.List;

public final class InputMap {
    private final List<InputGroup> groups;

    private InputMap(List<InputGroup> groups) { this.groups = List.copyOf(groups); }

    public static InputMap create(List<InputGroup> groups) { return new InputMap(groups); }

    public List<InputGroup> inputGroups() { return groups; }

    @Override
    public String toString() { return "InputMap(" + groups + ")"; }
}
