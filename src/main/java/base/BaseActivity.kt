package base

import androidx.appcompat.app.AppCompatActivity

/**
 * The AppCompat base of the pedal screens (the board, the editor), the paywall and the sequencer.
 */
open class BaseActivity(val kind: Int) : AppCompatActivity()
