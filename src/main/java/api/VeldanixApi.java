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

import ei.k_2;

import tp.b0_2;

import wp.l_2;
import wp.o_2;
import wp.p_2;
import wp.q_2;
import wp.s_2;

import ym.d0_2;
import ym.v_2;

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

    @o_2("/veldanix/api2/trail/{id}/detail")
    k_2<TrailDetail> getTrailDetail(@s_2("id") long id, @wp.a_2 SpaDetailData spaDetailData);

    /**
     * The path names the id placeholder {id} here but {trailId} in the next call; each annotation
     * string must keep matching its own path.
     */
    @p_2("/veldanix/api2/garmin/addtrail/{id}")
    k_2<Void> addTrailToGarmin(@s_2("id") long id);

    @p_2("/veldanix/api2/suunto/addtrail/{trailId}")
    k_2<Void> addTrailToSuunto(@s_2("trailId") long id);

    /**
     * The photo travels as two arguments named "file" and "data", the same pair used by
     * uploadAvatar; only the data type differs.
     */
    @l_2
    @p_2("/veldanix/api2/trail/{spaId}/photo")
    k_2<Photo> uploadPhoto(@s_2("spaId") long spaId, @q_2("file") d0_2 file, @q_2(value = "data") PhotoData photoData);

    @o_2("/veldanix/api2/photo/details")
    k_2<PhotoDetailListResponse> getPhotoDetails(@wp.a_2 BatchPhotosData batchPhotosData);

    @p_2("/veldanix/api2/photo/{photoId}/clap")
    k_2<Void> clapPhoto(@s_2("photoId") long id);

    @o_2("/veldanix/api2/photo/{photoId}/claps")
    k_2<UserCardListResponse> getGalvaNex(@s_2("photoId") long id, @wp.a_2 UserListSimpleSearch userListSimpleSearch);

    @o_2("/veldanix/api2/trail/{trailId}/claps")
    k_2<UserCardListResponse> getValviRel(@s_2("trailId") long id, @wp.a_2 UserListSimpleSearch userListSimpleSearch);

    /**
     * The placeholder is spaId, yet the argument is the trail id; in this path both name the same
     * trail.
     */
    @o_2("/veldanix/api2/trail/{spaId}/photo/{photoId}/delete")
    k_2<Void> deletePhoto(@s_2("spaId") long trailId, @s_2("photoId") long photoId);

    /**
     * Like endTrailUpload, downloadTrail, editTrail and the waypoint calls, the result is
     * b0_2<Void> rather than bare Void, so switching between the two changes the type every caller
     * handles.
     */
    @o_2("/veldanix/api2/trail/{trailId}/delete")
    k_2<b0_2<Void>> deleteTrail(@s_2("trailId") long id);

    @p_2("/veldanix/api2/trail/{trailId}/clap")
    k_2<Void> clapTrail(@s_2("trailId") long id);

    @o_2("/veldanix/api2/trail/create")
    k_2<CreateTrailResponse> createTrail(@wp.a_2 TrailData trailData);

    @o_2("/veldanix/api2/trail/{trailId}/upload/end")
    k_2<b0_2<Void>> endTrailUpload(@s_2("trailId") long id);

    @o_2("/veldanix/api2/trail/{trailId}/download")
    k_2<b0_2<Void>> downloadTrail(@s_2("trailId") long id, @wp.a_2 TrailDownload trailDownload);

    @o_2("/veldanix/api2/report/android")
    k_2<Void> reportContent(@wp.a_2 ReportData reportData);

    /**
     * Unlike uploadPhoto, the file argument carries no name string and is a v_2.b_2 rather than a
     * d0_2, so the two uploads are not interchangeable.
     */
    @l_2
    @o_2("/veldanix/api2/trail/{id}/surface")
    k_2<Void> uploadSurface(@s_2("id") long id,@q_2 v_2.b_2 file, @q_2(value = "data") SurfaceData data);

    /**
     * Editing uses p_2 while deleting the same trail uses o_2; the paths differ only in their last
     * segment.
     */
    @p_2("/veldanix/api2/trail/{trailId}/edit")
    k_2<b0_2<Void>> editTrail(@s_2("trailId") long id, @wp.a_2 TrailEditData trailEditData);



    // ******************************
    // TRAIL COMMENTS
    // ******************************

    @o_2("/veldanix/api2/trail/{trailId}/comments")
    ei.o_2<CommentListResponse> getTrailComments(@s_2("trailId") long trailId, @wp.a_2 CommentListSearch commentListSearch);

    /**
     * addComment returns ei.o_2 while deleteComment returns k_2, so the two comment calls are
     * consumed through different types.
     */
    @o_2("/veldanix/api2/trail/{trailId}/addcomment")
    ei.o_2<b0_2<AddCommentResponse>> addComment(@s_2("trailId") long trailId, @wp.a_2 CommentData commentData);

    @o_2("/veldanix/api2/comment/{id}/delete")
    k_2<Void> deleteComment(@s_2("id") long id);

    // ******************************
    // TRAIL FAVORITE LISTS
    // ******************************

    @o_2("/veldanix/api2/trail/{id}/lists")
    k_2<FavoriteListsHasTrailResponse> getTrailFavoriteLists(@s_2("id") long id);

    /**
     * The path puts listId before trailId, but the arguments take the trail id first; callers must
     * follow the argument order, not the path order. List ids are int while trail ids are long.
     */
    @o_2("/veldanix/api2/list/{listId}/add/{trailId}")
    k_2<Void> addTrailToList(@s_2("trailId") long trailId, @s_2("listId") int listId);

    /**
     * Same argument order as addTrailToList: trail id first, list id second.
     */
    @o_2("/veldanix/api2/list/{listId}/remove/{trailId}")
    k_2<Void> removeTrailFromList(@s_2("trailId") long trailId, @s_2("listId") int listId);

    @o_2("/veldanix/api2/list/create")
    k_2<FavoriteListItem> createList(@wp.a_2 FavoriteListCreationData body);

    /**
     * List ids are int throughout, unlike the long ids used for trails and users.
     */
    @o_2("/veldanix/api2/list/{listId}/edit")
    k_2<FavoriteListItem> editList(@s_2("listId") int id, @wp.a_2 FavoriteListEditData body);

    @o_2("/veldanix/api2/list/{listId}/delete")
    k_2<Void> deleteList(@s_2("listId") int id);

    @o_2("/veldanix/api2/user/{userId}/list")
    k_2<FavoriteListsResponse> getUserFavoriteLists(@s_2("userId") long userId);



    // ******************************
    // TRAIL FOLLOW
    // ******************************

    @o_2("/veldanix/api2/trail/{id}/followed")
    ei.o_2<FollowedTrailResponse> getFollowedTrail(@s_2("id") long id);

    @o_2("/veldanix/api2/trail/{trailId}/follow")
    k_2<Void> followTrail(@s_2("trailId") long trailId, @wp.a_2 TrailFollow trailFollow);


    // ******************************
    // USER
    // ******************************

    @o_2("/veldanix/api2/user/{userId}/detail")
    k_2<b0_2<UserDetail>> getUserDetail(@s_2("userId") long id, @wp.a_2 UserDetailData userDetailData);

    /**
     * Returns UserListResponse, while the newer user listings return UserCardListResponse.
     */
    @o_2("/veldanix/api2/user/search")
    @Deprecated
    ei.o_2<UserListResponse> searchUsers(@wp.a_2 UserSearch userSearch);

    @wp.f_2("/veldanix/api2/config")
    k_2<ConfigResponse> getConfig();

    @o_2("/veldanix/api2/user/orgs")
    ei.o_2<UserListResponse> getUserOrgs(@wp.a_2 OrgListParams orgListParams);

    /**
     * Shares /user/auth with the login calls in OpenVeldanixApi but carries g_2 instead of o_2; a
     * change to that route affects login and logout together.
     */
    @wp.g_2("/veldanix/api2/user/auth")
    k_2<Void> logout();

    @o_2("/veldanix/api2/user/{userId}/unfollow")
    k_2<Void> unfollowUser(@s_2("userId") long id);

    @o_2("/veldanix/api2/user/{userId}/follow")
    k_2<Void> followUser(@s_2("userId") long id);

    @o_2("/veldanix/api2/user/{userId}/followers")
    k_2<UserCardListResponse> getFollowers(@s_2("userId") long id, @wp.a_2 UserListSimpleSearch userSimpleListSearch);

    @o_2("/veldanix/api2/user/{userId}/following")
    k_2<UserCardListResponse> getFollowing(@s_2("userId") long id, @wp.a_2 UserListSimpleSearch userSimpleListSearch);

    @o_2("/veldanix/api2/user/muted")
    k_2<UserCardListResponse> getTalteDex(@wp.a_2 UserListSimpleSearch userSimpleListSearch);

    @o_2("/veldanix/api2/user/{userId}/mute")
    k_2<Void> muteUser(@s_2("userId") long id);

    @o_2("/veldanix/api2/user/{userId}/unmute")
    k_2<Void> unmuteUser(@s_2("userId") long id);

    @o_2("/veldanix/api2/user/{userId}/block")
    k_2<Void> blockUser(@s_2("userId") long id);

    @o_2("/veldanix/api2/user/{userId}/unblock")
    k_2<Void> unblockUser(@s_2("userId") long id);

    @o_2("/veldanix/api2/user/{userId}/companions")
    k_2<UserCardListResponse> getCompanions(@s_2("userId") long id, @wp.a_2 UserListSimpleSearch userSimpleListSearch);

    /**
     * Same path as getCompanions with the same arguments; only the result type differs, so both
     * must follow any change to the path.
     */
    @o_2("/veldanix/api2/user/{userId}/companions")
    @Deprecated
    ei.o_2<UserListResponse> getCompanionsLegacy(@s_2("userId") long id, @wp.a_2 UserListSimpleSearch userSimpleListSearch);

    @o_2("/veldanix/api2/user/unregisterpushnotification")
    k_2<Void> unregisterPushNotification(@wp.a_2 NotificationDevice device);

    @o_2("/veldanix/api2/user/{userId}/subscribe/newTrails")
    k_2<Void> subscribeNewTrails(@s_2("userId") long id);

    @o_2("/veldanix/api2/user/{userId}/unsubscribe/newTrails")
    k_2<Void> unsubscribeNewTrails(@s_2("userId") long id);

    @p_2("/veldanix/api2/user/edit/info")
    k_2<Void> editUserInfo(@wp.a_2 UserEditInfoData userEditInfoData);

    /**
     * The avatar is sent with the same "file" and "data" names as uploadPhoto, with AvatarSlot as
     * the data.
     */
    @l_2
    @p_2("/veldanix/api2/user/{id}/avatar")
    k_2<b0_2<Void>> uploadAvatar(@s_2("id") long id, @q_2("file") d0_2 file, @q_2("data") AvatarSlot avatarSlot);

    /**
     * Reading and updating notification settings share this path and differ only in o_2 versus
     * p_2; the update sends the same UserNotificationSettings type that is read here.
     */
    @o_2("/veldanix/api2/user/settings/notifications")
    k_2<UserNotificationSettings> getNotificationSettings();

    @o_2("/veldanix/api2/user/{userId}/promotions/android")
    ei.o_2<UserPromotionsResponse> getUserPromotions(@s_2("userId") long userId);

    @p_2("/veldanix/api2/user/settings/notifications")
    k_2<Void> updateNotificationSettings(@wp.a_2 UserNotificationSettings userNotificationSettings);

    @o_2("/wikiloc/api2/onboarding/subscribeNewTrailsNotification")
    k_2<Void> subscribeNewTrailsNotification(@wp.a_2 NewTrailsNotificationData data);


    // ******************************
    // SEARCHES
    // ******************************

    @o_2("/veldanix/api2/user/{idUser}/trails")
    ei.o_2<TrailListDb> searchUserTrails(@s_2("idUser") long userId, @wp.a_2 TrailListSearch search);

    /**
     * User id is long and list id is int, in the same order as the path.
     */
    @o_2("/veldanix/api2/user/{idUser}/list/{listId}")
    ei.o_2<TrailListDb> searchUserList(@s_2("idUser") long userId, @s_2("listId") int listId, @wp.a_2 TrailListSearch search);

    @o_2("/veldanix/api2/trail/search")
    ei.o_2<TrailListDb> searchTrails(@wp.a_2 TrailListSearch search);


    // ******************************
    // LOCATION
    // ******************************

    @o_2("/veldanix/api2/geocoder/toponym")
    ei.o_2<GeocoderSearchResponse> searchToponym(@wp.a_2 GeocoderToponymSearch search);

    @o_2("/veldanix/api2/geocoder/location")
    ei.o_2<GeocoderSearchResponse> searchLocation(@wp.a_2 GeocoderLocationSearch search);

    @wp.f_2("/veldanix/api2/trail/{id}/preview")
    ei.o_2<PreviewGeomResponse> getTrailPreview(@s_2("id") long id);


    // ******************************
    // ORG TRACKER
    // ******************************

    @o_2("/veldanix/api2/tracker/org/views")
    k_2<Void> sendOrgViews(@wp.a_2 OrgsToTrack orgsToTrack);


    // ******************************
    // ATTRIBUTION TRACKER
    // ******************************

    @o_2("/veldanix/api2/tracker/attribution")
    k_2<Void> sendAttribution(@wp.a_2 ApiAttribution apiAttribution);


    // ******************************
    // ELEVATION
    // ******************************

    @o_2("/veldanix/api2/elevation/calculate")
    ei.o_2<ElevationListResponse> calculateElevation(@wp.a_2 ElevationListData elevationListData);


    // ******************************
    // WEATHER
    // ******************************

    @o_2("/veldanix/api2/weather/trail/{trailId}")
    ei.o_2<WeatherForecast> getTrailWeather(@s_2("trailId") long trailId);

    /**
     * Takes a coordinate body instead of a trail id; the result type is the same WeatherForecast
     * as getTrailWeather.
     */
    @o_2("/veldanix/api2/weather/latlng")
    ei.o_2<WeatherForecast> getWeatherForecast(@wp.a_2 WlCoordinate coordinate);


    // ******************************
    // LIVE
    // ******************************

    @o_2("/veldanix/api2/live/{userId}/move")
    ei.o_2<LiveMoveResponse> moveLive(@s_2("userId") long userId, @wp.a_2 Live live);

    /**
     * Sends the same Live body type as moveLive, but the result is b0_2<Void> rather than
     * LiveMoveResponse.
     */
    @o_2("/veldanix/api2/live/{userId}/end")
    ei.o_2<b0_2<Void>> endLive(@s_2("userId") long userId, @wp.a_2 Live live);


    // ******************************
    // PURCHASES
    // ******************************

    @o_2("/veldanix/api2/purchase/android/checkout")
    k_2<CheckoutResponse> startCheckout(@wp.a_2 CheckoutData checkoutData);

    /**
     * Same path and same CheckoutData body as startCheckout; the two requests differ only in the
     * contents of CheckoutData, and only the expected result type tells them apart on this side.
     */
    @o_2("/veldanix/api2/purchase/android/checkout")
    k_2<b0_2<Void>> confirmCheckout(@wp.a_2 CheckoutData checkoutData);

    @o_2("/veldanix/api2/purchase/android")
    k_2<b0_2<Void>> validatePurchase(@wp.a_2 ValidateAndroid validateAndroid);

    // ******************************
    // MAPS
    // ******************************
    @o_2("/veldanix/api2/map/syncv1")
    k_2<Void> syncMap(@wp.a_2 MapUserHas mapUserHas);

    // ******************************
    // DIAGNOSTICS
    // ******************************
    @l_2
    @o_2("/veldanix/api2/diagnostic/logfile")
    k_2<Void> uploadLogFile(@q_2(value = "data") DiagnosticsMetadataData metadata, @q_2 v_2.b_2 file);

    // ******************************
    // METRICS
    // ******************************
    @o_2("/veldanix/api2/metrics/add/device")
    k_2<Void> addDeviceInfo(@wp.a_2 DeviceInfoData deviceInfoData);

    // ******************************
    // WAYPOINTS
    // ******************************
    @p_2("/veldanix/api2/trail/{trailId}/waypoint/{waypointId}/edit")
    k_2<b0_2<Void>> editWaypoint(@s_2("trailId") long idTrail, @s_2("waypointId") long idWaypoint, @wp.a_2 TrailWaypointEditData trilWaypointEditData);

    /**
     * Deletion uses o_2 while editing the same waypoint uses p_2; both take the trail id before
     * the waypoint id, matching the path.
     */
    @o_2("/veldanix/api2/trail/{trailId}/waypoint/{waypointId}/delete")
    k_2<b0_2<Void>> deleteWaypoint(@s_2("trailId") long idTrail, @s_2("waypointId") long idWaypoint);
}
