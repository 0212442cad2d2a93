/*
 * Defines the alerts shown while recording or following a trail. Each alert has a message string,
 * a notification text, a dismiss behaviour, a background colour and an alert sound. The long
 * constructor turns the MessageTextSource into a notification text resource and decides whether a
 * name is filled in. Both message getters resolve strings through getMessage, which fills in the
 * followed trail's name, or for waypoint alerts the waypoint's name and distance.
 */
package app.recording;

import com.veldanix.dtomobile.utils.TextUtils;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

import app.navigate.NavigateInfo;
import app.navigate.NavigationTracker;
import app.navigate.WaypointNavigator;
import geo.UnitsPreferences;
import notification.AlertSound;

public enum RecordingMessage {
    movingWhilePaused(R.string.recording_message_movingWhilePaused, MessageTextSource.same, DismissMode.onlyByUser, MessageColor.red, AlertSound.PAUSE_ALARM),
    /**
     * Has no strings: msgResource 0 and textSource none make both message getters return null, and
     * its null background gives getColor colorConfirmed.
     */
    nothing(0, MessageTextSource.none, DismissMode.none, null, null),
    enter(R.string.recording_message_followingTrail, MessageTextSource.followingTrail, DismissMode.auto, MessageColor.green, AlertSound.FOLLOWING),
    backOnTrail(R.string.recording_message_backOnTrail, MessageTextSource.followingTrail, DismissMode.auto, MessageColor.green, AlertSound.FOLLOWING),
    enterBackwards(R.string.recording_message_followingBackwards, MessageTextSource.followingTrail, DismissMode.onlyByUser, MessageColor.red, AlertSound.FOLLOWING),
    /**
     * The only constant with an action text resource; the others pass -1.
     */
    directionChanged(R.string.recording_message_confirmFollowingDirectionChanged, MessageTextSource.directionChanged, DismissMode.none, R.string.recording_message_confirmOppositeDirection, MessageColor.red, AlertSound.LEAVE, false),
    directionCorrected(R.string.recording_message_directionCorrected, MessageTextSource.followingTrail, DismissMode.auto, MessageColor.green, AlertSound.FOLLOWING),
    away(R.string.recording_message_leavingTrail, MessageTextSource.same, DismissMode.onlyByUser, MessageColor.red, AlertSound.LEAVE),
    loseTrail(R.string.recording_message_lostTrail, MessageTextSource.none, DismissMode.onlyByUser, MessageColor.red, AlertSound.LEAVE),
    seemsMissSegment(R.string.recording_message_seemsMissSegment, MessageTextSource.same, DismissMode.none, MessageColor.green, AlertSound.LEAVE),
    seemsMissEnd(R.string.recording_message_seemsMissEnd, MessageTextSource.same, DismissMode.none, MessageColor.red, AlertSound.LEAVE),
    missSegment(R.string.recording_message_missSegment, MessageTextSource.followingTrail, DismissMode.auto, MessageColor.green, AlertSound.LEAVE),
    missEnd(R.string.recording_message_missEnd, MessageTextSource.followingTrail, DismissMode.auto, MessageColor.red, AlertSound.LEAVE),
    endReached(R.string.recording_message_endReached, MessageTextSource.none, DismissMode.onlyByUser, MessageColor.green, AlertSound.FINISH),
    /**
     * Waypoint alerts pass true so that getMessage takes its waypoint branch. inWaypoint's
     * placeholder string is never formatted, because its distance stays 0.
     */
    nearWaypoint(R.string.recording_message_nearWaypoint, MessageTextSource.same, DismissMode.onlyByUser, -1, MessageColor.green, AlertSound.NEAR_WAYPOINT, true),
    inWaypoint(R.string.placeHolder, MessageTextSource.same, DismissMode.onlyByUser, -1, MessageColor.green, AlertSound.IN_WAYPOINT, true),
    gpsLost(R.string.recording_message_gpsLost, MessageTextSource.same, DismissMode.none, MessageColor.red, AlertSound.PAUSE_ALARM);

    public enum MessageTextSource {none, same, followingTrail, directionChanged}

    public enum MessageColor {red, green}

    public enum DismissMode {none, onlyByUser, auto}

    /**
     * dismissable is false only for DismissMode.none, and autoDismiss is true only for auto. For
     * example, away is dismissable but not auto-dismissed.
     */
    public final boolean dismissable, autoDismiss;
    private final MessageColor background;
    private final boolean useTrailNameOnNotif;
    /**
     * Takes the constructor flag as passed, while useTrailNameOnNotif is overridden by the text
     * source.
     */
    private final boolean useTrailNameOnView;
    private final AlertSound notificationChannel;
    private final int msgResource;
    /**
     * Set to -1 when the text source is none, which getMessage turns into null.
     */
    private final int notificationTextResource;
    public final int actionTextResource;

    RecordingMessage(int msgResource, MessageTextSource textSource, DismissMode dismissMode, MessageColor background, AlertSound notificationChannel) {
        this(msgResource, textSource, dismissMode, -1, background, notificationChannel, false);
    }

    /**
     * same reuses the on-screen string and flag. followingTrail always names the trail through
     * recording_message_followingTrailName. directionChanged uses its own string without a name.
     */
    RecordingMessage(int msgResource, MessageTextSource textSource, DismissMode dismissMode, int actionTextResource, MessageColor background, AlertSound notificationChannel,
                     boolean useTrailNameOnNotif) {
        int notificationTextResource;
        this.msgResource = msgResource;
        switch (textSource) {
            case none:
                notificationTextResource = -1;
                this.useTrailNameOnNotif = false;
                break;
            case same:
                notificationTextResource = msgResource;
                this.useTrailNameOnNotif = useTrailNameOnNotif;
                break;
            case followingTrail:
                notificationTextResource = R.string.recording_message_followingTrailName;
                this.useTrailNameOnNotif = true;
                break;
            case directionChanged:
                notificationTextResource = R.string.recording_message_followingDirectionChanged;
                this.useTrailNameOnNotif = false;
                break;
            default:
                notificationTextResource = -1;
                this.useTrailNameOnNotif = useTrailNameOnNotif;
        }
        this.notificationTextResource = notificationTextResource;
        this.dismissable = dismissMode != DismissMode.none;
        this.autoDismiss = dismissMode == DismissMode.auto;
        this.actionTextResource = actionTextResource;
        this.background = background;
        // For example, enter passes false, so its view text is the plain following-trail string
        // while its notification names the trail.
        this.useTrailNameOnView = useTrailNameOnNotif;
        this.notificationChannel = notificationChannel;

    }
    public MessageColor getBackground() {
        return background;
    }

    /**
     * Anything not red, including a null background, maps to colorConfirmed.
     */
    public int getColor() {
        return background == MessageColor.red ? R.color.colorRed : R.color.colorConfirmed;
    }

    public AlertSound getNotificationChannel() {
        return notificationChannel;
    }

    public String getNotificationMessage() {
        return getMessage(notificationTextResource, useTrailNameOnNotif);
    }

    public String getRecordingAlertViewMessage() {
        return getMessage(msgResource, useTrailNameOnView);
    }

    /**
     * Resources of 0 or below yield null. With useTrailName, the trail name comes from
     * NavigationTracker's current state, or is an empty string when any step of that lookup is
     * missing.
     */
    private String getMessage(int resource, boolean useTrailName) {
        String msg = null;

        if (resource > 0) {
            if (useTrailName) {
                String name = "";
                if (this != nearWaypoint && this != inWaypoint) {
                    NavigateInfo navInfo = NavigationTracker.getInstance().currentState();
                    if (navInfo != null && navInfo.trail != null && navInfo.trail.getTrail() != null) {
                        name = navInfo.trail.getTrail().getName();
                    }
                    msg = VeldanixApp.getAppContext().getResources().getString(resource, name);
                } else {
                    // Default label used when the waypoint is missing, invalid or unnamed.
                    String wpName = VeldanixApp.getAppContext().getResources().getString(R.string.WAYPOINT_90);
                    double distanceToWaypoint = 0;

                    WaypointNavigator.NavigationState navigationState = WaypointNavigator.INSTANCE.getState();
                    if (navigationState.waypoint != null) {
                        if (navigationState.waypoint.isValid() && !TextUtils.isEmpty(navigationState.waypoint.getName())) {
                            wpName = navigationState.waypoint.getName();
                            // Names over 55 characters are cut to 50 plus an ellipsis, so a
                            // 60-character name becomes 51 characters.
                            if (wpName.length() > 55) {
                                wpName = wpName.substring(0, 50) + "…";
                            }
                        }
                        // Only nearWaypoint shows a distance.
                        if (this == nearWaypoint) {
                            distanceToWaypoint = navigationState.distance;
                        }
                    }

                    // A distance of 0 returns the bare name without formatting the resource.
                    // Otherwise the name and the distance, formatted with units, fill the string.
                    msg = distanceToWaypoint == 0 ? wpName : VeldanixApp.getAppContext().getResources().getString(resource, wpName,
                        UnitsPreferences.MeasureFormat.elevation.getLocalizedValueWithUnits(distanceToWaypoint));
                }
            } else {
                msg = VeldanixApp.getAppContext().getResources().getString(resource);
            }
        }
        return msg;
    }
}
