/*
 * Builds a Preferences DataStore under the given name from context, and offers a way to run an
 * edit against it from blocking code.
 */
package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

class DataStoreProvider(
    val context: Context,
    val name: String
) {

    val local = ThreadLocal<Any>()

    /**
     * The file is opened under name. An unreadable file is replaced by empty preferences, and on
     * first access SharedPreferences stored under the same name are migrated in.
     */
    private val Context.dataStore by preferencesDataStore(
        name = name,
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        produceMigrations = { appContext -> listOf(SharedPreferencesMigration(appContext, name)) }
    )

    /**
     * Resolved once at construction through the extension delegate above, which is declared first
     * so it is initialized before this property reads it.
     */
    val dataStore: DataStore<Preferences> = context.dataStore

    /**
     * Runs block inside DataStore.edit and holds the calling thread until the edit completes;
     * whatever block sets on the MutablePreferences it receives is persisted.
     */
    fun readBlocking(block: (MutablePreferences) -> Unit) {
        runBlocking(EmptyCoroutineContext) {
            dataStore.edit { block(it) }
        }
    }

}
