/*
 * Holds two untyped slots, first and second, whose meaning is fixed by kind when the object is
 * built; each constructor fills the slots for one use and each method casts them back to the types
 * that use expects. Calling a method on a holder built for another kind therefore fails with a
 * ClassCastException or works on unrelated objects, so a caller must pair constructor and method
 * by kind. The uses cover a serializer cache, a timestamp search over buffered stream bytes, load
 * callbacks, a data source factory, program table parsing, a dependency query, view holder
 * animation records, action mode callbacks, analytics routing, HTTP call callbacks and work state
 * publishing. No state is shared between instances beyond what the slot objects share themselves.
 */
package app.util

import android.content.Context
import android.database.Cursor
import android.media.MediaCodec
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.WindowInsetsAnimation

import androidx.lifecycle.d0_2
import androidx.lifecycle.e0_2
import androidx.recyclerview.widget.m1_2
import androidx.recyclerview.widget.z1_2
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.w_2

import app.events.c1_2
import app.events.f0_2
import app.events.i1_2
import app.events.l1_2
import app.events.q1_2
import app.events.s1_2

import app.tasks.k1_2

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.l0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v_2

import i3.a1_2
import i3.m0_2
import i3.u1

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.serialization.KSerializer

import nc.a0_2
import nc.c0_2

import o6.r_2

import od.y_2

import po.k0
import po.y0_2
import po.z0_2

import ur.w0_2
import ur.x_2

import w.b0_2

/**
 * This class acts as a multi-functional holder that can be used for various purposes depending on its kind.
 *
 * @property kind The type/role of this holder. The meaning of "first" and "second" depends on the kind.
 * @property first The first object that the class holds.
 * @property second The second object that the class holds.
 */
class MultiHolder(val kind: Int, var first: Any?, var second: Any?,) :
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.g_2,
    com.bumptech.glide.load.data.c_2, oh.b_2, a0_2,
    i5.f_2, z0_2, w_2, s4.e_2, yo.j_2 {

    /**
     * Builds the slot objects itself for kinds 13, 22, 25 and 26; every other kind gets the pair
     * that the view holder record methods below expect.
     */
    constructor(kind: Int) : this(kind, null, null) {
        // Initialize 'first' and 'second' based on 'kind'
        when(kind) {
            // Kind 13 starts with two empty insertion-ordered maps.
            13 -> {
                first = LinkedHashMap<Any?, Any?>()
                second = LinkedHashMap<Any?, Any?>()
            }
            // Kind 22 is the layout setWorkState casts to, so both slots must be filled before the
            // call below.
            22 -> {
                first = e0_2()
                second = b8.k()
                // Publishes an initial state at once, so observers of the first slot see a value
                // from construction onward.
                setWorkState(w_2.E8)
            }
            // Kind 25 keeps the byte buffer in first so callers can read back what the
            // DataOutputStream in second writes; the 512 is only the starting capacity.
            25 -> {
                val baos = ByteArrayOutputStream(512)
                first = baos
                second = DataOutputStream(baos)
            }
            // Kind 26 pairs a 16-slot array of references with a fresh ReferenceQueue.
            26 -> {
                first = o0.e_2(arrayOfNulls<Reference<*>>(16))
                second = ReferenceQueue<Any>()
            }
            else -> {
                // This default pair is what putAnimationInfo, popPreLayoutFlag, removeInfo and
                // clearPreLayoutFlag cast first and second to.
                first = b0_2(0)
                second = w.j_2()
            }
        }
    }

    // Stores the two objects in swapped order.
    constructor(kind: Int, first: Any?, second: Any?, toggle: Boolean) : this(kind, first, second) {
        this.first = second;
        this.second = first;
    }

    /**
     * The flag is not read; both slots start null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Kind 24 is the form createDataSource needs: the application context rather than the passed
     * one, plus a factory in second.
     */
    constructor(context: Context, kind: Int): this(kind, null, null){
        when(kind) {
            24 -> {
                val factory = c6.g_2(6)
                first = context.applicationContext
                second = factory
            }
            else -> {
                first = context
                second = null
            }
        }
    }

    /**
     * Kind 2 pairs the crypto info with a pattern built from zero and zero.
     */
    constructor(first: MediaCodec.CryptoInfo) : this(2, first, MediaCodec.CryptoInfo.Pattern(0, 0))
    constructor(bounds: WindowInsetsAnimation.Bounds) : this(11, u1.f(bounds),u1.e(bounds))
    /**
     * Kind 0 is the form getDependentWorkSpecIds reads: the database in first.
     */
    constructor(impl: WorkDatabase_Impl) : this(0, impl, com.moloco.sdk.acm.db.e_2(impl, 2))
    /**
     * Registers the listener with the origin first, then replaces the null second slot with the
     * value l() falls back to when the origin holds null.
     */
    constructor(origin: ao.u1, listener: cm.a_2) : this(7, origin,null){
        val liveConfigs = q1_2(2, null, 10)
        i1_2.x(f0_2(origin, liveConfigs, 1), listener, l1_2.a, null)
        second = i1_2.c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.e_2.a)
    }

    constructor(timeProviderService: com.moloco.sdk.internal.services.i_2, httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2) : this(4, timeProviderService, httpClient)

    /**
     * first is assigned after delegation because HolderTask needs this holder, which does not
     * exist until the primary constructor has run.
     */
    constructor(provider: f1.b_2) : this(9, null, provider) {
        first = HolderTask(this, 11)
    }
    /**
     * Kind 21 is the form a() uses: the lookup block in first and an empty class-keyed cache in
     * second.
     */
    constructor(initBlock: mn.g_2) : this(21, initBlock, ConcurrentHashMap<Class<*>, y0_2>())
    constructor(wrapped: n2.d_2) : this(15, null, wrapped)
    constructor(headerMask: c0_2) : this(16, null, headerMask) {
        // The four-byte buffer in first is what m() copies each four-byte program entry into.
        first = cd.g_2(ByteArray(4), 4, 4, 0.toByte())
    }
    constructor(pendingIntentCache: p4.q_2) : this(18, pendingIntentCache, p4.l())
    /**
     * Kind 27 pairs the executor with a Handler bound to the main looper.
     */
    constructor(callbackExecutor: ue.f_2) : this(27, callbackExecutor, Handler(Looper.getMainLooper()))

    /**
     * Looks up a serializer through two cache levels, first by class and then by the list of
     * argument types, and only invokes the block in first on a miss. Because runCatching stores
     * failures as well, a lookup that threw once returns the same failed Result later without
     * calling the block again.
     */
    override fun a(jc: KClass<Any>, list: ArrayList<KType>): Result<KSerializer<Any?>?> {
        val classCache = second as ConcurrentHashMap<Class<*>, y0_2>
        // getOrPut on a ConcurrentHashMap may run the factory in two threads at once, but only one
        // entry is kept, so all callers share one cache per class.
        val typeCache = classCache.getOrPut(df.b_2.y(jc)) { y0_2() }
        // Each KType is wrapped in k0 so the list can serve as a map key; the 10 is passed to
        // ym.n_2.G0 together with the list when sizing it.
        val argsSerializer = ArrayList<k0>(ym.n_2.G0(list, 10))
        for (type in list) {
            argsSerializer.add(k0(type))
        }
        val cache = typeCache.a as ConcurrentHashMap<List<k0>, Result<KSerializer<Any?>?>>
        // A list with the same wrapped types in the same order hits the same entry, so generic
        // arguments in another order get their own result.
        return cache.getOrPut(argsSerializer) {
            runCatching {
                (first as mn.g_2).invoke(jc, list) as KSerializer<Any?>?
            }
        }
    }

    /**
     * Scans at most 20000 peeked bytes from the current position for pack headers whose timestamp,
     * adjusted through first, brackets targetTimestamp, and returns a result carrying a code and a
     * byte offset into the input.
     */
    override fun b(input: i5.l, targetTimestamp: Long): i5.e_2 {
        val position = input.position
        // For example, with length 50000 and position 45000 only 5000 bytes are searched; near the
        // end the window shrinks to what is left.
        val bytesToSearch = Math.min(20000L, input.length - position).toInt()
        val scratch = second as p4.l
        scratch.C(bytesToSearch)
        input.peekFully(scratch.a, 0, bytesToSearch);
        var lastPackEndPosition = -1
        var previousTimestampPayloadPosition = -1
        // This value marks that no timestamp has been read yet; it is compared against at both
        // exits.
        var lastTimestamp: Long = -9223372036854775807L
        while(scratch.a() >= 4) {
            // A four-byte code of 442 is where the scan treats a pack as starting; any other value
            // moves one byte forward and tries again.
            if(n5.c_2.f(scratch.b, scratch.a) != 442) {
                scratch.G(1)
                continue
            }

            scratch.G(4)
            val nextTimestamp = r_2.c(scratch)
            if(nextTimestamp != -9223372036854775807L) {
                val adjustedTimestamp = (first as p4.q_2).b(nextTimestamp)
                // If the very first timestamp found already lies past the target, the result
                // carries code -1 and that timestamp; otherwise it points at the previous pack
                // with a timestamp.
                if(adjustedTimestamp > targetTimestamp) {
                    return if(lastTimestamp == -9223372036854775807L) {
                        i5.e_2(-1, adjustedTimestamp, position)
                    }
                    else {
                        i5.e_2(0, -9223372036854775807L, position + previousTimestampPayloadPosition)
                    }
                }
                else if(adjustedTimestamp + 100000L > targetTimestamp) {
                    // Within 100000 of the target counts as close enough: target 1000000 and
                    // adjusted 950000 give 1050000, so this pack's position is returned.
                    return i5.e_2(0, -9223372036854775807L, position + scratch.b)
                }

                // Kept so a later overshoot can fall back to this pack.
                previousTimestampPayloadPosition = scratch.b
                lastTimestamp = adjustedTimestamp
            }

            // Skip the rest of the pack: header, optional system header and PES packets.
            val limit = scratch.c
            // Runs once; each break leaves it, and a shortfall of bytes jumps to the window limit
            // so the outer loop ends.
            while(true) {
                if(scratch.a() < 10) {
                    scratch.F(limit)
                    break
                }

                scratch.G(9)
                // Only the low three bits count as the stuffing length, so at most 7 bytes are
                // skipped.
                val packStuffingLength = scratch.t() and 7
                if(scratch.a() < packStuffingLength) {
                    scratch.F(limit)
                    break
                }

                scratch.G(packStuffingLength)
                if(scratch.a() < 4) {
                    scratch.F(limit)
                    break
                }
                // A 443 code marks an optional block whose two-byte length is read and skipped
                // whole.
                if(n5.c_2.f(scratch.b, scratch.a) == 443) {
                    scratch.G(4)
                    val systemHeaderLength = scratch.z()
                    if(scratch.a() < systemHeaderLength) {
                        scratch.F(limit)
                        break
                    }

                    scratch.G(systemHeaderLength)
                }

                while(scratch.a() >= 4) {
                    val code = n5.c_2.f(scratch.b, scratch.a)
                    // Stops at the next pack start (442) or at 441, leaving the position on that
                    // code for the outer loop.
                    if(code == 442 || code == 441) {
                        break
                    }

                    // Anything whose top three bytes are not 0, 0, 1 ends the packet walk.
                    if(code ushr 8 != 1) {
                        break
                    }

                    scratch.G(4)
                    if(scratch.a() < 2) {
                        scratch.F(limit)
                        break
                    }

                    val pesPacketLength = scratch.z()
                    // Capped at the window limit so a declared length longer than the remaining
                    // data cannot move past it.
                    val nextStart = Math.min(scratch.c, scratch.b + pesPacketLength)
                    scratch.F(nextStart)
                }

                // A single pass is enough; the loop exists only to allow the early exits above.
                break
            }

            lastPackEndPosition = scratch.b
        }

        // When the window ran out without passing the target, the last timestamp seen comes back
        // with code -2 and the end of the last whole pack; with no timestamp at all the fixed
        // i5.e_2.d result is returned.
        return if(lastTimestamp != -9223372036854775807L) {
            i5.e_2(-2, lastTimestamp, position + lastPackEndPosition)
        }
        else {
            i5.e_2.d
        }
    }

    /**
     * Forwards a load failure only when the generator's current task is still this one, so
     * failures from a replaced task are dropped.
     */
    override fun c(e: Exception) {
        val generator = second as d9.e0_2
        val loadTask = first as h9.r_2
        val current = generator.f
        if (current != null && current === loadTask) {
            val task = generator.b
            val loadable = generator.g
            val fetcher = loadTask.c
            task.a(loadable, e, fetcher, fetcher.d());
        }
    }

    /**
     * Handles loaded data for the same current task only. Non-null data whose source the cache
     * strategy accepts is stored in generator.e and the generator is rescheduled with l(2);
     * everything else, including null, goes straight to the callback.
     */
    override fun f(data: Any?) {
        val generator = second as d9.e0_2
        val loadTask = first as h9.r_2
        val current = generator.f
        if (current != null && current === loadTask) {
            val cacheStrategy = generator.a.p
            if (data != null && cacheStrategy.a(loadTask.c.d())) {
                generator.e = data
                generator.b.l(2)
                return
            }
            val fetcher = loadTask.c
            // generator.g is passed last, matching the argument order used for failures.
            generator.b.c(loadTask.a, data, fetcher, fetcher.d(), generator.g)
        }
    }

    /**
     * Expects the kind 24 layout: the context in first and the factory in second.
     */
    override fun createDataSource(): s4.f_2 {
        return s4.i_2(first as Context, (second as c6.g_2).createDataSource())
    }
    /**
     * Resets the scratch buffer in second to the shared empty array p4.r_2.f.
     */
    override fun d() {
        val scratch = second as p4.l
        val empty = p4.r_2.f
        scratch.D(empty, empty.size)
    }

    /**
     * Reads program entries through the four-byte buffer in first and adds an entry to the
     * reader's table for each new program number that is not 0.
     */
    override fun m(pmt: cr.e_2) {
        val tsReader = second as c0_2
        val usPids = tsReader.g
        val programInfo = first as cd.g_2
        // q() is called twice, so two successive values are read: the first must be 0 and the
        // second must have its 0x80 bit set.
        if (pmt.q() == 0 && (pmt.q() and 0x80) != 0) {
            pmt.B(6)
            // Each entry takes four bytes, so 12 remaining bytes give 3 programs.
            val programCount = pmt.a() / 4
            for (i in 0 until programCount) {
                pmt.c(programInfo.b, 0, 4)
                programInfo.q(0)
                val programNumber = programInfo.i(16)
                programInfo.t(3) // reserved
                // Program number 0 carries no program to track, so its 13-bit field is skipped.
                if (programNumber == 0) {
                    programInfo.t(13); // network_PID
                } else {
                    val pid = programInfo.i(13)
                    // Only unseen ids get a new entry and bump the counter m, so a repeated table
                    // does not add duplicates.
                    if (usPids.get(pid) == null) {
                        usPids.put(pid, nc.b0_2(d6.j_2(tsReader, pid)))
                        tsReader.m++
                    }
                }
            }
            // Unless the reader's a is 2, the entry under key 0 is removed once the table has been
            // read.
            if (tsReader.a != 2) {
                usPids.remove(0)
            }
        }
    }
    /**
     * Used with the kind 9 layout, where the provider sits in second.
     */
    fun getConfigState(): d1.r_2 {
        return (second as f1.b_2).a.c
    }
    fun getDuration(): Long {
        return (second as f1.b_2).a.d;
    }
    fun setDuration(d: Long) {
        val provider = second as f1.b_2
        provider.a.d = d
    }
    /**
     * Picks the value to return from the concrete type of the origin's current value; a null value
     * falls back to what the constructor stored in second.
     */
    override fun l(): s1_2 {
        return when (val value = (first as ao.u1).value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w_2?) {
            is s_2 -> value.a.h.d as c1_2
            is t_2 -> value.a.d.d as c1_2
            is u_2 -> value.a.w.f as ao.u1
            is v_2 -> value.a.l()
            null -> second as ao.u1
        }
    }

    /**
     * Returns every work_spec_id that names the given id as prerequisite, in cursor order; null
     * ids stay as null entries.
     */
    fun getDependentWorkSpecIds(prerequisiteId: String?): ArrayList<String?> {
        val db = first as WorkDatabase_Impl

        val statement = z6.l.a(1, "SELECT work_spec_id FROM dependency WHERE " + "prerequisite_id=?")
        // A null id binds SQL NULL; note that prerequisite_id=NULL matches no row in SQL.
        if (prerequisiteId == null) {
            statement.w(1)
        } else {
            statement.n(1, prerequisiteId)
        }

        // -- run query
        db.b()
        // db.b() runs before the query is made, so the query runs after it.
        val cursor: Cursor = db.l(statement)

        // The list is sized to the row count up front.
        try {
            val idSet = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                idSet.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return idSet
        } finally {
            // Closing the cursor and releasing the statement in finally means both happen even
            // when reading a row throws.
            cursor.close()
            statement.release()
        }
    }

    /**
     * Resolves the context and dispatcher from the two slots, then hands a fixed corruption
     * handler, a scope built on that dispatcher and a k1_2 for the context to mh.o_2.a.
     */
    override fun get(): Any? {
        val appContext = (first as j3.f_2).a as Context
        val blockingDispatcher = (second as pm.a_2).get() as cn.h_2
        val corruptionHandler = nc.f_2(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2(25))
        val blockingScope = xn.c0_2.b(blockingDispatcher)
        val dataStore = k1_2(appContext, 2);

        return mh.o_2.a(ph.h_2.a, corruptionHandler, blockingScope, dataStore);
    }
    /**
     * Never returns null: the input comes back unchanged when there is no icon URI or the icon
     * file is not found, and each of those cases is reported with adm or "UNKNOWN_MTID" as the id.
     */
    suspend fun loadDecWithIcon(inputDec: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0, adm: String?): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0 {
        val appIcon = inputDec.h
        val appIconUri = if (appIcon != null) appIcon.b else null

        if (appIcon == null || appIconUri == null) {
            (second as com.moloco.sdk.internal.error.b_2).a(
                "DEC_LOADED_WITH_NO_APP_ICON",
                if (adm != null) com.moloco.sdk.internal.error.a_2(adm)
                else com.moloco.sdk.internal.error.a_2("UNKNOWN_MTID")
            )
            // Reported first, then logged, so a missing icon is counted even when debug logging is
            // off.
            MolocoLogger.debug("DECLoaderImpl", "can't precache DEC: appIconUri is null")
            return inputDec
        }

        val cacheManager = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.l
        val appIconFile = xn.c0_2.M(fo.d_2.c, androidx.lifecycle.l0_2(appIconUri, cacheManager, null, 2)) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j_2

        // Only an i_2 result counts as success; its file's absolute path replaces the icon while
        // every other field is copied over.
        val loadedDec = if (appIconFile is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i_2) {
            val loadedImage = l0_2(appIcon.a, appIconFile.a.absolutePath, appIcon.c)
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0(inputDec.a, inputDec.b, inputDec.c, inputDec.d, inputDec.e, inputDec.f, inputDec.g, loadedImage, inputDec.i)
        } else {
            (second as com.moloco.sdk.internal.error.b_2).a(
                "DEC_FAILED_TO_LOAD",
                if (adm != null) com.moloco.sdk.internal.error.a_2(adm)
                else com.moloco.sdk.internal.error.a_2("UNKNOWN_MTID")
            )
            MolocoLogger.debug("DECLoaderImpl", "dec loading error: " + appIconFile + ": `Not found` for " + appIconUri)
            null
        }
        // Falls back to the input after the failure branch set loadedDec to null.
        return loadedDec ?: inputDec
    }

    override fun h(reason: y_2, visionException: dc.m_2, decision: nc.e0_2) {
    }

    /**
     * Creates a record for a view holder on first use, then stores info in field c and sets bit 8,
     * the same bit popPreLayoutFlag checks for flag 8.
     */
    fun putAnimationInfo(viewHolder: m1_2, info: androidx.recyclerview.widget.p0_2) {
        val infoRegistry = first as b0_2<Any?, Any?>
        var record = infoRegistry.get(viewHolder) as z1_2?
        if (record == null) {
            record = z1_2.a()
            infoRegistry.put(viewHolder, record)
        }
        record.c = info
        record.a = record.a or 8
    }

    /**
     * Does nothing when no handler is held in first.
     */
    fun postEvent(event: m4.w0_2) {
        val eventHandler = first as Handler?;
        eventHandler?.post(com.mbridge.msdk.config.component.wei.b_2(25, this, event))
    }

    /**
     * After this every method that casts a slot fails, so the holder cannot be used again until
     * both slots are reassigned.
     */
    fun reset() {
        first = null;
        second = null;
    }

    /**
     * Creates an empty file named by first inside the directory held by the store in second.
     */
    fun createMarkerFile() {
        val fileNameString = first as String
        try {
            val fileStore = second as xf.c_2
            // createNewFile returns false without throwing when the file already exists, so
            // repeated calls are harmless; an IOException is only logged.
            File(fileStore.c as File, fileNameString).createNewFile()
        } catch (ioException: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + fileNameString, ioException)
        }
    }

    /**
     * Each Throwable from the failure callback is passed to w0_2.q before it is printed, so
     * nothing propagates back to the caller.
     */
    override fun onFailure(call: yo.i_2, e: IOException) {
        try {
            (first as ur.g_2).f(second as x_2, e)
        } catch (t: Throwable) {
            w0_2.q(t)
            t.printStackTrace()
        }
    }
    /**
     * Converts the raw response through the call in second, then reports success; conversion and
     * callback each have their own catch.
     */
    override fun onResponse(call: yo.i_2, response: yo.k0) {
        val callback = first as ur.g_2;
        val retrofitCall = second as x_2
        val clr: ur.p0_2;

        try {
            // When conversion throws, the failure callback runs instead and the success callback
            // is skipped.
            clr = retrofitCall.c(response)
        } catch (t: Throwable) {
            w0_2.q(t)

            try {
                callback.f(retrofitCall, t);
            } catch (e1: Throwable) {
                w0_2.q(e1);
                e1.printStackTrace();
            }

            // Returns here so the success call below never sees an unset clr.
            return;
        }

        try {
            callback.k(retrofitCall, clr);
        } catch (t: Throwable) {
            w0_2.q(t);
            t.printStackTrace();
        }
    }

    /**
     * Ends the wrapped action mode and then tidies the host in second: any pending callback on the
     * decor view is removed and any running animation is replaced by a fade to 0.
     */
    fun onActionModeFinished(mode: n.a_2?) {
        val wrapped = first as ActionModeCallbackWrapper
        (wrapped.callback as ActionMode.Callback).onDestroyActionMode(wrapped.wrapMode(mode))
        val callback = second as j.y_2
        // Removes the queued runnable x so it cannot run after the mode is gone.
        if (callback.w != null) {
            callback.l_2.decorView.removeCallbacks(callback.x)
        }
        // Any earlier animation is stopped with b() before the new one starts, so two animations
        // never act on v at once.
        if(callback.v != null) {
            callback.y?.b()

            val anim = a1_2.a(callback.v);
            anim.a(0f)
            callback.y = anim;
            anim.d(j.p_2(this, 2))
        }
        // The mode is cleared before I() runs, so I() sees no active mode.
        callback.u = null;
        val decor = callback.A;
        m0_2.c(decor)
        callback.I();
    }

    /**
     * Routes a message that has a name to one of two receivers; messages with no name are only
     * logged.
     */
    fun onAnalyticsMessage(id: Int, extras: Bundle) {
        val message = "Analytics listener received message. ID: " + id + ", Extras: " + extras
        // 2 is Log.VERBOSE, so the full extras are written only when verbose logging is on for the
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val name = extras.getString("name")
        if (name != null) {
            // A missing params bundle becomes an empty one, so receivers always get a non-null
            // bundle.
            var params = extras.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            // Events raised by Crashlytics itself go to the first receiver, all others to the second.
            val receiver: pf.b_2? = if ("clx" == params.getString("_o")) {
                // Either receiver may be null, in which case the message is dropped.
                first as gi.t_2?
            } else {
                second as o.m_2?
            }
            receiver?.u(params, name)
        }
    }

    /**
     * Wraps the mode and menu before asking the wrapped callback; the wrapper for each menu is
     * cached in menus, so repeated prepares pass the same object.
     */
    fun prepareActionMode(mode: n.a_2?, menu: Menu): Boolean {
        val decor = (second as j.y_2).A
        m0_2.c(decor)
        val wrapper = first as ActionModeCallbackWrapper
        val callback = wrapper.callback as ActionMode.Callback
        val wrappedMode = wrapper.wrapMode(mode)
        val menus = wrapper.menus as b0_2<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            // Created only on first sight of this menu and stored under it.
            wrappedMenu = o.a0_2(wrapper.context as Context, menu as o.k)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
    }

    /**
     * Clears flag from the holder's record and returns the info stored for it: flag 4 returns
     * field b and flag 8 returns field c. Another value that is set in the record throws; an
     * absent record or unset flag returns null.
     */
    fun popPreLayoutFlag(viewHolder: m1_2, flag: Int): androidx.recyclerview.widget.p0_2? {
        val registry = first as b0_2<Any?, Any?>;
        val index = registry.d(viewHolder)

        if(index >= 0) {
            val r = registry.k(index) as z1_2?
            if(r != null){
                val flags = r.a;
                // Nothing changes when the bit is already clear, so a second pop of the same flag
                // returns null.
                if((flags and flag) != 0){
                    r.a = flags and flag.inv();
                    val remainingFlags = r.a

                    val info = if(flag == 4) r.b else if(flag == 8) r.c else throw IllegalArgumentException("Must provide flag PRE or POST")

                    // With flags 12, popping 4 leaves 8, so the record stays; popping 8 next
                    // leaves 0, so the record is removed, cleared and handed to z1_2.d.a.
                    if((remainingFlags and 0xC) == 0){
                        registry.i(index);
                        r.a = 0;
                        r.b = null;
                        r.c = null;
                        z1_2.d.a(r);
                    }
                    
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Drops the holder from both structures: its slot in second is overwritten with the marker
     * w.k.a, and its record in first is removed and cleared.
     */
    fun removeInfo(viewHolder: m1_2) {
        val activeScreens = second as w.j_2
        // Scans from the end and stops at the first identity match, so only one slot is marked.
        for(i in activeScreens.i() -1 downTo 0){
            if(viewHolder === activeScreens.j(i)){
                val values = activeScreens.c
                val deleted = w.k.a

                // The a flag is set only when a slot actually changes, which keeps a repeated call
                // from flagging again.
                if(values[i] !== deleted){
                    values[i] = deleted;
                    activeScreens.a = true;
                }

                break;
            }
        }

        // A holder without a record is ignored.
        val info = (first as b0_2<Any?, Any?>).remove(viewHolder) as z1_2?

        if(info != null){
            // Fields are cleared before the record is handed to z1_2.d.a.
            info.a = 0;
            info.b = null;
            info.c = null;
            z1_2.d.a(info)
        }
    }

    /**
     * Clears bit 1 and leaves the PRE and POST bits, so info stored by putAnimationInfo survives.
     */
    fun clearPreLayoutFlag(viewHolder: m1_2) {
        val r = (first as b0_2<Any?, Any?>).get(viewHolder) as z1_2?;

        if(r == null){
            return;
        }

        r.a = r.a and 1.inv();
    }

    /**
     * Stores the state in the live holder under its lock and schedules one main-thread post when
     * the pending field was empty; the state is then also forwarded to the object in second by its
     * concrete type.
     */
    fun setWorkState(state: com.bumptech.glide.c_2) {
        val liveState: d0_2 = first as e0_2
        var wasNotSet = false
        synchronized(liveState.a) {
            // Only the call that finds the field at d0_2.k posts, so several quick updates within
            // one post cycle produce one runnable and the last state stored wins.
            wasNotSet = liveState.f === d0_2.k
            liveState.f = state
        }
        if (wasNotSet) {
            val executor = q.a_2.Q()
            val postValueRunnable = liveState.j
            val delegate = executor.c
            // The main-looper handler is created lazily with a second check inside the lock, so
            // concurrent first calls create only one.
            if (delegate.e == null) {
                synchronized(delegate.c) {
                    if (delegate.e == null) {
                        delegate.e = q.c_2.Q(Looper.getMainLooper())
                    }
                }
            }
            delegate.e.post(postValueRunnable)
        }
        // The two state types are forwarded to different methods, h and i; any other state is only
        // published.
        if (state is androidx.work.v_2) {
            (second as b8.k).h(state)
            return
        }
        if (state is androidx.work.t_2) {
            (second as b8.k).i(state.f)
        }
    }

    /**
     * Kind 11 prints both bounds and kind 15 prints the nine values of h followed by the object;
     * other kinds use the default.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> "Bounds{lower=" + (first as a3.c_2?) + " upper=" + (second as a3.c_2?) + "}"
            // When first is null the loop is skipped and the text is "[ ] null".
            15 -> {
                val matrix = first as n2.e_2?
                var s = "[ "
                if (matrix != null) {
                    for (i in 0 until 9) {
                        s = s + (first as n2.e_2).h[i] + " "
                    }
                }
                s + "] " + (first as n2.e_2?)
            }
            else -> super.toString()
        }
    }

}
