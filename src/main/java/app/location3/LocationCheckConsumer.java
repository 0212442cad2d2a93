/*
 * Consumer for a location-enabled check. A true value runs the optional callback, and a false one
 * shows a non-cancelable dialog asking the user to turn location on. Its positive button hands the
 * factory and use case to LocationDialogClickListener. Its negative button uses NoOpClickListener,
 * so it only closes the dialog.
 */
package app.location3;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.veldanix.wikilocandroid.R;

public final class LocationCheckConsumer implements io.reactivex.functions.Consumer<Object> {

    public final LocationUseCaseCallback callback;
    public final LocationCheckerFactory owner;
    public final LocationUseCase useCase;

    public LocationCheckConsumer(LocationUseCaseCallback locationUseCaseCallback, LocationCheckerFactory locationCheckerFactory, LocationUseCase locationUseCase) {
        callback = locationUseCaseCallback;
        owner = locationCheckerFactory;
        useCase = locationUseCase;
    }

    @Override
    public final void accept(Object booleanObj) {
        LocationUseCaseCallback locationUseCaseCallback = callback;
        final LocationCheckerFactory locationCheckerFactory = owner;
        LocationUseCase locationUseCase = useCase;

        // The emitted value must be a non-null Boolean, because null throws a NullPointerException
        // on unboxing.
        Boolean isLocationEnabled = (Boolean) booleanObj;
        if (isLocationEnabled) {
            // The callback is optional, and without one an enabled result has no effect.
            if (locationUseCaseCallback != null) {
                locationUseCaseCallback.onResult();
            }
        } else {
            Activity activity = locationCheckerFactory.activity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Non-cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            builder.setTitle(R.string.gpsDisabledDialog_title);
            builder.setMessage(R.string.gpsDisabledDialog_msg);
            builder.setPositiveButton(R.string.gpsDisabledDialog_openSettings,
                    new LocationDialogClickListener(locationCheckerFactory, locationUseCase));
            builder.setNegativeButton(R.string.gpsDisabledDialog_cancel, NoOpClickListener.INSTANCE);
            // Showing a dialog on a finishing activity can fail because its window is going away,
            // so the builder is dropped and nothing is shown in that case.
            if (!activity.isFinishing()) {
            } else {
                builder = null;
            }
            if (builder != null) {
                builder.show();
            }
        }
    }
}
