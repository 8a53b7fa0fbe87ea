package k5

import spinner.SpinnerItem

/**
 * A note division of the beat for the synced delay; value is its 1-based place in the list.
 */
class BpmDivision(override val title: String, val value: Int) : SpinnerItem {
    override fun toString(): String = title
}
