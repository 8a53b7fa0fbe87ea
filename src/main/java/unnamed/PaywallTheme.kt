package unnamed

/** A paywall theme: its title (string resource) and accent colour. */
class PaywallTheme(val title: Int, val color: Int)
