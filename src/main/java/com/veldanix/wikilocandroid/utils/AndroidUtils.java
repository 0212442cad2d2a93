/*
 * Static helpers for the app's activities: error reporting, local logging, opening store and web
 * pages, dialogs, difficulty labels and adding a trail to favourites. reportException filters
 * errors, sends them to Crashlytics and can pass a summary to logToFile. logToFile stamps the text
 * and hands it to appendToFile. Both logging helpers report their own failures with showMsgToUser
 * false, so a broken log file cannot start a loop back into logging. lastCall and the cached date
 * format are shared static state read by the logging path.
 */
package com.veldanix.wikilocandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.callbacks4.BaseActivity;
import app.dialogs2.BottomSheetCallback;
import app.dialogs2.OkDialogFragment;
import app.favorites.FavoriteListsDialogFragment;
import app.misc.DefaultClickListener;
import app.misc.RunnableClickListener;
import app.sync2.LoggedUserProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;

import app.snackbar.ErrorLogger;

import io.realm.Realm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AndroidUtils {

    public static Boolean cachedFlag;
    public static Boolean knownDevice;
    /**
     * Included in every summary that reportException writes to the log file.
     */
    public static String lastCall;
    /**
     * Created on first use by logToFile and then reused.
     */
    public static SimpleDateFormat dateFormat;
    public static String[] KNOWN_DEVICES = new String[] {
            "motorola XT1063",
            "motorola XT1064",
            "motorola XT1068",
            "motorola XT1069",
            "motorola XT1072",
            "motorola XT1077",
            "motorola XT1078",
            "motorola XT1079",
            "motorola XT1540",
            "motorola XT1541",
            "motorola XT1542",
            "motorola XT1543",
            "motorola XT1544",
            "motorola XT1548",
            "motorola XT1550",
            "motorola XT1556",
            "motorola XT1557",
            "motorola MotoG3",
            "HUAWEI ALE-L21"
    };



    @Deprecated
    public static void appendToFile(File f, String msg) {
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(f, true));    //true = append
            bw.append(msg);
            bw.close();
        } catch (Exception e) {
            // Reported with showMsgToUser false, so a failing write never leads back into
            // logToFile.
            reportException(e, false);
        }
    }


    public static void addTrailToFavorites(TrailDb trail,
                                           final BaseActivity activity) {
        // Users who are not logged in are sent to the login chooser first; a null or no longer
        // valid trail does nothing.
        if (!LoggedUserProvider.isLoggedIn()) {
            SignupLoginChooserActivity.startChooser(activity, 0);
        } else if (trail != null && trail.isValid()) {
            // Trails without a positive server id, as well as private trails, cannot be favourited
            // and get an error message instead of the dialog.
            if (trail.getId() <= 0 || trail.isPrivateTrail()) {
                ErrorLogger.showErrorInActivity(new FakeError(activity.getString(R.string.error_cannotFavoriteTrail)), activity);
            } else {
                Long trailId = trail.getId();
                FavoriteListsDialogFragment favoritesFragment = new FavoriteListsDialogFragment();
                if (trailId != null) {
                    Bundle args = new Bundle();
                    // The dialog receives the trail id under this argument key.
                    args.putLong("extraTrailId", trailId);
                    favoritesFragment.setArguments(args);
                }
                favoritesFragment.showDialogSafely(activity, true, null);
            }
        }
    }

    
    /**
     * Returns true only when the package lookup succeeds. An unknown package quietly returns
     * false, while any other failure is also reported, with a log entry, before returning false.
     */
    public static boolean isPackageInstalled(Context c, String targetPackage){
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            // missing package
            if (!(e instanceof PackageManager.NameNotFoundException)) reportException(e, true);
            return false;
        }
        return true;
    }


    
    public static void reportException(Throwable e, boolean showMsgToUser) {
        // Null and network errors are dropped entirely, so offline failures neither reach
        // Crashlytics nor the log file.
        if (e == null)                                      return;
        if (ConnectionUtils.isNetworkError(e))                       return;
        
        // Stays at -1 when there is no default Realm configuration, so the value sent and logged
        // shows that no count was taken.
        int numRealms = -1;
        if (Realm.getDefaultConfiguration() != null) {
            numRealms = Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration());
        } 

        // Errors from 403 responses or FakeNavPackError anywhere in the cause chain are kept out
        // of Crashlytics, but they can still be written to the log file below.
        if (!ConnectionUtils.isForbiddenOrFake(e)) {
            FirebaseCrashlytics.getInstance().recordException(e);
            setCrashKey("numrealms", Integer.toString(numRealms));
        }

        if (showMsgToUser) {
            String msg = "Silent Exception: " + e.getLocalizedMessage()
                    + "\nCurrentRealms: " + numRealms
                    + "\nLastCall: " + lastCall;
            logToFile(msg);
        }
    }
    
    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public static void logToFile(String msg) {
        try {
            // Only text longer than 805 characters is cut, and then to its first 800; for example
            // 805 characters stay whole and 806 become 800.
            if (msg.length() > 800 + 5) msg = msg.substring(0, 800);

            if (dateFormat == null)
                dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.US);
            final Date now = Calendar.getInstance().getTime();
            // Each entry reads as the timestamp, the app version in parentheses, a dash and the
            // message, ending with a newline.
            msg = String.format("%s (%s) - %s%s", dateFormat.format(now), AppDependencies.INSTANCE.getVersionName(), msg, "\n");
            appendToFile(getLogFile(), msg);
        } catch (Exception e) {
            reportException(e, false);
        }
    }


    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.VERSION.RELEASE;
    }


    public static void openStoreListing(final Context c) {
        // A trailing ".dev" is removed so the listing of the release package opens; for example
        // "a.b.dev" becomes "a.b".
        final String packageName = c.getPackageName().replaceAll("\\.dev$", "");

        try {
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            c.startActivity(intent);
        } catch (Exception e) {
            // Used when starting the market intent throws, for example when no app on the device
            // handles that scheme; the same listing is then opened as a web page.
            String webUrl = "http://play.google.com/store/apps/details?id=" + packageName;
            Uri webUri = Uri.parse(webUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
            c.startActivity(intent);
        }
    }

    public static void openUri(final Context context, final Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A missing handler or other start failure is shown as an error rather than crashing
            // the caller.
            ErrorLogger.showErrorDefault(e);
        }
    }

    public static void openUrl(final Context context, final String url) {
        Uri webPage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.showErrorDefault(e);
        }
    }

    public static boolean isKnownDevice() {
        // Resolves to false on first use and is cached in the static field.
        if (knownDevice == null) {
            knownDevice = false;
        }
        return knownDevice;
    }

    public static void showConfirmDialog(
            final Activity activity,
            final String title, final String msg,
            final String yesStr, final String noStr,
            final Runnable yesHandler) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setNegativeButton(noStr, new DefaultClickListener());
        
        builder.setPositiveButton(yesStr, new RunnableClickListener(yesHandler));

        if (title != null) builder.setTitle(title);

        // The dialog is skipped when the activity is already finishing, since it would have no
        // window to attach to.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }


    public static boolean showFragmentDialog(FragmentActivity supportFragmentManager, String title, String msg, int iconRes, final Runnable yesHandler) {
        final OkDialogFragment oldDialog = new OkDialogFragment();
        oldDialog.titleState.text = title;
        oldDialog.messageState.text = msg;
        oldDialog.iconRes = iconRes;
        oldDialog.setCancelable(true);
        // yesHandler runs from both callback methods; with a null handler the dialog only informs.
        oldDialog.listener = new BottomSheetCallback() {
            @Override
            public void onStateChanged(int which) {
                if (yesHandler != null) yesHandler.run();
            }

            @Override
            public void onSlide() {
                if (yesHandler != null) yesHandler.run();
            }
        };
        // The boolean result is whatever showDialogSafely reports for showing the fragment.
        return oldDialog.showDialogSafely(supportFragmentManager, true, null);
    }


    public static int getDifficultyLabel(int difficulty) {
        // Zero and negative values map to easy, and anything above 4 maps to experts only; for
        // example 3 gives difficult and 7 gives experts only.
        if (difficulty <= 1) {
            return R.string.common_difficulty_easy;
        } else if (difficulty == 2) {
            return R.string.common_difficulty_moderate;
        } else if (difficulty == 3) {
            return R.string.common_difficulty_difficult;
        } else if (difficulty == 4) {
            return R.string.common_difficulty_veryDifficult;
        }
        return R.string.common_difficulty_expertsOnly;
    }


    @Deprecated
    public static File getLogFile() throws IOException {
        // The log file is a cache file created through MapFileUtils.
        return MapFileUtils.createCacheFile("veldanix", "log", false);
    }


    public static void setCrashKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }


    public static boolean isInvalidNumber(final double d) {
        // d != d is true only for NaN, so together with the infinity checks any non-finite value
        // counts as invalid.
        return d != d ||
                d == Double.NaN ||
                d == Double.POSITIVE_INFINITY ||
                d == Double.NEGATIVE_INFINITY;
    }


    
    /**
     * An exception that carries a ready-made text for the user; getUserMessage in ConnectionUtils
     * shows its message as it stands.
     */
    public static class FakeError extends RuntimeException {
    
        public FakeError(String msg) {
            super(msg);
        }
        
        public FakeError(String msg, Throwable e) {
            super(msg, e);
        }
    }

    public static void setCrashUserId(long userId) {
        // Crashlytics takes the user id as a string.
        FirebaseCrashlytics.getInstance().setUserId(userId + "");
    }


    public static boolean showDialogResource(FragmentActivity supportFragmentManager, int stringRes) {
        // Like the two helpers below, it shows an OK dialog with no icon and no handler; only this
        // one looks its text up from a string resource.
        return showFragmentDialog(supportFragmentManager, null, supportFragmentManager.getResources().getString(stringRes), 0, null);
    }


    public static boolean showDialogMessage(FragmentActivity supportFragmentManager, String msg) {
        return showFragmentDialog(supportFragmentManager, null, msg, 0, null);
    }


    public static boolean showDialogWithTitle(FragmentActivity supportFragmentManager, String title, String msg) {
        return showFragmentDialog(supportFragmentManager, title, msg, 0, null);
    }


    /**
     * A short toast of the given text; nothing without a context.
     */
    public static void showToast(Context context, int stringRes) {
        if (context != null) {
            Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
        }
    }


    public static void showYesNoDialog(Activity activity, String title, String msg,
                                       Runnable runnable) {
        // The button labels come from the shared yes and no strings, so callers only supply the
        // title, message and action.
        showConfirmDialog(activity, title, msg,
                activity.getString(R.string.common_dialog_yes),
                activity.getString(R.string.common_dialog_no),
                runnable);
    }
}
