/*
 * Handles the callbacks that follow a permission request and a location check before recording
 * starts. onResult(Map) runs and then clears the fragment's pending action. onResult() either
 * shows a power-manager settings dialog or starts recording, never both in the same call. The
 * dialog is shown only when the power-manager state is enabled, the device manufacturer matches,
 * the stored preference allows it and at least one settings intent exists. Otherwise it logs an
 * analytics event, starts the recording manager and switches the map into recording and follow
 * mode.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.misc.AnalyticsLogger;
import androidx.core.content.ContextCompat;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import app.location3.LocationUseCaseCallback;
import permissions.PermissionsController;
import power.PowerMgrDialogFragment;
import app.recording.RecordingManager;
import app.sync2.LoggedUserProvider;
import app.userdetail.DialogClickListener;

import java.util.List;
import java.util.Map;

public final class RecordingStartHandler implements PermissionsController.PermissionResultCallback, LocationUseCaseCallback {

  /**
   * Fragment whose pending action, power-manager state, map view and realm this handler reads and
   * writes.
   */
  public final RecordingFragment presenter;

  public RecordingStartHandler(RecordingFragment presenter) {
    this.presenter = presenter;
  }

  /**
   * The results map is not read. The field is cleared only after the action runs, so a new
   * pendingAction set while it runs is also reset to null.
   */
  @Override public final void onResult(Map results) {
    Runnable r = presenter.pendingAction;
    if (r != null) {
      r.run();
      presenter.pendingAction = null;
    }
  }

  @Override public final void onResult() {
    PowerMgrDialogFragment powerMgr = presenter.powerMgrState.getValue();
    FragmentActivity activity = presenter.getHostActivity();
    // Set only when the dialog is shown; it decides whether recording starts in this call.
    boolean launched = false;
    // On Xiaomi devices, offer the power manager settings before recording starts
    if (!powerMgr.disabled) {
      String manufacturer = Build.MANUFACTURER;
      // The manufacturer check ignores case. The preference defaults to true, so the dialog keeps
      // appearing until that key is stored as false.
      if (kotlin.text.StringsKt.equals(manufacturer, "xiaomi", true)
          && ((SharedPreferences) powerMgr.preferences.getValue()).getBoolean("prefsShowXiaomiPowerMgrDialog", true)) {
        List list;
        if (kotlin.text.StringsKt.equals(manufacturer, "xiaomi", true)) {
          // Candidate order sets priority: the hidden-apps config screen first, then on API 23 and
          // up the battery optimisation settings, then the intents from
          // powerMgr.settingsIntents().
          Intent[] intents = new Intent[1];
          Intent intent = new Intent();
          intent.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
          intent.putExtra("package_name", powerMgr.context.getPackageName());
          intent.putExtra("package_label", powerMgr.context.getString(R.string.app_name));
          intents[0] = intent;
          list = kotlin.collections.CollectionsKt.mutableListOf(intents);
          if (Build.VERSION.SDK_INT >= 23) {
            list.add(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
          }
          list.addAll(powerMgr.settingsIntents());
        } else {
          list = kotlin.collections.CollectionsKt.emptyList();
        }
        if (!list.isEmpty()) {
          // Sizes are given in dp and converted to pixels; at density 2.0 this gives 48 px side
          // padding and 36 px top padding.
          float density = activity.getResources().getDisplayMetrics().density;
          TextView titleView = new TextView(activity);
          titleView.setText(R.string.powersave_xiaomi_powermanager_title);
          int horizontalPadding = (int) (24 * density);
          titleView.setPadding(horizontalPadding, (int) (18 * density), horizontalPadding, 0);
          titleView.setTextSize(18.0F);
          titleView.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
          titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
          // Any earlier dialog is dismissed because powerMgr.dialog is overwritten below and would
          // otherwise lose its reference while still showing.
          AlertDialog previousDialog = powerMgr.dialog;
          if (previousDialog != null) {
            previousDialog.dismiss();
          }
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setCustomTitle(titleView);
          Spanned message = Html.fromHtml(powerMgr.context.getString(R.string.powersave_xiaomi_powermanager_message));
          builder.setMessage(message);
          // Not cancelable, so the user must close it through one of the two buttons.
          builder.setCancelable(false);
          builder.setNegativeButton(R.string.powersave_xiaomi_powermanager_donotshowagain, new DialogClickListener(powerMgr, 1));
          final List settingsIntents = list;
          // The first settings screen that an app on the device can show is opened.
          builder.setPositiveButton(R.string.powersave_xiaomi_powermanager_settings, (dialogInterface, which) -> {
            for (Object candidate : settingsIntents) {
              Intent settingsIntent = (Intent) candidate;
              // resolveActivity returns null when nothing on the device handles the intent, so
              // such screens are skipped rather than started. If none resolves, the button opens
              // nothing.
              if (settingsIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(settingsIntent);
                break;
              }
            }
          });
          // The settings button takes the accent colour once the dialog shows.
          (powerMgr.dialog = builder.create()).setOnShowListener(dialogInterface ->
              ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE)
                  .setTextColor(ContextCompat.getColor(activity, R.color.colorAccent)));
          Dialog dialog = powerMgr.dialog;
          dialog.show();
          launched = true;
        }
      }
    }
    if (!launched) {
      // With draft trails present the event is FOLLOW_START with a nav_pack flag; otherwise it is
      // RECORDING_START with no parameters.
      if (presenter.hasDraftTrails()) {
        AnalyticsLogger logger = AppDependencies.INSTANCE.getAnalyticsLogger();
        // False when there is no logged user, so a null user never reaches hasSomeNavPack.
        boolean nav =
            (LoggedUserProvider.getLoggedUser(presenter.getRealm()) != null && LoggedUserProvider.getLoggedUser(presenter.getRealm())
                .hasSomeNavPack());
        Bundle bundle = new Bundle();
        bundle.putBoolean("nav_pack", nav);
        logger.logEvent(AnalyticsLogger.AnalyticsEvent.FOLLOW_START, bundle);
      } else {
        AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.RECORDING_START, null);
      }
      // After recording starts, the map switches to recording interaction, centres on the next
      // update and turns follow mode on by pushing TRUE to its subject.
      RecordingManager.getInstance().startRecording(presenter.getChooseTypeId());
      presenter.mapView.setInteractionType(MapControl.MapMode.recordingMap);
      presenter.mapView.centerOnNextUpdate = true;
      presenter.mapView.followModeSubject.onNext(Boolean.TRUE);
    }
  }
}
