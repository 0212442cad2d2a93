/*
 * Lets an implementer configure an AlertDialog.Builder it is handed.
 */
package paywall;

public interface DialogCallback {
    void onDialog(androidx.appcompat.app.AlertDialog.Builder builder);
}
