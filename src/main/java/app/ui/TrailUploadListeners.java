package app.ui;

import android.view.View;
import androidx.lifecycle.Observer;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

import export.SendToGpsViewState;
import io.realm.RealmList;

/**
 * One object serves four callbacks of the trail detail screen.
 */
public final class TrailUploadListeners implements io.reactivex.functions.Function, TrailUploadInfoView.StateCallback, MapViewFragment.MapTapListener,
        Observer {
    public final TrailDetailFragment fragment;

    public TrailUploadListeners(TrailDetailFragment trailDetailFragment) {
        this.fragment = trailDetailFragment;
    }

    @Override
    public void onChanged(Object obj) {
        TrailDetailFragment trailDetailFragment = this.fragment;
        SendToGpsViewState sendToGpsViewState = (SendToGpsViewState) obj;
        // The more button is visible only when an exporter can be chosen, and gone
        // otherwise.
        trailDetailFragment.sendToGpsButton.setText(sendToGpsViewState.getActionTitleRes());
        trailDetailFragment.sendToGpsMoreButton.setVisibility(sendToGpsViewState.getCanChooseExporter() ? View.VISIBLE : View.GONE);
    }

    // Tells whether the list holds the trail currently shown.
    @Override
    public Object apply(Object obj) {
        TrailDetailFragment trailDetailFragment = this.fragment;
        RealmList realmList = (RealmList) obj;
        for (TrailDb trailDb : (RealmList<TrailDb>) realmList) {
            // Null and invalid entries are skipped. The shown trail is checked with
            // isTrailValid before its id is read. An empty list gives false.
            if (trailDb != null && trailDb.isValid() && trailDetailFragment.isTrailValid(true) && trailDb.getId() == trailDetailFragment.trail.getId()) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public void onTapped() {
        this.fragment.followTrail(true);
    }
}
