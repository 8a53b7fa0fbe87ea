/*
 * Wraps a JNI audio engine. An instance passes the Activity's APK path and assets, a caller-chosen
 * cache path and fixed stream settings to the native core. Companion functions forward release,
 * reset, resume and effect calls that need no instance. The Activity is held weakly, so initCore
 * does nothing once it has been collected. Every call needs the native library already loaded in
 * the process, or the JVM throws UnsatisfiedLinkError.
 */
package ralvaria.com.kolbaudiolib.core

import android.app.Activity
import android.content.res.AssetManager

import java.lang.ref.WeakReference

import audio.HeadsetPlugReceiver

import shared.LazyInitializer

/**
 * OboeAudioCore class is a Kotlin wrapper around the native audio engine.
 * It calls into native code using JNI.
 *
 * @param activity The Activity whose APK path and assets are passed to the native core.
 */
class OboeAudioCore(activity: Activity) {

    // Weak reference to the Activity
    val activityRef: WeakReference<Activity> = WeakReference(activity)

    val audioHandle: HeadsetPlugReceiver = HeadsetPlugReceiver()

    val recorder: Any? by lazy(LazyInitializer(7))

    /**
     * Initializes the native audio core.
     *
     * @param cacheDirectory Path passed to the native core.
     */
    fun initCore(cacheDirectory: String) {
        // 48000 Hz with 512 frames per buffer gives 512 / 48000, about 10.7 ms of audio per
        // buffer.
        val sampleRate = 48000
        val framesPerBuffer = 512
        val threadPriority = 3
        // These values go to the native core unchanged on every call. Inside the apply block that
        // follows, packageResourcePath and assets are read from the Activity, while initAudioCore
        // binds to this wrapper, since Activity has no member of that name.
        val isExclusive = false

        // Nothing is initialized once the Activity is gone
        activityRef.get()?.apply {
            // Initialize the native audio core
            initAudioCore(
                packageResourcePath,   // APK path
                cacheDirectory,
                sampleRate,            // Audio sample rate
                framesPerBuffer,       // Number of frames per buffer
                threadPriority,
                assets,                // AssetManager of the app
                isExclusive
            )
        }
    }

    /**
     * Native method to initialize the audio core.
     *
     * @param apkPath The file path of the APK.
     * @param cachePath Path passed from [initCore].
     * @param sampleRate The sample rate for audio playback.
     * @param framesPerBuffer The buffer size in frames.
     * @param threadPriority Priority value passed to the native core.
     * @param assetManager The AssetManager to access app assets.
     * @param isExclusive Flag passed to the native core.
     */
    private external fun initAudioCore(
        apkPath: String,
        cachePath: String,
        sampleRate: Int,
        framesPerBuffer: Int,
        threadPriority: Int,
        assetManager: AssetManager,
        isExclusive: Boolean
    )

    companion object {
        init {
            // The native library is loaded with the first use of the core.
            System.loadLibrary("kolbaudiolib")
        }

        /**
         * Releases all sounds.
         */
        @JvmStatic
        fun releaseAudio() {
            // Each public wrapper passes its arguments on unchanged, so the native side decides
            // what an index means and which values are valid.
            releaseAllSounds()
        }

        /**
         * Removes all audio effects.
         */
        @JvmStatic
        fun removeEffects() {
            removeAllEffects()
        }

        /**
         * Resets the audio stream.
         */
        @JvmStatic
        fun resetStream() {
            resetTheAudioStream()
        }

        /**
         * Resumes the audio thread.
         */
        @JvmStatic
        fun resumeThread() {
            resumeTheAudioThread()
        }

        /**
         * Sets a parameter of an audio effect.
         *
         * @param paramIndex The index of the parameter to adjust.
         * @param value The new value to set for the parameter.
         */
        @JvmStatic
        fun setEffectParam(paramIndex: Int, value: Float) {
            setEffectParams(paramIndex, value)
        }

        /**
         * Enables or disables a specific audio effect.
         *
         * @param effectIndex The index of the effect to toggle.
         * @param enabled True to enable, false to disable.
         */
        @JvmStatic
        fun setEffectEnabled(effectIndex: Int, enabled: Boolean) {
            setEffectState(effectIndex, enabled)
        }

        // Native methods for interacting with the audio engine

        /** Releases all sounds. */
        @JvmStatic private external fun releaseAllSounds()

        /** Removes all audio effects. */
        @JvmStatic private external fun removeAllEffects()

        /** Resets the audio stream. */
        @JvmStatic private external fun resetTheAudioStream()

        /** Resumes the audio thread. */
        @JvmStatic private external fun resumeTheAudioThread()

        /**
         * Sets a parameter of an audio effect.
         *
         * @param index The index of the parameter to adjust.
         * @param value The new value for the parameter.
         */
        @JvmStatic private external fun setEffectParams(index: Int, value: Float)

        /**
         * Enables or disables a specific audio effect.
         *
         * @param index The index of the effect.
         * @param isEnabled True to enable, false to disable.
         */
        @JvmStatic private external fun setEffectState(index: Int, isEnabled: Boolean)
    }
}
