package com.ralvaria.kolb_general

import androidx.appcompat.app.AppCompatActivity
import preferences.PreferenceItem

/** The base of a settings screen: the items it lists, which the screen fills in onCreate. */
abstract class AbstractPreferencesActivity : AppCompatActivity() {
    var preferenceItems: MutableList<PreferenceItem> = ArrayList()
}
