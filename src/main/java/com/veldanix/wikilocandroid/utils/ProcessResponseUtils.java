/*
 * Turns an error code from a server call into UI on the given activity. A code of -1 shows a
 * server or network problem dialog, chosen by current connectivity, and notifies the activity when
 * it is one of three known screen types. A code of 57 opens StoreOnline for a result, and any
 * other code shows a message looked up from a resource named after the code.
 */
package com.veldanix.wikilocandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.SelectWlUser;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixActivity;
import com.veldanix.wikilocandroid.destinations.DestinationSearch;
import com.veldanix.wikilocandroid.navigate.StoreOnline;

public class ProcessResponseUtils {

    public static void processErrorResponse(Activity activity, int err) {
        if (err == -1) {
            AlertDialog.Builder builderBuild = new AlertDialog.Builder(activity);
            AlertDialog alert = builderBuild.create();
            // When a network is available the failure is reported as a server problem; otherwise
            // it is reported as a network problem.
            if (Utils.isNetworkAvailable(activity))
                alert.setMessage(activity.getString(R.string.error_serverProblem));
            else
                alert.setMessage(activity.getString(R.string.error_networkProblem));
            alert.setCancelable(true);
            alert.setCanceledOnTouchOutside(false);
            alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.cancel();
                }
            });
            // Skipped while the activity is finishing, since a dialog cannot attach to a closing
            // window; the errorConnecting callback below still runs.
            if (!activity.isFinishing()) {
                alert.show();
            }
            // Only these three activity types get the callback; other activities see the dialog
            // alone.
            if (activity instanceof VeldanixActivity)
                ((VeldanixActivity) activity).errorConnecting();
            else if (activity instanceof DestinationSearch)
                ((DestinationSearch) activity).errorConnecting();
            else if (activity instanceof SelectWlUser)
                ((SelectWlUser) activity).errorConnecting();
        } else if (err == 57) {
            Log.v("Veldanix", "Navigate results");
            Intent intent = new Intent();
            intent.setClass(activity, StoreOnline.class);
            // Request code 19 is what the caller's onActivityResult receives when StoreOnline
            // returns.
            activity.startActivityForResult(intent, 19);
        } else {
            AlertDialog.Builder builderBuild = new AlertDialog.Builder(activity);
            AlertDialog alert = builderBuild.create();
            alert.setTitle(activity.getString(R.string.error));
            // Reads the string resource named API_ERROR_<err>, e.g. API_ERROR_12. Without one
            // the generic data-error message is used.
            int id = activity.getResources().getIdentifier("API_ERROR_" + err, "string", activity.getPackageName());
            alert.setMessage(activity.getString(id != 0 ? id : R.string.api_error_data));
            alert.setCancelable(true);
            // The button only logs; the dialog closes itself when a button is pressed.
            alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    Log.v("Veldanix", "continue");
                }
            });
            if (!activity.isFinishing()) {
                alert.show();
            }
        }
    }
}
