/*
 * Shows the app's settings as a RecyclerView list. onCreate appends PreferenceItem entries, each
 * pairing a key with its localized title, to the inherited preferenceItems and hands the list to a
 * PreferencesAdapter. It also installs the toolbar with a back action and pads the toolbar and
 * list for display cutouts.
 */
package br.com.dalvelio.tabla

import app.lesson.AppSettings as SettingsProvider

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvaria.kolb_general.AbstractPreferencesActivity
import general.ConsentManager
import general.PreferencesAdapter
import preferences.PreferenceItem

/**
 * Activity that displays a number of settings for the application.
 */
class PreferencesActivity : AbstractPreferencesActivity() {
    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_preferences)

        val view = findViewById<RecyclerView>(R.id.list)

        val items = preferenceItems

        items.add(PreferenceItem("LoopAndMusicVolume", resources.getText(R.string.pref_balance).toString()))

        items.add(PreferenceItem("Rotate", resources.getText(R.string.pref_rotate).toString()))
        items.add(PreferenceItem("DecreaseVolume", resources.getText(R.string.pref_decrease_volume).toString()))

        items.add(PreferenceItem("RecordBackgroundSong", resources.getText(R.string.pref_record_background_song).toString()))

        preferenceItems = items

        val adapter = PreferencesAdapter(this, items)
        val cutoutPadding = SettingsProvider.getInstance(this).sidePadding

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Back navigation goes through the dispatcher, so any registered back callbacks still run.
        toolbar.setNavigationOnClickListener{ onBackPressedDispatcher.onBackPressed() }

        // Cutout padding is applied only when positive, on the left and right of both the toolbar
        // and the list; if that fails, the default padding stays.
        if (cutoutPadding > 0) {
            try {
                toolbar.setPadding(cutoutPadding, 0, cutoutPadding, 0)
                view.setPadding(cutoutPadding, 0, cutoutPadding, 0)
            } catch (_: Exception) {
            }
        }

        // SendData is appended only after the adapter has been built, and only when a
        // ConsentManager instance exists and settings are not restricted.
        if (ConsentManager.instance != null) {
            if (!SettingsProvider.getInstance(this).isRestricted()) preferenceItems.add(PreferenceItem("SendData", resources.getText(R.string.pref_send_data).toString() ))
        }

        view.layoutManager = LinearLayoutManager(this)
        view.adapter = adapter
    }
}
