package unnamed

import android.content.Context
import com.google.gson.Gson
import com.ralvaria.kolb_general.sequencer.SequencerActivity
import java.io.File

/**
 * The sequencer's patterns: saved ones as JSON files in filesDir/sequencers (named by their loop
 * id), default ones as assets of the same name under sequencers/.
 */
object SequencerStore {
    private val gson = Gson()

    private fun folder(context: Context) = File(context.filesDir, "sequencers")

    @JvmStatic
    fun list(context: Context): List<File> = folder(context).listFiles()?.toList() ?: emptyList()

    /** The pattern of a saved file, or null if it does not read as one. */
    @JvmStatic
    fun load(file: File): SavedSequencer? =
        try { gson.fromJson(file.readText(), SavedSequencer::class.java) } catch (e: Exception) { null }

    @JvmStatic
    fun loadDefault(context: Context, id: String): SavedSequencer? =
        try { context.assets.open("sequencers/$id").reader().use { gson.fromJson(it, SavedSequencer::class.java) } } catch (e: Exception) { null }

    /** Writes the screen's pattern under its loop id (a new one, from the time, for a pattern not saved yet). */
    @JvmStatic
    fun save(activity: SequencerActivity) {
        val now = System.currentTimeMillis()
        val id = activity.loopId ?: now.toString()
        val tracks = activity.instruments
        val saved = SavedSequencer(
            activity.loopName ?: activity.presetName, now, activity.beatsPerMeasure, activity.stepsPerBeat,
            activity.tempo, activity.volume, activity.stepCount, tracks.map { it.instrument }, tracks.map { it.steps },
            tracks.map { it.visible }, tracks.map { it.enabled }, tracks.map { it.pan }
        )
        folder(activity).mkdirs()
        File(folder(activity), id).writeText(gson.toJson(saved))
        activity.loopId = id
        activity.loopTimestamp = now
    }
}
