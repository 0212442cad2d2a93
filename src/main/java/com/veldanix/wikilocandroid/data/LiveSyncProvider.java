/*
 * Builds and sends the live-tracking update for the current live recording. It reads the live info
 * and its trail from Realm and collects the coordinates the server has not acknowledged yet. Each
 * coordinate is formatted as "lon,lat,alt,seconds", and coordinates are separated by spaces. The
 * request goes to a LiveRequestSender, which chooses the endpoint and response type
 * (LiveMoveProvider or LiveVoidProvider), through fetchForLoggedUser. When there is no live
 * recording, or nothing to send and the send is not forced, the result is an empty Observable that
 * completes without a request.
 */
package com.veldanix.wikilocandroid.data;

import android.text.TextUtils;

import geo.GeoPoint;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.request.Live;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.reactivex.Observable;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import app.navigate.NavigateTrailRepository;

import app.recording.LocationRecorder;
import app.recording.RecordingManager;


import app.sync2.LoggedUserProvider;

public final class LiveSyncProvider extends BaseDataProvider {

    /**
     * Created on first use inside buildLiveMoveRequest and shared afterwards; appendCoordinate
     * needs them to exist, so calling it before any build would fail.
     */
    public static DecimalFormat decimalFormat;
    public static DecimalFormat integerFormat;

    /** Sends a live tracking request for the given user. */
    public interface LiveRequestSender<T> {
        Observable<T> sendLive(Long userId, Live live);
    }

    public static <T> Observable<T> buildLiveMoveRequest(final boolean forceSend, final Realm realm, final LiveRequestSender<T> sender) {
        LiveInfoDb liveInfo = RecordingManager.getLiveInfoRepository().findLiveInfo(realm);
        TrailDb currentTrail = null;
        if (liveInfo != null) {
            // The trail being recorded is the one whose liveUid matches the live info; without a
            // match nothing is sent.
            currentTrail = realm.where(TrailDb.class).equalTo("liveUid", liveInfo.getLiveUid()).findFirst();
        }
        NavigateTrail navTrail = NavigateTrailRepository.getInstance().findFirstTrail(realm);

        // only when a live recording with its trail exists
        if (liveInfo != null && currentTrail != null) {
            // Treated as the index of the first coordinate not yet acknowledged by the server.
            int lastSentCoord = liveInfo.getLastReceivedCoords();
            GeoPoint lastLocation = LocationRecorder.getLastFix();

            // prepare formatters
            if (decimalFormat == null){
                // Fixed UK symbols with '.' keep the output the same on every device locale, e.g.
                // 2.1734 is formatted as "2.173400", never "2,173400".
                DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols(Locale.UK);
                dfSymbols.setDecimalSeparator('.');
                decimalFormat = new DecimalFormat("0.000000", dfSymbols);
                integerFormat = new DecimalFormat("0", dfSymbols);
            }

            StringBuilder builder = new StringBuilder("");
            ArrayList<WlLocation> coordinates = currentTrail.lazyCoordinates();
            // Example: with 10 stored coordinates and lastSentCoord 7, indices 7, 8 and 9 are
            // appended. If coordinates exist but none are newer than the cursor, nothing is
            // appended.
            if (coordinates != null && coordinates.size() > lastSentCoord) {
                for (int i = lastSentCoord; i < coordinates.size(); i++) {
                    appendCoordinate(coordinates.get(i), builder);
                }
            } else if (coordinates == null || coordinates.isEmpty()) {
                // Send the last known location when there are no recorded coordinates.
                if (lastLocation != null) appendCoordinate(lastLocation, builder);
            }
            // trim removes the trailing space that appendCoordinate adds after the last tuple.
            String coords = builder.toString().trim();
            // A forced send still goes out with empty coords, for example to report only the
            // cursor and activity.
            if (!forceSend && TextUtils.isEmpty(coords)) {
                return Observable.empty();
            }

            final Live live = new Live();
            live.setLiveUid(liveInfo.getLiveUid());
            live.setActivityId(currentTrail.getActivityTypeId());
            live.setCursorCoord(liveInfo.getLastReceivedCoords());
            live.setCoords(coords);
            if (navTrail != null){
                // The followed trail's id is narrowed to int when a trail is being navigated;
                // otherwise no trail id is set.
                live.setTrailId((int) navTrail.getTrail().getId());
            }
            // The user id is read now from Realm and captured by the supplier, so the request does
            // not touch this Realm later.
            final long userId = LoggedUserProvider.getUserId(realm);

            return fetchForLoggedUser(new ObservableSupplier<T>() {
                @Override
                public Observable<T> getObservable() {
                    return sender.sendLive(userId,live);
                }
            });
        } else {
            return Observable.empty();
        }
    }

    /**
     * Example: longitude 2.1734, latitude 41.3851, altitude 12.6 and timestamp 90500 ms give
     * "2.173400,41.385100,13,90 "; the timestamp is divided by 1000 in integer arithmetic, so it
     * is truncated to whole seconds.
     */
    public static void appendCoordinate(WlLocation loc, StringBuilder builder) {
        builder.append(decimalFormat.format(loc.getLongitude()));
        builder.append(",");
        builder.append(decimalFormat.format(loc.getLatitude()));
        builder.append(",");
        builder.append(integerFormat.format(loc.getAltitude()));
        builder.append(",");
        builder.append(integerFormat.format(loc.getTimeStamp()/1000l));
        builder.append(" ");
    }
}
