/*
 * Declares the Retrofit 1 contract for the backend, where each method is one POST endpoint. Each
 * call runs asynchronously and hands a parsed response subclass, or an error, to the trailing
 * Callback. Every method except valsign sends apikey, userName, token and sign, though their
 * position in the signature varies. The live.do endpoint is shared by initLive and by two
 * overloads each of updateLive and endLive, which differ only in the fields they send.
 */
package com.veldanix.wikilocandroid.api;

import com.veldanix.wikilocandroid.api.responses.ActivityResponse;
import com.veldanix.wikilocandroid.api.responses.CheckUserResponse;
import com.veldanix.wikilocandroid.api.responses.GetImageIdsResponse;
import com.veldanix.wikilocandroid.api.responses.LiveResponse;
import com.veldanix.wikilocandroid.api.responses.OfflineMapsDescriptionResponse;
import com.veldanix.wikilocandroid.api.responses.RegisterDeviceResponse;
import com.veldanix.wikilocandroid.api.responses.TrackSearchResponse;
import com.veldanix.wikilocandroid.api.responses.UploadImageResponse;
import com.veldanix.wikilocandroid.api.responses.ValidsignResponse;
import com.veldanix.wikilocandroid.api.responses.VerifyReceiptResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface VeldanixService {
	/**
	 * Plain event strings: the live methods take event as a free String, so nothing in this
	 * interface checks that one of these values is passed.
	 */
	public static final String LIVE_EVENT_INIT 	= "init";
	public static final String LIVE_EVENT_MOVE 	= "move";
	public static final String LIVE_EVENT_STOP 	= "stop";
	
	
	/**
	 * Sends only a name and an email, with none of the apikey, token or sign fields the other
	 * calls carry.
	 */
	@FormUrlEncoded
	@POST("/veldanix/valsign.do")
	public void valsign(@Field("nom") String name, @Field("email") String email,
                        Callback<ValidsignResponse> cb);

    
	@FormUrlEncoded
	@POST("/veldanix/registerDeviceAndroid.do")
	public void registerDevice(@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("sign") String sign,
			Callback<RegisterDeviceResponse> cb);
	
	
	
	/**
	 * The from and to page bounds and the slider values are primitives, so they are always sent.
	 * Loop and skill are boxed Integers, and Retrofit 1 skips null form fields, so passing null
	 * leaves those filters out of the request.
	 */
	@FormUrlEncoded
	@POST("/api/searchTrails.do")
	public void searchTrails(@Field("apikey") String apikey,
			@Field("sign") String sign,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("fav") String final_FAV_USER_ID,
			@Field("from") int startIndex,
			@Field("to") int endIndex,
			@Field("point") String canvasPoint,
			@Field("popular") int popular,
			@Field("act") String activity,
			@Field("keyword") String keyword,
			@Field("loop") Integer isLoop,
			@Field("skill") Integer newSkill,
			@Field("lFrom") int length_slider_from,
			@Field("lTo") int length_slider_to,
			@Field("accumFrom") int accum_slider_from,
			@Field("accumTo") int accum_slider_to,
			@Field("uom") String uom,
			@Field("chn") long chain,
			Callback<TrackSearchResponse> cb);
	
	
	@FormUrlEncoded
	@POST("/api/previewTrail.do")
	public void previewTrail(@Field("apikey") String apikey,
			@Field("sign") String sign,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("trailId") long trailId,
			@Field("enc") int encoding,
			@Field("chn") long chn,
			Callback<ActivityResponse> cb);
	
	
	@FormUrlEncoded
	@POST("/api/getImageIds.do")
	public void getImageIds(@Field("apikey") String apikey,
			@Field("sign") String sign,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("trailId") long trailId,
			Callback<GetImageIdsResponse> cb);
	
	
	/**
	 * Multipart rather than form-encoded, so the TypedFile picture travels as a file part next to
	 * the other parts; timestamp is a boxed Long, so a null value is left out.
	 */
	@Multipart
	@POST("/api/uploadImage.do")
	public void uploadImage(@Part("apikey") String apikey,
			@Part("sign") String sign,
			@Part("userName") String userName,
			@Part("token") String token,
			@Part("parentId") long trailId,
			@Part("lat") double lat,
			@Part("lng") double lng,
			@Part("timestamp") Long timestamp,
			@Part("pictureFile") TypedFile pictureFile,
			Callback<UploadImageResponse> cb);
	
	
	@FormUrlEncoded
	@POST("/api/checkUser.do")
	public void checkUser(@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("sign") String sign,
			Callback<CheckUserResponse> cb);
	
	
	@FormUrlEncoded
	@POST("/api/verifyPlay.do")
	public void verifyReceipt(@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("receipt") String receipt,
			@Field("sign") String sign,
			Callback<VerifyReceiptResponse> cb);
	
	
	@FormUrlEncoded
	@POST("/api/searchMaps.do")
	public void searchMaps(@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("point") String point,
			@Field("trailId") long idTrack,
			@Field("countryCode") String countryCode,
			@Field("sign") String sign,
			Callback<OfflineMapsDescriptionResponse> cb);
	
	
	/**
	 * Opens a live session and sends no liveUid or ncoord; LiveResponse carries the liveUid field
	 * that the later live calls take.
	 */
	@FormUrlEncoded
	@POST("/api/live.do")
	public void initLive(
			@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("event") String event,
			@Field("coords") String coords,
			@Field("sign") String sign,
			Callback<LiveResponse> cb);
	
	/**
	 * Java picks between the two updateLive overloads by argument count. This one also sends
	 * watchersIds, activityId and following, and its idWatching parameter goes out under the
	 * liveUid field name.
	 */
	@FormUrlEncoded
	@POST("/api/live.do")
	public void updateLive(
			@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("event") String event,
			@Field("liveUid") String idWatching,
			@Field("coords") String coords,
			@Field("ncoord") long nCoords,
			@Field("watchersIds") String watchersIds,
			@Field("activityId") int activityId,
			@Field("following") long following,
			@Field("sign") String sign,
			Callback<LiveResponse> cb);
	
	/**
	 * Shorter update that leaves the watcher, activity and following fields off the request
	 * entirely.
	 */
	@FormUrlEncoded
	@POST("/api/live.do")
	public void updateLive(
			@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("event") String event,
			@Field("liveUid") String liveUid,
			@Field("coords") String coords,
			@Field("ncoord") long nCoords,
			@Field("sign") String sign,
			Callback<LiveResponse> cb);
	
	/**
	 * Sends exactly the fields of the short updateLive, so only the event value the caller passes
	 * tells the two apart on the wire.
	 */
	@FormUrlEncoded
	@POST("/api/live.do")
	public void endLive(
			@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("event") String event,
			@Field("liveUid") String liveUid,
			@Field("coords") String coords,
			@Field("ncoord") long nCoords,
			@Field("sign") String sign,
			Callback<LiveResponse> cb);
	
	
	/**
	 * Same as the other endLive plus a sid field.
	 */
	@FormUrlEncoded
	@POST("/api/live.do")
	public void endLive(
			@Field("apikey") String apikey,
			@Field("userName") String userName,
			@Field("token") String token,
			@Field("event") String event,
			@Field("liveUid") String liveUid,
			@Field("coords") String coords,
			@Field("ncoord") long nCoords,
			@Field("sid") long sid,
			@Field("sign") String sign,
			Callback<LiveResponse> cb);
	
}
