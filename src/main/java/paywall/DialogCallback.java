package paywall;

/**
 * Hands the dialog builder to the implementer so it can configure the dialog.
 */
public interface DialogCallback {
    void onDialog(androidx.appcompat.app.b_2.a_2 builder);
}
