package theme

/** The premium screens' colours; the premium-version screen holds it and sets its colours in code. */
object PremiumColors
