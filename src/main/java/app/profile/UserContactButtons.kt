/*
 * Fills in a user's profile contact row. At construction it shows a "member since" month and year,
 * hides the web and email buttons when the user has no value for them, and registers itself as
 * their click listener. A click on the email button opens the user's address in an email app
 * through the given launcher and chooser. A click on the web button opens the web address. When
 * the activity is null nothing is set up, so the views keep their layout state and get no
 * listener.
 */
package app.profile

import android.app.Activity
import android.content.Context
import android.content.pm.ResolveInfo
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import app.email.EmailIntentLauncher
import app.email.EmailMessage
import app.email.EmailSender
import com.veldanix.dtomobile.utils.TextUtils
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.utils.AndroidUtils
import java.util.Date

class UserContactButtons(
		private val activity: Activity?,
		private val emailSender: EmailIntentLauncher,
		private val emailAppChooserLauncher: ActivityResultLauncher<List<ResolveInfo>>,
		private val user: UserDb,
		view: TextView,
		private val webButton: ImageButton,
		private val emailButton: ImageButton
) : View.OnClickListener {

	init {
		if (activity != null) {
			// Member since
			if (user.memberSince != null) {
				view.text = memberSinceFormatter.formatMemberSince(activity, user)
				view.visibility = View.VISIBLE
			} else {
				// INVISIBLE rather than GONE keeps the text's space in the layout.
				view.visibility = View.INVISIBLE
			}

			// Web
			webButton.visibility = if (TextUtils.isEmpty(user.web)) View.GONE else View.VISIBLE

			// Email
			emailButton.visibility = if (TextUtils.isEmpty(user.email)) View.GONE else View.VISIBLE

			webButton.setOnClickListener(this)
			emailButton.setOnClickListener(this)
		}
	}

	override fun onClick(view: View?) {
		if (view == emailButton) {
			// The !! holds because the listener is attached in init only when activity is
			// non-null.
			emailSender.launchEmail(
					context = activity!!,
					email = EmailMessage(to = user.email ?: "", subject = "", body = "", attachments = emptyList()),
					emailAppChooserLauncher = emailAppChooserLauncher,
					onSent = null
			)
		} else if (view == webButton) {
			AndroidUtils.openUrl(activity, user.web)
		}
	}

	private class MemberSinceFormatter {

		fun formatMemberSince(context: Context, db: UserDb): String {
			// Falls back to the current time if memberSince is null, though init calls this only
			// after checking that it is non-null.
			val date = Date(db.memberSince ?: System.currentTimeMillis())

			return context.getString(
					R.string.userDetail_memberSince,
					DateFormat.format("MMMM", date),
					DateFormat.format("yyyy", date)
			)
		}

	}

	companion object {
		private val memberSinceFormatter = MemberSinceFormatter()
	}

}
