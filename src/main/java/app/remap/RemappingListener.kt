package app.remap

import android.util.Log
import com.google.android.libraries.play.games.inputmapping.InputRemappingListener
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap

/** Told when the player remaps keys: the map is read again at each key (findActionForKeycode). */
class RemappingListener : InputRemappingListener {
    override fun onInputMapChanged(map: InputMap) {
        Log.d("InputMapping", "input map changed")
    }
}
