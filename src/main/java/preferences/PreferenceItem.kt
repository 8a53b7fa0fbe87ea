package preferences

/** One row of a settings screen: the setting's key and its title. */
class PreferenceItem(val key: String, val title: String)
