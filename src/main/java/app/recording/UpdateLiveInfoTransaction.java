/*
 * Realm transaction that applies a successful live-move response to a live info. It clears any
 * earlier error, stores the returned cursor coordinates, views and update interval, and stamps the
 * current time.
 */
package app.recording;

import com.veldanix.dtomobile.responses.LiveMoveResponse;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;

import io.realm.Realm;

public final class UpdateLiveInfoTransaction implements Realm.Transaction {
    public final LiveInfoDb info;
    public final LiveMoveResponse response;

    public UpdateLiveInfoTransaction(LiveInfoDb info, LiveMoveResponse response) {
        this.info = info;
        this.response = response;
    }

    @Override
    public void execute(Realm realm) {
        info.setErrorMsg(null);
        info.setLastReceivedCoords(response.getCursorCoord());
        info.setLiveViews(response.getViews());
        info.setInterval(response.getTimeInterval());
        info.setLiveLastUpdateTime(System.currentTimeMillis());
    }
}
