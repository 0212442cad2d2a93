/*
 * When called, stores the waypoint-detector on/off flag in the app's shared preferences and
 * returns Kotlin's Unit. commit writes synchronously before returning, and its success result is
 * ignored here.
 */
package app.navigate;

import android.content.SharedPreferences;

import com.veldanix.wikilocandroid.AppDependencies;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

 public final class SaveDetectorPrefCallable implements Callable {
        public final boolean activated;

        public SaveDetectorPrefCallable(boolean activated) {
            this.activated = activated;
        }

        @Override
        public Object call() {
            boolean value = this.activated;
            SharedPreferences.Editor edit = AppDependencies.INSTANCE.getSharedPreferences().edit();
            Intrinsics.checkNotNullExpressionValue(edit, "editor");
            edit.putBoolean("prefsWaypointDetectorActivated", value);
            edit.commit();
            return Unit.INSTANCE;
        }
    }
