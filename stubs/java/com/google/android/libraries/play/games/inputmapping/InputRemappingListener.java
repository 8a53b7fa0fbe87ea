// Stand-in for Play Games input mapping (not available here): told when the player remaps keys (never here).
package com.google.android.libraries.play.games.inputmapping;

import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap;

public interface InputRemappingListener {
    void onInputMapChanged(InputMap inputMap);
}
