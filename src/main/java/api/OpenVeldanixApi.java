/*
 * Declares the Retrofit calls that reach the public /open routes, plus the user auth, create and
 * validate routes, the share images and the form-encoded signature check. Retrofit builds the
 * implementation from these annotations, and each call returns an RxJava Maybe or Observable that
 * sends its request when subscribed. Placeholders are filled from @Path arguments by matching
 * name, and @Body objects are written by whatever converter the Retrofit instance carries. Every
 * path starts with a slash, so Retrofit resolves it against the host of the base URL and drops any
 * path that base URL has.
 */
package api;

import com.veldanix.dtomobile.TrailDetail;
import com.veldanix.dtomobile.UserDetail;
import com.veldanix.dtomobile.request.ApiAttribution;
import com.veldanix.dtomobile.request.BatchPhotosData;
import com.veldanix.dtomobile.request.CommentListSearch;
import com.veldanix.dtomobile.request.ElevationListData;
import com.veldanix.dtomobile.request.GeocoderLocationSearch;
import com.veldanix.dtomobile.request.GeocoderToponymSearch;
import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.dtomobile.request.OrgListParams;
import com.veldanix.dtomobile.request.OrgsToTrack;
import com.veldanix.dtomobile.request.SpaDetailData;
import com.veldanix.dtomobile.request.TrailListSearch;
import com.veldanix.dtomobile.request.UserCreate;
import com.veldanix.dtomobile.request.UserCredentials;
import com.veldanix.dtomobile.request.UserDetailData;
import com.veldanix.dtomobile.request.UserListSimpleSearch;
import com.veldanix.dtomobile.request.UserSearch;
import com.veldanix.dtomobile.request.metrics.DeviceInfoData;
import com.veldanix.dtomobile.responses.CommentListResponse;
import com.veldanix.dtomobile.responses.ConfigResponse;
import com.veldanix.dtomobile.responses.ElevationListResponse;
import com.veldanix.dtomobile.responses.GeocoderSearchResponse;
import com.veldanix.dtomobile.responses.PhotoDetailListResponse;
import com.veldanix.dtomobile.responses.PreviewGeomResponse;
import com.veldanix.dtomobile.responses.UserCardListResponse;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;
import com.veldanix.wikilocandroid.data.responses.ValidsignResponse;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Most paths here are the ones in VeldanixApi with /open added, using the same bodies and result
 * types, so a change on one side usually needs the matching change on the other. Exceptions are
 * the share images, which live outside /veldanix/api2, and signature validation at
 * /veldanix/valsign.do, whose two arguments go out under the names "nom" and "email" through @Field
 * rather than as a body object.
 */
public interface OpenVeldanixApi {

    // ******************************
    // USERS
    // ******************************

    @POST("/veldanix/api2/user/auth")
    Maybe<Response<LoggedUserDb>> authorizeUserWithOAuth(@Body UserCredentials userCredentials);

    /**
     * The key fills the {uuid} segment and no body is sent. The Response wrapper hands the HTTP
     * status to the caller as a value, so a non-2xx reply does not end the stream with an error.
     */
    @POST("/veldanix/api2/user/{uuid}/validate")
    Observable<Response<Void>> validateUser(@Path("uuid") String key);

    /**
     * The result is the bare UserDb rather than a Response, so a non-2xx reply reaches the
     * subscriber as an error instead of a status it can inspect.
     */
    @POST("/veldanix/api2/user/create")
    Observable<UserDb> createUser(@Body UserCreate userCreate);

    /**
     * Same path and body as authorizeUserWithOAuth; authorizeUserWithOAuth returns Maybe of Response<LoggedUserDb>, while this one
     * returns Observable of the bare LoggedUserDb.
     */
    @POST("/veldanix/api2/user/auth")
    Observable<LoggedUserDb> login(@Body UserCredentials userCredentials);

    // ******************************
    // MOVEMENTS
    // ******************************

    @POST("/veldanix/api2/user/{idUser}/trails/open")
    Observable<TrailListDb> searchUserTrailsOpen(@Path("idUser") long id, @Body TrailListSearch trailListSearch);

    /**
     * Takes the same TrailListSearch body and gives the same TrailListDb result as
     * searchUserTrailsOpen. The path has no user segment, so the search is not tied to one user.
     */
    @POST("/veldanix/api2/trail/search/open")
    Observable<TrailListDb> searchTrailsOpen(@Body TrailListSearch trailListSearch);

    /**
     * The trail id fills {trailId}, and CommentListSearch travels as the body. The call mirrors
     * getTrailComments in VeldanixApi on the /open route.
     */
    @POST("/veldanix/api2/trail/{trailId}/comments/open")
    Observable<CommentListResponse> getPublicTrailComments(@Path("trailId") long id, @Body CommentListSearch commentListSearch);

    /**
     * Retrofit binds the two placeholders by their annotation names, not by argument position. The
     * list id is an int while the user id is a long, as in the VeldanixApi counterpart.
     */
    @POST("/veldanix/api2/user/{idUser}/list/{listId}/open")
    Observable<TrailListDb> searchUserLists(@Path("idUser") long id, @Path("listId") int listId, @Body TrailListSearch trailListSearch);


    // ******************************
    // SHARE
    // ******************************

    @GET("/share/ig/image/{unit}/{id}.jpg")
    Observable<ResponseBody> getShareImage(@Path("unit") String units, @Path("id") long id);

    /**
     * Like getShareImage, this path sits outside /veldanix/api2 and ends in the id plus ".jpg"; for
     * id 42 the last segment is 42.jpg. The unit string is inserted as given.
     */
    @GET("/share/ig/map/{unit}/{id}.jpg")
    Observable<ResponseBody> getMapShareImage(@Path("unit") String units, @Path("id") long id);


    // ******************************
    // MISC
    // ******************************
    @GET("/veldanix/api2/config/open")
    Maybe<ConfigResponse> getConfigOpen();

    /**
     * Returns a bare TrailDetail in a Maybe. getUserDetailOpen wraps its UserDetail in Response,
     * so only the user call lets the caller see the status code.
     */
    @POST("/veldanix/api2/trail/{id}/detail/open")
    Maybe<TrailDetail> getTrailDetailOpen(@Path("id") long id, @Body SpaDetailData dto);

    @POST("/veldanix/api2/user/{userId}/detail/open")
    Maybe<Response<UserDetail>> getUserDetailOpen(@Path("userId") long id, @Body UserDetailData userDetailData);

    /**
     * Returns UserListResponse, like the deprecated searchUsers in VeldanixApi.
     */
    @POST("/veldanix/api2/user/search/open")
    @Deprecated
    Observable<UserListResponse> searchUsers(@Body UserSearch userSearch);

    /**
     * Uses UserListResponse, the same result type as the deprecated searchUsers, with
     * OrgListParams as the body.
     */
    @POST("/veldanix/api2/user/orgs/open")
    Observable<UserListResponse> getOrgList(@Body OrgListParams orgListParams);

    /**
     * Shares GeocoderSearchResponse with geocode. Only the body type and the last path segment
     * before /open differ.
     */
    @POST("/veldanix/api2/geocoder/toponym/open")
    Observable<GeocoderSearchResponse> searchToponymOpen(@Body GeocoderToponymSearch search);

    /**
     * Has the same name and signature as geocode in VeldanixApi. The interface it is called
     * through decides whether the /open route is used.
     */
    @POST("/veldanix/api2/geocoder/location/open")
    Observable<GeocoderSearchResponse> geocode(@Body GeocoderLocationSearch search);

    /**
     * A GET whose only input is the trail id in the path; nothing is sent in a body.
     */
    @GET("/veldanix/api2/trail/{id}/preview/open")
    Observable<PreviewGeomResponse> getTrailPreviewOpen(@Path("id") long id);

    /**
     * This tracker call, and the two after it, declare a Void result. A subscriber learns only
     * whether the request completed or failed.
     */
    @POST("/veldanix/api2/tracker/org/views/open")
    Maybe<Void> sendOrgViewsOpen(@Body OrgsToTrack orgsToTrack);

    @POST("/veldanix/api2/tracker/attribution/open")
    Maybe<Void> sendAttributionOpen(@Body ApiAttribution apiAttribution);

    @POST("/veldanix/api2/metrics/add/device/open")
    Maybe<Void> addDeviceInfoOpen(@Body DeviceInfoData deviceInfoData);

    /**
     * Takes a BatchPhotosData body and returns PhotoDetailListResponse, like getBatchPhotos in
     * VeldanixApi.
     */
    @POST("/veldanix/api2/photo/details/open")
    Maybe<PhotoDetailListResponse> getPhotoDetailsOpen(@Body BatchPhotosData batchPhotosData);

    /**
     * getGalvaNexOpen and getValviRelOpen post the same UserListSimpleSearch body and read the
     * same UserCardListResponse. Their paths differ only in the photo or trail segment before
     * /claps/open.
     */
    @POST("/veldanix/api2/photo/{photoId}/claps/open")
    Maybe<UserCardListResponse> getGalvaNexOpen(@Path("photoId") long id, @Body UserListSimpleSearch userListSimpleSearch);

    @POST("/veldanix/api2/trail/{trailId}/claps/open")
    Maybe<UserCardListResponse> getValviRelOpen(@Path("trailId") long id, @Body UserListSimpleSearch userListSimpleSearch);

    /**
     * Followers, following and companions below share one shape: a user id in the path, a
     * UserListSimpleSearch body and a UserCardListResponse result.
     */
    @POST("/veldanix/api2/user/{userId}/followers/open")
    Maybe<UserCardListResponse> getFollowersOpen(@Path("userId") long id, @Body UserListSimpleSearch userSimpleListSearch);

    @POST("/veldanix/api2/user/{userId}/following/open")
    Maybe<UserCardListResponse> getFollowingOpen(@Path("userId") long id, @Body UserListSimpleSearch userSimpleListSearch);

    @POST("/veldanix/api2/user/{userId}/companions/open")
    Maybe<UserCardListResponse> getCompanionsOpen(@Path("userId") long id, @Body UserListSimpleSearch userSimpleListSearch);

    /**
     * Posts to the same companions path as getCompanionsOpen but reads the reply as
     * UserListResponse through an Observable. Because two methods map one route, a path change has
     * to reach both.
     */
    @POST("/veldanix/api2/user/{userId}/companions/open")
    @Deprecated
    Observable<UserListResponse> getCompanionsLegacyOpen(@Path("userId") long id, @Body UserListSimpleSearch userSimpleListSearch);

    /**
     * Sends ElevationListData as the body and reads ElevationListResponse, as calculateElevation
     * does in VeldanixApi.
     */
    @POST("/veldanix/api2/elevation/calculate/open")
    Observable<ElevationListResponse> calculateElevationOpen(@Body ElevationListData elevationListData);

    // ******************************
    // MAPS
    // ******************************
    @POST("/veldanix/api2/map/offline/open")
    Observable<MapListResponseDb> searchMaps(@Body MapSearch mapSearch);

    /**
     * Takes the same MapSearch body as searchMaps and returns the same MapListResponseDb; only
     * the path differs.
     */
    @POST("/veldanix/api2/map/all/open")
    Observable<MapListResponseDb> searchFilteredMaps(@Body MapSearch mapSearch);

    // ******************************
    // SIGN
    // ******************************
    @FormUrlEncoded
    @POST("/veldanix/valsign.do")
    Observable<ValidsignResponse> checkUserExists(@Field("nom") String nom, @Field("email") String email);


}
