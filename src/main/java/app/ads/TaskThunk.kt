/*
 * Runs one of twenty deferred actions chosen by kind, each applied to the two stored arguments
 * after casting them to the types that action expects. Kinds 0 to 19 each have their own branch,
 * and every other value, negative ones included, falls to the slot-table search at the end.
 * Branches that run only for their effect return UnitResult.instance, while the rest return a
 * computed value such as a URL path, a descriptor, a name map or a list. A kind paired with
 * arguments of the wrong type fails with ClassCastException only when invoke runs, not at
 * construction.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.p_2
import app.player.PlayerController
import app.player.ProgressRunnable
import app.player.Song
import app.util.ZeroCollectorState
import collectionutil.CollectionOps
import collectionutil.EmptyListValue
import collectionutil.EmptyMapValue
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Ao
import com.inmobi.media.c_2
import com.inmobi.media.k
import com.inmobi.media.q_2
import com.inmobi.media.s5_2
import com.inmobi.media.sn_2
import com.inmobi.media.tn_2
import com.inmobi.media.zo_2
import com.ralvaria.kolb_general.AbstractOpenResourcesActivity
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s_2
import enums.EnumValuesSerializer
import functions.ThunkSupplier
import holder.ActivityHolder
import inspection.OwnerRef
import inspection.SlotPosition
import jsoncheck.DescriptorChecks
import jsonformat.AlternativeNames
import jsonformat.JsonContext
import kinds.ElementKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonException
import net.ParsedUrl
import result.UnitResult
import runtime.MutableValue
import runtime.SlotIndex
import runtime.ValueHolder
import runtime.ValueSink
import schema.EnumValuesDescriptor
import schema.GeneratedDescriptor
import sets.FlatSet
import slotquery.SlotQueries
import songs.SongSelectionFragment
import songs.SongsFragment
import viewstate.ViewRegistry

class TaskThunk(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : ThunkSupplier {

    override fun invoke(): Any? {
        when(kind) {
            // Kinds 0, 2, 3, 4 and 5 only forward both arguments to a static helper and return
            // whatever it returns.
            0 -> return InMobiBanner.a(first as InMobiBanner, second as ByteArray)
            1 -> {
                first as ArrayList<*>;
                second as ParsedUrl
                val url: String = second.url;
                // The list is only checked for emptiness, never read; an empty list, or a URL with
                // no slash after the authority, gives an empty string.
                if (!first.isEmpty()) {
                    // the path starts after "<scheme>://" and ends before the query or fragment
                    val pathStart = url.indexOf('/', second.scheme.name.length + 3)
                    if (pathStart != -1) {
                        val pathEnd = url.indexOfAny(charArrayOf('?', '#'), pathStart, false)
                        if (pathEnd == -1) {
                            return url.substring(pathStart)
                        }
                        return url.substring(pathStart, pathEnd)
                    }
                }
                return ""
            }
            2 -> return Ao.a(first as View, second as zo_2)
            3 -> return c_2.a(first as c_2, second as s5_2)
            4 -> return q_2.a(first as Context, second as k)
            5 -> return tn_2.a(first as View, second as sn_2)
            6 -> {
                val unit = UnitResult.instance
                first as FrameLayout;
                second as com.moloco.sdk.internal.b_2
                val attachedViews = ViewRegistry.viewMap
                // An attached layout gets the action at once; otherwise an attach-state listener
                // built from the layout and second is registered instead.
                if (first.isAttachedToWindow) {
                    com.moloco.sdk.internal.b_2.a(second, first)
                } else {
                    first.addOnAttachStateChangeListener(com.moloco.sdk.internal.a_2(
                        first,
                        second,
                        first
                    ))
                }
                return unit
            }
            7 -> {
                val unit = UnitResult.instance
                first as MolocoInitializationListener; second as MolocoInitStatus
                first.onMolocoInitializationStatus(second)
                return unit
            }
            8 -> {
                val unit = UnitResult.instance
                first as View; second as r_2
                first.removeOnAttachStateChangeListener(second);
                return unit
            }
            9 -> {
                val unit = UnitResult.instance
                first as p_2; second as s_2
                first.c(second);
                return unit
            }
            10 -> {
                first as String; second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2
                val adSource = second.a;
                val renderer = second.c;

                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader.a_2(
                    first,
                    adSource,
                    renderer
                )
            }
            11 -> {
                val unit = UnitResult.instance
                first as MutableValue; second as ThunkSupplier;
                // The flag is set before the callback runs, so the callback already observes true.
                MolocoLogger.info("AdWebViewRenderer", "Countdown finished - skip button is now available")
                first.setValue(true)
                second.invoke();
                return unit
            }
            12 -> {
                val unit = UnitResult.instance
                first as LessonDTO; second as AbstractOpenResourcesActivity;
                val intent = Intent()
                intent.putExtra("isInternal", true)
                intent.putExtra("RESULT_PLAY_LESSON_NOTES_EXTRA", first.getNotes())
                intent.putExtra("RESULT_PLAY_LESSON_EXTRA", first.getId().toString())
                // The result (code 1004, the notes, and the id as a string) goes to the activity
                // in ActivityHolder, not to second, and is set before finish so it travels with
                // the finish; playLesson on second runs last.
                ActivityHolder.activity.setResult(1004, intent);
                ActivityHolder.activity.finish();
                second.playLesson(first)
                return unit
            }
            13 -> {
                val unit = UnitResult.instance
                first as Activity; second as ThunkSupplier
                ZeroCollectorState.launch(first, second);
                return unit
            }
            14 -> {
                val unit = UnitResult.instance
                first as SongsFragment; second as Song;
                // getActivity is read and null-checked twice because a fragment not attached to an
                // activity returns null; code 1000 carries the song under RESULT_PLAY_SONG_EXTRA,
                // set before finish.
                val hostActivity = first.getActivity()
                if (hostActivity != null) {
                    hostActivity.setResult(1000, Intent().putExtra("RESULT_PLAY_SONG_EXTRA", second))
                }
                val finishingActivity = first.getActivity()
                if (finishingActivity != null) {
                    finishingActivity.finish()
                }
                return unit
            }
            15 -> {
                val unit = UnitResult.instance
                first as SongSelectionFragment; second as Song
                // Same steps as kind 14, for a SongSelectionFragment.
                val hostActivity = first.getActivity()
                if (hostActivity != null) {
                    hostActivity.setResult(1000, Intent().putExtra("RESULT_PLAY_SONG_EXTRA", second))
                }
                val finishingActivity = first.getActivity()
                if (finishingActivity != null) {
                    finishingActivity.finish()
                }
                return unit
            }
            16 -> {
                val unit = UnitResult.instance
                // Calls second.accept on each element whose metadata byte marks it occupied, in
                // slot order.
                first as FlatSet;
                second as ValueSink;
                val elements = first.elements
                val metadata: LongArray = first.metadata
                // 0x8080808080808080: the high bit of every byte in a metadata word
                val highBits = -0x7f7f7f7f7f7f7f80L
                // Scanning stops at word size - 2, so the final metadata word is never read, and
                // fewer than two words visit nothing.
                val lastIndex =
                    metadata.size - 2;
                if (lastIndex >= 0) {
                    var wordIndex = 0

                    // every metadata byte below 0x80 marks an occupied slot
                    while (true) {
                        var word: Long = metadata[wordIndex]
                        // The masked value equals highBits only when every byte has its high bit
                        // set and its lowest bit clear; such a word holds no occupied slot and is
                        // skipped whole.
                        if (((word.inv() shl 7) and word and highBits) != highBits) {
                            // count is 8 while wordIndex is below lastIndex (negative difference,
                            // non-negative inverse, shift gives 0) and 7 on the last word (inverse
                            // of 0 is -1, shift gives 1); with 3 metadata words, slots 0 to 14 are
                            // scanned.
                            val count: Int = 8 - ((wordIndex - lastIndex).inv() ushr 31)
                            var slot: Int = 0
                            while (slot < count) {
                                if ((word and 0xffL) < 128L) {
                                    // Byte slot of word wordIndex belongs to element wordIndex * 8
                                    // + slot, so byte 3 of word 1 is element 11.
                                    second.accept(elements[(wordIndex shl 3) + slot]);
                                }
                                word = word shr 8;
                                slot++
                            }
                            // Only the last word is partial, so the walk ends after it.
                            if (count != 8) {
                                return unit
                            }
                        }
                        if (wordIndex == lastIndex)
                            return unit;
                        wordIndex++
                    }
                }
                return unit
            }
            17 -> {
                val unit = UnitResult.instance
                first as PlayerController; second as Activity;
                // runOnUiThread runs the ProgressRunnable at once when already on the UI thread
                // and posts it otherwise.
                second.runOnUiThread(ProgressRunnable(first, 2))
                return unit
            }
            18 -> {
                first as EnumValuesSerializer; second as String
                // A descriptor already held by the serializer is returned as is; otherwise one
                // named second is built with one element per enum constant, named after the
                // constant, and it is only returned, not stored on first.
                var descriptor: GeneratedDescriptor? = first.descriptor as EnumValuesDescriptor?
                if (descriptor == null) {
                    val values = first.values as Array<Enum<*>>
                    val created = EnumValuesDescriptor(
                        second,
                        values.size
                    )

                    for (value in values) {
                        created.addElement(value.name, false);
                    }
                    descriptor = created
                }
                return descriptor
            }
            19 -> {
                first as SerialDescriptor
                second as JsonContext;
                // Maps each alternative name to the index of the element declaring it;
                // LinkedHashMap keeps names in element order.
                val namesMap = LinkedHashMap<String, Int>();
                val configuration = second.configuration;
                DescriptorChecks.validate(first, second);
                val elementsCount: Int = first.d()
                for (index in 0 until elementsCount) {
                    val annotations = first.f(index) as Iterable<*>
                    val finalAnnotations = ArrayList<Any>()

                    for (item in annotations) {
                        if (item is AlternativeNames) {
                            finalAnnotations.add(item);
                        }
                    }
                    // Names are taken only when exactly one AlternativeNames annotation is found;
                    // none or several leave the element out.
                    val firstResult: AlternativeNames? = if (finalAnnotations.size == 1) finalAnnotations[0] as AlternativeNames else null
                    if (firstResult != null) {
                        val names = firstResult.names();
                        if (names != null) {
                            for (str in names) {
                                // Messages say "enum value" for an enum descriptor and "property"
                                // for anything else.
                                val errorName =
                                    if (first.kind == ElementKind.ENUM)
                                        "enum value"
                                    else
                                        "property";

                                // A name seen before, even on the same element, throws
                                // JsonException; element 0 with names a and b and element 1 with b
                                // fails at element 1's b.
                                if (namesMap.containsKey(str)) {
                                    throw JsonException("The suggested name '${str}' for $errorName ${first.e(index)} is already one of the names for " +
                                            "$errorName ${first.e((com.bumptech.glide.e_2.x(str, namesMap) as Number).toInt())} in $first")
                                }
                                namesMap.put(str, index)
                            }
                        }
                    }
                }
                // An empty result is returned as the shared EmptyMapValue.instance instead of the
                // new map.
                return if (namesMap.isEmpty()) {
                    EmptyMapValue.instance
                } else {
                    namesMap
                }
            }
            else -> {
                // Returns the owner's current items followed by the items collected where second
                // is stored in the owner's table; an inactive owner or no match gives
                // EmptyListValue.instance.
                var found: SlotPosition? = null
                val owner = (first as OwnerRef).owner
                val table = owner.table
                var items: Any? = EmptyListValue.instance
                if (owner.isActive) {
                    val reader = table.openReader()
                    try {
                        // find the first group or slot that holds the value, directly or wrapped
                        var group = 0
                        // Each group's aux value is checked before its slots, groups in order, so
                        // the earliest position wins; matching is by identity, directly or through
                        // a ValueHolder's value.
                        search@ while (group < table.groupCount) {
                            if (reader.hasAux(group)) {
                                val aux = reader.aux(group)
                                if (aux === second || (aux as? ValueHolder)?.value === second) {
                                    found = SlotPosition(group, null)
                                    break@search;
                                }
                            }

                            val groups = reader.groups
                            val start = SlotIndex.dataStart(group, groups)
                            val next = group + 1
                            // A group's slots end where the next group's data starts, read at next
                            // * 5 + 4 in groups, or at slotsSize for the last group; start 10 and
                            // next start 14 give slots 0 to 3.
                            val count = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - start
                            for (slot in 0 until count) {
                                val value = reader.slot(group, slot)
                                if (value === second || (value as? ValueHolder)?.value === second) {
                                    found = SlotPosition(group, slot)
                                    break@search
                                }
                            }
                            group = next
                        }
                    } finally {
                        // The finally block closes the reader on a match, at the end of the scan
                        // and on any exception.
                        reader.close()
                    }
                    val position = found
                    if (position != null) {
                        val group = position.group
                        val slot = position.slot
                        // isActive is checked again before a second reader is opened; if it is now
                        // false, the concatenation still runs with the empty list.
                        if (owner.isActive) {
                            val queryReader = table.openReader()
                            try {
                                items = SlotQueries.collectAt(queryReader, group, slot)
                            } finally {
                                queryReader.close()
                            }
                        }
                        // The owner's current items come first, then the collected items.
                        items = CollectionOps.concat(owner.currentItems() as Iterable<*>, items as Collection<*>)
                    }
                }

                return items
            }
        }
    }
}
