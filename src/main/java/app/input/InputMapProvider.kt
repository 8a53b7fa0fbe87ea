/*
 * Hands Play Games an input map of one group, "tabla", with one action for each configured entry,
 * bound to that entry's keys and to no mouse controls.
 */
package app.input

import app.tabla.TablaInputConfig
import com.google.android.libraries.play.games.inputmapping.InputMappingProvider
import com.google.android.libraries.play.games.inputmapping.datamodel.InputAction
import com.google.android.libraries.play.games.inputmapping.datamodel.InputControls
import com.google.android.libraries.play.games.inputmapping.datamodel.InputGroup
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap

/** Gives Play Games the main screen's input map, built from the configured actions. */
object InputMapProvider {
    @JvmField
    var config: TablaInputConfig = TablaInputConfig.defaults

    @JvmField
    val instance = InputMappingProvider {
        // The map is built inside the lambda each time it is asked for, so reassigning config
        // changes what later requests get.
        InputMap.create(listOf(InputGroup.create("tabla", config.actions.map { (name, id, keys) ->
            InputAction.create(name, id, InputControls.create(keys, emptyList()))
        })))
    }
}
