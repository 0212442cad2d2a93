package rx.schedulers;

import androidx.fragment.app.Fragment;

/**
 * A fragment that asks for permissions and goes on once the user has answered.
 */
public abstract class PermissionsFragment extends Fragment {

    /** Called with the user's answer in; the screen goes on from here. */
    public abstract void onPermissionsResult();
}
