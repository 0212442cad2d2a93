/*
 * Keeps a recording's live-tracking session in step with the server. It gathers the GPS positions
 * not yet sent, posts them through VeldanixApiClient as a start, update or end request, and writes
 * each reply back into the WLActivity's live fields, the status-bar notification and the one
 * registered listener. Mates go out through sendPosAndMates until a reply succeeds and sets
 * isLiveMatesSended; after that, updates use updateLive. Throttling relies on
 * getLiveLastAttemptMillis, which the batching path stamps before every request. If an end request
 * fails for any reason other than expiry, the token is kept in preferences so that
 * endLiveNotEndedIfCorresponds can cancel it later.
 */
package com.veldanix.wikilocandroid.live;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.RingtoneManager;
import android.support.v4.app.bt;
import android.support.v4.app.bv;
import android.text.TextUtils;
import android.util.Log;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TrackRecording;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.responses.LiveResponse;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLMate;
import com.veldanix.wikilocandroid.generic.WLShadow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveHelper {



	/**
	 * Receiver for live changes. liveMatesUpdated gets the server's accepted-mates total, or 0
	 * after the live has expired.
	 */
	public interface LiveUpdateListener{
		public void liveUpdated();
		public void liveMatesUpdated(int numMatesAccepted);
	}


	/**
	 * Minimum gap between automatic sends in sendUpdateIfNeeded. It is static, so a change through
	 * the setter applies to every recording.
	 */
	private static long updateTimeIntervalMillis = 60000L;
	
	/**
	 * Preference key in veldanixPrefs that holds a token whose end call failed; writing null
	 * clears it.
	 */
	private static final String PREFS_KEY_LIVE_NOT_ENDED = "prefsLiveNotEnded";

	public static final String TAG = "wl_live";
	private static final int STATUS_ERR_LIVE_EXPIRED = 62;
	/**
	 * Only one listener is held, and setting a new one silently replaces the old.
	 */
	static LiveUpdateListener liveUpdateListener;
	/**
	 * Formats the time of the last sent point for the notification text, for example 14:05.
	 */
	private static final SimpleDateFormat  df = new SimpleDateFormat("HH:mm", Locale.US);

	public static void setUpdateTimeIntervalMillis(long updateTimeIntervalMillis) {
		LiveHelper.updateTimeIntervalMillis = updateTimeIntervalMillis;
	}
	
	public static void setLiveUpdateListener(LiveUpdateListener liveUpdateListener){
		LiveHelper.liveUpdateListener=liveUpdateListener;
	}
	
	/**
	 * Clears the field only if the caller is the one registered, so a screen closing after another
	 * has registered does not drop the newer listener.
	 */
	public static void removeLiveUpdateListenerWithCheck(LiveUpdateListener liveUpdateListener){
		if(liveUpdateListener==LiveHelper.liveUpdateListener){
			LiveHelper.liveUpdateListener=null;
		}
	}
	
	/**
	 * Meant to be called repeatedly while recording. It sends only when a token exists and
	 * recording is active, and any throwable is logged and swallowed so a live error never reaches
	 * the caller.
	 */
	public static void sendUpdateIfNeeded(WLActivity recording){
		try{
			if(recording!=null && recording.getLiveToken()!=null && (recording.isRecording())){
				// With the default 60000 ms and a last attempt at 1,000,000 ms, the first call
				// after 1,060,000 ms sends.
				if(System.currentTimeMillis() > recording.getLiveLastAttemptMillis() + updateTimeIntervalMillis){
					sendUpdate(recording,false);
				}
			}else{
				Log.v(TAG, "live: not active");
			}
		}catch (Throwable t){
			Utils.logException(t);
		}
	}
	
	public static void initLive(WLCallback<LiveResponse> wlCallback){
		VeldanixApiClient.initLive(wlCallback);
	}

	/**
	 * Opens the session with only the current location as its point, offset 0, plus the mate list.
	 * Without a token the callback's failure is called directly, so the caller still gets an
	 * answer.
	 */
	public static void startLive(WLActivity recording,Location loc,final WLCallback<LiveResponse> callback){
		if(recording!=null && recording.getLiveToken()!=null){
			sendPosAndMates(recording,getStringFromLocation(loc) , 0,callback);
		}else{
			Log.v(TAG, "live: not active");
			callback.failure(null, 99, "");
		}
	}
	
	/**
	 * Builds one "lon,lat,alt,seconds" point, stamped with the current clock in epoch seconds
	 * rather than the fix time. A null location gives null, which is passed on as no point.
	 */
	private static String getStringFromLocation(Location loc){
		if(null==loc) return null;
		return String.valueOf(loc.getLongitude()) + "," + String.valueOf(loc.getLatitude()) + "," 
		+ String.valueOf(loc.getAltitude()) + "," + String.valueOf((int)(System.currentTimeMillis()/1000));
	}

	public static void endLive(WLActivity recording){
		try{
			if (recording!=null){
				if(!TextUtils.isEmpty(recording.getLiveToken())){
	
					sendUpdate(recording,true);
				}
			}
		}catch (Throwable t){
			Utils.logException(t);
		}
	}

	/**
	 * Ends a session known only by its token, sending an empty point string and 0 for offset and
	 * id. If this fails with anything but STATUS_ERR_LIVE_EXPIRED, the token is stored again for
	 * the next retry.
	 */
	public static void cancelLive(final String livetoken){
		try{
			if(!TextUtils.isEmpty(livetoken)){
                VeldanixApiClient.endLive(new WLCallback<LiveResponse>() {
                    @Override
                    public void success(LiveResponse liveResponse, Response response) {
                        Log.v(LiveHelper.TAG, "Live cancelled");
                    }

                    @Override
                    public void requestFinalized() {
                    }

                    @Override
                    public void failure( RetrofitError error,int status, String desc) {
                        Log.e(LiveHelper.TAG, "Live not cancelled");
                        if(status!=STATUS_ERR_LIVE_EXPIRED){
                            liveNotEnded(livetoken);
                        }
                    }
                }, livetoken, "", 0L, 0L);
                Log.v(TAG, "Canceling Live");
            }
		}catch (Throwable t){
			Utils.logException(t);
		}
	}

	private static void sendUpdate(final WLActivity recording, final boolean isEnd){
		sendUpdate(recording, isEnd, new WLCallback<LiveResponse>() {

			@Override
			public void success(LiveResponse responseBody, Response r) {
				try{
					// Logs len minus the previous last coord minus one. For example, len 25 after
					// last coord 19 logs 5.
					Log.v(TAG, "live: " + (responseBody.len - recording.getLiveLastCoord() - 1 )+ " points updated to server. Last: " + responseBody.len);
					if(responseBody.num>0){
						if(responseBody.num>recording.getLiveTotalAccepted()){
							// The check uses the total stored before this reply. A jump from 10 to
							// 15 still notifies, but any rise from 11 upward does not.
							if(recording.getLiveTotalAccepted()<=10){
								//mas de 10 notificaciones no por favor
								showFristAcceptedNotification(responseBody.num);
							}
							if(liveUpdateListener!=null){
								liveUpdateListener.liveMatesUpdated(responseBody.num);
							}
						}
					}
					// Clamps so liveLastCoord never points past the local list. With 30 local
					// coords and len 40 it becomes 29; with len 25 it becomes 24. A len of 0 gives
					// -1, so the next batch starts at index 0.
					int lastCoord;
					if(responseBody.len > recording.getCoords()){
						lastCoord = (recording.getCoords()-1);
					}else{
						lastCoord = responseBody.len -1 ;
					}
					
					recording.setLiveLastCoord(lastCoord);
					// After the first successful reply, later updates stop resending the mate ids.
					recording.setLiveMatesSended(true);
					recording.setLiveInvitationsAccepted(responseBody.ntfy);
					recording.setLiveTotalAccepted(responseBody.num);
					
					if(liveUpdateListener!=null){
						liveUpdateListener.liveUpdated();
					}
					updateNotification(recording);
					
				}catch (Throwable t){
					Utils.logException(t);
				}
			}


			@Override
			public void requestFinalized() {

			}

			@Override
			public void failure(retrofit.RetrofitError error, int errorCode, String errorString) {
				Log.v(TAG, "live: error updating - " + errorCode + " " + errorString);
				// An expired live is reset and saved locally, the notification is rebuilt and
				// listeners are told 0 mates. The token is not stored for cancelling.
				if(errorCode == STATUS_ERR_LIVE_EXPIRED){
					recording.resetLive();
					DBRoutes dbr = new DBRoutes();
					dbr.saveLiveData(recording);
					dbr.close();
					updateNotification(recording);//saco el link y todo lo relacionado
					if(liveUpdateListener!=null){
						liveUpdateListener.liveMatesUpdated(0);
					}
				}else if(isEnd){
					liveNotEnded(recording.getLiveToken());
				}
			}
		});
	}
	
	/**
	 * Posts under id 1, so each call replaces the previous one; nothing is posted when no
	 * notification applies.
	 */
	static void updateNotification(WLActivity recording){
		bt note = getNotificationForLiveIfApplicable(recording);
		if(null!=note){
			Notification nn = note.a();
			NotificationManager notM = (NotificationManager)VeldanixApp.getSingleton().getSystemService(Context.NOTIFICATION_SERVICE);
			notM.notify(1,nn);
		}
	}
	
	/**
	 * Returns null unless a recording is active. An active recording with an empty token falls
	 * back to the app's recording notification; otherwise the live version is built from the
	 * update text, the accepted names and the total.
	 */
	public static bt getNotificationForLiveIfApplicable(WLActivity recording){
		bt notice=null;
		if (recording!=null &&  recording.isRecording()) {
			if(TextUtils.isEmpty(recording.getLiveToken())){
				Log.e(TAG,"Trying to create a live notification without livetoken");
				notice=VeldanixApp.getSingleton().createRecordingNotificationIfNeeded();
			}else{
				notice=createNewNotificationForRecordingWithLive(liveUpdateText(recording), recording.getLiveInvitationsAccepted(),
						recording.getLiveTotalAccepted());
			}
		}
		return notice;
	}
	
	/**
	 * Uses id 2 so it does not replace the ongoing id-1 notification. num serves as both plural
	 * count and format argument.
	 */
	static void showFristAcceptedNotification(int num){
		VeldanixApp app=VeldanixApp.getSingleton();
		bt builder = new bt(app)
			.a(app.getString(R.string.live_notification_title))
			.b(app.getResources().getQuantityString(R.plurals.live_notification_subtitle_1, num,num))
			.c(app.getResources().getColor(R.color.green_veldanix))
			.a(true)
			.b(true)
			.b(1)
			.a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			.a(R.drawable.map_my_position);

		Intent intent= new Intent(VeldanixApp.getSingleton(), TrackRecording.class);
		// CLEAR_TOP with SINGLE_TOP brings back an existing TrackRecording instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(VeldanixApp.getSingleton(),
			0, intent, 0);
		builder.a(pi);
		NotificationManager notM = (NotificationManager)VeldanixApp.getSingleton().getSystemService(Context.NOTIFICATION_SERVICE);
		notM.notify(2,builder.a());
		
	}
	
	/**
	 * liveLastCoord must index getPositions(). A value of -1 or one past the list picks the
	 * generic text; otherwise that point's time, such as 09:42, fills text 1.
	 */
	public static String liveUpdateText(WLActivity recording){
		String liveText;
		if(recording.getLiveLastCoord()>=0 && recording.getLiveLastCoord()<recording.getPositions().size()){
			Date d = recording.getPositions().get(recording.getLiveLastCoord()).getDate();
			liveText= VeldanixApp.getSingleton().getString(R.string.live_notification_text_1, df.format(d));
		}else{
			liveText= VeldanixApp.getSingleton().getString(R.string.live_notification_text_2);
		}
		return liveText;
	}
	
	/**
	 * An empty update text falls back to the generic text. A totalAccepted of 0 omits the accepted
	 * line, and each name adds one line built from text 3.
	 */
	private static bt createNewNotificationForRecordingWithLive(String liveUpdateText, List<String> names,int totalAccepted){
		VeldanixApp app=VeldanixApp.getSingleton();
		String updateText;
		if(TextUtils.isEmpty(liveUpdateText)){
			updateText=app.getString(R.string.live_notification_text_2);
		}else{
			updateText=liveUpdateText;
		}
		bt builder = new bt(app)
			.a(app.getString(R.string.live_notification_title))
			.b(app.getString(R.string.recording_notification_subtitle_2))
			.c(updateText)
			.c(app.getResources().getColor(R.color.green_veldanix))
			.a(false)
			.a(R.drawable.map_my_position);
		
		bv style = new bv();
		style.a(app.getString(R.string.live_notification_title));
		style.c(app.getString(R.string.recording_notification_subtitle_2));
		if(totalAccepted>0){
			style.b(app.getResources().getQuantityString(R.plurals.live_notification_subtitle_1, totalAccepted,totalAccepted));
		}
		if(names!=null){
			for(String name:names){
				style.c(app.getString(R.string.live_notification_text_3, name));
			}
		}
		builder.a(style);
		Intent intent= new Intent(VeldanixApp.getSingleton(), TrackRecording.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(VeldanixApp.getSingleton(),
			0, intent, 0);
		builder.a(pi);
		return builder;
		
	}
	
	/**
	 * Stamps the attempt time first, so even a failing request holds off the next automatic send
	 * for a full interval. Sends indices from liveLastCoord+1 to the end; for example, last coord
	 * 4 with 7 coords sends indices 5 and 6.
	 */
	private static void sendUpdate(WLActivity recording, boolean end,WLCallback<LiveResponse> callback){
		recording.setLiveLastAttemptMillis(System.currentTimeMillis());
		String latlon = null;
		StringBuilder sb = new StringBuilder();
		int fristToSend = recording.getLiveLastCoord()+1;

		Log.v(TAG, "live: try to update. IsEnd: "+ end + " fristToSend: " + fristToSend + " to Pos: " + (recording.getCoords()-1));
		
		for (int i = fristToSend;i<recording.getCoords(); i++) {
			WLGpsPosition lp = recording.getPositions().get(i);
			sb.append(String.valueOf(lp.getLongitude()));
			sb.append(",");
			sb.append(String.valueOf(lp.getLatitude()));
			sb.append(",");
			sb.append(String.valueOf((Math.floor(lp.getAltitude()))));
			sb.append(",");
			sb.append(String.valueOf((int)(lp.getDate().getTime()/1000)));
			sb.append(" ");
		}
		// trim drops the trailing space. With no new points the result is empty and is sent as
		// null.
		latlon = sb.toString().trim();
		
		if(TextUtils.isEmpty(latlon)){
			Log.v(TAG, "positions is empty");
		 	latlon= null;
		}
		// Ending always uses endLive. Otherwise mates are resent until a reply confirms them, so a
		// failed start is retried with them.
		if(end){
            VeldanixApiClient.endLive(callback, recording.getLiveToken(),latlon,
                    fristToSend, recording.getVeldanixId());
		}else{
			 if(recording.isLiveMatesSended()){
				 VeldanixApiClient.updateLive(callback,recording.getLiveToken(), latlon,
							fristToSend);
			 }else {
				 sendPosAndMates(recording,latlon , fristToSend, callback);
			 }
		}
	}
	
	/**
	 * Joins mate ids with commas, so ids 12 and 34 give "12,34" and no mates give an empty string.
	 * The shadow id goes only when positive, otherwise -1.
	 */
	private static void sendPosAndMates(WLActivity recording, String latlon,  int fristToSend, WLCallback<LiveResponse> callback){
		StringBuilder sbAlumnos;
		sbAlumnos = new StringBuilder();
		if(recording.getLiveMates()!=null){
			for (WLMate mate:recording.getLiveMates()){
				sbAlumnos.append(mate.getVeldanixId());
				sbAlumnos.append(",");
			}
		}
		if(sbAlumnos.length()>0){
			sbAlumnos.deleteCharAt(sbAlumnos.length()-1);
		}
		
		long reminderVeldanixID = -1;
		WLShadow reminderShadow = VeldanixApp.getShadow();
		if(reminderShadow!=null){
			if(reminderShadow.getVeldanixId()>0){
				reminderVeldanixID = reminderShadow.getVeldanixId();
			}
		}
		VeldanixApiClient.startLive(callback,
                recording.getLiveToken(), latlon,
                fristToSend, sbAlumnos.toString(), recording.getActivityId(),reminderVeldanixID);
	}
	
	/**
	 * commit writes synchronously so the marker survives a restart, and a null token removes it.
	 */
	public static void liveNotEnded(String token){
		SharedPreferences prefs = VeldanixApp.getSingleton().getSharedPreferences("veldanixPrefs", 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(PREFS_KEY_LIVE_NOT_ENDED, token);
		edit.commit();
	}
	
	public static void endLiveNotEndedIfCorresponds(){
		//si el live no está marcado como ended, llamar a la cancelación del live
		SharedPreferences prefs = VeldanixApp.getSingleton().getSharedPreferences("veldanixPrefs", 0);
		String tokenFromPrefs = prefs.getString(PREFS_KEY_LIVE_NOT_ENDED, null);
		// Clears the marker before cancelling. cancelLive stores it again on a non-expiry failure,
		// so each call makes at most one attempt.
		if(!TextUtils.isEmpty(tokenFromPrefs)){
			liveNotEnded(null);
			LiveHelper.cancelLive(tokenFromPrefs);
		}
	}
	

	
}
