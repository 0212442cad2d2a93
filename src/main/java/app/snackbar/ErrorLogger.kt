/*
 * Shows error and success snackbars and holds small helpers that build JVM method-signature
 * strings. Error paths run from the showError variants into showErrorForView, which picks a user
 * message or a fallback string. From there showSnackbar themes the snackbar, lets the caller's
 * callback adjust it, anchors it above a navbar anchor and shows it. showError may instead send a
 * login failure to the login chooser. The companion also exposes shared ErrorLogger instances,
 * styleable attribute arrays and callback objects.
 */
package app.snackbar

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import factory.InstanceFactory
import flags.FlagConfig
import flags.FlagConfigs
import flags.FlagSupplier
import marker.Marker
import measurement.FlagProvider
import measurement.PrimaryCallback
import measurement.SecondaryCallback
import time.TimeSource

class ErrorLogger : FlagSupplier, InstanceFactory, TimeSource {
	override fun newInstance(): Any = LinkedHashMap<Any, Any>()

	override fun get(): Any? {
		val defaults: FlagConfig = FlagConfigs.DEFAULT
		return FlagProvider.INSTANCE.get().secondaryFlag()
	}

	/**
	 * Example: inputs "I" and "Ljava/lang/String;" give "<init>(I)V" and
	 * "<init>(Ljava/lang/String;)V".
	 */
	fun toConstructorSignatures(vararg parameterTypes: String): Array<String> {
		return Array(parameterTypes.size) { index ->
			"<init>(${parameterTypes[index]})V"
		}
	}

	fun toSignatureSet(
		owner: String,
		vararg methodSignatures: String,
	): Set<String> {
		// LinkedHashSet keeps argument order and drops duplicates; owner "java/lang/String" with
		// "length()I" gives "java/lang/String.length()I".
		return methodSignatures
			.mapTo(LinkedHashSet()) { signature -> "$owner.$signature" }
	}

	fun toJavaLangSignatureSet(
		className: String,
		vararg signatures: String,
	): Set<String> = toSignatureSet(toJavaLangName(className), *signatures)

	fun toJavaUtilSignatureSet(
		className: String,
		vararg signatures: String,
	): Set<String> = toSignatureSet(toJavaUtilName(className), *signatures)

	fun toJavaUtilFunctionName(internalPath: String): String {
		return "java/util/function/$internalPath"
	}

	fun toJavaLangName(internalPath: String): String {
		return "java/lang/$internalPath"
	}

	fun toJavaUtilName(internalPath: String): String {
		return "java/util/$internalPath"
	}

	override fun currentTime(): Long = System.currentTimeMillis()

	companion object {
		@JvmStatic
		fun showErrorDefault(
			exception: Throwable,
		) = showErrorOnView(exception, null, null, 12)

		@JvmStatic
		fun showErrorInActivity(
			exception: Throwable,
			activity: Activity?,
		) = showError(exception, activity, 0, null)

		@JvmStatic
		fun showActivityError(
			exception: Throwable,
			activity: Activity?,
			errorResId: Int,
		) = showError(exception, activity, 0, null)

		@JvmStatic
		fun showErrorOnView(
			exception: Throwable,
			view: View?,
			anchor: ((Snackbar) -> Unit)?,
			defaultFlags: Int,
		) {
			// Bit 2 of defaultFlags drops the view and bit 8 drops the anchor callback, so 12
			// keeps the view and drops the callback; the duration here is always 0.
			val targetView = when {
				defaultFlags and 2 != 0 -> null
				else -> view
			}

			val stableCallback = if (defaultFlags and 8 != 0) null else anchor
			showErrorForView(
				throwable = exception,
				view = targetView,
				duration = 0,
				anchor = stableCallback,
			)
		}

		@JvmStatic
		fun showError(
			exception: Throwable,
			activity: Activity?,
			duration: Int,
			anchor: ((Snackbar) -> Unit)?,
		) {
			// On a login failure outside SignupLoginChooserActivity, no snackbar is shown. Instead
			// the password-error login chooser is started on the main looper after 100 ms.
			if (activity == null || activity is SignupLoginChooserActivity || !ConnectionUtils.isLoginFailure(exception)) {
				// When activity is null, findViewById is skipped, and showSnackbar then shows
				// nothing for the null view.
				showErrorForView(
					exception,
					activity?.findViewById(R.id.lyMainActivity),
					duration,
					anchor,
				)
			} else {
				Handler(Looper.getMainLooper()).postDelayed(
					{ activity.startActivity(SignupLoginChooserActivity.newPasswordErrorIntent(activity)) },
					100L,
				)
			}
		}

		@JvmStatic
		fun showErrorForView(
			throwable: Throwable,
			view: View?,
			duration: Int,
			anchor: ((Snackbar) -> Unit)?,
		) {
			// Only errors with no user message are reported through AndroidUtils.reportException,
			// and the generic string is shown in their place.
			val message = ConnectionUtils.getUserMessage(throwable) ?: run {
				val fallbackMessage = VeldanixApp.getAppContext().getString(R.string.error_operationCannotBePerfomed)
				AndroidUtils.reportException(throwable, true)
				fallbackMessage
			}

			showSnackbar(
				message = message,
				style = R.style.ErrorSnackbarTheme,
				view = view,
				duration = duration,
				anchor = anchor,
			)
		}

		@JvmStatic
		fun showMessage(
			message: CharSequence,
			activity: Activity,
		) = showSuccessMessage(message, activity)

		@JvmStatic
		fun showErrorMessage(
			message: CharSequence,
			view: View?,
		) = showSnackbar(
			message = message,
			style = R.style.ErrorSnackbarTheme,
			view = view,
			duration = 0,
			anchor = null,
		)

		@JvmStatic
		fun showSuccessMessage(
			message: CharSequence,
			activity: Activity,
		) = showSnackbar(
			message = message,
			style = R.style.SuccessSnackbarTheme,
			view = activity.findViewById(R.id.lyMainActivity),
			duration = 0,
			anchor = null,
		)

		@JvmStatic
		fun showSuccessOnView(
			message: CharSequence,
			view: View?,
			duration: Int,
			anchor: ((Snackbar) -> Unit)?,
		) = showSnackbar(
			message = message,
			style = R.style.SuccessSnackbarTheme,
			view = view,
			duration = duration,
			anchor = anchor,
		)

		@JvmStatic
		fun showSnackbar(
			message: CharSequence,
			style: Int,
			view: View?,
			duration: Int,
			anchor: ((Snackbar) -> Unit)?,
		) {
			if (view == null) {
				return
			}

			// Passing a themed Context to Snackbar.make styles the snackbar without changing the
			// view's own theme.
			val themedView = ContextThemeWrapper(view.context, style)
			// Duration 0, used by most callers here, is Snackbar.LENGTH_LONG.
			val snackbar = Snackbar.make(
				themedView,
				view,
				message,
				duration,
			)

			// The callback runs before attachToNavbarAnchor, so a navbar anchor, when one is
			// found, replaces any anchor view the callback set.
			if (anchor != null) {
				anchor(snackbar)
			}

			attachToNavbarAnchor(snackbar, view)
			snackbar.show()
		}

		// Walks up to the nearest CoordinatorLayout or content frame, falling back to the outermost
		// FrameLayout, and anchors the snackbar above the navbar anchor found there.
		@JvmStatic
		fun attachToNavbarAnchor(
			snackbar: Snackbar,
			snackbarContainer: View,
		) {
			var current: View? = snackbarContainer
			var parent: View? = null
			do {
				if (current is CoordinatorLayout) {
					parent = current
					break
				}
				if (current is FrameLayout) {
					if (current.id == android.R.id.content) {
						parent = current
						break
					}
					// A non-content FrameLayout is remembered but the walk goes on, so a
					// CoordinatorLayout or content frame higher up still wins.
					parent = current
				}
				current = current?.parent as? View
			} while (current != null)

			// Without a navbar_anchor under that parent, the snackbar keeps its current anchor, if
			// any.
			parent?.findViewById<View>(R.id.navbar_anchor)?.let { anchor ->
				snackbar.setAnchorView(anchor)
			}
		}

		// ErrorLogger has no fields, so the three instances behave the same.
		@JvmField
		val DEFAULT: ErrorLogger = ErrorLogger()

		@JvmField
		val FALLBACK: ErrorLogger = ErrorLogger()

		@JvmField
		val ALTERNATE: ErrorLogger = ErrorLogger()

		@JvmField
		val rangeSliderAttrs: IntArray = R.styleable.RangeSeekBar

		@JvmField
		val primaryCallback: PrimaryCallback = PrimaryCallback()

		@JvmField
		val secondaryCallback: SecondaryCallback = SecondaryCallback()

		@JvmField
		val lottieAttrs: IntArray = R.styleable.LottieAnimationView

		@JvmField
		val resumeToken: Marker = Marker("RESUME_TOKEN")
	}
}
