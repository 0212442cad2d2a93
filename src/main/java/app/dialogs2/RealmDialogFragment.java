/*
 * Base dialog fragment that shows itself without crashing when the activity's state is already
 * saved, and that hands a Realm to subclasses. showDialogSafely tries a normal show first. If that
 * throws IllegalStateException, it either commits an add allowing state loss right away or, when
 * asked to retry, posts one more call with retries turned off. getRealm opens a default Realm only
 * as a last resort, and onDestroy closes that owned instance.
 */
package app.dialogs2;

import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import app.callbacks4.BaseActivity;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.persistence.RealmProvider;

import io.realm.Realm;


public abstract class RealmDialogFragment extends androidx.appcompat.app.AppCompatDialogFragment implements RealmProvider {
    /**
     * Shared by all instances; new Handler() binds to the looper of the thread that loads this
     * class, and posted retries run there.
     */
    public static final Handler handler = new Handler();
    /**
     * Realm that getRealm opened itself; only this one is closed in onDestroy.
     */
    public Realm realm;
    /**
     * Realm borrowed from the hosting BaseActivity; it is cached here but never closed by this
     * fragment.
     */
    public Realm parentRealm;
    /**
     * Default tag is the simple class name, so while one instance of a class is in the manager, a
     * second one with the default tag is not shown.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Returns true only when a show or add was issued during this call. With retryLater set, a
     * false return means one retry has been posted.
     */
    public final boolean showDialogSafely(FragmentActivity activity, boolean retryLater, String tag) {
        if (tag == null) {
            tag = this.tag;
        }
        boolean finishing = activity.isFinishing();
        boolean shown = false;
        // A finishing activity or an existing fragment with the same tag skips showing, which
        // keeps repeated calls from stacking duplicates.
        if (!finishing && activity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
            try {
                show(activity.getSupportFragmentManager(), tag);
                shown = true;
            } catch (IllegalStateException e) {
                AndroidUtils.reportException(new RuntimeException(
                        "Dialog fragment not shown, will be tried with allowingstateloss", e), true);
                // With retries off, the fallback happens at once; container id 0 adds the fragment
                // without attaching its view to any parent, as a dialog fragment needs.
                if (!retryLater) {
                    FragmentManager manager = activity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(0, this, tag);
                    transaction.commitAllowingStateLoss();
                    shown = true;
                }
            }
        }
        // The retry is also posted when the activity was finishing or the tag was taken, and the
        // posted call checks both again. Example: showDialogOrPost passes true, show throws,
        // nothing is added, and the posted call runs with false, so at most one extra attempt
        // follows.
        if (retryLater && !shown) {
            String postTag = tag;
            // Retry once on the next loop iteration, allowing state loss then
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    RealmDialogFragment fragment = RealmDialogFragment.this;
                    FragmentActivity targetActivity = activity;
                    String targetTag = postTag;
                    Handler postHandler = RealmDialogFragment.handler;
                    fragment.showDialogSafely(targetActivity, false, targetTag);
                }
            });
        }
        return shown;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Realm realm = this.realm;
        // Leaves parentRealm alone because it belongs to the activity.
        if (realm != null && !realm.isClosed()) {
            this.realm.close();
        }
    }

    /**
     * Lookup order: own open Realm, then the parent's open Realm, then the hosting BaseActivity's
     * Realm (cached as parentRealm). Only otherwise is a default instance opened, and this
     * fragment owns that one and closes it in onDestroy.
     */
    @Override
    public final Realm getRealm() {
        Realm realm = this.realm;
        if (realm != null && !realm.isClosed()) {
            return this.realm;
        }
        Realm parentRealm = this.parentRealm;
        if (parentRealm != null && !parentRealm.isClosed()) {
            return this.parentRealm;
        }
        if (getActivity() instanceof BaseActivity) {
            return this.parentRealm = ((BaseActivity) getActivity()).getRealm();
        }
        return this.realm = Realm.getDefaultInstance();
    }

    /**
     * Uses the default tag and allows one deferred retry.
     */
    public final boolean showDialogOrPost(FragmentActivity activity) {
        return showDialogSafely(activity, true, null);
    }
}
