package app.requests;

import api.AuthenticatedApiClient;
import api.PlainApiClient;

import com.veldanix.dtomobile.responses.PreviewGeomResponse;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import app.sync2.LoggedUserProvider;

import io.reactivex.Observable;

/**
 * Fetches a trail's preview geometry: the authenticated endpoint for a logged user, the open one
 * otherwise.
 */
public final class TrailRequest implements BaseDataProvider.ObservableSupplier<PreviewGeomResponse> {
    public final TrailDb trail;

    public TrailRequest(TrailDb trail) {
        this.trail = trail;
    }

    @Override
    public Observable<PreviewGeomResponse> getObservable() {
        return LoggedUserProvider.isLoggedIn() ?
                AuthenticatedApiClient.getService().getTrailPreview(trail.getId())
                : PlainApiClient.getService().getTrailPreviewOpen(trail.getId());
    }
}
