/*
 * Realm model for a live-tracking session keyed by liveUid, holding the last update time, a
 * received coordinate count, a view count, an interval and an optional error message. createLink
 * joins the server base URL, the logged user's id and liveUid into a link.
 * liveLastUpdateTimeString turns the stored millisecond time into a localized clock string. A
 * static NO_LIVE instance stands for the absence of a session.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.annotations.PrimaryKey;
import android.text.format.DateFormat;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxyInterface;

import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.sync2.LoggedUserProvider;
import app.sync2.ServerUrls;

import java.util.Calendar;

public class LiveInfoDb extends RealmObject implements com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxyInterface {

	/**
	 * Shared unmanaged instance built through the default constructor, so its interval is 60 and
	 * every other field is zero or null.
	 */
	public static final LiveInfoDb NO_LIVE = new LiveInfoDb();

	@PrimaryKey
	private String liveUid;
	private long liveLastUpdateTime;
	private int lastReceivedCoords;
	private int liveViews;
	private int interval;
	private String errorMsg;

	public LiveInfoDb() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Every new instance, NO_LIVE included, starts with interval 60 instead of the int default
		// 0.
		realmSet$interval(60);
	}

	public String createLink(Realm realm) {
		// Example: with base URL B, user id 42 and liveUid abc the result is B/live/42/abc; the
		// user is looked up through the Realm passed in.
		if(LoggedUserProvider.isLoggedIn()) {
			return ServerUrls.getBaseUrl() + "/live/" + LoggedUserProvider.getLoggedUser(realm).getUser().getId() + "/"
					+ getLiveUid();
		} else {
			// Without a logged user the problem is reported rather than thrown and an empty string
			// comes back, so callers must treat "" as no link.
			AndroidUtils.reportException(
					new RuntimeException("trying to create livetracking link without logged user"), true);
			return "";
		}
	}

	public String getErrorMsg() {
		return realmGet$errorMsg();
	}

	public int getInterval() {
		return realmGet$interval();
	}

	public int getLastReceivedCoords() {
		return realmGet$lastReceivedCoords();
	}

	public long getLiveLastUpdateTime() {
		return realmGet$liveLastUpdateTime();
	}

	public String getLiveUid() {
		return realmGet$liveUid();
	}

	public int getLiveViews() {
		return realmGet$liveViews();
	}

	public boolean hasError() {
		// Any non-null message counts as an error, an empty one included; only null clears it.
		return getErrorMsg() != null;
	}

	private static java.text.DateFormat timeFormat;

	public String liveLastUpdateTimeString() {
		// Zero is treated as never updated and yields null, so callers must handle a null string.
		if (getLiveLastUpdateTime() == 0) {
			return null;
		}
		long liveLastUpdateTime = getLiveLastUpdateTime();
		// the time format is created once and reused afterwards
		if (timeFormat == null) {
			// The format is taken from the app context on first use, so the user's 12/24-hour
			// setting is read once per process and later changes to it are not reflected.
			timeFormat = DateFormat.getTimeFormat(VeldanixApp.getAppContext());
		}
		Calendar calendar = Calendar.getInstance();
		// Calendar.getInstance uses the default time zone, so the millisecond value is shown as
		// local clock time.
		calendar.setTimeInMillis(liveLastUpdateTime);
		return timeFormat.format(calendar.getTime());
	}

	public void setErrorMsg(String errorMsg) {
		realmSet$errorMsg(errorMsg);
	}

	public void setInterval(int interval) {
		realmSet$interval(interval);
	}

	public void setLastReceivedCoords(int lastReceivedCoords) {
		realmSet$lastReceivedCoords(lastReceivedCoords);
	}

	public void setLiveLastUpdateTime(long liveLastUpdateTime) {
		realmSet$liveLastUpdateTime(liveLastUpdateTime);
	}

	public void setLiveUid(String liveUid) {
		realmSet$liveUid(liveUid);
	}

	public void setLiveViews(int liveViews) {
		realmSet$liveViews(liveViews);
	}

	@Override
	public String realmGet$errorMsg() {
		return errorMsg;
	}

	@Override
	public int realmGet$interval() {
		return interval;
	}

	@Override
	public int realmGet$lastReceivedCoords() {
		return lastReceivedCoords;
	}

	@Override
	public long realmGet$liveLastUpdateTime() {
		return liveLastUpdateTime;
	}

	@Override
	public String realmGet$liveUid() {
		return liveUid;
	}

	@Override
	public int realmGet$liveViews() {
		return liveViews;
	}

	@Override
	public void realmSet$errorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public void realmSet$interval(int interval) {
		this.interval = interval;
	}

	@Override
	public void realmSet$lastReceivedCoords(int lastReceivedCoords) {
		this.lastReceivedCoords = lastReceivedCoords;
	}

	@Override
	public void realmSet$liveLastUpdateTime(long liveLastUpdateTime) {
		this.liveLastUpdateTime = liveLastUpdateTime;
	}

	@Override
	public void realmSet$liveUid(String liveUid) {
		this.liveUid = liveUid;
	}

	@Override
	public void realmSet$liveViews(int liveViews) {
		this.liveViews = liveViews;
	}
}
