/*
 * Resolves category numbers to string and drawable resource ids. It builds resource names at run
 * time and looks them up with getIdentifier in the app's package, falling back to a default id
 * when no resource has that name.
 */
package app.misc;

import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class ResourceUtils {
    public static final int NO_RESOURCE_ID = 0;
    private static final int NONE = R.string.blank;

    public static int findActivityStringId(int cat) {
        try {
            // Tries "ACTIVITY_<cat>" first, then "WAYPOINT_<cat>". For example, cat 12 looks up
            // ACTIVITY_12, then WAYPOINT_12, then falls back to the blank string.
            String str = "ACTIVITY_" + cat;
            int idAct = VeldanixApp.getAppContext().getResources().getIdentifier(
                    str, "string", VeldanixApp.getAppContext().getPackageName());

            // getIdentifier returns 0 when no resource has the name.
            if (idAct != 0) {
                return idAct;
            } else {
                String strWp = "WAYPOINT_" + cat;
                int idWp = VeldanixApp.getAppContext().getResources().getIdentifier(
                        strWp, "string", VeldanixApp.getAppContext().getPackageName());

                if (idWp != 0) {
                    return idWp;
                }
            }
        } catch (Exception ex) {
            // Failures, such as a missing app context, are reported and end in the blank string.
            AndroidUtils.reportException(ex, true);
        }
        return NONE;
    }

    public static int findDrawableId(String prefix, int cat, int defId) {
        try {
            // For example, prefix "activity_" and cat 3 give the drawable name activity_3.
            String str = prefix + cat;
            int id = VeldanixApp.getAppContext().getResources().getIdentifier(
                    str, "drawable", VeldanixApp.getAppContext().getPackageName());
            if (id != 0) {
                return id;
            }
        } catch (Exception ignore) {}
        return defId;
    }

    public static String getActivityText(int cat) {
        int id = findActivityStringId(cat);
        return id >= 0 ? VeldanixApp.getAppContext().getResources().getString(id) : null;
    }

    public static void setActivityText(TextView textView, int cat) {
        int id = findActivityStringId(cat);
        if (id >= 0) {
            textView.setText(id);
        } else {
            textView.setText("");
        }
    }

    public static int findActivityIconId(int cat) {
        // Categories without their own drawable show activity_0.
        return findDrawableId("activity_", cat, R.drawable.activity_0);
    }

    public static int iconResFor(int waypointType) {
        // Types without their own icon use the plain waypoint pin.
        return findDrawableId("waypoint_", waypointType, R.drawable.pin_waypoint);
    }
}
