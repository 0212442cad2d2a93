/*
 * Sends app analytics events to Firebase Analytics. Each enum maps a constant to the lowercase
 * string sent as an event name or parameter value. The typed log methods build a Bundle of
 * parameters and all go through logEvent, which sends the event's getName() with that bundle. The
 * constructor sets up the analytics field every log call uses, so it must run first.
 */
package app.misc;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.FirebaseApp;

@Deprecated
public final class AnalyticsLogger {
    /**
     * toString gives the value logged as the search event's type parameter, e.g. PLACE logs
     * "place".
     */
    public enum SearchType {
        TEXT("text"),
        TRAIL_ID("trailid"),
        PLACE("place"),
        USER("user"),
        CURRENT_LOCATION("current_location"),
        QR("qr"),
        HISTORY("history");

        private String name;

        SearchType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * toString gives each target's string form; it does not always match the constant, e.g. OTHER
     * gives "intentChooser".
     */
    public enum ShareTarget {
        WHATSAPP("whatsapp"),
        TWITTER("twitter"),
        FACEBOOK("facebook"),
        FACEBOOK_MESSENGER("facebook_messenger"),
        INSTAGRAM("instagram"),
        EXPORT("export"),
        QR("qr"),
        OTHER("intentChooser");

        private String name;

        ShareTarget(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * toString gives "north_up" or "heading".
     */
    public enum MapOrientation {
        NORTH_UP("north_up"),
        HEADING("heading");

        private String name;

        MapOrientation(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum TrailSource {
        TRAIL_DETAILS("trail_details"),
        SUGGESTED("suggested");

        private String name;

        TrailSource(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Anything logEvent can send; only getName() becomes the Firebase event name.
     */
    public interface NamedEvent {
        String getName();
    }

    /**
     * Several sent names differ from the constant: LOGIN_SUCCESS sends "login", SAVE_TRAIL_OFFLINE
     * sends "save_trail" and TERRAIN_FILE_SIZE_LIMIT_REACHED sends "surface_data_truncated". Look
     * these events up by the string, not the constant.
     */
    public enum AnalyticsEvent implements NamedEvent {
        VIEW_PROMOTION("view_promotion"),
        SEARCH("search"),
        CHANGE_AVATAR_START("change_avatar_start"),
        CHANGE_AVATAR_SUCCESS("change_avatar_success"),
        ADD_TO_FAVOURITES("add_to_favs"),
        REMOVE_FROM_FAVOURITES("remove_from_favs"),
        FOLLOW_TRAIL("follow_trail"),
        FOLLOW_START("follow_start"),
        FOLLOW_STOP("follow_stop"),
        RECORDING_START("recording_start"),
        RECORDING_PAUSE("recording_pause"),
        RECORDING_STOP("recording_stop"),
        RECORDING_RESUME("recording_resume"),
        TAKE_PHOTO("take_photo"),
        ADD_PHOTO("add_photo"),
        @Deprecated
        RECORDING_SAVE_LOCAL("recording_save_local"),
        RECORDING_DISCARD("recording_discard"),
        RECORDING_UPLOAD_START("recording_upload_start"),
        @Deprecated
        RECORDING_UPLOAD_SUCCESS("recording_upload_success"),
        SEND_TO_GARMIN("send_to_garmin"),
        DRIVING_DIRECTIONS("driving_directions"),
        SAVE_TRAIL_OFFLINE("save_trail"),
        SHARE("share"),
        CALIBRATE_COMPASS_START("calibrate_compass_start"),
        CALIBRATE_COMPASS_SUCCESS("calibrate_compass_success"),
        MAP_DOWNLOAD_START("map_download_start"),
        MAP_DOWNLOAD_SUCCESS("map_download_success"),
        MAP_ACTIVATED("map_activated"),
        SHOW_STATS("show_stats"),
        MAP_ORIENTATION("map_orientation"),
        MAP_SEARCH("map_search"),
        OPEN_ORG_PROMOTED("open_org_promoted"),
        LOGIN_START("login_start"),
        LOGIN_SUCCESS("login"),
        SIGN_UP_START("sign_up_start"),
        SIGN_UP_SUCCESS("sign_up"),
        NEARBY_WP_SETTINGS("waypoint_alerts_setting"),
        SHOW_ORIGINAL("show_original"),
        OPEN_INSTAGRAM("open_instagram"),
        OPEN_TWITTER("open_twitter"),
        TERRAIN_FILE_SIZE_LIMIT_REACHED("surface_data_truncated"),
        DIAGNOSTICS_FILE_SIZE_LIMIT_REACHED("diagnostics_file_size_limit_reached");

        private String name;

        AnalyticsEvent(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Chooses which of the two map download events logMapDownload sends.
     */
    public enum MapDownloadEvent {
        START,
        SUCCESS
    }

    /**
     * Set once in the constructor; every log method goes through it.
     */
    public FirebaseAnalytics analytics;

    public AnalyticsLogger(Context context) {
        // The default Firebase app is initialized before the analytics instance is fetched from
        // the same context.
        FirebaseApp.initializeApp(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public final void setUserId(long userId) {
        // Firebase takes the user ID as a string, so the numeric ID is sent in decimal, e.g. 1234
        // becomes "1234".
        String id = String.valueOf(userId);
        analytics.setUserId(id);
    }

    public final void logSearch(SearchType searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("type", searchType.toString());
        logEvent(AnalyticsEvent.SEARCH, bundle);
    }

    public final void logMapDownload(MapDownloadEvent event, long mapId) {
        Bundle bundle = new Bundle();
        bundle.putLong("map_id", mapId);
        // Anything other than START, which here can only be SUCCESS, logs MAP_DOWNLOAD_SUCCESS;
        // both events carry the same map_id.
        if (event == MapDownloadEvent.START) {
            logEvent(AnalyticsEvent.MAP_DOWNLOAD_START, bundle);
        } else {
            logEvent(AnalyticsEvent.MAP_DOWNLOAD_SUCCESS, bundle);
        }
    }

    public final void logRecordingStop(boolean livetrackEnabled, int livetrackWatchers) {
        Bundle bundle = new Bundle();
        // The flag is sent as an int 1 or 0, not a boolean, e.g. enabled with 3 watchers gives
        // livetrack_enabled=1 and livetrack_watchers=3.
        if (livetrackEnabled) bundle.putInt("livetrack_enabled", 1);
        else bundle.putInt("livetrack_enabled", 0);
        bundle.putInt("livetrack_watchers", livetrackWatchers);
        logEvent(AnalyticsEvent.RECORDING_STOP, bundle);
    }

    public final void logFollowStop(int length, boolean isNavPack) {
        Bundle bundle = new Bundle();
        bundle.putInt("length", length);
        // Unlike the other flags in this class, nav_pack is stored as a Bundle boolean.
        bundle.putBoolean("nav_pack", isNavPack);
        logEvent(AnalyticsEvent.FOLLOW_STOP, bundle);
    }

    public final void logLoginSuccess(boolean viaSignUpWall) {
        Bundle params = new Bundle();
        // The flag is stored as a long 1 or 0; logSignUpSuccess uses the same key and encoding.
        params.putLong("sign_up_wall", viaSignUpWall ? 1 : 0);
        logEvent(AnalyticsEvent.LOGIN_SUCCESS, params);
    }

    public final void logSignUpSuccess(boolean viaSignUpWall) {
        Bundle params = new Bundle();
        params.putLong("sign_up_wall", viaSignUpWall ? 1 : 0);
        logEvent(AnalyticsEvent.SIGN_UP_SUCCESS, params);
    }

    public final void logEvent(NamedEvent event, Bundle params) {
        // The event's getName() is the Firebase event name, and params is passed through
        // unchanged.
        analytics.logEvent(event.getName(), params);
        String msg = params == null ? event.toString() : event.toString() + " " + params.toString();
    }
}
