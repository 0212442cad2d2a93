/*
 * Implements several unrelated callback interfaces in one class with no instance fields, so each
 * override stands alone; only SoLoader's static fields and lock are shared. Native loading checks
 * SoLoader setup under its read lock, then retries while SoLoader can refresh its sources. The
 * text encoder collects 6-bit values, packs each four into three chars through decodeChunkMasked,
 * then settles the tail once input ends. Companion helpers unwrap finished Tasks and dispatch
 * calls on script objects.
 */
package welvezo

import app.notification.NotificationSettings
import app.notification.RemoteNotificationSettings
import app.notification.WaypointAlertsSetting
import com.facebook.soloader.SoLoader
import com.google.android.gms.tasks.Task
import dk.s0_2
import fb.o_2
import i7.q2_2
import ij.k_2
import java.io.IOException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import jn.v_2
import m9.f0_2
import m9.u_2
import o7.f4_2
import o7.j_2
import o7.l_2
import o7.p_2
import p9.w_2
import t7.t3_2
import t7.w0_2
import t7.z0_2
import ul.t_2
import wk.g_2
import yl.b0_2
import yl.c0_2
import yl.i0_2
import z5.f_2

class CompatHelpers() : o5.b_2, z0_2<Any>, w_2, qb.d_2, t_2, o_2,
        ii.b_2<RemoteNotificationSettings, WaypointAlertsSetting, NotificationSettings>, u_2<Any> {

    constructor(w0: w0_2) : this()

    /**
     * Any id other than the platform type yields an error value built from the id and both bounds'
     * text, not an exception.
     */
    override fun a(proto: cl.p_2, flexibleId: String, lowerBound: i0_2, upperBound: i0_2): b0_2 {
        if (flexibleId != "kotlin.jvm.PlatformType") {
            return am.k_2.c(am.j_2.ERROR_FLEXIBLE_TYPE, flexibleId, lowerBound.toString(), upperBound.toString())
        } else if (proto.m(fl.a_2.g)) {
            return g_2(lowerBound, upperBound)
        }

        return c0_2.c(lowerBound, upperBound)
    }

    /**
     * Takes four fields from the remote settings and puts the waypoint setting last, matching the
     * NotificationSettings constructor order.
     */
    override fun b(t: RemoteNotificationSettings, u: WaypointAlertsSetting): NotificationSettings {
        return NotificationSettings(t.mobileNotificationsMutedUntilMillis, t.notificationSettings,
                t.emailOnlyNotificationSettings, t.talteDexCount, u)
    }

    /**
     * Copies length bytes from offset, e.g. offset 2 and length 3 give indices 2 to 4; copyOfRange
     * pads zeros past the array end and throws when offset exceeds the size.
     */
    override fun c(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    /**
     * Returns whether this call loaded the library. The read lock is held while checking
     * SoLoader.d, so the check cannot overlap the write-locked refresh below.
     */
    override fun d(libName: String): Boolean {
        val lock = SoLoader.c
        lock.readLock().lock()
        try {
            if (SoLoader.d == null) {
                // On Android an unset SoLoader.d is re-read under a nested read lock released by
                // its own finally; still unset means init was never called.
                if ("http://www.android.com/" == System.getProperty("java.vendor.url")) {
                    lock.readLock().lock()
                    val initialized = try {
                        SoLoader.d != null
                    } finally {
                        SoLoader.c.readLock().unlock()
                    }
                    if (!initialized) {
                        throw IllegalStateException("SoLoader.init() not yet called")
                    }
                } else {
                    // Without initialized sources the library goes straight to the system loader
                    synchronized(SoLoader::class.java) {
                        // True only when System.loadLibrary ran here; the return sits inside try,
                        // so the outer finally still releases the read lock.
                        val notLoaded = !SoLoader.h.contains(libName)
                        if (notLoaded) {
                            System.loadLibrary(libName)
                        }
                        return notLoaded
                    }
                }
            }
        } finally {
            lock.readLock().unlock()
        }

        val enabled = SoLoader.l
        // Turns a plain name such as foo into the platform file name, like libfoo.so on Linux.
        val mappedName = System.mapLibraryName(libName)
        var loaded = false
        var retry = false
        do {
            try {
                loaded = SoLoader.d(mappedName, libName, 0, null)
                retry = false
            } catch (error: UnsatisfiedLinkError) {
                // e is snapshotted first: if g exists and g.c() returns true under the write lock,
                // e goes from say 5 to 6 and the load repeats; otherwise e stays 5 and the link
                // error is rethrown. An IOException from g.c() becomes a RuntimeException.
                val version = SoLoader.e
                SoLoader.c.writeLock().lock()
                retry = try {
                    if (SoLoader.g != null && SoLoader.g.c()) {
                        SoLoader.e++
                        true
                    } else {
                        false
                    }
                } catch (ioException: IOException) {
                    throw RuntimeException(ioException)
                } finally {
                    SoLoader.c.writeLock().unlock()
                }
                // Rethrow when the sources could not be refreshed
                if (SoLoader.e == version) {
                    throw error
                }
            }
        } while (retry)
        return loaded
    }

    override fun e(context: qb.e) {
        val builder = StringBuilder()
        while (context.d()) {
            val current = context.b()
            // Chars 32 to 63 are kept and 64 to 94 lose 64 (94 becomes 30); others go to v_2.L
            // uncollected, so every collected value fits in 6 bits, while f advances for each
            // char.
            if (current >= 32 && current <= 63) {
                builder.append(current.toChar())
            } else if (current >= 64 && current <= 94) {
                builder.append((current - 64).toChar())
            } else {
                v_2.L(current.toChar())
            }
            context.f++
            if (builder.length < 4) {
                continue
            }
            // Each four collected values become three packed chars written through context.h, then
            // the builder empties for the next group.
            context.h(decodeChunkMasked(builder))
            builder.delete(0, 4)
            if (v_2.Y(context.a, context.f, 4) != 4) {
                context.g = 0
                break
            }
        }
        // A value with code 31 is appended; the loop leaves at most three values, so the tail
        // holds one to four.
        builder.append('\u001f')
        try {
            val length = builder.length
            if (length != 0) {
                // With only that value left, it returns without writing when context.c() fits the
                // space context.h.b minus context.a() and that space is at most 2, growing the
                // space once first if it did not fit.
                if (length == 1) {
                    context.e()
                    var available = context.h.b - context.a()
                    val remaining = context.c()
                    if (remaining > available) {
                        context.f(context.a() + 1)
                        available = context.h.b - context.a()
                    }
                    if (remaining <= available && available <= 2) {
                        return
                    }
                }
                if (length > 4) {
                    throw IllegalStateException("Count must not exceed 4")
                }
                // restChars counts the values before the appended one; e.g. two values plus it
                // pack into three chars.
                val restChars = length - 1
                val encoded = decodeChunkMasked(builder)
                // The tail stays unpacked only when input is exhausted and at most two values
                // remain, unless three or more positions are left after reserving restChars, which
                // reserves the packed chars and writes them instead.
                var restInAscii = !context.d() && restChars <= 2
                if (restChars <= 2) {
                    context.f(context.a() + restChars)
                    if (context.h.b - context.a() >= 3) {
                        context.f(context.a() + encoded.length)
                        restInAscii = false
                    }
                }
                // Rewinding f by restChars points the input position back at those unpacked chars.
                if (restInAscii) {
                    context.h = null
                    context.f -= restChars
                } else {
                    context.h(encoded)
                }
            }
        } finally {
            // Runs on every exit, including the early return and the count check.
            context.g = 0
        }
    }

    override fun f(value: Int): Int {
        return value
    }

    override fun k(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    override fun zza(): Any {
        return f0_2()
    }

    companion object {
        /**
         * Starts null; INSTANCE and SHARED are two separate objects.
         */
        @JvmField
        var instance: CompatHelpers? = null

        @JvmField
        val INSTANCE = CompatHelpers()

        /**
         * If passed to obtainStyledAttributes, values come back indexed by position here, as with
         * MAP_ATTRS, so reordering entries shifts every index.
         */
        @JvmField
        val RECYCLER_VIEW_ATTRS = intArrayOf(android.R.attr.orientation, android.R.attr.clipToPadding,
                android.R.attr.descendantFocusability, com.veldanix.wikilocandroid.R.attr.fastScrollEnabled,
                com.veldanix.wikilocandroid.R.attr.fastScrollHorizontalThumbDrawable,
                com.veldanix.wikilocandroid.R.attr.fastScrollHorizontalTrackDrawable,
                com.veldanix.wikilocandroid.R.attr.fastScrollVerticalThumbDrawable,
                com.veldanix.wikilocandroid.R.attr.fastScrollVerticalTrackDrawable,
                com.veldanix.wikilocandroid.R.attr.layoutManager, com.veldanix.wikilocandroid.R.attr.reverseLayout,
                com.veldanix.wikilocandroid.R.attr.spanCount, com.veldanix.wikilocandroid.R.attr.stackFromEnd)

        @JvmField
        val SHARED = CompatHelpers()

        @JvmField
        val ONE_VALUE = q2_2(1)

        @JvmField
        val DEFAULT_VALUE = t3_2()

        @JvmField
        val MAP_ATTRS = intArrayOf(com.veldanix.wikilocandroid.R.attr.ambientEnabled,
                com.veldanix.wikilocandroid.R.attr.backgroundColor, com.veldanix.wikilocandroid.R.attr.cameraBearing,
                com.veldanix.wikilocandroid.R.attr.cameraMaxZoomPreference,
                com.veldanix.wikilocandroid.R.attr.cameraMinZoomPreference,
                com.veldanix.wikilocandroid.R.attr.cameraTargetLat, com.veldanix.wikilocandroid.R.attr.cameraTargetLng,
                com.veldanix.wikilocandroid.R.attr.cameraTilt, com.veldanix.wikilocandroid.R.attr.cameraZoom,
                com.veldanix.wikilocandroid.R.attr.latLngBoundsNorthEastLatitude,
                com.veldanix.wikilocandroid.R.attr.latLngBoundsNorthEastLongitude,
                com.veldanix.wikilocandroid.R.attr.latLngBoundsSouthWestLatitude,
                com.veldanix.wikilocandroid.R.attr.latLngBoundsSouthWestLongitude,
                com.veldanix.wikilocandroid.R.attr.liteMode, com.veldanix.wikilocandroid.R.attr.mapId,
                com.veldanix.wikilocandroid.R.attr.mapType, com.veldanix.wikilocandroid.R.attr.uiCompass,
                com.veldanix.wikilocandroid.R.attr.uiMapToolbar, com.veldanix.wikilocandroid.R.attr.uiRotateGestures,
                com.veldanix.wikilocandroid.R.attr.uiScrollGestures,
                com.veldanix.wikilocandroid.R.attr.uiScrollGesturesDuringRotateOrZoom,
                com.veldanix.wikilocandroid.R.attr.uiTiltGestures, com.veldanix.wikilocandroid.R.attr.uiZoomControls,
                com.veldanix.wikilocandroid.R.attr.uiZoomGestures, com.veldanix.wikilocandroid.R.attr.useViewLifecycle,
                com.veldanix.wikilocandroid.R.attr.zOrderOnTop)

        /**
         * Concatenates the name, the parameter types joined between parentheses by k_2.t0 with
         * s0_2.e, and pk.d_2.b of the return type.
         */
        @JvmStatic
        fun getSignature(method: Method): String {
            val name = method.name
            val parameterTypes = method.parameterTypes
            val parameters = k_2.t0(parameterTypes, "(", ")", s0_2.e)
            val returnType = method.returnType
            return name + parameters + pk.d_2.b(returnType)
        }

        /**
         * Checks run in order: unfinished, cancelled, failed, then null result; the task's own
         * exception is rethrown unchanged, and a successful return is never null.
         */
        @JvmStatic
        fun <T> asRequired(task: Task<T>): T {
            if (!task.isComplete) {
                throw IllegalStateException("Task $task not complete")
            }

            if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally")
            }

            val exception = task.exception
            if (exception != null) {
                throw exception
            }

            return task.result ?: throw IllegalStateException("Task $task returned empty result")
        }

        // Packs up to four 6-bit values into up to three characters
        @JvmStatic
        fun decodeChunkMasked(bytesToEmit: CharSequence): String {
            // bitMask is the value count, and missing values count as 0. Example: 1, 2, 3, 4 sum
            // to 270532, giving codes 4, 32 and 196; one value yields one char, two yield two,
            // three or four yield three.
            val bitMask = bytesToEmit.length
            if (bitMask == 0) {
                throw IllegalStateException("StringBuilder must not be empty")
            }
            val msg = (bytesToEmit[0].code shl 18) +
                    ((if (bitMask >= 2) bytesToEmit[1].code else 0) shl 12) +
                    ((if (bitMask >= 3) bytesToEmit[2].code else 0) shl 6) +
                    (if (bitMask >= 4) bytesToEmit[3].code else 0)
            val firstChar = (msg shr 16 and 0xff).toChar()
            val secondChar = (msg shr 8 and 0xff).toChar()
            val thirdChar = (msg and 0xff).toChar()
            val result = StringBuilder(3)

            result.append(firstChar)
            if (bitMask >= 2) {
                result.append(secondChar)
            }
            if (bitMask >= 3) {
                result.append(thirdChar)
            }

            return result.toString()
        }

        @JvmStatic
        fun callMethod(target: l_2, method: p_2, scope: f_2, args: List<p_2>): p_2 {
            // The cast fails for any method that is not o7.t_2. A property of target named name.e
            // wins, so an object's own hasOwnProperty is the one called.
            val name = method as o7.t_2
            if (target.g(name.e)) {
                val value = target.n(name.e)
                if (value !is j_2) {
                    throw IllegalArgumentException(String.format("%s is not a function", name.e))
                }
                return value.a(scope, args)
            }
            // The only built-in: it looks up in target the name from evaluating args[0] through
            // scope.b, giving p_2.l when present and p_2.m otherwise.
            if ("hasOwnProperty" != name.e) {
                throw IllegalArgumentException(String.format("Object has no function %s", name.e))
            }
            f4_2.h("hasOwnProperty", 1, args)
            if (target.g(scope.b(args[0]).e())) {
                return p_2.l
            }
            return p_2.m
        }
    }
}
