/*
 * Declares the HTTP calls made with a signed-in account as a Retrofit interface. Retrofit builds
 * the implementation, and each method becomes one request: @Path arguments fill the {placeholders}
 * of the URL, and @Body objects are turned into the request body by the converter Retrofit was
 * built with. Each method returns an RxJava Observable that sends nothing until it is subscribed.
 * Calls typed Response<Void> report only the status and headers, while calls typed with a model
 * emit the parsed body.
 */
package com.veldanix.wikilocandroid.dataprovider.api;

import com.veldanix.dtomobile.request.AvatarSlot;
import com.veldanix.dtomobile.request.CommentData;
import com.veldanix.dtomobile.request.CommentListSearch;
import com.veldanix.dtomobile.request.ElevationListData;
import com.veldanix.dtomobile.request.GeocoderLocationSearch;
import com.veldanix.dtomobile.request.GeocoderToponymSearch;
import com.veldanix.dtomobile.request.Live;
import com.veldanix.dtomobile.request.OrgListParams;
import com.veldanix.dtomobile.request.OrgsToTrack;
import com.veldanix.dtomobile.request.PhotoData;
import com.veldanix.dtomobile.request.SpaDetailData;
import com.veldanix.dtomobile.request.TrailData;
import com.veldanix.dtomobile.request.TrailDownload;
import com.veldanix.dtomobile.request.TrailFollow;
import com.veldanix.dtomobile.request.TrailListSearch;
import com.veldanix.dtomobile.request.UserDetailData;
import com.veldanix.dtomobile.request.UserEditInfoData;
import com.veldanix.dtomobile.request.UserListSimpleSearch;
import com.veldanix.dtomobile.request.UserSearch;
import com.veldanix.dtomobile.request.ValidateAndroid;
import com.veldanix.dtomobile.responses.AddCommentResponse;
import com.veldanix.dtomobile.responses.CommentListResponse;
import com.veldanix.dtomobile.responses.CreateResponse;
import com.veldanix.dtomobile.responses.CreateTrailResponse;
import com.veldanix.dtomobile.responses.ElevationListResponse;
import com.veldanix.dtomobile.responses.FollowedTrailResponse;
import com.veldanix.dtomobile.responses.GeocoderSearchResponse;
import com.veldanix.dtomobile.responses.LiveMoveResponse;
import com.veldanix.dtomobile.responses.PreviewGeomResponse;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;
import com.veldanix.wikilocandroid.dataprovider.responses.TrailDbListResponse;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every path begins with "/", so Retrofit keeps only the scheme and host of the base URL and drops
 * any path the base URL carries. A prefix such as /veldanix therefore has to be changed here, not
 * in the base URL.
 */
public interface VeldanixService {

    @POST("/veldanix/api2/trail/{id}/detail")
    Observable<TrailDb> trailDetailLogged(
            @Path("id") long id,
            @Body SpaDetailData param
    );

    @GET("/veldanix/api2/trail/{id}/preview")
    Observable<PreviewGeomResponse> trailPreviewLogged(
            @Path("id") long id
    );

    @POST("/veldanix/api2/user/{userId}/detail")
    Observable<UserDb> userDetailLogged(
            @Path("userId") long userId,
            @Body UserDetailData param
    );

    /**
     * trailList, userOwnTrailList and userFavoritesTrailList all take a TrailListSearch and return
     * a TrailDbListResponse. They differ only in the path, and the last two also take a user id.
     */
    @POST("/veldanix/api2/trail/search")
    Observable<TrailDbListResponse> trailList(
            @Body TrailListSearch param
    );

    @POST("/veldanix/api2/user/search")
    Observable<UserListResponse> searchUsersLogged(
            @Body UserSearch param
    );

    /**
     * Shares its name with getOrgs in VeldanixServiceNoToken, which calls this path with "/open"
     * appended.
     */
    @POST("/veldanix/api2/user/orgs")
    Observable<UserListResponse> getOrgs(
            @Body OrgListParams param
    );

    @POST("/veldanix/api2/trail/{trailId}/comments")
    Observable<CommentListResponse> getComments(
            @Path("trailId") long trailId,
            @Body CommentListSearch param
    );

    @POST("/veldanix/api2/elevation/calculate")
    Observable<ElevationListResponse> calculateElevations(
            @Body ElevationListData param
    );

    /**
     * With Response<Void> the body is discarded and a non-2xx status arrives as an ordinary
     * emitted value, not as an error, so the caller has to check isSuccessful() itself.
     */
    @POST("/veldanix/api2/tracker/org/views")
    Observable<Response<Void>> orgViews(
            @Body OrgsToTrack param
    );

    @POST("/veldanix/api2/trail/{id}/followed")
    Observable<FollowedTrailResponse> hasFollowedTrail(
            @Path("id") long id
    );

    @POST("/veldanix/api2/geocoder/location")
    Observable<GeocoderSearchResponse> locationSearch(
            @Body GeocoderLocationSearch param
    );

    @POST("/veldanix/api2/geocoder/toponym")
    Observable<GeocoderSearchResponse> toponymSearch(
            @Body GeocoderToponymSearch param
    );

    /**
     * Retrofit accepts a HEAD method only when its body type is Void, so the status code is the
     * whole answer. The same path is used by the POST checkUser in VeldanixServiceNoToken, which
     * sends credentials.
     */
    @HEAD("/veldanix/api2/user/auth")
    Observable<Response<Void>> checkUser();

    /**
     * addTrailToFavorites and removeTrailFromFavorites differ only in the last path segment, "on"
     * or "off". Both are PUTs with an empty body that return only a status.
     */
    @PUT("/veldanix/api2/trail/{id}/favorite/on")
    Observable<Response<Void>> addTrailToFavorites(
            @Path("id") long id
    );

    @POST("/veldanix/api2/user/{idUser}/trails")
    Observable<TrailDbListResponse> userOwnTrailList(
            @Path("idUser") long idUser,
            @Body TrailListSearch param
    );

    @PUT("/veldanix/api2/trail/{id}/favorite/off")
    Observable<Response<Void>> removeTrailFromFavorites(
            @Path("id") long id
    );

    @POST("/veldanix/api2/user/{idUser}/favorites")
    Observable<TrailDbListResponse> userFavoritesTrailList(
            @Path("idUser") long idUser,
            @Body TrailListSearch param
    );

    @POST("/veldanix/api2/trail/create")
    Observable<CreateTrailResponse> createTrail(
            @Body TrailData param
    );

    @Multipart
    @PUT("/veldanix/api2/trail/{spaId}/photo")
    Observable<CreateResponse> uploadPhoto(
            @Path("spaId") long spaId,
            @Part("file") RequestBody file,
            @Part("data") PhotoData param
    );

    /**
     * Takes only the trail id and returns only a status. Nothing in this interface ties it to
     * createTrail or uploadPhoto, so any order among these calls has to be kept by the caller.
     */
    @POST("/veldanix/api2/trail/{trailId}/upload/end")
    Observable<Response<Void>> endUpload(
            @Path("trailId") long trailId
    );

    @PUT("/veldanix/api2/user/edit/info")
    Observable<Response<Void>> editUserProfile(
            @Body UserEditInfoData param
    );

    @PUT("/veldanix/api2/garmin/addtrail/{id}")
    Observable<Response<Void>> sendToGarminDevice(
            @Path("id") long id
    );

    @POST("/veldanix/api2/trail/{trailId}/follow")
    Observable<Response<Void>> trailFollow(
            @Path("trailId") long trailId,
            @Body TrailFollow param
    );

    /**
     * livetrackingMove and livetrackingEnd post the same Live body for the same user id. move
     * expects a LiveMoveResponse back, while end returns only a status.
     */
    @POST("/veldanix/api2/live/{userId}/move")
    Observable<LiveMoveResponse> livetrackingMove(
            @Path("userId") long userId,
            @Body Live param
    );

    @POST("/veldanix/api2/live/{userId}/end")
    Observable<Response<Void>> livetrackingEnd(
            @Path("userId") long userId,
            @Body Live param
    );

    @POST("/veldanix/api2/trail/{trailId}/download")
    Observable<Response<Void>> markDownload(
            @Path("trailId") long trailId,
            @Body TrailDownload param
    );

    @POST("/veldanix/api2/purchase/android")
    Observable<Response<Void>> validatePurchase(
            @Body ValidateAndroid param
    );

    /**
     * getMates, getFollowing and getFollowers share one signature, a user id plus a
     * UserListSimpleSearch, and differ only in the last path segment.
     */
    @POST("/veldanix/api2/user/{userId}/companions")
    Observable<UserListResponse> getMates(
            @Path("userId") long userId,
            @Body UserListSimpleSearch param
    );

    @POST("/veldanix/api2/user/{userId}/following")
    Observable<UserListResponse> getFollowing(
            @Path("userId") long userId,
            @Body UserListSimpleSearch param
    );

    @POST("/veldanix/api2/user/{userId}/followers")
    Observable<UserListResponse> getFollowers(
            @Path("userId") long userId,
            @Body UserListSimpleSearch param
    );

    @PUT("/veldanix/api2/user/{id}/avatar")
    @Multipart
    Observable<Response<Void>> uploadAvatar(
            @Path("id") long id,
            @Part("file") RequestBody file,
            @Part("data") AvatarSlot data
    );

    @POST("/veldanix/api2/user/{id}/unfollow")
    Observable<Response<Void>> unFollowUser(
            @Path("id") long id
    );

    @POST("/veldanix/api2/user/{id}/follow")
    Observable<Response<Void>> followUser(
            @Path("id") long id
    );

    /**
     * Wrapping the model in Response keeps the status code. On a 2xx, body() holds the parsed
     * AddCommentResponse; otherwise body() is null and the details are in errorBody().
     */
    @POST("/veldanix/api2/trail/{trailId}/addcomment")
    Observable<Response<AddCommentResponse>> createComment(
            @Path("trailId") long trailId,
            @Body CommentData param
    );

    /**
     * The id here is the comment's own id, not the trail id that getComments and createComment
     * take.
     */
    @POST("/veldanix/api2/comment/{id}/delete")
    Observable<Response<Void>> deleteComment(
            @Path("id") long id
    );

}
