/*
 * Base activity that owns a per-activity Realm, a set of RxJava disposables, a progress dialog and
 * a queue of runnables held until the activity is resumed. onResume starts heading sensors, then
 * clears paused and drains the queue. With MAP_ROTATION_V2 on it uses the HeadingMotionListener
 * from Koin; otherwise it uses the CompassManager singleton. onPause stops the same sensors and
 * sets paused again. getRealm reopens the default Realm on demand, and onDestroy disposes all
 * subscriptions and closes it. showProgress links the dialog's cancel to disposing one
 * subscription through DisposeOnCancelListener.
 */
package app.callbacks4;

import android.app.ProgressDialog;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.widget.Toolbar;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.selector.SelectorActivity;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import app.favorites.MultiClickHandler;
import app.persistence.RealmProvider;
import feature.flags.FeatureFlags;
import app.feature.AppFeature;
import app.recording.HeadingMotionListener;
import app.recording.CompassManager;
import app.misc.TitleFormatter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements RealmProvider {
    /**
     * Holds the dialog from the last showProgress call; dismissProgress sets it back to null after
     * dismissing it.
     */
    public ProgressDialog progressDialog;
    // True while the activity is not resumed; runnables are queued until the next onResume
    public boolean paused = true;
    /**
     * Created on first use; null means nothing is pending. onResume drains it and resets it to
     * null.
     */
    public ArrayList<Runnable> pendingRunnables = null;
    /**
     * Disposed in onDestroy; by RxJava's rules, anything added to a disposed CompositeDisposable
     * is disposed at once.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public Realm realm;
    public static final int ZERO = 0;

    /**
     * While paused, the runnable is appended and runs on the next onResume in the order it was
     * queued. Otherwise it runs immediately on the caller's thread.
     */
    public final void runWhenResumed(Runnable runnable) {
        if (this.paused) {
            if (this.pendingRunnables == null) {
                this.pendingRunnables = new ArrayList<>();
            }
            this.pendingRunnables.add(runnable);
            return;
        }
        runnable.run();
    }

    public boolean isSelectorScreen() {
        return this instanceof SelectorActivity;
    }

    /**
     * Does nothing once the activity is finishing. The title is empty, the dialog is
     * indeterminate, and z10 decides whether it can be cancelled.
     */
    public final void showProgress(String str, boolean z10, io.reactivex.disposables.Disposable disposable) {
        if (!isFinishing()) {
            this.progressDialog = ProgressDialog.show(this, "", str, true, z10);
            // With null or empty text, the content view is swapped for a layout without a message.
            if (str == null || str.isEmpty()) {
                this.progressDialog.setContentView(R.layout.layout_progress_no_text);
            }
            // Touches outside do not cancel the dialog, so only a cancel such as back press
            // reaches the listener, which disposes the given disposable.
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setOnCancelListener(new DisposeOnCancelListener(disposable));
        }
    }

    @Override
    public final Realm getRealm() {
        Realm realm = this.realm;
        if (realm == null || realm.isClosed()) {
            this.realm = Realm.getDefaultInstance();
        }
        return this.realm;
    }

    public final boolean dismissProgress() {
        // Returns true only when a showing dialog was dismissed. An exception from dismiss is
        // reported and the method returns false, and then the field is not cleared.
        try {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
                return true;
            }
        } catch (Throwable th2) {
            AndroidUtils.reportException(th2, true);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle, PersistableBundle persistableBundle) {
        // SelectorActivity skips the eager Realm open; every other subclass opens it before
        // super.onCreate. This override is the PersistableBundle overload of onCreate.
        if (!isSelectorScreen()) {
            getRealm();
        }
        super.onCreate(bundle, persistableBundle);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed first and the Realm is closed after, and only if it is open.
        this.disposables.dispose();
        Realm realm = this.realm;
        if (realm != null && !realm.isClosed()) {
            this.realm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The feature flag decides which sensor listener is unregistered; it must match the branch
        // taken in onResume.
        if (FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2)) {
            HeadingMotionListener headingListener = (HeadingMotionListener) org.koin.java.KoinJavaComponent.get(HeadingMotionListener.class);
            SensorManager sensorManager = headingListener.sensorManager;
            sensorManager.unregisterListener(headingListener);
        } else {
            // wanted is cleared before unregistering, and listening is reset by hand because
            // unregistering alone does not change it here.
            CompassManager.getInstance().wanted = false;
            CompassManager compassManager = CompassManager.getInstance();
            compassManager.sensorManager.unregisterListener(compassManager);
            compassManager.listening = false;
        }
        // From here on, runWhenResumed queues instead of running.
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2)) {
            ((HeadingMotionListener) org.koin.java.KoinJavaComponent.get(HeadingMotionListener.class)).startListening();
        } else {
            CompassManager.getInstance().wanted = true;
            CompassManager.getInstance().startListening();
        }
        // paused is cleared before the drain. A queued runnable that calls runWhenResumed then
        // runs at once instead of adding to the list being iterated, which would throw
        // ConcurrentModificationException.
        this.paused = false;
        ArrayList<Runnable> arrayList = this.pendingRunnables;
        if (arrayList != null) {
            Iterator<Runnable> it = arrayList.iterator();
            while (it.hasNext()) {
                it.next().run();
            }
            // Reset so the next pause starts with an empty queue.
            this.pendingRunnables = null;
        }
    }

    public final void setupToolbar(Toolbar toolbar, boolean z10) {
        // z10 true shows the back arrow; false shows the close icon.
        toolbar.setNavigationIcon(z10 ? R.drawable.navbar_back : R.drawable.navbar_close);
        toolbar.setNavigationOnClickListener(new MultiClickHandler(this, 7));
    }

    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return this.disposables;
    }

    /**
     * Both title setters pass the text through TitleFormatter with this activity before setting it
     * on the ActionBar; this one resolves a string resource first.
     */
    public final void setMenuTitleRes(androidx.appcompat.app.ActionBar menuItem, int i) {
        menuItem.setTitle(TitleFormatter.format(getString(i), this));
    }

    public final void setMenuTitleText(androidx.appcompat.app.ActionBar menuItem, String str) {
        menuItem.setTitle(TitleFormatter.format(str, this));
    }
}
