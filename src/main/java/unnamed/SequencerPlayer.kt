package unnamed

import br.com.dalvelio.tabla.MainActivity
import com.ralvaria.kolb_general.sequencer.SequencerActivity
import ralvaria.com.kolbaudiolib.player.OboePlayer

/**
 * Plays the sequencer's rows through the audio library: one OboePlayer an instrument, made by the
 * main screen's audio core (SequencerActivity.mainActivity); without the main screen nothing loads.
 */
class SequencerPlayer {
    /** The loaded players, by asset. */
    @JvmField
    val players = HashMap<String, OboePlayer>()

    @Synchronized
    fun load(instrument: Instrument) {
        if (players.containsKey(instrument.asset)) return
        val main = SequencerActivity.mainActivity ?: return
        val player = MainActivity.createPlayer(main) ?: return
        player.loadFromAsset(instrument.asset, false, false)
        players[instrument.asset] = player
    }

    /** Plays the row's sound from its start at the volume (0-100), panned as the row says. */
    @Synchronized
    fun play(track: Track, volume: Int) {
        val player = players[track.instrument.asset] ?: return
        val gain = volume / 100f
        val pan = track.pan.value
        player.stop(0f)
        player.playPanned(gain * minOf(1f, (3 - pan) / 3f), gain * minOf(1f, (3 + pan) / 3f))
    }

    @Synchronized
    fun release() {
        for (player in players.values) player.release()
        players.clear()
    }

    companion object {
        @JvmField
        val instance = SequencerPlayer()
    }
}
