package recording

/** Type of RecordActivity's settingsHolder field, which nothing fills. */
class SettingsHolder
