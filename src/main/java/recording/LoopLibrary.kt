package recording

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.ralvaria.kolb_general.api.dto.loops.LoopsDTO

/** The loop catalogue, loaded once per process. */
class LoopLibrary private constructor() {
    var loopsDto: LoopsDTO? = null

    /**
     * The catalogue's server can't be had here, so the catalogue the app ships in its assets
     * (loops/loops.json, the server's LoopsDTO) stands in for its response. A failure only logs.
     */
    fun requestLoops(context: Context) {
        if (loopsDto != null) return
        try {
            loopsDto = context.assets.open("loops/loops.json").reader().use { Gson().fromJson(it, LoopsDTO::class.java) }
            Log.d("loop-id", "requestLoop: " + loopsDto)
        } catch (e: Exception) {
            Log.d("loop-id", "erro: ")
        }
    }

    companion object {
        private val instance = LoopLibrary()

        @JvmStatic
        fun getInstance(): LoopLibrary = instance
    }
}
