/*
 * Wraps a native audio engine reached through JNI external functions, keeping one integer sound
 * handle that every call passes back to native code. Loading from a file or an asset first
 * releases any handle already held and then stores the new one. The value -1 means nothing is
 * loaded: playback, seek and effect calls then return early, and the queries return 0, 0.0 or
 * false. The companion prepare call passes the context to the native readiness check and ignores
 * any failure. The context is held through a weak reference, so the player does not keep it alive.
 */
package ralvaria.com.kolbaudiolib.player

import android.content.Context
import android.content.ContextWrapper
import android.os.ParcelFileDescriptor
import android.util.Log

import java.io.File
import java.lang.ref.WeakReference

class OboePlayer(context: ContextWrapper) {

    /**
     * prepare reads this reference with !!, so if the context has been collected it throws there,
     * and that exception is swallowed.
     */
    private val contextRef = WeakReference(context)

    var soundId = -1

    companion object{

        /**
         * The Int returned by isSoundReady is discarded, and any Exception raised here, including
         * a null context, is ignored.
         */
        fun prepare(oboePlayer: OboePlayer){
            try {
                oboePlayer.isSoundReady(oboePlayer.contextRef.get()!!)
            }catch (e : Exception){}
        }
    }

    /**
     * The native fraction is scaled by the duration and truncated: a duration of 4000 and a
     * percent of 0.25 give 1000.
     */
    val position get() = if(soundId != -1) (duration * getCurrentPercent(soundId)).toInt() else 0

    val percent get() = if(soundId != -1) getCurrentPercent(soundId) else 0.0

    val duration get() = if(soundId != -1) getMillisecond(soundId,3) else 0


    fun loadFromFile(path : String, isLooping : Boolean){
        var pfd : ParcelFileDescriptor? = null
        // The previous native sound is released before soundId is overwritten, so its handle is
        // not lost.
        if(soundId != -1){
            release()
        }
        try {
            val file = File(path)
            val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // the native loader takes the raw integer file descriptor
            val intFd = descriptor.fd
            // The length is truncated to Int. The offset is 0 and async is false, so the whole
            // file is loaded from its start.
            val length = file.length().toInt()
            // pfd is set only after open succeeds, so the finally block closes only a descriptor
            // that was really opened. That close happens after the native call returns, whether or
            // not loading worked.
            pfd = descriptor
            soundId = loadSoundFromFileDescriptor(intFd, length,0,isLooping,false )
        }catch (e: Exception){
            Log.d("kolb_audio_lib",  "Problemas com ParcelFileDescriptor ${e.message}")
        }catch (e: UnsatisfiedLinkError){
            Log.e("kolb_audio_lib",  "Problemas para carregar o som")
        }finally {
            pfd?.close()
        }
    }

    fun loadFromAsset(fileName : String, isLooping : Boolean, isAsync : Boolean){
        try {
            if(soundId != -1){
                release()
            }
            soundId = loadSoundFromAsset(fileName,isLooping,isAsync )
        }catch (ex: java.lang.Exception) {
            Log.e("error", "initializeFromAssets: ", ex)
        }
    }

    val isPlaying get() = if(soundId != -1) isPlayingSound(soundId) else false


    fun pause() {
        if(soundId == -1) return
        pauseSound(soundId)
    }

    fun play() {
        if(soundId == -1) return
        playSound(soundId,1,2,1.0f,true,1337)
    }

    /**
     * The rate and the pan are set on the sound before playSound is called, so these volumes apply
     * to this playback.
     */
    fun playPanned(leftVolume : Float, rightVolume : Float) {
        if(soundId == -1) return
        setRateSound(soundId,1f)
        setPanSound(soundId,leftVolume,rightVolume)
        playSound(soundId,1,12, 1.2f, true, 13)
    }


    /**
     * The log line is written even when nothing is loaded. soundId becomes -1, so later calls on
     * this player do nothing until a load.
     */
    fun release(){
        Log.d("AudioLib", "release: id${soundId}")
        if(soundId == -1) return
        releaseSound(soundId)
        soundId = -1
    }

    fun setVolume(volume : Float){
        if(soundId == -1) return
        setPanSound(soundId,volume,volume)
    }

    fun seekTo(position : Int){
        if(soundId == -1) return
        setMillisecond(soundId,2,position)
    }

    fun enableSfx(){
        if(soundId == -1) return
        setSfxSound(soundId,true)
    }

    fun stop(duration : Float){
        if(soundId == -1) return
        stopSound(soundId,duration)
    }


    private external fun isSoundReady(context: Context) : Int
    private external fun loadSoundFromAsset(path : String, isLooping : Boolean, isAsync : Boolean) : Int
    private external fun loadSoundFromFileDescriptor(assetManager: Int,length: Int,offset : Int, isLooping : Boolean, isAsync : Boolean) : Int
    private external fun releaseSound(id : Int)
    private external fun stopSound(id : Int, duration : Float)

    private external fun isPlayingSound(id : Int) : Boolean
    private external fun pauseSound(id : Int)
    private external fun playSound(id: Int, effect : Int,category: Int, speed: Float, looping: Boolean, priority : Int)
    private external fun setSfxSound(id: Int, sfx: Boolean)
    private external fun setPanSound(id: Int,leftVolume : Float, rightVolume: Float)
    private external fun setRateSound(id: Int,rate:Float)
    private external fun setMillisecond(id : Int, type: Int, msec: Int)
    private external fun getMillisecond(id : Int, type: Int) : Int
    private external fun getCurrentPercent(id: Int) : Double
}
