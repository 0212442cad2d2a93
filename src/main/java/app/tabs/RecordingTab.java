/*
 * A tab container for recording that keeps one RecordingFragment as its main fragment.
 * createMainFragment creates that fragment on first use and returns the same instance afterwards.
 * After the view state is restored, onViewStateRestored points the field at the fragment that the
 * child fragment manager already holds in the recording view. This keeps the field and the
 * fragment on screen as the same object after the tab is recreated.
 */
package app.tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.R;

import app.ui.AbstractTabChildFragment;
import app.ui.RecordingFragment;
import app.ui.TabContainerFragment;

public class RecordingTab extends TabContainerFragment {

    // region Properties

    public RecordingFragment recordingFragment;

    // endregion

    // region TabContainerFragment implementation

    @Override
    public final int getContainerId() {
        return R.id.fragment_tab_holder_recording;
    }

    @Override
    public final AbstractTabChildFragment createMainFragment() {
        // Creates the fragment only on first use; an instance already set, including one picked up
        // in onViewStateRestored, is returned instead.
        if (this.recordingFragment == null) {
            this.recordingFragment = new RecordingFragment();
        }
        return this.recordingFragment;
    }

    @Override
    public final String getScreenName() {
        return "RecordingTab";
    }

    @Override
    public final boolean showsToolbar() {
        return false;
    }

    // endregion

    // region Fragment overrides

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Android recreates child fragments itself after a configuration change, so a fresh
        // instance here would not be the one that is displayed.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_tab_holder_recording);
        if (fragment instanceof RecordingFragment) {
            this.recordingFragment = (RecordingFragment) fragment;
        } else {
            // When the holder has no RecordingFragment, the existing instance is kept, or one is
            // created, so that createMainFragment still has one to return.
            if (this.recordingFragment == null) {
                this.recordingFragment = new RecordingFragment();
            }
            this.recordingFragment = this.recordingFragment;
        }
    }

    // endregion

}
