/*
 * Gathers unrelated helpers behind one singleton that also acts as a flag supplier, instance
 * factory, view callback and completion listener. Two name tables, eventNames and privateSet, are
 * handed to StringMapper by toSafeEventName and toInternalEventName. The logError and logWarning
 * overloads either write straight to Log with an "unknown:" tag prefix or, when given a Throwable,
 * go through Logger.instance after a level check. The PendingIntent builders OR in an immutability
 * flag chosen by SDK level. Two collection helpers copy a Collection into an array and cope with a
 * size that differs from what the iterator yields.
 */
package app.analytics2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import callback.ViewCallback
import common.LogTagOwner
import app.refcache.StringMapper
import factory.InstanceFactory
import flags.FlagConfig
import flags.FlagConfigs
import flags.FlagSupplier
import listener.CompletionListener
import logging.Logger
import measurement.FlagProvider
import java.io.InputStream
import java.util.ArrayDeque

object FirebaseLogger : FlagSupplier, InstanceFactory, ViewCallback, CompletionListener {
	const val ZERO = 0

	/**
	 * Holds 33 names, as many as privateSet, with the four app_store entries at indices 10 to 13
	 * in both arrays.
	 */
	@JvmField
	val eventNames: Array<String> = arrayOf(
		"ad_activeview",
		"ad_click",
		"ad_exposure",
		"ad_query",
		"ad_reward",
		"adunit_exposure",
		"app_background",
		"app_clear_data",
		"app_exception",
		"app_remove",
		"app_store_refund",
		"app_store_subscription_cancel",
		"app_store_subscription_convert",
		"app_store_subscription_renew",
		"app_upgrade",
		"app_update",
		"ga_campaign",
		"error",
		"first_open",
		"first_visit",
		"in_app_purchase",
		"notification_dismiss",
		"notification_foreground",
		"notification_open",
		"notification_receive",
		"os_update",
		"session_start",
		"session_start_with_rollout",
		"user_engagement",
		"ad_impression",
		"screen_view",
		"ga_extra_parameter",
		"firebase_campaign",
	)

	@JvmField
	val adImpressionEvents: Array<String> = arrayOf("ad_impression")

	@JvmField
	val privateSet: Array<String> = arrayOf(
		"_aa",
		"_ac",
		"_xa",
		"_aq",
		"_ar",
		"_xu",
		"_ab",
		"_cd",
		"_ae",
		"_ui",
		"app_store_refund",
		"app_store_subscription_cancel",
		"app_store_subscription_convert",
		"app_store_subscription_renew",
		"_ug",
		"_au",
		"_cmp",
		"_err",
		"_f",
		"_v",
		"_iap",
		"_nd",
		"_nf",
		"_no",
		"_nr",
		"_ou",
		"_s",
		"_ssr",
		"_e",
		"_ai",
		"_vs",
		"_ep",
		"_cmp",
	)

	@JvmField
	val ecommerceEvents: Array<String> = arrayOf(
		"purchase",
		"refund",
		"add_payment_info",
		"add_shipping_info",
		"add_to_cart",
		"add_to_wishlist",
		"begin_checkout",
		"remove_from_cart",
		"select_item",
		"select_promotion",
		"view_cart",
		"view_item",
		"view_item_list",
		"view_promotion",
		"ecommerce_purchase",
		"purchase_refund",
		"set_checkout_option",
		"checkout_progress",
		"select_content",
		"view_search_results",
	)

	@JvmField
	val base64Alphabet: ByteArray = byteArrayOf(
		65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88,
		89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114,
		115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47,
	)

	/**
	 * Shared zero-length result for empty collections, so those calls allocate nothing.
	 */
	@JvmField
	val emptyObjectArray: Array<Any?> = arrayOf()

	override fun newInstance(): Any = ArrayDeque<Any?>()

	override fun onComplete() = Unit

	override fun onView(view: View) = Unit

	override fun get(): Any? {
		val defaults: FlagConfig = FlagConfigs.DEFAULT
		return FlagProvider.INSTANCE.get().primaryFlag()
	}

	// Only warnings and errors are loggable.
	@JvmStatic
	fun isLoggableLevel(
		level: Int,
	): Boolean = level >= 5

	/**
	 * No level check here: Log.e runs on every call.
	 */
	@JvmStatic
	fun logError(
		clazz: Class<*>,
		error: String,
	) {
		Log.e("unknown:${clazz.simpleName}", error)
	}

	@JvmStatic
	fun logError(
		clazz: Class<*>,
		format: String,
		vararg args: Any?,
	) {
		// A null Locale turns off localized formatting, so the output is the same on every device.
		Log.e("unknown:${clazz.simpleName}", String.format(null, format, *args))
	}

	@JvmStatic
	fun logError(
		clazz: Class<*>,
		exception: Throwable,
		format: String,
		vararg args: Any?,
	) {
		val logger = Logger.instance
		// Unlike the Log.e overloads, this uses Logger.instance, tags with the bare simple name,
		// and does nothing unless priority 6, Log.ERROR, is loggable.
		if (logger.isLoggable(6)) {
			logger.log(
				6,
				clazz.simpleName,
				String.format(null, format, *args),
				exception,
			)
		}
	}

	@JvmStatic
	fun logError(
		tag: String,
		error: String,
	) {
		Log.e("unknown:$tag", error)
	}

	@JvmStatic
	fun logError(
		tag: String,
		error: String,
		exception: Throwable,
	) {
		val logger = Logger.instance
		if (logger.isLoggable(6)) {
			logger.log(6, tag, error, exception)
		}
	}

	// Verbose messages are formatted but never written.
	@JvmStatic
	fun logVerbose(
		text: String,
		first: Any?,
		second: Any?,
		third: Any?,
	) {
		// Since 2 is below 5, isLoggableLevel(2) is false and the format call never runs.
		if (isLoggableLevel(2)) {
			String.format(null, text, first, second, third)
		}
	}

	@JvmStatic
	fun logWarning(
		clazz: Class<*>,
		warning: String,
	) {
		Log.w("unknown:${clazz.simpleName}", warning)
	}

	@JvmStatic
	fun logWarning(
		clazz: Class<*>,
		warning: String,
		exception: Throwable,
	) {
		val logger = Logger.instance
		if (logger.isLoggable(5)) {
			logger.log(5, clazz.simpleName, warning, exception)
		}
	}

	@JvmStatic
	fun logWarning(
		clazz: Class<*>,
		message: String,
		vararg args: Any?,
	) {
		Log.w("unknown:${clazz.simpleName}", String.format(null, message, *args))
	}

	@JvmStatic
	fun logWarning(
		tag: String,
		warning: String,
		vararg args: Any?,
	) {
		Log.w("unknown:$tag", String.format(null, warning, *args))
	}

	@JvmStatic
	fun logWarning(
		exception: Throwable,
		message: String,
		vararg args: Any?,
	) {
		if (isLoggableLevel(5)) {
			// isLoggableLevel(5) is always true. This call binds to the non-vararg
			// logWarning(Class, String, Throwable), so the exception is passed as an exception
			// rather than as a format argument, and Logger's WARN check still applies.
			logWarning(LogTagOwner::class.java, String.format(null, message, *args), exception)
		}
	}

	@JvmStatic
	fun logError(
		tag: String,
		message: String,
		vararg args: Any?,
	) {
		Log.e("unknown:$tag", String.format(null, message, *args))
	}

	fun getResourceAsStream(fileName: String): InputStream? {
		val classLoader = FirebaseLogger::class.java.classLoader
		// A null loader means the bootstrap loader, so the system loader is used instead; both
		// paths return null for a missing resource.
		return if (classLoader == null) {
			ClassLoader.getSystemResourceAsStream(fileName)
		} else {
			classLoader.getResource(fileName)
				?.openConnection()
				?.let { connection ->
					connection.useCaches = false
					connection.getInputStream()
				}
		}
	}

	/**
	 * Example: false on API 23 or later gives FLAG_IMMUTABLE, true on API 31 or later gives
	 * FLAG_MUTABLE, and true on API 30 or false on API 22 gives 0, leaving the caller's flags as
	 * they are.
	 */
	@JvmStatic
	fun getPendingIntentMutabilityFlag(
		isMutable: Boolean,
	): Int = when {
		!isMutable && Build.VERSION.SDK_INT >= 23 -> PendingIntent.FLAG_IMMUTABLE
		isMutable && Build.VERSION.SDK_INT >= 31 -> PendingIntent.FLAG_MUTABLE
		else -> 0
	}

	/**
	 * Always ORs in the immutable flag, so on API 23 or later the receiving side cannot fill in
	 * the Intent; the trailing null is the options Bundle.
	 */
	@JvmStatic
	fun getActivityPendingIntent(
		context: Context,
		requestCode: Int,
		intent: Intent,
		flags: Int,
	): PendingIntent = PendingIntent.getActivity(
		context,
		requestCode,
		intent,
		flags or getPendingIntentMutabilityFlag(false),
		null,
	)

	@JvmStatic
	fun getBroadcastPendingIntent(
		context: Context,
		intent: Intent,
		flags: Int,
		reserved: Int,
	): PendingIntent {
		// Bit 8 of reserved discards the caller's flags: reserved 8 with FLAG_UPDATE_CURRENT
		// leaves only the immutability flag. The request code is always 0.
		val effectiveFlags = if ((reserved and 8) != 0) 0 else flags

		return PendingIntent.getBroadcast(
			context,
			0,
			intent,
			effectiveFlags or getPendingIntentMutabilityFlag(false),
		)
	}

	/**
	 * The two mappers differ only in the order in which privateSet and eventNames are passed to
	 * StringMapper.map.
	 */
	@JvmStatic
	fun toSafeEventName(
		value: String?,
	): String? = StringMapper.map(value, privateSet, eventNames)

	@JvmStatic
	fun toInternalEventName(
		value: String?,
	): String? = StringMapper.map(value, eventNames, privateSet)

	/**
	 * Uses size only as a first guess: the array is trimmed if the iterator ends early and grown
	 * if it runs long, so the result holds exactly the elements seen.
	 */
	@JvmStatic
	fun Collection<*>.toObjectArray(): Array<Any?> {
		if (size == 0) {
			return emptyObjectArray
		}

		val iterator = iterator()
		while (iterator.hasNext()) {
			var array = arrayOfNulls<Any>(size)
			var index = 0

			while (true) {
				val nextIndex = index + 1
				array[index] = iterator.next()
				if (nextIndex >= array.size) {
					if (!iterator.hasNext()) {
						return array
					}

					// The collection has more elements than it reported, so grow by half.
					var newSize = (nextIndex * 3 + 1).ushr(1)
					// Example: with 4 reported and 5 delivered, newSize is (4*3+1) ushr 1 = 6, and
					// the array is later trimmed to 5. Near Int.MAX_VALUE the grown size no longer
					// exceeds nextIndex, so it is capped at Int.MAX_VALUE - 2, or an
					// OutOfMemoryError is thrown.
					if (newSize <= nextIndex) {
						if (nextIndex >= Int.MAX_VALUE - 2) {
							throw OutOfMemoryError()
						}
						newSize = Int.MAX_VALUE - 2
					}

					array = array.copyOf(newSize)
				} else if (!iterator.hasNext()) {
					return array.copyOf(nextIndex)
				}

				index = nextIndex
			}
		}

		// Reached only when size was positive but the iterator yielded nothing.
		return emptyObjectArray
	}

	/**
	 * Follows the Collection.toArray(T[]) contract: it writes into destination when the elements
	 * fit and null-terminates a partly filled destination.
	 */
	@JvmStatic
	fun Collection<*>.toTypedArrayOf(
		destination: Array<Any?>,
	): Array<Any?> {
		val size = size
		var index = 0
		if (size == 0) {
			// Even with no elements, slot 0 of a non-empty destination is set to null to mark the
			// end.
			if (destination.isNotEmpty()) {
				destination[0] = null
			}
		} else {
			val iterator = iterator()
			if (iterator.hasNext()) {
				// Reuse the destination when it is large enough, else allocate one of its component type.
				@Suppress("UNCHECKED_CAST")
				var output: Array<Any?> = if (size <= destination.size) {
					destination
				} else {
					java.lang.reflect.Array.newInstance(destination.javaClass.componentType, size) as Array<Any?>
				}

				while (true) {
					val nextIndex = index + 1
					output[index] = iterator.next()
					if (nextIndex >= output.size) {
						if (!iterator.hasNext()) {
							return output
						}

						var newSize = (nextIndex * 3 + 1).ushr(1)
						if (newSize <= nextIndex) {
							if (nextIndex >= Int.MAX_VALUE - 2) {
								throw OutOfMemoryError()
							}
							newSize = Int.MAX_VALUE - 2
						}

						// Once destination overflows, copyOf leaves it behind and a new, longer
						// array is returned instead.
						output = output.copyOf(newSize)
					} else if (!iterator.hasNext()) {
						// Example: a destination of length 5 with 3 elements gets destination[3] =
						// null and is returned itself; slot 4 keeps its old value.
						if (output === destination) {
							destination[nextIndex] = null
							return destination
						}
						return output.copyOf(nextIndex)
					}

					index = nextIndex
				}
			}

			if (destination.isNotEmpty()) {
				destination[0] = null
			}
		}

		return destination
	}
}
