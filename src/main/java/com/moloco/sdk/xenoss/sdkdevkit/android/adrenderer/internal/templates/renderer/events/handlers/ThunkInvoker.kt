/*
 * Runs one of several unrelated small actions chosen by an integer code fixed at construction,
 * each reading its input from the single stored payload cast to the type that branch expects.
 * Actions include grouping renderer events by name, flattening an ad's creatives into tracking
 * lists, reading the HTTP user agent, showing a consent form, closing an activity with a result,
 * building serialization descriptors, resuming a frame awaiter and delivering changed-set
 * notifications to observers. The payload must match what the chosen code casts to, or the cast
 * throws when invoke runs.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import app.ui.LaunchOptions
import android.app.Activity
import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment
import br.com.dalvelio.tabla.PreferencesActivity
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.u0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.f_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.l
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.w_2
import hi.ConsentFormDismissListener
import hi.ConsentManager
import ij.HostFragment
import ij.MenuFragment
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.serialization.descriptors.SerialDescriptor
import lj.TrackInfo
import m0.i1_2
import m0.l1_2
import m0.t0_2
import po.a1_2
import po.x0_2
import w0.s_2
import w0.t_2
import xn.c0_2
import zi.ActivityLauncher

/**
 * Zero-argument function whose behaviour is selected by [kind] and which works on [payload].
 */
class ThunkInvoker(@JvmField val payload: Any?, @JvmField val kind: Int) : () -> Any? {

    /**
     * Secondary constructor that always selects code 2 and stores only the ad as payload; the
     * first argument is not kept.
     */
    constructor(parser: w_2, ad: f_2?) : this(ad, 2)

    override fun invoke(): Any? {
        // Each branch returns a value; branches that only cause side effects return Unit.
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val events = (payload as vl.c_2).b as Set<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.a_2>
                // Collects every name of every event in iteration order, so a name shared by
                // several events appears more than once.
                val names = ArrayList<String>()
                for (event in events) {
                    names.addAll(event.a())
                }
                // Duplicate keys give the same filtered list, so the map is unaffected; events A
                // with names x and y and B with y give {x: [A], y: [A, B]}, keys ordered by first
                // occurrence.
                names.associateWith { name -> events.filter { it.a().contains(name) } }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (payload as (String) -> Any?).invoke("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
                Unit
            }
            2 -> {
                // A null ad leaves every list empty, so the result is still built from four empty
                // lists.
                val ad = payload as f_2?
                val linearTrackings = ArrayList<Any?>()
                val clickTrackings = ArrayList<Any?>()
                val customClicks = ArrayList<Any?>()
                val perCreativeLinear = ArrayList<List<Any?>>()
                val perCreativeCompanion = ArrayList<List<Any?>>()
                if (ad != null) {
                    for (creatives in ad.c) {
                        val linearItems = ArrayList<Any?>()
                        val companionItems = ArrayList<Any?>()
                        // Only creatives whose d is null or blank are read; others contribute
                        // nothing but their group still adds one entry to each per-creative list.
                        val untargeted = creatives.filter { it.d.isNullOrBlank() }
                        for (creative in untargeted) {
                            // Content of type l supplies trackings, clicks and linear items; type
                            // k supplies companion items; any other content is ignored.
                            when (val content = creative.e) {
                                is l -> {
                                    val linear = content.a
                                    linearTrackings.addAll(linear.d)
                                    val videoClicks = linear.e
                                    if (videoClicks != null) {
                                        clickTrackings.addAll(videoClicks.b)
                                        customClicks.addAll(videoClicks.c)
                                    }
                                    linearItems.addAll(linear.f)
                                }
                                is k -> companionItems.addAll(content.a)
                            }
                        }
                        // One entry per creative group is added even when empty, so two groups
                        // with no usable content give two empty lists in each.
                        perCreativeLinear.add(linearItems)
                        perCreativeCompanion.add(companionItems)
                    }
                }
                // Linear trackings are pooled across all groups, while linear and companion items
                // stay split per group.
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.g_2(
                    linearTrackings,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a_2(null, clickTrackings, customClicks),
                    perCreativeLinear,
                    perCreativeCompanion
                )
            }
            3 -> {
                // Passes the companion's i to j.b before calling a with a fixed value.
                val companion = payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2
                companion.j.b(companion.i)
                companion.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.a_2.a)
                Unit
            }
            4 -> {
                (payload as t0_2<*>).value as Boolean
            }
            5 -> {
                (payload as u0_2).adShowListener?.b()
                Unit
            }
            6 -> {
                // Stays at its initial value when the property is missing, blank, or reading it
                // throws; the error is only logged.
                var userAgent = ""
                try {
                    val property = System.getProperty("http.agent")
                    if (property != null && !property.isBlank()) {
                        userAgent = property
                    }
                } catch (e: Exception) {
                    MolocoLogger.error("WebBrowserUserAgentService", e.toString())
                }
                userAgent
            }
            7 -> {
                val preferencesActivity = payload as PreferencesActivity
                try {
                    // Shows the form only when one is present; any exception while showing it is
                    // swallowed.
                    val consentForm = ConsentManager.consentForm
                    if (consentForm != null) {
                        consentForm.show(preferencesActivity, ConsentFormDismissListener(preferencesActivity, null))
                    }
                } catch (e: Exception) {
                }
                Unit
            }
            8 -> {
                val fragment: Fragment = payload as MenuFragment
                val launcher = ActivityLauncher()
                // Uses the fragment's context as the activity to launch from, with options built
                // from the same context.
                val activity = fragment.context as Activity
                launcher.launch(activity, LaunchOptions.fromContext(fragment.requireContext()))
                Unit
            }
            9 -> {
                (payload as WebChromeClient.CustomViewCallback).onCustomViewHidden()
                Unit
            }
            10 -> {
                val trackInfo = payload as TrackInfo
                ((trackInfo.host as HostFragment).requireContext() as Activity).setResult(1005)
                ((trackInfo.host as HostFragment).requireContext() as Activity).finish()
                Unit
            }
            11 -> {
                val serializer = payload as lo.c_2<*>
                // Builds a descriptor named "kotlinx.serialization.Polymorphic" with no type
                // parameters, then wraps it with the serializer's a.
                val descriptor = hp.d_2.o(
                    "kotlinx.serialization.Polymorphic",
                    no.c_2.c,
                    arrayOf<SerialDescriptor>(),
                    jk.b_2(serializer, 2)
                )
                no.b_2(descriptor, serializer.a)
            }
            12 -> {
                val recomposer = payload as l1_2
                // The awaiter is taken while holding the recomposer's lock b, so the state check
                // and the retrieval are consistent.
                val awaiter = synchronized(recomposer.b) {
                    val continuation = recomposer.v()
                    // Any state ordered at or before ShuttingDown throws instead of returning an
                    // awaiter that could never resume.
                    if ((recomposer.s.value as i1_2).compareTo(i1_2.ShuttingDown) <= 0) {
                        throw c0_2.a("Recomposer shutdown; frame clock awaiter will never resume", recomposer.d)
                    }
                    continuation
                }
                // Resumed outside the lock; v() may return null, in which case nothing is resumed.
                awaiter?.resume(Unit)
                Unit
            }
            13 -> {
                // A new random UUID string each call.
                val randomUUID = UUID.randomUUID()
                randomUUID.toString()
            }
            14 -> {
                val descriptor = payload as no.g_2
                a1_2.f(descriptor, descriptor.k)
            }
            15 -> {
                val serializer = payload as x0_2<*>
                // Builds a descriptor named "kotlin.Unit" with no type parameters for the given
                // serializer.
                hp.d_2.o("kotlin.Unit", no.j_2.f, arrayOf<SerialDescriptor>(), jk.b_2(serializer, 10))
            }
            // Returns the payload unchanged.
            16 -> payload
            17 -> {
                val holder = payload as v0.a_2<*>
                val saver = holder.a
                // Throws IllegalArgumentException with this message when d is null, before the
                // saver is called.
                val value = requireNotNull(holder.d) { "Value should be initialized" }
                @Suppress("UNCHECKED_CAST")
                (saver.b as (Any?, Any?) -> Any?).invoke(holder, value)
            }
            18 -> {
                val observer = payload as t_2
                // Repeats the whole pass while observer.b() returns true, so changes that arrive
                // during a pass are handled by another pass.
                do {
                    synchronized(observer.g) {
                        // c guards against re-entry: a nested call while a pass is running skips
                        // the work, and finally clears the flag even if a callback throws.
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val scopeMaps = observer.f
                                val content = scopeMaps.a
                                val size = scopeMaps.c
                                // Walks only the first c entries of the backing array, each a map
                                // whose changed set is visited.
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as s_2
                                    val changed = scopeMap.g
                                    val onChanged = scopeMap.a
                                    val elements = changed.b
                                    val metadata = changed.a
                                    val lastIndex = metadata.size - 2
                                    // Visit every full slot of the changed set, eight metadata bytes per word.
                                    if (lastIndex >= 0) {
                                        var wordIndex = 0
                                        while (true) {
                                            var slot = metadata[wordIndex]
                                            if ((((slot.inv() shl 7) and slot) and -9187201950435737472L) != -9187201950435737472L) {
                                                // Example: a word before the last gives 8 - 0 = 8
                                                // slots; the last word gives (0).inv() ushr 31 = 1,
                                                // so 7.
                                                val count = 8 - ((wordIndex - lastIndex).inv() ushr 31)
                                                for (slotIndex in 0 until count) {
                                                    // A slot counts as full when its low byte is below
                                                    // 128; each full slot passes its element to the
                                                    // map's callback.
                                                    if ((slot and 0xFFL) < 128L) {
                                                        // Element index is word index times eight plus slot
                                                        // position.
                                                        onChanged.invoke(elements[(wordIndex shl 3) + slotIndex])
                                                    }
                                                    slot = slot shr 8
                                                }
                                                // A partial word can only be the last one, so the
                                                // scan stops there.
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (wordIndex == lastIndex) {
                                                break
                                            }
                                            wordIndex++
                                        }
                                    }
                                    // Called on every visited set after its scan, including when
                                    // the metadata is too short to scan.
                                    changed.b()
                                }
                            } finally {
                                observer.c = false
                            }
                        }
                    }
                } while (observer.b())
                Unit
            }
            else -> kotlin.jvm.internal.l.i(payload as Array<Any?>)
        }
    }
}
