/*
 * Backs a RecyclerView of notification settings. buildItems flattens a NotificationSettings object
 * into a typed list of row models, getItemViewType passes each model's viewType (a resource id) to
 * onCreateViewHolder, which inflates the matching layout, and onBindViewHolder fills it in.
 * Checkbox toggles go to listener objects built around SettingChangeListener, and taps on the
 * counter row go to TalteDexListener. Callers change the public state (items, the lock and enabled
 * flags, isUpdating and updatingStatuses) and must then refresh the list themselves; clearUpdating
 * is the one method here that calls notifyDataSetChanged.
 */
package app.notificationsettings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.SettingToggleListener
import app.feature.AppFeature
import app.notification.AdditionalNotificationEvent
import app.notification.EmailOnlyNotificationSetting
import app.notification.IdentifiedNotificationEvent
import app.notification.NotificationChannel2 as NotificationChannel
import app.notification.NotificationEvent
import app.notification.NotificationSetting
import app.notification.NotificationSettings
import app.notification.WaypointAlertsSetting
import com.google.android.material.checkbox.MaterialCheckBox
import com.veldanix.wikilocandroid.R
import feature.flags.FeatureFlags

class NotificationSettingsAdapter(
    private val settingChangeListener: SettingChangeListener,
    private val talteDexListener: TalteDexListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Per-event flags that make a row's mobile or email checkbox unclickable while a change is
     * pending; an event with no entry counts as not updating.
     */
    val updatingStatuses = mutableMapOf<IdentifiedNotificationEvent, SettingUpdatingStatus>()

    /**
     * While true, no mobile or email checkbox is clickable, whatever updatingStatuses holds.
     */
    var isUpdating = false
    var isMuteAllEnabled = false
    /**
     * If isLocked is true or isNotificationsEnabled is false, the mobile checkboxes are bound as
     * disabled.
     */
    var isLocked = false
    /**
     * Also sets the enabled state of the waypoint-alerts checkbox.
     */
    var isNotificationsEnabled = true
    /**
     * Starts as a placeholder list, built from every NotificationEvent and
     * AdditionalNotificationEvent in ordinal order with everything off and a zero counter.
     * Assigning this var does not refresh the list by itself.
     */
    @JvmField var items = buildItems(
        NotificationSettings(
            0L,
            NotificationEvent.values().sortedBy { it.ordinal }.map { NotificationSetting(it, false, false) },
            AdditionalNotificationEvent.values()
                .sortedBy { it.ordinal }.map { EmailOnlyNotificationSetting(it, false) },
            0,
            WaypointAlertsSetting(false)
        )
    )

    /**
     * Returns the model's resource id as the type, so onCreateViewHolder has to recognise every id
     * the model subclasses use.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * Each branch casts items[position] to the model that matches the holder class, which works
     * only while items still matches the view types the holders were created for.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotificationViewHolder.EmailPushViewHolder) {
            val setting = (items[position] as NotificationSettingModel.EmailPushNotificationSettingModel).setting
            // Shadows the field by folding the global lock and the notifications-enabled flag into
            // one value.
            val isLocked = isLocked || !isNotificationsEnabled
            // A copy, so lookups during this bind read fixed values even if the map changes.
            val immutableStatuses = updatingStatuses.toMap()

            // title
            holder.itemView.findViewById<TextView>(R.id.notificationSettings_emailpush_title)?.apply {
                text = holder.itemView.context?.getString(setting.event.titleId)
            }

            // mobile checkbox
            holder.itemView.findViewById<MaterialCheckBox>(R.id.notificationSettings_emailpush_checkBox_mobile)?.apply {
                val isNewTrailFolloweeFlagEnabled =
                    FeatureFlags.isFeatureEnabled(AppFeature.NOTIFICATION_NEW_TRAIL_FOLLOWEE)
                val isTrailFolloweeSetting = setting.event == NotificationEvent.TRAILS_FROM_FOLLOWING

                // the trails-from-following setting stays disabled while its feature flag is off
                if (isNewTrailFolloweeFlagEnabled || !isTrailFolloweeSetting) {
                    // The listener is removed before isChecked is set so the state change made in
                    // code does not trigger a toggle, and it is attached again afterwards because
                    // recycled holders still carry the last row's listener.
                    setOnCheckedChangeListener(null)
                    isChecked = setting.isMobileEnabled
                    isEnabled = !isLocked
                    // Example: if isUpdating is false and the event's status has isUpdatingMobile
                    // true, the box is not clickable. If the event has no status, null != true
                    // holds and the box is clickable.
                    isClickable =
                        !isUpdating && immutableStatuses[setting.event]?.isUpdatingMobile != true
                    setOnCheckedChangeListener(
                        SettingToggleListener(settingChangeListener, setting, 1)
                    )
                } else {
                    isEnabled = false
                }
            }

            // email checkbox
            holder.itemView.findViewById<MaterialCheckBox>(R.id.notificationSettings_emailpush_checkBox_email)?.apply {
                // This box's enabled state is never set; only its clickability follows isUpdating
                // and the event's isUpdatingEmail flag.
                setOnCheckedChangeListener(null)
                isChecked = setting.isEmailEnabled
                isClickable =
                    !isUpdating && immutableStatuses[setting.event]?.isUpdatingEmail != true
                setOnCheckedChangeListener(
                    EmailSettingToggleListener(settingChangeListener, setting)
                )
            }
        } else if (holder is NotificationViewHolder.EmailOnlyViewHolder) {
            val setting = (items[position] as NotificationSettingModel.EmailOnlyNotificationSettingModel).setting
            val immutableStatuses = updatingStatuses.toMap()

            // title
            holder.itemView.findViewById<TextView>(R.id.notificationSettings_email_title)?.apply {
                text = holder.itemView.context?.getString(setting.event.titleId)
            }

            // email checkbox
            holder.itemView.findViewById<MaterialCheckBox>(R.id.notificationSettings_email_checkBox_email)?.apply {
                // Uses the same detach, set and reattach order as the email and push row, so that
                // binding does not report a change.
                setOnCheckedChangeListener(null)
                isChecked = setting.isEmailEnabled
                isClickable =
                    !isUpdating && immutableStatuses[setting.event]?.isUpdatingEmail != true
                setOnCheckedChangeListener(
                    EmailToggleListener(settingChangeListener, setting)
                )
            }
        } else if (holder is NotificationViewHolder.WaypointAlertsViewHolder) {
            // The waypoint row takes its enabled state only from isNotificationsEnabled and does
            // not check isLocked, isUpdating or updatingStatuses.
            val setting = (items[position] as NotificationSettingModel.NearbyWaypointsNotificationSettingModel).alertsSetting
            val isEnabled = isNotificationsEnabled

            // waypoint checkbox
            holder.itemView.findViewById<MaterialCheckBox>(
                R.id.notificationSettings_waypoint_checkBox
            )?.apply {
                setOnCheckedChangeListener(null)
                isChecked = setting.areWaypointAlertsEnabled
                this.isEnabled = isEnabled
                setOnCheckedChangeListener(PushToggleListener(settingChangeListener))
            }
        } else if (holder is NotificationViewHolder.SectionSeparatorViewHolder) {
            // nothing to bind
        } else if (holder is NotificationViewHolder.TalteDexViewHolder) {
            // Shows the count as plain text, and taps anywhere in the row's container go to
            // talteDexListener.
            val talteDexCount = (items[position] as NotificationSettingModel.TalteDexModel).talteDexCount
            holder.itemView.findViewById<TextView>(
                R.id.notificationSettings_talteDex_counter
            )?.apply {
                text = talteDexCount.toString()
            }
            holder.itemView.findViewById<LinearLayout>(
                R.id.notificationSettings_talteDex_container
            )?.apply {
                setOnClickListener {
                    talteDexListener.onTalteDexClicked()
                }
            }
        }
    }

    /**
     * Compares viewType with the same resource ids the models carry; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return if (R.id.notificationSettings_viewType_emailPushNotificationSetting == viewType) {
            NotificationViewHolder.EmailPushViewHolder(
                layoutInflater.inflate(
                    R.layout.adapter_notification_settings_emailpushsetting,
                    parent,
                    false
                )
            )
        } else if (R.id.notificationSettings_viewType_sectionSeparator == viewType) {
            NotificationViewHolder.SectionSeparatorViewHolder(
                layoutInflater.inflate(
                    R.layout.adapter_notification_settings_separator,
                    parent,
                    false
                )
            )
        } else if (R.id.notificationSettings_viewType_emailNotificationSetting == viewType) {
            NotificationViewHolder.EmailOnlyViewHolder(
                layoutInflater.inflate(
                    R.layout.adapter_notification_settings_emailonlysetting,
                    parent,
                    false
                )
            )
        } else if (R.id.notificationSettings_viewType_waypointAlertsSetting == viewType) {
            NotificationViewHolder.WaypointAlertsViewHolder(
                layoutInflater.inflate(
                    R.layout.adapter_notification_settings_waypointalertssetting,
                    parent,
                    false
                )
            )
        } else if (R.id.notificationSettings_viewType_talteDex == viewType) {
            NotificationViewHolder.TalteDexViewHolder(
                layoutInflater.inflate(
                    R.layout.adapter_notification_settings_taltedex,
                    parent,
                    false
                )
            )
        } else {
            throw IllegalArgumentException("unknown viewType")
        }
    }

    /**
     * Row order: one email and push row per notificationSettings entry, then, when
     * emailOnlyNotificationSettings is non-null, its rows plus a separator, then the waypoint row,
     * a separator and the counter row. Example: 3 push and 2 email-only settings give 3+2+1+1+1+1
     * = 9 rows; with a null email-only list they give 3+1+1+1 = 6 rows. A non-null empty list
     * still adds its separator. The result is only returned, not stored in items.
     */
    fun buildItems(settings: NotificationSettings): List<NotificationSettingModel> {
        return ArrayList<NotificationSettingModel>().apply {
            settings.notificationSettings.forEach {
                add(NotificationSettingModel.EmailPushNotificationSettingModel(it))
            }
            settings.emailOnlyNotificationSettings?.let {
                it.forEach {
                    add(NotificationSettingModel.EmailOnlyNotificationSettingModel(it))
                }

                add(NotificationSettingModel.SectionSeparatorModel())
            }
            add(NotificationSettingModel.NearbyWaypointsNotificationSettingModel(settings.waypointAlertsSetting))

            add(NotificationSettingModel.SectionSeparatorModel())
            add(NotificationSettingModel.TalteDexModel(settings.talteDexCount))
        }
    }

    /**
     * Clears only the flag for the given channel and ignores any other channel. An event with no
     * status entry leaves the map unchanged, but the whole list is redrawn in every case.
     */
    fun clearUpdating(settingEvent: IdentifiedNotificationEvent, updatingChannel: NotificationChannel) {
        updatingStatuses[settingEvent]?.apply {
            when (updatingChannel) {
                NotificationChannel.MOBILE -> isUpdatingMobile = false
                NotificationChannel.EMAIL -> isUpdatingEmail = false
                else -> {}
            }
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Mutable so that clearUpdating can change an entry in place inside updatingStatuses.
     */
    data class SettingUpdatingStatus(
        var isUpdatingMobile: Boolean,
        var isUpdatingEmail: Boolean,
    )

    /**
     * viewType is a layout resource id rather than a position, and each subclass fixes its own.
     */
    sealed class NotificationSettingModel(val viewType: Int) {
        class EmailPushNotificationSettingModel(val setting: NotificationSetting) : NotificationSettingModel(
            R.id.notificationSettings_viewType_emailPushNotificationSetting
        )

        class EmailOnlyNotificationSettingModel(val setting: EmailOnlyNotificationSetting) : NotificationSettingModel(
            R.id.notificationSettings_viewType_emailNotificationSetting
        )

        class SectionSeparatorModel : NotificationSettingModel(
            R.id.notificationSettings_viewType_sectionSeparator
        )

        class NearbyWaypointsNotificationSettingModel(val alertsSetting: WaypointAlertsSetting) : NotificationSettingModel(
            R.id.notificationSettings_viewType_waypointAlertsSetting
        )

        class TalteDexModel(val talteDexCount: Int) : NotificationSettingModel(
            R.id.notificationSettings_viewType_talteDex
        )
    }

    /**
     * onBindViewHolder chooses what to bind by checking which of these subclasses the holder is.
     */
    private sealed class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class EmailPushViewHolder(view: View) : NotificationViewHolder(view) {
            companion object {
                const val VIEW_TYPE = 0
            }
        }

        class EmailOnlyViewHolder(view: View) : NotificationViewHolder(view)
        class SectionSeparatorViewHolder(view: View) : NotificationViewHolder(view)
        class WaypointAlertsViewHolder(view: View) : NotificationViewHolder(view)
        class TalteDexViewHolder(view: View) : NotificationViewHolder(view) {
            companion object {
                const val VIEW_TYPE = 0
            }
        }
    }

    /**
     * Handed to each checkbox listener created in onBindViewHolder; one call describes one toggled
     * event, the channel it affects and the new state.
     */
    interface SettingChangeListener {
        fun onSettingChanged(
            event: IdentifiedNotificationEvent,
            updatingChannel: NotificationChannel,
            enabled: Boolean,
        )

        fun onMuteAllChanged(enabled: Boolean)
    }

    /**
     * Called on each tap of the counter row's container.
     */
    interface TalteDexListener {
        fun onTalteDexClicked()
    }
}
