package spinner

/**
 * An entry of CustomSpinner: the label shows title, the popup rows show toString().
 */
interface SpinnerItem {
    val title: CharSequence
}
