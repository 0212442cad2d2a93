/*
 * Shows one switch row for each navigation alert setting and, behind a feature flag, one volume
 * slider row at the end. The settings list, volume and enabled flag are public state that
 * onBindViewHolder reads. Changing them shows on screen only after the rows are bound again. Row
 * positions map onto settings indexes, and getItemViewType returns layout-independent resource ids
 * that onCreateViewHolder switches on. User changes are not written back here: they go out through
 * SwitchDelayListener, which gets the main-thread handler, and through VolumeSliderListener to the
 * two listeners passed to the constructor.
 */
package app.navalerts.settings

import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feature.AppFeature
import app.navigation.DistanceThreshold
import app.navigation.NavigationAlertSetting
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldanix.wikilocandroid.R
import feature.flags.FeatureFlags

class NavigationAlertsAdapter(
    private val settingChangeListener: SettingChangeListener,
    private val volumeChangeListener: VolumeChangeListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SettingChangeListener

    interface VolumeChangeListener

    /**
     * Each setting is paired with its on/off flag, and all flags start as true. The list order
     * decides which row shows which setting.
     */
    @JvmField var settings = NavigationAlertSetting.values().map {
        Pair(it, true)
    }

    /**
     * The slider shows this value times 100, so the default 1.0f appears as 100 and 0.5f as 50.
     */
    @JvmField var volume = DistanceThreshold(1.0f)

    /**
     * Bound to the main looper and shared by every SwitchDelayListener this adapter creates.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * When false, every switch except ALL_ALERTS is disabled, and so is the volume slider.
     */
    @JvmField var enabled = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder creating only BaseViewHolder subclasses.
        val viewHolder = (holder as BaseViewHolder)
        viewHolder.run {
            if (this is BaseViewHolder.SettingViewHolder) {
                val settingValue = settings[position]
                itemView.findViewById<TextView>(R.id.navigationAlertSetting_label)?.run {
                    text = itemView.context?.getString(settingValue.first.nameId)
                }
                // When a setting has no description, the description view is hidden. A recycled
                // row may still be VISIBLE from an earlier binding.
                settingValue.first.descriptionId?.let { descriptionId ->
                    itemView.findViewById<TextView>(R.id.navigationAlertSetting_description)?.run {
                        text = itemView.context?.getString(descriptionId)
                        visibility = View.VISIBLE
                    }
                } ?: itemView.findViewById<TextView>(R.id.navigationAlertSetting_description)?.run {
                    visibility = View.GONE
                }

                val alertSwitch = itemView.findViewById<SwitchMaterial>(R.id.navigationAlertSetting_switch)?.apply {
                    // The old listener is removed before isChecked is restored, so restoring the
                    // bound value does not fire the listener of a row this view showed before.
                    setOnCheckedChangeListener(null)
                    isChecked = settingValue.second
                    setOnCheckedChangeListener(
                        SwitchDelayListener(
                            this@NavigationAlertsAdapter.handler,
                            settingChangeListener,
                            settingValue,
                        )
                    )
                    // The ALL_ALERTS switch stays enabled whatever `enabled` holds.
                    isEnabled = enabled || settingValue.first == NavigationAlertSetting.ALL_ALERTS
                }
                // A tap anywhere on the row toggles the switch, so the change reaches the switch's
                // listener like a direct flip would.
                itemView.setOnClickListener {
                    alertSwitch?.run {
                        toggle()
                    }

                }

            } else if (this is BaseViewHolder.VolumeViewHolder) {
                itemView.findViewById<Slider>(R.id.navigationAlertsVolume_slider)?.run {
                    isEnabled = enabled
                    // The threshold is stored as a fraction and scaled to the slider's range, for
                    // example 0.75f becomes 75.
                    value = volume.value * 100
                    addOnChangeListener(
                        VolumeSliderListener(volumeChangeListener)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the setting view type gets the setting layout. Any other type falls through to the
        // volume row.
        val viewHolder = when (viewType) {
            R.id.navigationAlertsSettings_viewType_setting -> {
                BaseViewHolder.SettingViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_navigation_alerts_settings, parent, false),
                )
            }
            else -> {
                // The volume row is inflated through a MaterialComponents bridge theme, so the
                // Slider gets a Material theme whatever the parent's theme is.
                BaseViewHolder.VolumeViewHolder(
                    LayoutInflater.from(
                        ContextThemeWrapper(
                            parent.context,
                            R.style.Theme_MaterialComponents_Light_Bridge
                        )
                    )
                        .inflate(R.layout.adapter_navigation_alerts_volume_setting, parent, false),
                )
            }
        }
        return viewHolder
    }

    /**
     * With the volume flag on, five settings give six rows, and with it off they give five. The
     * flag is read again on each call.
     */
    override fun getItemCount() = settings.size + if (FeatureFlags.isFeatureEnabled(AppFeature.NAVIGATION_ALERTS_VOLUME_SETTING)) {
        1
    } else {
        0
    }

    override fun getItemViewType(position: Int): Int {
        // Every position from settings.size onward is the volume row. When the flag is on, that is
        // only the last position.
        return if (position >= settings.size) {
            R.id.navigationAlertsSettings_viewType_volume
        } else {
            R.id.navigationAlertsSettings_viewType_setting
        }
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        class SettingViewHolder(view: View) : BaseViewHolder(view) {
            companion object {
                const val VIEW_TYPE_SETTING = 0
            }
        }

        class VolumeViewHolder(view: View) : BaseViewHolder(view)
    }
}
