package app.dialogs2;

import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.s_2;

import activities.BaseActivity;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import database.RealmProvider;

import io.realm.Realm;

import app.oblarel.RealmHelper;

/**
 * Dialog fragment that hands out a Realm and guards showing against a finishing activity or an
 * already present tag.
 */
public abstract class RealmDialogFragment extends f.q_2 implements RealmProvider {
    /**
     * A Handler built without a Looper binds to the thread that loads this class, and posted
     * retries run there.
     */
    public static final Handler handler = new Handler();
    public Realm realm;
    public Realm parentRealm;
    public final String tag = getClass().getSimpleName();

    /**
     * A null tag falls back to the class's simple name. Nothing is shown while the activity is
     * finishing or a fragment with the same tag already exists, which prevents duplicates. Returns
     * whether the fragment was added in this call.
     */
    public final boolean showDialogSafely(s_2 activity, boolean retryLater, String tag) {
        if (tag == null) {
            tag = this.tag;
        }
        boolean finishing = activity.isFinishing();
        boolean shown = false;
        if (!finishing && activity.Q().G(tag) == null) {
            try {
                J1(activity.Q(), tag);
                shown = true;
            } catch (IllegalStateException e) {
                AndroidUtils.reportException(new RuntimeException(
                        "Dialog fragment not shown, will be tried with allowingstateloss", e), true);
                // Without a later retry, the fragment is added at once through a transaction built
                // directly on the manager.
                if (!retryLater) {
                    FragmentManager manager = activity.Q();
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                    transaction.e(0, this, tag, 1);
                    transaction.j();
                    shown = true;
                }
            }
        }
        // A retry is posted whenever nothing was shown, including a finishing activity or a taken
        // tag. It passes false, so there is at most one retry.
        if (retryLater && !shown) {
            String postTag = tag;
            // Retry once on the next loop iteration, allowing state loss then
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    RealmDialogFragment fragment = RealmDialogFragment.this;
                    s_2 targetActivity = activity;
                    String targetTag = postTag;
                    Handler postHandler = RealmDialogFragment.handler;
                    fragment.showDialogSafely(targetActivity, false, targetTag);
                }
            });
        }
        return shown;
    }

    /**
     * Closes only the Realm this fragment opened itself. parentRealm comes from the activity and
     * is left open.
     */
    @Override
    public void W0() {
        T = true;
        Realm realm = this.realm;
        if (realm != null && !realm.isClosed()) {
            this.realm.close();
        }
    }

    /**
     * Lookup order: own open Realm, then the parent's open Realm, then the hosting BaseActivity's
     * Realm (cached as parentRealm). Only otherwise is a default instance opened, and this
     * fragment owns that one and closes it in W0.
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
        if (u0() instanceof BaseActivity) {
            return this.parentRealm = ((BaseActivity) u0()).getRealm();
        }
        int defaultId = RealmHelper.defaultId;
        return this.realm = Realm.getDefaultInstance();
    }

    /**
     * Shows now or, failing that, retries once on the next loop iteration under the class-name
     * tag.
     */
    public final boolean showDialogOrPost(s_2 activity) {
        return showDialogSafely(activity, true, null);
    }
}
