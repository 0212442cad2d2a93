/*
 * Declares the Retrofit calls for trails, photos, comments, favourite lists, users, searches,
 * geocoding, weather, live positions, purchases, maps, diagnostics, metrics and waypoints. Each
 * call returns an RxJava Maybe or Observable that sends its request when subscribed. Calls typed
 * with Response hand the HTTP status to the caller, while those typed with a bare body, Void
 * included, report a non-2xx reply as an error. Every multipart method sends its metadata as a
 * converter-written part named "data" next to a raw file part.
 */
package api;

import com.veldanix.dtomobile.FavoriteListItem;
import com.veldanix.dtomobile.Photo;
import com.veldanix.dtomobile.TrailDetail;
import com.veldanix.dtomobile.UserDetail;
import com.veldanix.dtomobile.UserNotificationSettings;
import com.veldanix.dtomobile.WeatherForecast;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.request.ApiAttribution;
import com.veldanix.dtomobile.request.AvatarSlot;
import com.veldanix.dtomobile.request.BatchPhotosData;
import com.veldanix.dtomobile.request.CheckoutData;
import com.veldanix.dtomobile.request.CommentData;
import com.veldanix.dtomobile.request.CommentListSearch;
import com.veldanix.dtomobile.request.DiagnosticsMetadataData;
import com.veldanix.dtomobile.request.ElevationListData;
import com.veldanix.dtomobile.request.FavoriteListCreationData;
import com.veldanix.dtomobile.request.FavoriteListEditData;
import com.veldanix.dtomobile.request.GeocoderLocationSearch;
import com.veldanix.dtomobile.request.GeocoderToponymSearch;
import com.veldanix.dtomobile.request.Live;
import com.veldanix.dtomobile.request.MapUserHas;
import com.veldanix.dtomobile.request.NotificationDevice;
import com.veldanix.dtomobile.request.OrgListParams;
import com.veldanix.dtomobile.request.OrgsToTrack;
import com.veldanix.dtomobile.request.PhotoData;
import com.veldanix.dtomobile.request.ReportData;
import com.veldanix.dtomobile.request.SpaDetailData;
import com.veldanix.dtomobile.request.SurfaceData;
import com.veldanix.dtomobile.request.TrailData;
import com.veldanix.dtomobile.request.TrailDownload;
import com.veldanix.dtomobile.request.TrailEditData;
import com.veldanix.dtomobile.request.TrailFollow;
import com.veldanix.dtomobile.request.TrailListSearch;
import com.veldanix.dtomobile.request.TrailWaypointEditData;
import com.veldanix.dtomobile.request.UserDetailData;
import com.veldanix.dtomobile.request.UserEditInfoData;
import com.veldanix.dtomobile.request.UserListSimpleSearch;
import com.veldanix.dtomobile.request.UserSearch;
import com.veldanix.dtomobile.request.ValidateAndroid;
import com.veldanix.dtomobile.request.metrics.DeviceInfoData;
import com.veldanix.dtomobile.request.onboarding.NewTrailsNotificationData;
import com.veldanix.dtomobile.responses.AddCommentResponse;
import com.veldanix.dtomobile.responses.CheckoutResponse;
import com.veldanix.dtomobile.responses.CommentListResponse;
import com.veldanix.dtomobile.responses.ConfigResponse;
import com.veldanix.dtomobile.responses.CreateTrailResponse;
import com.veldanix.dtomobile.responses.ElevationListResponse;
import com.veldanix.dtomobile.responses.FavoriteListsHasTrailResponse;
import com.veldanix.dtomobile.responses.FavoriteListsResponse;
import com.veldanix.dtomobile.responses.FollowedTrailResponse;
import com.veldanix.dtomobile.responses.GeocoderSearchResponse;
import com.veldanix.dtomobile.responses.LiveMoveResponse;
import com.veldanix.dtomobile.responses.PhotoDetailListResponse;
import com.veldanix.dtomobile.responses.PreviewGeomResponse;
import com.veldanix.dtomobile.responses.UserCardListResponse;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;
import com.veldanix.wikilocandroid.data.responses.UserPromotionsResponse;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Each method maps one server path under /veldanix/api2. Several paths are shared by more than one
 * method (companions, checkout, notification settings, user auth), so a path change has to reach
 * every method that uses it. The string in each parameter annotation repeats a placeholder name
 * exactly; renaming one side without the other leaves them out of step.
 */
public interface VeldanixApi {

    // ******************************
    // MOVEMENTS
    // ******************************

    @POST("/veldanix/api2/trail/{id}/detail")
    Maybe<TrailDetail> getTrailDetail(@Path("id") long id, @Body SpaDetailData spaDetailData);

    /**
     * A PUT with no body, so the trail id in the path is all the server receives. The same shape
     * is used by the call below it.
     */
    @PUT("/veldanix/api2/garmin/addtrail/{id}")
    Maybe<Void> addTrailToGarmin(@Path("id") long id);

    /**
     * Another body-less PUT. Only the service segment and the placeholder name {trailId} differ
     * from the call above.
     */
    @PUT("/veldanix/api2/suunto/addtrail/{trailId}")
    Maybe<Void> addTrailToSuunto(@Path("trailId") long id);

    /**
     * The raw file travels in a part named "file", and PhotoData is written by the converter into
     * a part named "data". The spaId argument fills the trail segment of the path.
     */
    @Multipart
    @PUT("/veldanix/api2/trail/{spaId}/photo")
    Maybe<Photo> uploadPhoto(@Path("spaId") long spaId, @Part("file") RequestBody file, @Part(value = "data") PhotoData photoData);

    /**
     * Posts one BatchPhotosData body and receives a PhotoDetailListResponse. This is the same pair
     * of types that getPhotoDetailsOpen uses.
     */
    @POST("/veldanix/api2/photo/details")
    Maybe<PhotoDetailListResponse> getBatchPhotos(@Body BatchPhotosData batchPhotosData);

    /**
     * A body-less PUT on the photo id. The trail version, clapTrail, follows the same pattern.
     */
    @PUT("/veldanix/api2/photo/{photoId}/clap")
    Maybe<Void> clapPhoto(@Path("photoId") long id);

    /**
     * getGalvaNex and getValviRel send the same UserListSimpleSearch body and read
     * UserCardListResponse. Their paths differ only in the photo or trail segment before /claps.
     */
    @POST("/veldanix/api2/photo/{photoId}/claps")
    Maybe<UserCardListResponse> getGalvaNex(@Path("photoId") long id, @Body UserListSimpleSearch userListSimpleSearch);

    @POST("/veldanix/api2/trail/{trailId}/claps")
    Maybe<UserCardListResponse> getValviRel(@Path("trailId") long id, @Body UserListSimpleSearch userListSimpleSearch);

    /**
     * Both ids are bound by name. The photo is addressed under its trail, so a wrong trail id
     * reaches a different path even when the photo id is right.
     */
    @POST("/veldanix/api2/trail/{spaId}/photo/{photoId}/delete")
    Maybe<Void> deletePhoto(@Path("spaId") long trailId, @Path("photoId") long photoId);

    /**
     * Like endTrailUpload, downloadTrail, editTrail and the waypoint calls, the result is
     * Response<Void> rather than bare Void, so switching between the two changes the type every caller
     * handles.
     */
    @POST("/veldanix/api2/trail/{trailId}/delete")
    Maybe<Response<Void>> deleteTrail(@Path("trailId") long id);

    @PUT("/veldanix/api2/trail/{trailId}/clap")
    Maybe<Void> clapTrail(@Path("trailId") long id);

    /**
     * The only trail call here that returns a CreateTrailResponse. Its body is a TrailData rather
     * than a path id.
     */
    @POST("/veldanix/api2/trail/create")
    Maybe<CreateTrailResponse> createTrail(@Body TrailData trailData);

    /**
     * Takes only the trail id. The Response wrapper lets the caller read the status code instead
     * of receiving an error.
     */
    @POST("/veldanix/api2/trail/{trailId}/upload/end")
    Maybe<Response<Void>> endTrailUpload(@Path("trailId") long id);

    /**
     * Sends a TrailDownload body with the trail id. As with the other Response<Void> calls, the
     * status comes back as a value.
     */
    @POST("/veldanix/api2/trail/{trailId}/download")
    Maybe<Response<Void>> downloadTrail(@Path("trailId") long id, @Body TrailDownload trailDownload);

    /**
     * Posts ReportData to a fixed path with no placeholder.
     */
    @POST("/veldanix/api2/report/android")
    Maybe<Void> reportContent(@Body ReportData reportData);

    /**
     * Unlike uploadPhoto, the file argument carries no name string and is a MultipartBody.Part rather than a
     * RequestBody, so the two uploads are not interchangeable.
     */
    @Multipart
    @POST("/veldanix/api2/trail/{id}/surface")
    Maybe<Void> uploadSurface(@Path("id") long id,@Part MultipartBody.Part file, @Part(value = "data") SurfaceData data);

    /**
     * Editing uses PUT while deleting the same trail uses POST; the paths differ only in their last
     * segment.
     */
    @PUT("/veldanix/api2/trail/{trailId}/edit")
    Maybe<Response<Void>> editTrail(@Path("trailId") long id, @Body TrailEditData trailEditData);



    // ******************************
    // TRAIL COMMENTS
    // ******************************

    @POST("/veldanix/api2/trail/{trailId}/comments")
    Observable<CommentListResponse> getTrailComments(@Path("trailId") long trailId, @Body CommentListSearch commentListSearch);

    /**
     * addComment returns Observable while deleteComment returns Maybe, so the two comment calls are
     * consumed through different types.
     */
    @POST("/veldanix/api2/trail/{trailId}/addcomment")
    Observable<Response<AddCommentResponse>> addComment(@Path("trailId") long trailId, @Body CommentData commentData);

    /**
     * Addresses the comment by its own id with no trail segment, unlike addComment, which is keyed
     * by trail.
     */
    @POST("/veldanix/api2/comment/{id}/delete")
    Maybe<Void> deleteComment(@Path("id") long id);

    // ******************************
    // TRAIL FAVORITE LISTS
    // ******************************

    @POST("/veldanix/api2/trail/{id}/lists")
    Maybe<FavoriteListsHasTrailResponse> getTrailFavoriteLists(@Path("id") long id);

    /**
     * The path puts the list id before the trail id, while the arguments take trailId first.
     * Retrofit binds each by its annotation name, so the argument order need not match the path.
     */
    @POST("/veldanix/api2/list/{listId}/add/{trailId}")
    Maybe<Void> addTrailToList(@Path("trailId") long trailId, @Path("listId") int listId);

    /**
     * Uses the same name-based binding as addTrailToList. The list id stays an int and the trail
     * id a long.
     */
    @POST("/veldanix/api2/list/{listId}/remove/{trailId}")
    Maybe<Void> removeTrailFromList(@Path("trailId") long trailId, @Path("listId") int listId);

    /**
     * createList and editList both return the resulting FavoriteListItem. They differ only in the
     * body type and in the list id that editList adds to the path.
     */
    @POST("/veldanix/api2/list/create")
    Maybe<FavoriteListItem> createList(@Body FavoriteListCreationData body);

    @POST("/veldanix/api2/list/{listId}/edit")
    Maybe<FavoriteListItem> editList(@Path("listId") int id, @Body FavoriteListEditData body);

    /**
     * Carries only the int list id in the path, and nothing is sent in a body.
     */
    @POST("/veldanix/api2/list/{listId}/delete")
    Maybe<Void> deleteList(@Path("listId") int id);

    /**
     * A POST without a body. The user id alone picks whose FavoriteListsResponse comes back.
     */
    @POST("/veldanix/api2/user/{userId}/list")
    Maybe<FavoriteListsResponse> getUserFavoriteLists(@Path("userId") long userId);



    // ******************************
    // TRAIL FOLLOW
    // ******************************

    @POST("/veldanix/api2/trail/{id}/followed")
    Observable<FollowedTrailResponse> getFollowedTrail(@Path("id") long id);

    /**
     * Unlike getFollowedTrail, which returns an Observable, this call returns a Maybe and sends a
     * TrailFollow body.
     */
    @POST("/veldanix/api2/trail/{trailId}/follow")
    Maybe<Void> followTrail(@Path("trailId") long trailId, @Body TrailFollow trailFollow);


    // ******************************
    // USER
    // ******************************

    @POST("/veldanix/api2/user/{userId}/detail")
    Maybe<Response<UserDetail>> getUserDetail(@Path("userId") long id, @Body UserDetailData userDetailData);

    /**
     * The deprecated search returns UserListResponse, the same type as getOrgList, and has an
     * /open twin in OpenVeldanixApi.
     */
    @POST("/veldanix/api2/user/search")
    @Deprecated
    Observable<UserListResponse> searchUsers(@Body UserSearch userSearch);

    /**
     * A GET with no arguments, returning a Maybe of ConfigResponse.
     */
    @GET("/veldanix/api2/config")
    Maybe<ConfigResponse> getConfig();

    @POST("/veldanix/api2/user/orgs")
    Observable<UserListResponse> getOrgList(@Body OrgListParams orgListParams);

    /**
     * Shares /user/auth with the login calls in OpenVeldanixApi but carries DELETE instead of POST; a
     * change to that route affects login and logout together.
     */
    @DELETE("/veldanix/api2/user/auth")
    Maybe<Void> logout();

    /**
     * Checks the logged session on /user/auth before an upload is built.
     */
    @HEAD("/veldanix/api2/user/auth")
    Maybe<Response<Void>> preAuthorizeUser();

    /**
     * Follow, unfollow, mute, unmute, block and unblock all post to the user id path with no body
     * and declare a Void result.
     */
    @POST("/veldanix/api2/user/{userId}/unfollow")
    Maybe<Void> unfollowUser(@Path("userId") long id);

    @POST("/veldanix/api2/user/{userId}/follow")
    Maybe<Void> followUser(@Path("userId") long id);

    @POST("/veldanix/api2/user/{userId}/followers")
    Maybe<UserCardListResponse> getFollowers(@Path("userId") long id, @Body UserListSimpleSearch userSimpleListSearch);

    @POST("/veldanix/api2/user/{userId}/following")
    Maybe<UserCardListResponse> getFollowing(@Path("userId") long id, @Body UserListSimpleSearch userSimpleListSearch);

    /**
     * Has no user placeholder, because /user/muted takes only the UserListSimpleSearch body.
     */
    @POST("/veldanix/api2/user/muted")
    Maybe<UserCardListResponse> getTalteDex(@Body UserListSimpleSearch userSimpleListSearch);

    @POST("/veldanix/api2/user/{userId}/mute")
    Maybe<Void> muteUser(@Path("userId") long id);

    @POST("/veldanix/api2/user/{userId}/unmute")
    Maybe<Void> unmuteUser(@Path("userId") long id);

    @POST("/veldanix/api2/user/{userId}/block")
    Maybe<Void> blockUser(@Path("userId") long id);

    @POST("/veldanix/api2/user/{userId}/unblock")
    Maybe<Void> unblockUser(@Path("userId") long id);

    /**
     * Maps the same path as getCompanionsLegacy. Editing either route string without the other
     * splits one endpoint across two URLs.
     */
    @POST("/veldanix/api2/user/{userId}/companions")
    Maybe<UserCardListResponse> getCompanions(@Path("userId") long id, @Body UserListSimpleSearch userSimpleListSearch);

    @POST("/veldanix/api2/user/{userId}/companions")
    @Deprecated
    Observable<UserListResponse> getCompanionsLegacy(@Path("userId") long id, @Body UserListSimpleSearch userSimpleListSearch);

    /**
     * Sends the NotificationDevice as the body; no id appears in the path.
     */
    @POST("/veldanix/api2/user/unregisterpushnotification")
    Maybe<Void> unregisterPushNotification(@Body NotificationDevice device);

    /**
     * This call and unsubscribeNewTrails post to mirrored paths under the user id with no body.
     */
    @POST("/veldanix/api2/user/{userId}/subscribe/newTrails")
    Maybe<Void> subscribeNewTrails(@Path("userId") long id);

    @POST("/veldanix/api2/user/{userId}/unsubscribe/newTrails")
    Maybe<Void> unsubscribeNewTrails(@Path("userId") long id);

    /**
     * A PUT with only a UserEditInfoData body. The path names no user, unlike most user calls
     * here.
     */
    @PUT("/veldanix/api2/user/edit/info")
    Maybe<Void> editUserInfo(@Body UserEditInfoData userEditInfoData);

    /**
     * Uses the same "file" and "data" part names as uploadPhoto. Unlike that call, it returns
     * Response<Void>, so the status reaches the caller as a value.
     */
    @Multipart
    @PUT("/veldanix/api2/user/{id}/avatar")
    Maybe<Response<Void>> uploadAvatar(@Path("id") long id, @Part("file") RequestBody file, @Part("data") AvatarSlot avatarSlot);

    /**
     * Reading and updating notification settings share this path and differ only in POST versus
     * PUT; the update sends the same UserNotificationSettings type that is read here.
     */
    @POST("/veldanix/api2/user/settings/notifications")
    Maybe<UserNotificationSettings> getNotificationSettings();

    /**
     * Posts without a body to the user's promotions path and reads UserPromotionsResponse through
     * an Observable.
     */
    @POST("/veldanix/api2/user/{userId}/promotions/android")
    Observable<UserPromotionsResponse> getUserPromotions(@Path("userId") long userId);

    /**
     * Sends back a UserNotificationSettings of the same type that getNotificationSettings reads,
     * on the same path with PUT.
     */
    @PUT("/veldanix/api2/user/settings/notifications")
    Maybe<Void> updateNotificationSettings(@Body UserNotificationSettings userNotificationSettings);

    /**
     * This path begins with /wikiloc/api2, while the other paths here begin with /veldanix/api2. A
     * change to the /veldanix prefix would not reach it.
     */
    @POST("/wikiloc/api2/onboarding/subscribeNewTrailsNotification")
    Maybe<Void> subscribeNewTrailsNotification(@Body NewTrailsNotificationData data);


    // ******************************
    // SEARCHES
    // ******************************

    @POST("/veldanix/api2/user/{idUser}/trails")
    Observable<TrailListDb> searchUserTrails(@Path("idUser") long userId, @Body TrailListSearch search);

    /**
     * Retrofit binds the user id and the int list id by name. The result is TrailListDb, as in the
     * other searches.
     */
    @POST("/veldanix/api2/user/{idUser}/list/{listId}")
    Observable<TrailListDb> searchUserLists(@Path("idUser") long userId, @Path("listId") int listId, @Body TrailListSearch search);

    /**
     * Shares TrailListSearch and TrailListDb with searchUserTrails, but its path has no user
     * segment.
     */
    @POST("/veldanix/api2/trail/search")
    Observable<TrailListDb> searchTrails(@Body TrailListSearch search);


    // ******************************
    // LOCATION
    // ******************************

    @POST("/veldanix/api2/geocoder/toponym")
    Observable<GeocoderSearchResponse> searchToponym(@Body GeocoderToponymSearch search);

    /**
     * Carries the same name and signature as geocode in OpenVeldanixApi. Only the interface
     * decides whether the /open route is called.
     */
    @POST("/veldanix/api2/geocoder/location")
    Observable<GeocoderSearchResponse> geocode(@Body GeocoderLocationSearch search);

    /**
     * A GET keyed by trail id with no body, returning PreviewGeomResponse.
     */
    @GET("/veldanix/api2/trail/{id}/preview")
    Observable<PreviewGeomResponse> getTrailPreview(@Path("id") long id);


    // ******************************
    // ORG TRACKER
    // ******************************

    @POST("/veldanix/api2/tracker/org/views")
    Maybe<Void> sendOrgViews(@Body OrgsToTrack orgsToTrack);


    // ******************************
    // ATTRIBUTION TRACKER
    // ******************************

    @POST("/veldanix/api2/tracker/attribution")
    Maybe<Void> sendAttribution(@Body ApiAttribution apiAttribution);


    // ******************************
    // ELEVATION
    // ******************************

    @POST("/veldanix/api2/elevation/calculate")
    Observable<ElevationListResponse> calculateElevation(@Body ElevationListData elevationListData);


    // ******************************
    // WEATHER
    // ******************************

    @POST("/veldanix/api2/weather/trail/{trailId}")
    Observable<WeatherForecast> getTrailWeather(@Path("trailId") long trailId);

    /**
     * Takes a WlCoordinate body, while getTrailWeather uses only a trail id in the path. Both
     * return a WeatherForecast.
     */
    @POST("/veldanix/api2/weather/latlng")
    Observable<WeatherForecast> getWeatherForecast(@Body WlCoordinate coordinate);


    // ******************************
    // LIVE
    // ******************************

    @POST("/veldanix/api2/live/{userId}/move")
    Observable<LiveMoveResponse> liveMove(@Path("userId") long userId, @Body Live live);

    /**
     * Sends the same Live body type as liveMove, but the result is Response<Void> rather than
     * LiveMoveResponse.
     */
    @POST("/veldanix/api2/live/{userId}/end")
    Observable<Response<Void>> liveUpdate(@Path("userId") long userId, @Body Live live);


    // ******************************
    // PURCHASES
    // ******************************

    @POST("/veldanix/api2/purchase/android/checkout")
    Maybe<CheckoutResponse> startCheckout(@Body CheckoutData checkoutData);

    /**
     * Posts the same CheckoutData to the same path as startCheckout. Only the declared result
     * differs, so the caller picks the behaviour by method, not by route.
     */
    @POST("/veldanix/api2/purchase/android/checkout")
    Maybe<Response<Void>> confirmCheckout(@Body CheckoutData checkoutData);

    /**
     * Sends a ValidateAndroid body to the purchase path without the /checkout segment, and reads
     * the status through Response<Void>.
     */
    @POST("/veldanix/api2/purchase/android")
    Maybe<Response<Void>> validatePurchase(@Body ValidateAndroid validateAndroid);

    // ******************************
    // MAPS
    // ******************************
    @POST("/veldanix/api2/map/syncv1")
    Maybe<Void> offlineMapsSync(@Body MapUserHas mapUserHas);

    // ******************************
    // DIAGNOSTICS
    // ******************************
    @Multipart
    @POST("/veldanix/api2/diagnostic/logfile")
    Maybe<Void> uploadLogFile(@Part(value = "data") DiagnosticsMetadataData metadata, @Part MultipartBody.Part file);

    // ******************************
    // METRICS
    // ******************************
    @POST("/veldanix/api2/metrics/add/device")
    Maybe<Void> addDeviceInfo(@Body DeviceInfoData deviceInfoData);

    // ******************************
    // WAYPOINTS
    // ******************************
    @PUT("/veldanix/api2/trail/{trailId}/waypoint/{waypointId}/edit")
    Maybe<Response<Void>> editWaypoint(@Path("trailId") long idTrail, @Path("waypointId") long idWaypoint, @Body TrailWaypointEditData trilWaypointEditData);

    /**
     * Deletion uses POST while editing the same waypoint uses PUT; both take the trail id before
     * the waypoint id, matching the path.
     */
    @POST("/veldanix/api2/trail/{trailId}/waypoint/{waypointId}/delete")
    Maybe<Response<Void>> deleteWaypoint(@Path("trailId") long idTrail, @Path("waypointId") long idWaypoint);
}
