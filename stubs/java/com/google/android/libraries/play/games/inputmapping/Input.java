// Stand-in for Play Games input mapping (not available here): hands out the process's one input-mapping client.
package com.google.android.libraries.play.games.inputmapping;

import android.app.Activity;

public final class Input {
    private static final InputMappingClient CLIENT = new InputMappingClient();

    private Input() {}

    public static InputMappingClient getInputMappingClient(Activity activity) { return CLIENT; }
}
