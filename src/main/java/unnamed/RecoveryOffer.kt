package unnamed

/** The offer a recovery paywall names: its label (string resource), rank, price and purchase token. */
class RecoveryOffer(val labelRes: Int, val priority: Int, val price: String, val token: String)
