/*
 * Two-method result hook through which the reference calibrators and the manager's callbacks
 * report success or failure.
 */
package altitude;

public interface CalibrationCallback {
    void onSuccess();

    void onFailure();
}
