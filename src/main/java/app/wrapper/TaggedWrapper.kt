/*
 * Packs many unrelated callback roles into one class: the constructor used sets kind and value,
 * and each override casts value to the type its role needs, so calling a method meant for another
 * role throws ClassCastException. The largest parts are two matching Matroska element handlers,
 * one over MatroskaReader throwing androidx.media3 ParserException and one over
 * LegacyMatroskaReader throwing the exoplayer2 ParserException. Both keep per-block progress in
 * the reader, so calls for one block must arrive in stream order. The rest forward WebView
 * messages, task results, menu events, bidding tokens and tween frames to value, or build player
 * option JSON and audio attributes.
 */
package app.wrapper

import android.content.ClipDescription
import android.content.Context
import android.content.res.AssetManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import android.webkit.WebView
import android.widget.EditText
import app.executor.TaggedCallable
import app.lesson.TablaActivityBase
import audio.Api29Setter
import audio.Api32Setter
import audio.AudioConfig
import boundary.BoundaryCaster
import cache.CachingLoader
import clip.ClipContentInfo
import color.ColorCodes
import compat.ModernHelper
import content.InputContentInfo25
import counter.CounterConfig
import definition.Definition
import cynelix.ui.CyneLixBase
import extract.CryptoData
import extract.InputSource
import extractlegacy.LegacyCryptoData
import extractlegacy.LegacyInputSource
import fault.FaultLogger
import holder.HolderFactory
import inject.ValueProvider
import legacy.LegacyHelper
import legacycolor.LegacyColorCodes
import legacymkv.LegacyMatroskaReader
import legacymkv.LegacyTrackInfo
import loader.AssetLoader
import loader.AssetOpener
import loader.ClickListener
import loader.Loader
import loader.LoaderCache
import loader.LoaderRegistry
import media.MediaHandleHolder
import menu.MenuBuilderCallback
import menu.MenuCallback
import menu.MenuModel
import menu.SplashHandlerHolder
import message.WebMessageData
import message.WebMessageListener
import mkv.MatroskaReader
import mkv.TrackInfo
import panel.MenuHolder
import panel.PanelHolder
import peer.PeerHandle
import peer.PeerWrapper
import platform.BuildInfo
import playback.PlaybackHolder
import playback.PlaybackSource
import registry.DefinitionRegistry
import session.SessionState
import source.ValueSource
import strings.StringUtil
import text.EditTextHelper
import tween.Tween
import tween.TweenState
import ui.SurfaceTarget
import util.Results
import bytes.ParsableBytes
import com.bumptech.glide.load.data.d_2
import com.bumptech.glide.load.data.j_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0_2
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.google.android.exoplayer2.ParserException
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.lang.reflect.InvocationHandler
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose adapter: [kind] selects which role the instance plays and what [value] holds.
 */
class TaggedWrapper(@JvmField var value: Any?, @JvmField val kind: Int) : WebMessageListenerBoundaryInterface,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k, HolderFactory,
    BiddingTokenCallback, Tween, ClickListener, AssetOpener, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, MenuCallback, MenuBuilderCallback,
    ValueProvider {

    /**
     * Picks a default value for the kind: kinds 4, 11, 12, 18, 20, 21 and 22 get a fresh object
     * and every other kind starts with null, so a role method that casts value fails until value
     * is assigned. Kind 12 gets ModernHelper on API 28 and later and LegacyHelper(13) below that.
     */
    constructor(kind: Int) : this(
        when (kind) {
            // addDefinition casts value to DefinitionRegistry, so it only works on instances made
            // with kind 4.
            4 -> DefinitionRegistry()
            11 -> LinkedHashSet<Any?>()
            12 -> if (Build.VERSION.SDK_INT >= 28) ModernHelper() else LegacyHelper(13)
            18 -> LoaderCache(500L)
            20 -> ParsableBytes(10)
            // The nested wrapper is a kind 18 instance holding LoaderCache(500L); getDataSource on
            // a kind 21 instance casts value to TaggedWrapper and hands it to CachingLoader.
            21 -> TaggedWrapper(18)
            // With a count of one, the first of onSuccess, onFailure or onCanceled releases every
            // waiter; later countDown calls on a latch already at zero change nothing.
            22 -> CountDownLatch(1)
            else -> null
        }, kind
    )

    /**
     * Starts as kind 3 with a null value, then replaces value with the built AudioAttributes once
     * the builder is filled in.
     */
    constructor(config: AudioConfig) : this(null, 3) {
        val builder = AudioAttributes.Builder().setContentType(config.contentType).setFlags(config.flags)
            .setUsage(config.usage)
        // The level comes from BuildInfo rather than Build.VERSION, so both optional setters
        // follow whatever level that field reports.
        val sdkInt = BuildInfo.sdkInt
        // Capture policy is applied only from level 29; below it config.capturePolicy is ignored.
        if (sdkInt >= 29) {
            Api29Setter.applyTo(builder, config.capturePolicy)
        }
        // Spatialization behavior is applied only from level 32; below it that config field is
        // ignored.
        if (sdkInt >= 32) {
            Api32Setter.applyTo(builder, config.spatializationBehavior)
        }
        value = builder.build()
    }

    /**
     * Kind 19: value is a JSONObject of player parameters, each stored as an int under its name
     * through putOption, plus one string entry named origin. The delegated constructor creates the
     * object first, so every putOption here already sees a JSONObject.
     */
    constructor(ctx: Context) : this(JSONObject(), 19) {
        putOption(0, "autoplay")
        putOption(0, "mute")
        putOption(0, "controls")
        // enablejsapi is the only flag in this group set to 1; the others get 0.
        putOption(1, "enablejsapi")
        putOption(0, "fs")
        val packageName = ctx.packageName
        val origin = "https://$packageName"
        try {
            (value as JSONObject).put("origin", origin)
        } catch (e1: JSONException) {
            // Turns the checked JSONException into an unchecked one, so the constructor needs no
            // throws clause.
            throw RuntimeException(
                StringUtil.concat(
                    "Illegal JSON value origin: ", origin
                )
            )
        }

        putOption(0, "rel")
        // iv_load_policy gets 3, the only option here set to neither 0 nor 1.
        putOption(3, "iv_load_policy")
        putOption(0, "cc_load_policy")
    }

    /**
     * Kind 26: value holds the content URI, description and link URI, as InputContentInfo25 from
     * API 25 and as ClipContentInfo below that.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) : this(null, 26) {
        value = if (android.os.Build.VERSION.SDK_INT >= 25) {
            InputContentInfo25(contentUri, description, linkUri)
        } else {
            ClipContentInfo(contentUri, description, linkUri, 18)
        }
    }

    /**
     * Kind 5: value is a new EditTextHelper built around the given field.
     */
    constructor(text: EditText) : this(EditTextHelper(text), 5)

    /**
     * Kind 7: copies the entries of options.a into a new HashMap and wraps it read-only, so later
     * changes to options.a do not show through and writes to value throw
     * UnsupportedOperationException.
     */
    constructor(options: com.bumptech.glide.h_2) : this(Collections.unmodifiableMap(HashMap(options.a)), 7)

    /**
     * Kind 10: keeps the given handler itself, which the override a then calls.
     */
    constructor(externalLinkHandler: r0_2) : this(externalLinkHandler, 10)

    constructor(uuid: UUID, type: Int, data: ByteArray) : this(uuid, 6)

    /**
     * Kind 8: value is an AtomicLong starting at zero.
     */
    constructor(config: CounterConfig) : this(AtomicLong(0L), 8)

    /**
     * Passes the URL on unchanged; only valid on a kind 10 instance, since value is cast to r0_2.
     */
    override fun a(url: String) {
        (value as r0_2).a(url)
    }

    /**
     * Stores id as an int under key s, replacing any earlier value for that key, so calling it
     * twice with one key keeps the last number. Requires value to be a JSONObject, as for kind 19;
     * a JSONException becomes a RuntimeException naming the key and number.
     */
    fun putOption(id: Int, s: String?) {
        try {
            (value as JSONObject).put(s, id)
        } catch (e1: JSONException) {
            throw RuntimeException("Illegal JSON value $s: $id")
        }
    }

    /**
     * No-op: the string passed to b is ignored.
     */
    override fun b(s: String?) {}

    /**
     * No-op as well: the string passed to c is ignored.
     */
    override fun c(s: String?) {}

    /**
     * Passes only the menu to the MenuHolder's onMenuClosed; closingAll is dropped, so a partial
     * and a full close look the same to the holder.
     */
    override fun onMenuChanged(menu: MenuModel?, closingAll: Boolean) {
        val holder = value as MenuHolder
        holder.onMenuClosed(menu)
    }

    /**
     * Handles binary elements for LegacyMatroskaReader. Ids 161 and 163 run a block parser driven
     * by reader.blockState: 0 reads the track number, 1 reads the three header bytes and the
     * lacing sizes, 2 writes sample data. Each step stores its progress in the reader, so a call
     * that stops partway can continue on the next call. The other listed ids copy payload bytes
     * into the current track or the seek state, and any unlisted id throws ParserException.
     */
    @Throws(ParserException::class)
    fun handleLegacyBinaryElement(id: Int, size: Int, input: LegacyInputSource) {
        val reader = value as LegacyMatroskaReader
        val varintReader = reader.varintReader
        val tracks = reader.tracks
        val seekScratch = reader.seekScratch
        val scratch = reader.scratch
        if (id == 161 || id == 163) {
            if (reader.blockState == 0) {
                // The track number is a varint of at most 8 bytes; its byte length is kept because
                // all later size arithmetic subtracts it from the element size.
                reader.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                reader.blockTrackNumberLength = varintReader.lastLength
                // Clears any duration left by an earlier block; id 155 in handleIntegerElement is
                // what sets it again.
                reader.blockDurationUs = -9223372036854775807L
                reader.blockState = 1
                // Empties scratch so that readScratch counts from zero for this block's header.
                scratch.reset(0)
            }
            val track = tracks.get(reader.blockTrackNumber) as LegacyTrackInfo?
            if (track == null) {
                input.skipFully(size - reader.blockTrackNumberLength)
                reader.blockState = 0
                return
            }
            // A known track must already have its output; requireNonNull throws
            // NullPointerException otherwise.
            Objects.requireNonNull(track.output)
            if (reader.blockState == 1) {
                // readScratch takes the total count that must be in scratch, not an increment:
                // after this call bytes 0 and 1 hold the relative timecode and byte 2 the flags.
                reader.readScratch(input, 3)
                // Lacing type: 0 none, 1 Xiph, 2 fixed size, 3 EBML
                val lacing = (scratch.data[2].toInt() and 6) shr 1
                // Bits 1 and 2 of the flags give the lacing: a flags byte of 0x06 gives 3, 0x02
                // gives 1, 0x04 gives 2. Without lacing there is one sample filling the rest of
                // the element: size 100 with a 1-byte track number gives 100 - 1 - 3 = 96 bytes.
                if (lacing == 0) {
                    reader.blockSampleCount = 1
                    var sizes = reader.blockSampleSizes
                    // The sizes array is reused across blocks and replaced only when too short,
                    // growing to the larger of double its length and the needed count.
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    reader.blockSampleSizes = sizes
                    sizes[0] = size - reader.blockTrackNumberLength - 3
                } else {
                    reader.readScratch(input, 4)
                    // Byte 3 holds the sample count minus one, so 0x02 means three samples and the
                    // count ranges from 1 to 256.
                    val count = (scratch.data[3].toInt() and 0xff) + 1
                    reader.blockSampleCount = count
                    var sizes = reader.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(count)
                    } else if (sizes.size < count) {
                        sizes = IntArray(Math.max(sizes.size * 2, count))
                    }
                    reader.blockSampleSizes = sizes
                    if (lacing != 2) {
                        // Xiph lacing: each sample size except the last is a run of bytes added
                        // together, where a byte of 255 means another byte follows. The bytes 0xFF
                        // 0xFF 0x0A give 255 + 255 + 10 = 520.
                        if (lacing == 1) {
                            var index = 0
                            var total = 0
                            var offset = 4
                            var last = 0
                            // The loop covers every sample but the last; offset is the next unread
                            // scratch index and starts after the 4 header bytes.
                            while (true) {
                                last = reader.blockSampleCount - 1
                                if (index >= last) {
                                    break
                                }
                                reader.blockSampleSizes[index] = 0
                                while (true) {
                                    val next = offset + 1
                                    reader.readScratch(input, next)
                                    val byteValue = scratch.data[offset].toInt() and 0xff
                                    reader.blockSampleSizes[index] += byteValue
                                    val sampleSize = reader.blockSampleSizes[index]
                                    if (byteValue != 255) {
                                        total += sampleSize
                                        index++
                                        offset = next
                                        break
                                    }
                                    offset = next
                                }
                            }
                            // The last sample takes whatever remains. With size 1000, a 1-byte
                            // track number, two samples and one size byte 0x64, offset ends at 5
                            // and the last size is 1000 - 1 - 5 - 100 = 894.
                            reader.blockSampleSizes[last] = size - reader.blockTrackNumberLength - offset - total
                        } else {
                            if (lacing != 3) {
                                throw ParserException.a("Unexpected lacing value: $lacing", null)
                            }
                            // EBML lacing: each size is a varint whose highest set bit in the
                            // first byte gives its extra byte count; a first byte of 0 has no such
                            // bit and is rejected.
                            var index = 0
                            var total = 0
                            var offset = 4
                            var last = 0
                            while (true) {
                                last = reader.blockSampleCount - 1
                                if (index >= last) {
                                    break
                                }
                                reader.blockSampleSizes[index] = 0
                                var position = offset + 1
                                reader.readScratch(input, position)
                                if (scratch.data[offset].toInt() == 0) {
                                    throw ParserException.a("No valid varint length mask found", null)
                                }
                                var bit = 0
                                var end = position
                                var encoded = 0L
                                while (true) {
                                    if (bit >= 8) {
                                        encoded = 0L
                                        end = position
                                        break
                                    }
                                    // mask is the marker bit being tested: for a first byte of
                                    // 0x40 the search stops at bit 1, so the varint spans two
                                    // bytes.
                                    val mask = 1 shl (7 - bit)
                                    if ((scratch.data[offset].toInt() and mask) == 0) {
                                        bit++
                                        continue
                                    }
                                    // end = position + bit is the scratch length needed for the
                                    // whole varint, which is read before its bytes are combined.
                                    end = position + bit
                                    reader.readScratch(input, end)
                                    // The marker bit is cleared and the following bytes are
                                    // appended big-endian, so 0x40 0x05 yields 5.
                                    encoded = ((scratch.data[offset].toInt() and 0xff) and mask.inv()).toLong()
                                    while (position < end) {
                                        encoded = (encoded shl 8) or (scratch.data[position].toInt() and 0xff).toLong()
                                        position++
                                    }
                                    // Sizes after the first are signed differences to the previous one
                                    if (index > 0) {
                                        // Subtracting 2^(7*bit+6) - 1 turns the unsigned varint
                                        // into a signed difference: one-byte 0xBF decodes to 63
                                        // and becomes 0, 0xC0 becomes +1, and two-byte 0x40 0x05
                                        // becomes 5 - 8191 = -8186.
                                        encoded -= (1L shl (bit * 7 + 6)) - 1L
                                    }
                                    break
                                }
                                // Rejects any decoded value outside the Int range before the
                                // conversion below would wrap it.
                                if (encoded < -2147483648L || encoded > 2147483647L) {
                                    throw ParserException.a("EBML lacing sample size out of range.", null)
                                }
                                var sampleSize = encoded.toInt()
                                val laceSizes = reader.blockSampleSizes
                                if (index != 0) {
                                    // Adds the difference to the previous size: with a first size
                                    // of 500 and a next difference of -20, the second sample is
                                    // 480 bytes.
                                    sampleSize += laceSizes[index - 1]
                                }
                                laceSizes[index] = sampleSize
                                total += sampleSize
                                index++
                                offset = end
                            }
                            // As with Xiph lacing, the last sample gets what is left after the
                            // track number, the header and size bytes, and the earlier samples.
                            reader.blockSampleSizes[last] = size - reader.blockTrackNumberLength - offset - total
                        }
                    } else {
                        // Fixed-size lacing splits the payload after the 4 header bytes evenly:
                        // size 301 with a 1-byte track number and 4 samples gives 296 / 4 = 74
                        // bytes each, and integer division drops any remainder.
                        val laceSize = size - reader.blockTrackNumberLength - 4
                        val sampleCount = reader.blockSampleCount
                        Arrays.fill(sizes, 0, sampleCount, laceSize / sampleCount)
                    }
                }
                val header = scratch.data
                // header[0] is not masked, so the relative timecode is a signed 16-bit value:
                // bytes 0xFF 0xFE give -256 or 0xFE = -2, placing the block just before the
                // cluster time.
                val high = header[0].toInt() shl 8
                val relativeTimecode = (header[1].toInt() and 0xff) or high
                val clusterTimecodeUs = reader.clusterTimecodeUs
                // Block time is the scaled relative timecode plus the cluster time stored by id
                // 231.
                reader.blockTimeUs = reader.scaleTimecodeToUs(relativeTimecode.toLong()) + clusterTimecodeUs
                // Flags become 1 when the track type is 2, or when the element is id 163 with bit
                // 0x80 of byte 2 set; otherwise they are 0. For id 161 only the track type counts.
                reader.blockFlags =
                    if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
                reader.blockState = 2
                reader.blockSampleIndex = 0
            }
            // For id 163 every sample is written and committed here; sample i is placed i *
            // sampleDurationNs / 1000 microseconds after the block time, so at 20,000,000 ns per
            // sample the third sample is 40,000 us later. The state returns to 0 once all are
            // done.
            if (id == 163) {
                while (true) {
                    val sampleIndex = reader.blockSampleIndex
                    if (sampleIndex >= reader.blockSampleCount) {
                        break
                    }
                    val written = reader.writeSampleData(input, track, reader.blockSampleSizes[sampleIndex], false)
                    val blockTimeUs = reader.blockTimeUs
                    reader.commitSampleToOutput(
                        track,
                        reader.blockSampleIndex * track.sampleDurationNs / 1000 + blockTimeUs,
                        reader.blockFlags,
                        written,
                        0
                    )
                    reader.blockSampleIndex++
                }
                reader.blockState = 0
                return
            }
            // For id 161 samples are written with the last argument true, and each written count
            // replaces its planned size in blockSampleSizes. Nothing is committed in this method
            // and blockState stays 2, the state id 165 below requires.
            while (true) {
                val sampleIndex = reader.blockSampleIndex
                if (sampleIndex >= reader.blockSampleCount) {
                    return
                }
                val sizes = reader.blockSampleSizes
                sizes[sampleIndex] = reader.writeSampleData(input, track, sizes[sampleIndex], true)
                reader.blockSampleIndex++
            }
        }
        when (id) {
            165 -> {
                // Id 165 acts only while a block is in state 2: its bytes are kept in
                // blockAdditionalData when blockAdditionalId is 4 and the block's track codec is
                // V_VP9, and skipped otherwise.
                if (reader.blockState == 2) {
                    val track = tracks.get(reader.blockTrackNumber) as LegacyTrackInfo
                    val additionalId = reader.blockAdditionalId
                    val additionalData = reader.blockAdditionalData
                    if (additionalId == 4 && "V_VP9" == track.codecId) {
                        additionalData.reset(size)
                        input.readFully(additionalData.data, 0, size)
                        return
                    }
                    input.skipFully(size)
                    return
                }
            }

            // Keeps the payload only for two addIdType values, which id 16871 in
            // handleIntegerElement sets; any other type skips the bytes.
            16877 -> {
                reader.assertInTrackEntry(id)
                val track = reader.currentTrack
                val addIdType = track.addIdType
                if (addIdType != 1685485123 && addIdType != 1685480259) {
                    input.skipFully(size)
                    return
                }
                val bytes = ByteArray(size)
                track.addIdExtraData = bytes
                input.readFully(bytes, 0, size)
            }

            // This case and the next two check that a track entry is open, then read exactly size
            // bytes into a new array on the current track.
            16981 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(size)
                reader.currentTrack.sampleStrippedBytes = bytes
                input.readFully(bytes, 0, size)
            }

            // Here the bytes are read before assertInTrackEntry, so the input has already advanced
            // if that check throws.
            18402 -> {
                val bytes = ByteArray(size)
                input.readFully(bytes, 0, size)
                reader.assertInTrackEntry(id)
                reader.currentTrack.cryptoData = LegacyCryptoData(1, bytes, 0, 0)
            }

            21419 -> {
                // The payload is right-aligned in 4 zeroed bytes and read as one unsigned int, so
                // a 2-byte payload 0x12 0x34 becomes 0x1234. This needs size of at most 4,
                // otherwise the start offset 4 - size is negative.
                Arrays.fill(seekScratch.data, 0.toByte())
                input.readFully(seekScratch.data, 4 - size, size)
                seekScratch.setPosition(0)
                reader.seekEntryId = seekScratch.readUnsignedInt().toInt()
            }

            25506 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(size)
                reader.currentTrack.codecPrivate = bytes
                input.readFully(bytes, 0, size)
            }

            30322 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(size)
                reader.currentTrack.projectionData = bytes
                input.readFully(bytes, 0, size)
            }

            else -> throw ParserException.a("Unexpected id: $id", null)
        }
    }

    /**
     * Same element handling as handleLegacyBinaryElement, but over MatroskaReader, InputSource,
     * TrackInfo and CryptoData, throwing androidx.media3 ParserException whose factory takes the
     * message second. The state machine, lacing arithmetic and id cases match the legacy method
     * line for line, so a change to one usually needs the same change in the other.
     */
    @Throws(androidx.media3.common.ParserException::class)
    fun handleBinaryElement(id: Int, size: Int, input: InputSource) {
        val reader = value as MatroskaReader
        val varintReader = reader.varintReader
        val tracks = reader.tracks
        val seekScratch = reader.seekScratch
        val scratch = reader.scratch
        if (id == 161 || id == 163) {
            if (reader.blockState == 0) {
                // blockState 0 marks a new block: the track number varint is read and its byte
                // length kept for the size arithmetic.
                reader.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                reader.blockTrackNumberLength = varintReader.lastLength
                reader.blockDurationUs = -9223372036854775807L
                reader.blockState = 1
                scratch.reset(0)
            }
            val track = tracks.get(reader.blockTrackNumber) as TrackInfo?
            if (track == null) {
                // Unknown track: the rest of the element is skipped and the parser is ready for
                // the next block.
                input.skipFully(size - reader.blockTrackNumberLength)
                reader.blockState = 0
                return
            }
            Objects.requireNonNull(track.output)
            if (reader.blockState == 1) {
                reader.readScratch(input, 3)
                // Lacing type: 0 none, 1 Xiph, 2 fixed size, 3 EBML
                val lacing = (scratch.data[2].toInt() and 6) shr 1
                // A flags byte of 0x80 has lacing 0 and so one sample of size - trackNumberLength
                // - 3 bytes.
                if (lacing == 0) {
                    reader.blockSampleCount = 1
                    var sizes = reader.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    reader.blockSampleSizes = sizes
                    sizes[0] = size - reader.blockTrackNumberLength - 3
                } else {
                    reader.readScratch(input, 4)
                    // Sample count is byte 3 plus one; 0xFF gives the maximum of 256.
                    val count = (scratch.data[3].toInt() and 0xff) + 1
                    reader.blockSampleCount = count
                    var sizes = reader.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(count)
                    } else if (sizes.size < count) {
                        // Grows to the larger of double the old length and the count: an old
                        // length of 3 and a count of 10 gives 10.
                        sizes = IntArray(Math.max(sizes.size * 2, count))
                    }
                    reader.blockSampleSizes = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            var index = 0
                            var total = 0
                            var offset = 4
                            var last = 0
                            while (true) {
                                last = reader.blockSampleCount - 1
                                if (index >= last) {
                                    break
                                }
                                reader.blockSampleSizes[index] = 0
                                while (true) {
                                    val next = offset + 1
                                    reader.readScratch(input, next)
                                    // Xiph size bytes accumulate until one is below 255: 0x10
                                    // alone gives 16, while 0xFF 0x00 gives 255.
                                    val byteValue = scratch.data[offset].toInt() and 0xff
                                    reader.blockSampleSizes[index] += byteValue
                                    val sampleSize = reader.blockSampleSizes[index]
                                    if (byteValue != 255) {
                                        total += sampleSize
                                        index++
                                        offset = next
                                        break
                                    }
                                    offset = next
                                }
                            }
                            reader.blockSampleSizes[last] = size - reader.blockTrackNumberLength - offset - total
                        } else {
                            if (lacing != 3) {
                                throw androidx.media3.common.ParserException.a(null, "Unexpected lacing value: $lacing")
                            }
                            var index = 0
                            var total = 0
                            var offset = 4
                            var last = 0
                            while (true) {
                                last = reader.blockSampleCount - 1
                                if (index >= last) {
                                    break
                                }
                                reader.blockSampleSizes[index] = 0
                                var position = offset + 1
                                reader.readScratch(input, position)
                                // A zero first byte carries no length marker, so EBML lacing stops
                                // with an exception.
                                if (scratch.data[offset].toInt() == 0) {
                                    throw androidx.media3.common.ParserException.a(
                                        null,
                                        "No valid varint length mask found"
                                    )
                                }
                                var bit = 0
                                var end = position
                                var encoded = 0L
                                while (true) {
                                    if (bit >= 8) {
                                        encoded = 0L
                                        end = position
                                        break
                                    }
                                    val mask = 1 shl (7 - bit)
                                    if ((scratch.data[offset].toInt() and mask) == 0) {
                                        bit++
                                        continue
                                    }
                                    end = position + bit
                                    reader.readScratch(input, end)
                                    encoded = ((scratch.data[offset].toInt() and 0xff) and mask.inv()).toLong()
                                    while (position < end) {
                                        encoded = (encoded shl 8) or (scratch.data[position].toInt() and 0xff).toLong()
                                        position++
                                    }
                                    // Sizes after the first are signed differences to the previous one
                                    if (index > 0) {
                                        // For a one-byte difference the bias is 63, so encoded
                                        // bytes 0x80 to 0xFE map to -63 through +63.
                                        encoded -= (1L shl (bit * 7 + 6)) - 1L
                                    }
                                    break
                                }
                                if (encoded < -2147483648L || encoded > 2147483647L) {
                                    throw androidx.media3.common.ParserException.a(
                                        null,
                                        "EBML lacing sample size out of range."
                                    )
                                }
                                var sampleSize = encoded.toInt()
                                val laceSizes = reader.blockSampleSizes
                                if (index != 0) {
                                    sampleSize += laceSizes[index - 1]
                                }
                                laceSizes[index] = sampleSize
                                total += sampleSize
                                index++
                                offset = end
                            }
                            // The remaining bytes go to the last sample, so all sizes together
                            // equal the element size minus the track number and the header and
                            // size bytes.
                            reader.blockSampleSizes[last] = size - reader.blockTrackNumberLength - offset - total
                        }
                    } else {
                        val laceSize = size - reader.blockTrackNumberLength - 4
                        val sampleCount = reader.blockSampleCount
                        // Even split as in the legacy method: size 50, a 2-byte track number and 2
                        // samples give (50 - 2 - 4) / 2 = 22 bytes each.
                        Arrays.fill(sizes, 0, sampleCount, laceSize / sampleCount)
                    }
                }
                val header = scratch.data
                val high = header[0].toInt() shl 8
                val relativeTimecode = (header[1].toInt() and 0xff) or high
                val clusterTimecodeUs = reader.clusterTimecodeUs
                // Timecode bytes 0x00 0x10 give +16 before scaling, which is then added to
                // clusterTimecodeUs.
                reader.blockTimeUs = reader.scaleTimecodeToUs(relativeTimecode.toLong()) + clusterTimecodeUs
                reader.blockFlags =
                    if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
                reader.blockState = 2
                reader.blockSampleIndex = 0
            }
            // The id 163 path commits each sample with the block flags and the written byte count,
            // then resets the state to 0.
            if (id == 163) {
                while (true) {
                    val sampleIndex = reader.blockSampleIndex
                    if (sampleIndex >= reader.blockSampleCount) {
                        break
                    }
                    val written = reader.writeSampleData(input, track, reader.blockSampleSizes[sampleIndex], false)
                    val blockTimeUs = reader.blockTimeUs
                    reader.commitSampleToOutput(
                        track,
                        reader.blockSampleIndex * track.sampleDurationNs / 1000 + blockTimeUs,
                        reader.blockFlags,
                        written,
                        0
                    )
                    reader.blockSampleIndex++
                }
                reader.blockState = 0
                return
            }
            // The id 161 path writes data only and records the written counts; blockState remains
            // 2.
            while (true) {
                val sampleIndex = reader.blockSampleIndex
                if (sampleIndex >= reader.blockSampleCount) {
                    return
                }
                val sizes = reader.blockSampleSizes
                sizes[sampleIndex] = reader.writeSampleData(input, track, sizes[sampleIndex], true)
                reader.blockSampleIndex++
            }
        }
        when (id) {
            // Same rule as the legacy method: acted on only in state 2, kept only for additional
            // id 4 on a V_VP9 track.
            165 -> {
                if (reader.blockState == 2) {
                    val track = tracks.get(reader.blockTrackNumber) as TrackInfo
                    val additionalId = reader.blockAdditionalId
                    val additionalData = reader.blockAdditionalData
                    if (additionalId == 4 && "V_VP9" == track.codecId) {
                        additionalData.reset(size)
                        input.readFully(additionalData.data, 0, size)
                        return
                    }
                    input.skipFully(size)
                    return
                }
            }

            16877 -> {
                reader.assertInTrackEntry(id)
                val track = reader.currentTrack
                val addIdType = track.addIdType
                if (addIdType != 1685485123 && addIdType != 1685480259) {
                    input.skipFully(size)
                    return
                }
                val bytes = ByteArray(size)
                track.addIdExtraData = bytes
                input.readFully(bytes, 0, size)
            }

            16981 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(size)
                reader.currentTrack.sampleStrippedBytes = bytes
                input.readFully(bytes, 0, size)
            }

            // Reads before checking the track entry, as the legacy method does.
            18402 -> {
                val bytes = ByteArray(size)
                input.readFully(bytes, 0, size)
                reader.assertInTrackEntry(id)
                reader.currentTrack.cryptoData = CryptoData(1, bytes, 0, 0)
            }

            21419 -> {
                Arrays.fill(seekScratch.data, 0.toByte())
                // Big-endian right alignment: a 3-byte payload 0x01 0x02 0x03 becomes 0x00010203.
                input.readFully(seekScratch.data, 4 - size, size)
                seekScratch.setPosition(0)
                reader.seekEntryId = seekScratch.readUnsignedInt().toInt()
            }

            25506 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(size)
                reader.currentTrack.codecPrivate = bytes
                input.readFully(bytes, 0, size)
            }

            30322 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(size)
                reader.currentTrack.projectionData = bytes
                input.readFully(bytes, 0, size)
            }

            else -> throw androidx.media3.common.ParserException.a(null, "Unexpected id: $id")
        }
    }

    /**
     * Applies an integer element to the reader in value: kind 2 uses MatroskaReader and media3
     * exceptions, every other kind uses LegacyMatroskaReader and exoplayer2 exceptions. Ids 20529
     * and 20530 are checked first; most other ids store the value on the current track after
     * assertInTrackEntry, a few store block, cluster, cue or seek state, and some only validate.
     * Ids matched by no case are ignored without error, unlike in the binary handlers.
     */
    @Throws(androidx.media3.common.ParserException::class, ParserException::class)
    fun handleIntegerElement(id: Int, elementValue: Long) {
        when (kind) {
            2 -> {
                val reader = value as MatroskaReader
                // Both checks sit outside the main when: 20529 must be 0 and 20530 must be 1, and
                // any other value throws.
                if (id != 20529) {
                    if (id != 20530) {
                        when (id) {
                            131 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.type = elementValue.toInt()
                            }

                            136 -> {
                                reader.assertInTrackEntry(id)
                                // Only an exact 1 counts as true; 0 or any other number gives
                                // false.
                                reader.currentTrack.isDefault = elementValue == 1L
                            }

                            // Duration, cue times and cluster time all pass through
                            // scaleTimecodeToUs before being stored.
                            155 -> reader.blockDurationUs = reader.scaleTimecodeToUs(elementValue)
                            159 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.channelCount = elementValue.toInt()
                            }

                            176 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.width = elementValue.toInt()
                            }

                            179 -> {
                                reader.assertInCues(id)
                                reader.cueTimesUs.add(reader.scaleTimecodeToUs(elementValue))
                            }

                            186 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.height = elementValue.toInt()
                            }

                            215 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.number = elementValue.toInt()
                            }

                            231 -> reader.clusterTimecodeUs = reader.scaleTimecodeToUs(elementValue)
                            238 -> reader.blockAdditionalId = elementValue.toInt()
                            241 -> {
                                // Only the first cluster position per cue point is kept; the flag
                                // set here blocks later ones until it is cleared.
                                if (!reader.seenClusterPositionForCurrentCuePoint) {
                                    reader.assertInCues(id)
                                    reader.cueClusterPositions.add(elementValue)
                                    reader.seenClusterPositionForCurrentCuePoint = true
                                }
                            }

                            // The presence of this element is what matters; its value is ignored.
                            251 -> reader.blockHasReferenceBlock = true
                            16871 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.addIdType = elementValue.toInt()
                            }

                            // These validation cases accept one value each (3; 1 to 2; 1; 5; 1)
                            // and throw otherwise, and an accepted value is not stored anywhere.
                            16980 -> {
                                if (elementValue != 3L) {
                                    throw androidx.media3.common.ParserException.a(
                                        null,
                                        "ContentCompAlgo $elementValue not supported"
                                    )
                                }
                            }

                            17029 -> {
                                if (elementValue < 1L || elementValue > 2L) {
                                    throw androidx.media3.common.ParserException.a(
                                        null,
                                        "DocTypeReadVersion $elementValue not supported"
                                    )
                                }
                            }

                            17143 -> {
                                if (elementValue != 1L) {
                                    throw androidx.media3.common.ParserException.a(
                                        null,
                                        "EBMLReadVersion $elementValue not supported"
                                    )
                                }
                            }

                            18401 -> {
                                if (elementValue != 5L) {
                                    throw androidx.media3.common.ParserException.a(
                                        null,
                                        "ContentEncAlgo $elementValue not supported"
                                    )
                                }
                            }

                            18408 -> {
                                if (elementValue != 1L) {
                                    throw androidx.media3.common.ParserException.a(
                                        null,
                                        "AESSettingsCipherMode $elementValue not supported"
                                    )
                                }
                            }

                            // Adds segmentContentPosition to the value: 4096 with a segment
                            // content position of 52 is stored as 4148.
                            21420 -> reader.seekEntryPosition = elementValue + reader.segmentContentPosition
                            21432 -> {
                                val mode = elementValue.toInt()
                                reader.assertInTrackEntry(id)
                                // Stereo mode codes are remapped: 0 stays 0, 1 becomes 2, 3
                                // becomes 1 and 15 becomes 3; any other code leaves the track
                                // unchanged.
                                when (mode) {
                                    0 -> reader.currentTrack.stereoMode = 0
                                    1 -> reader.currentTrack.stereoMode = 2
                                    3 -> reader.currentTrack.stereoMode = 1
                                    15 -> reader.currentTrack.stereoMode = 3
                                }
                            }

                            21680 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.displayWidth = elementValue.toInt()
                            }

                            21682 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.displayUnit = elementValue.toInt()
                            }

                            21690 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.displayHeight = elementValue.toInt()
                            }

                            21930 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.isForced = elementValue == 1L
                            }

                            21938 -> {
                                reader.assertInTrackEntry(id)
                                val track = reader.currentTrack
                                // Bits per channel also marks the track as having color info, as
                                // id 21947 does.
                                track.hasColorInfo = true
                                track.bitsPerChannel = elementValue.toInt()
                            }

                            21998 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.maxBlockAdditionId = elementValue.toInt()
                            }

                            22186 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.codecDelayNs = elementValue
                            }

                            22203 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.seekPreRollNs = elementValue
                            }

                            25188 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.audioBitDepth = elementValue.toInt()
                            }

                            30114 -> reader.blockGroupDiscardPaddingNs = elementValue
                            30321 -> {
                                reader.assertInTrackEntry(id)
                                // Only projection types 0 to 3 are copied; other values leave the
                                // field as it was.
                                when (elementValue.toInt()) {
                                    0 -> reader.currentTrack.projectionType = 0
                                    1 -> reader.currentTrack.projectionType = 1
                                    2 -> reader.currentTrack.projectionType = 2
                                    3 -> reader.currentTrack.projectionType = 3
                                }
                            }

                            2352003 -> {
                                reader.assertInTrackEntry(id)
                                // Narrowed to Int; handleBinaryElement multiplies it by the sample
                                // index to place the samples of an id 163 block.
                                reader.currentTrack.sampleDurationNs = elementValue.toInt()
                            }

                            // Stored as given, with no range check.
                            2807729 -> reader.timecodeScale = elementValue
                            else -> when (id) {
                                21945 -> {
                                    reader.assertInTrackEntry(id)
                                    // Range codes are swapped: 1 becomes 2 and 2 becomes 1; other
                                    // values are ignored.
                                    when (elementValue.toInt()) {
                                        1 -> reader.currentTrack.colorRange = 2
                                        2 -> reader.currentTrack.colorRange = 1
                                    }
                                }

                                21946 -> {
                                    reader.assertInTrackEntry(id)
                                    // A result of -1 from ColorCodes.transferOf leaves the earlier
                                    // transfer in place.
                                    val transfer = ColorCodes.transferOf(elementValue.toInt())
                                    if (transfer != -1) {
                                        reader.currentTrack.colorTransfer = transfer
                                    }
                                }

                                21947 -> {
                                    reader.assertInTrackEntry(id)
                                    // hasColorInfo is set even when spaceOf returns -1 and no
                                    // space is stored.
                                    reader.currentTrack.hasColorInfo = true
                                    val space = ColorCodes.spaceOf(elementValue.toInt())
                                    if (space != -1) {
                                        reader.currentTrack.colorSpace = space
                                    }
                                }

                                21948 -> {
                                    reader.assertInTrackEntry(id)
                                    reader.currentTrack.maxContentLuminance = elementValue.toInt()
                                }

                                21949 -> {
                                    reader.assertInTrackEntry(id)
                                    reader.currentTrack.maxFrameAverageLuminance = elementValue.toInt()
                                }
                            }
                        }
                    } else if (elementValue != 1L) {
                        throw androidx.media3.common.ParserException.a(
                            null,
                            "ContentEncodingScope $elementValue not supported"
                        )
                    }
                } else if (elementValue != 0L) {
                    throw androidx.media3.common.ParserException.a(
                        null,
                        "ContentEncodingOrder $elementValue not supported"
                    )
                }
                return
            }

            else -> {
                // Legacy branch: the same cases in the same order, except that errors use the
                // exoplayer2 ParserException with the message first, and 21946 maps the code
                // inline instead of calling ColorCodes.
                val reader = value as LegacyMatroskaReader
                if (id != 20529) {
                    if (id != 20530) {
                        when (id) {
                            131 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.type = elementValue.toInt()
                            }

                            136 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.isDefault = elementValue == 1L
                            }

                            155 -> reader.blockDurationUs = reader.scaleTimecodeToUs(elementValue)
                            159 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.channelCount = elementValue.toInt()
                            }

                            176 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.width = elementValue.toInt()
                            }

                            179 -> {
                                reader.assertInCues(id)
                                reader.cueTimesUs.add(reader.scaleTimecodeToUs(elementValue))
                            }

                            186 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.height = elementValue.toInt()
                            }

                            215 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.number = elementValue.toInt()
                            }

                            231 -> reader.clusterTimecodeUs = reader.scaleTimecodeToUs(elementValue)
                            238 -> reader.blockAdditionalId = elementValue.toInt()
                            241 -> {
                                if (!reader.seenClusterPositionForCurrentCuePoint) {
                                    reader.assertInCues(id)
                                    reader.cueClusterPositions.add(elementValue)
                                    reader.seenClusterPositionForCurrentCuePoint = true
                                }
                            }

                            251 -> reader.blockHasReferenceBlock = true
                            16871 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.addIdType = elementValue.toInt()
                            }

                            16980 -> {
                                if (elementValue != 3L) {
                                    throw ParserException.a("ContentCompAlgo $elementValue not supported", null)
                                }
                            }

                            17029 -> {
                                if (elementValue < 1L || elementValue > 2L) {
                                    throw ParserException.a("DocTypeReadVersion $elementValue not supported", null)
                                }
                            }

                            17143 -> {
                                if (elementValue != 1L) {
                                    throw ParserException.a("EBMLReadVersion $elementValue not supported", null)
                                }
                            }

                            18401 -> {
                                if (elementValue != 5L) {
                                    throw ParserException.a("ContentEncAlgo $elementValue not supported", null)
                                }
                            }

                            18408 -> {
                                if (elementValue != 1L) {
                                    throw ParserException.a("AESSettingsCipherMode $elementValue not supported", null)
                                }
                            }

                            21420 -> reader.seekEntryPosition = elementValue + reader.segmentContentPosition
                            21432 -> {
                                val mode = elementValue.toInt()
                                reader.assertInTrackEntry(id)
                                when (mode) {
                                    0 -> reader.currentTrack.stereoMode = 0
                                    1 -> reader.currentTrack.stereoMode = 2
                                    3 -> reader.currentTrack.stereoMode = 1
                                    15 -> reader.currentTrack.stereoMode = 3
                                }
                            }

                            21680 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.displayWidth = elementValue.toInt()
                            }

                            21682 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.displayUnit = elementValue.toInt()
                            }

                            21690 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.displayHeight = elementValue.toInt()
                            }

                            21930 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.isForced = elementValue == 1L
                            }

                            21998 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.maxBlockAdditionId = elementValue.toInt()
                            }

                            22186 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.codecDelayNs = elementValue
                            }

                            22203 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.seekPreRollNs = elementValue
                            }

                            25188 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.audioBitDepth = elementValue.toInt()
                            }

                            30114 -> reader.blockGroupDiscardPaddingNs = elementValue
                            30321 -> {
                                reader.assertInTrackEntry(id)
                                when (elementValue.toInt()) {
                                    0 -> reader.currentTrack.projectionType = 0
                                    1 -> reader.currentTrack.projectionType = 1
                                    2 -> reader.currentTrack.projectionType = 2
                                    3 -> reader.currentTrack.projectionType = 3
                                }
                            }

                            2352003 -> {
                                reader.assertInTrackEntry(id)
                                reader.currentTrack.sampleDurationNs = elementValue.toInt()
                            }

                            2807729 -> reader.timecodeScale = elementValue
                            else -> when (id) {
                                21945 -> {
                                    reader.assertInTrackEntry(id)
                                    when (elementValue.toInt()) {
                                        1 -> reader.currentTrack.colorRange = 2
                                        2 -> reader.currentTrack.colorRange = 1
                                    }
                                }

                                21946 -> {
                                    reader.assertInTrackEntry(id)
                                    val code = elementValue.toInt()
                                    // Inline transfer mapping: codes 1, 6 and 7 give 3, 16 gives
                                    // 6, 18 gives 7, and anything else gives -1, which leaves the
                                    // track's transfer unchanged. For example code 16 sets
                                    // colorTransfer to 6.
                                    var transfer = 3
                                    if (code != 1) {
                                        if (code != 16) {
                                            if (code != 18) {
                                                if (code != 6 && code != 7) {
                                                    transfer = -1
                                                }
                                            } else {
                                                transfer = 7
                                            }
                                        } else {
                                            transfer = 6
                                        }
                                    }
                                    if (transfer != -1) {
                                        reader.currentTrack.colorTransfer = transfer
                                    }
                                }

                                21947 -> {
                                    reader.assertInTrackEntry(id)
                                    reader.currentTrack.hasColorInfo = true
                                    // Space lookup goes through LegacyColorCodes here, while the
                                    // kind 2 branch uses ColorCodes.
                                    val space = LegacyColorCodes.spaceOf(elementValue.toInt())
                                    if (space != -1) {
                                        reader.currentTrack.colorSpace = space
                                    }
                                }

                                21948 -> {
                                    reader.assertInTrackEntry(id)
                                    reader.currentTrack.maxContentLuminance = elementValue.toInt()
                                }

                                21949 -> {
                                    reader.assertInTrackEntry(id)
                                    reader.currentTrack.maxFrameAverageLuminance = elementValue.toInt()
                                }
                            }
                        }
                    } else if (elementValue != 1L) {
                        throw ParserException.a("ContentEncodingScope $elementValue not supported", null)
                    }
                } else if (elementValue != 0L) {
                    throw ParserException.a("ContentEncodingOrder $elementValue not supported", null)
                }
                return
            }
        }
    }

    /**
     * Always returns false, reporting the click as not handled.
     */
    override fun onMenuItemClick(menu: MenuModel?, item: MenuItem?): Boolean {
        return false
    }

    /**
     * Each call asks the ValueSource for its value, casts it to PeerHandle and wraps it in a new
     * PeerWrapper, so callers get a different wrapper object every time.
     */
    override fun get(): Any {
        val source = value as ValueSource
        val handle = source.get() as PeerHandle
        return PeerWrapper(handle)
    }

    /**
     * Advertises a fixed pair of feature names whatever the kind or value of this instance.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * Builds a new PlaybackHolder on each call from the holder's source and target, cast to
     * PlaybackSource and SurfaceTarget; a mismatched type throws ClassCastException.
     */
    override fun createHolder(): Any {
        val handle = value as MediaHandleHolder
        return PlaybackHolder(
            (handle.source as PlaybackSource), (handle.target as SurfaceTarget)
        )
    }

    /**
     * Uses neither kind nor value; each call constructs a new j_2 from the given manager and path.
     */
    override fun openAsset(
        assetManager: AssetManager?, path: String?
    ): d_2 {
        return j_2(assetManager, path, 1)
    }

    /**
     * Valid only for kind 4, whose default value is a DefinitionRegistry; the add result goes to
     * Results.ensureSuccess instead of being returned.
     */
    fun addDefinition(definition: Definition) {
        val registry = value as DefinitionRegistry
        val result = registry.add(definition)
        Results.ensureSuccess(result)
    }

    /**
     * Tween frame callback for the activity held in value: it first drops the given tween from the
     * loading overlay's active list when that list exists. Then, only when nothing is recording,
     * playing, looping, fault logging or prepared, it shows the action node, refreshes both
     * octaves and moves the node under the selected octave.
     */
    override fun onFrameUpdate(frame: TweenState?) {
        val activity = value as TablaActivityBase
        val activeTweens = activity.loadingOverlay.activeTweens
        if (activeTweens != null) {
            activeTweens.remove(frame)
        }
        val lessonController = activity.lessonController
        if (!lessonController.isRecording && !lessonController.isPlaying && !com.bumptech.glide.c_2.loopMode && !FaultLogger.getInstance().enabled && !SessionState.getInstance().prepared) {
            val views = activity.views
            views.actionNode.visible = true
            views.octaveA.refresh()
            activity.views.octaveB.refresh()
            val views2 = activity.views
            val actionNode = views2.actionNode
            if (actionNode != null) {
                // pressState 0 selects octaveA; any other value selects octaveB.
                val index = (if (CyneLixBase.pressState == 0) views2.octaveA else views2.octaveB).index
                val cellSize = views2.cellSize
                // x = index * cellSize + offsetX and y = offsetY + cellSize: index 3, cellSize 40,
                // offsetX 10 and offsetY 200 give (130, 240).
                val x = index * cellSize + views2.offsetX
                val y = views2.offsetY + cellSize
                actionNode.x = x
                actionNode.y = y
                actionNode.xChanged = true
                actionNode.yChanged = true
            }
        }
    }

    /**
     * Passes the menu to the window callback with feature id 108 when a callback exists, and
     * returns true whether or not one did.
     */
    override fun onMenuOpened(menu: MenuModel?): Boolean {
        (value as MenuHolder).window.callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Hands the token, null included, straight to SignalCallbacks.onSuccess; there is no failure
     * path here.
     */
    override fun onBiddingTokenCollected(token: String?) {
        (value as SignalCallbacks).onSuccess(token)
    }

    /**
     * Cancel, failure and success all count the same latch down, so a waiter learns that the task
     * ended but not how.
     */
    override fun onCanceled() {
        (value as CountDownLatch).countDown()
    }

    /**
     * The exception is dropped; only the latch is counted down.
     */
    override fun onFailure(exception: Exception) {
        (value as CountDownLatch).countDown()
    }

    /**
     * Turns a WebView boundary message into WebMessageData and passes it to the WebMessageListener
     * in value. Ports are wrapped one by one, the payload is read as a string or array buffer when
     * the payload feature is supported, and the reply proxy becomes its peer object before the
     * listener is called. A payload of any other type yields no data, and then the listener is not
     * called at all.
     */
    override fun onPostMessage(
        view: WebView?,
        message: InvocationHandler?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler?
    ) {
        val webMessage =
            BoundaryCaster.cast(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val ports = webMessage.ports
        // One holder per port, in the same order; a message without ports gives an empty array.
        val portHolders = arrayOfNulls<SplashHandlerHolder>(ports.size)
        for (i in ports.indices) {
            val port = ports[i]
            // Each holder is created with 6 and false and then pointed at its cast port.
            val holder = SplashHandlerHolder(6, false)
            holder.target = BoundaryCaster.cast(
                WebMessagePortBoundaryInterface::class.java, port
            ) as WebMessagePortBoundaryInterface
            portHolders[i] = holder
        }
        val messageData: WebMessageData?
        // Typed payloads are only available when the WebView supports them
        if (WebMessageFeatures.PAYLOAD.isSupported()) {
            val payload = BoundaryCaster.cast(
                WebMessagePayloadBoundaryInterface::class.java, webMessage.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            // Type 0 is read with asString and type 1 with asArrayBuffer.
            messageData = when (payload.type) {
                0 -> {
                    WebMessageData(payload.asString, portHolders)
                }

                1 -> {
                    WebMessageData(payload.asArrayBuffer, portHolders)
                }

                else -> null
            }
        } else {
            // Without typed payloads the message data is passed on as it is.
            val data = webMessage.data
            messageData = WebMessageData(data, portHolders)
        }
        if (messageData != null) {
            val replyBoundary: IsomorphicObjectBoundaryInterface = BoundaryCaster.cast(
                JsReplyProxyBoundaryInterface::class.java, replyProxy
            ) as JsReplyProxyBoundaryInterface
            // getOrCreatePeer receives a kind 4 TaggedCallable around the boundary object, and its
            // result is cast to JsReplyProxy for the listener.
            val peer = replyBoundary.getOrCreatePeer(
                TaggedCallable(
                    replyBoundary, 4
                )
            ) as JsReplyProxy
            // value must be a WebMessageListener; the view, origin and main-frame flag are passed
            // through unchanged.
            val listener = value as WebMessageListener
            listener.onPostMessage(view, messageData, sourceOrigin, isMainFrame, peer)
        }
    }

    /**
     * Counts the latch down like onFailure and onCanceled; the result is ignored.
     */
    override fun onSuccess(result: Any?) {
        (value as CountDownLatch).countDown()
    }

    /**
     * Kind 17 expects an AssetManager in value and passes this instance to the AssetLoader as
     * well. Every other kind expects value to be another TaggedWrapper, as the kind 21 constructor
     * provides, and gives it to a CachingLoader. The registry argument is not used.
     */
    override fun getDataSource(registry: LoaderRegistry?): Loader {
        return when (kind) {
            17 -> AssetLoader(0, value as AssetManager, this)
            else -> {
                CachingLoader(value as TaggedWrapper)
            }
        }
    }

    override fun onPanelPrepared(menu: MenuModel?) {
        val holder = value as PanelHolder
        val callback = holder.windowCallback
        // When the toolbar's overflow menu is showing, the panel is reported closed with feature
        // id 108 and nothing else runs.
        if (holder.toolbar.widget.isOverflowMenuShowing()) {
            callback.onPanelClosed(
                108,
                menu
            )
            return
        }
        // Otherwise the panel is prepared with feature 0 and no view, and the menu is reported
        // open with feature 108 only if that preparation returns true.
        if (callback.onPreparePanel(
                0,
                null,
                menu
            )
        ) callback.onMenuOpened(108, menu)
    }

}
