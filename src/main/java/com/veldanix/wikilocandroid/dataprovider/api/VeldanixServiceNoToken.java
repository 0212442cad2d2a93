/*
 * Declares the calls that need no signed-in account as a Retrofit interface, built the same way as
 * VeldanixService. Each method becomes one request: @Path values go into the URL and @Body objects
 * are turned into the request body by the converter. Each method returns an RxJava Observable that
 * sends nothing until it is subscribed. The map searches and the account calls at the end use
 * their own paths rather than an "/open" twin.
 */
package com.veldanix.wikilocandroid.dataprovider.api;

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
import com.veldanix.dtomobile.responses.CommentListResponse;
import com.veldanix.dtomobile.responses.ElevationListResponse;
import com.veldanix.dtomobile.responses.GeocoderSearchResponse;
import com.veldanix.dtomobile.responses.PreviewGeomResponse;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.LoggedUserDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.dataprovider.responses.TrailDbListResponse;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;
import com.veldanix.wikilocandroid.dataprovider.responses.ValidsignResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;

//The only methods that don't need authentication
public interface VeldanixServiceNoToken {
	
	/**
	 * Most paths here are a VeldanixService path with "/open" appended. The account calls at the
	 * end use plain paths instead.
	 */
	@POST("/veldanix/api2/user/search/open")
	Observable<UserListResponse> searchUsersNotLogged(
			@Body UserSearch param
	);

	@POST("/veldanix/api2/trail/search/open")
	Observable<TrailDbListResponse> trailListNotLogged(
			@Body TrailListSearch param
	);

	@POST("/veldanix/api2/user/{idUser}/trails/open")
	Observable<TrailDbListResponse> userOwnTrailListNotLogged(
			@Path("idUser") long userId,
			@Body TrailListSearch param
	);

	@POST("/veldanix/api2/user/{idUser}/favorites/open")
	Observable<TrailDbListResponse> userFavoritesTrailListNotLogged(
			@Path("idUser") long idUser,
			@Body TrailListSearch param
	);


	/**
	 * mapSearch and offlineMapSearch take the same MapSearch body and return a MapListResponseDb.
	 * Only the path segment, "all" or "offline", differs.
	 */
	@POST("/veldanix/api2/map/all/open")
	Observable<MapListResponseDb> mapSearch(
			@Body MapSearch param
	);

	@POST("/veldanix/api2/map/offline/open")
	Observable<MapListResponseDb> offlineMapSearch(
			@Body MapSearch param
	);

	@POST("/veldanix/api2/user/{userId}/companions/open")
	Observable<UserListResponse> getMatesNotLogged(
			@Path("userId") long userId,
			@Body UserListSimpleSearch param
	);

	@POST("/veldanix/api2/user/orgs/open")
	Observable<UserListResponse> getOrgs(
			@Body OrgListParams param
	);

	@POST("/veldanix/api2/trail/{trailId}/comments/open")
	Observable<CommentListResponse> getCommentsNotLogged(
			@Path("trailId") long trailId,
			@Body CommentListSearch param
	);

	@POST("/veldanix/api2/elevation/calculate/open")
	Observable<ElevationListResponse> calculateElevations(
			@Body ElevationListData param
	);

	/**
	 * Only the status comes back, and a non-2xx response is emitted as a value rather than as an
	 * error.
	 */
	@POST("/veldanix/api2/tracker/org/views/open")
	Observable<Response<Void>> orgViews(
			@Body OrgsToTrack param
	);

	/**
	 * This is a GET with no body, like trailPreviewLogged, so the id in the path alone selects the
	 * trail.
	 */
	@GET("/veldanix/api2/trail/{id}/preview/open")
	Observable<PreviewGeomResponse> trailPreviewNotLogged(
			@Path("id") long id
	);

	@POST("/veldanix/api2/geocoder/location/open")
	Observable<GeocoderSearchResponse> locationSearchNotLogged(
			@Body GeocoderLocationSearch param
	);

	@POST("/veldanix/api2/geocoder/toponym/open")
	Observable<GeocoderSearchResponse> toponymSearchNotLogged(
			@Body GeocoderToponymSearch param
	);

	@POST("/veldanix/api2/trail/{id}/detail/open")
	Observable<TrailDb> trailDetailNotLogged(
			@Path("id") long id,
			@Body SpaDetailData param
	);

	/**
	 * getFollowers and getFollowing keep the same names as in VeldanixService, with no NotLogged
	 * suffix. The interface a caller holds decides which path is hit.
	 */
	@POST("/veldanix/api2/user/{userId}/followers/open")
	Observable<UserListResponse> getFollowers(
			@Path("userId") long userId,
			@Body UserListSimpleSearch param
	);

	@POST("/veldanix/api2/user/{userId}/following/open")
	Observable<UserListResponse> getFollowing(
			@Path("userId") long userId,
			@Body UserListSimpleSearch param
	);

	/**
	 * Returns a UserDb parsed from the response, a different type from the LoggedUserDb that
	 * checkUser emits.
	 */
	@POST("/veldanix/api2/user/create")
	Observable<UserDb> createAccount(
			@Body UserCreate data
	);

	/**
	 * Same path as VeldanixService.checkUser, but sent as a POST carrying credentials and returning
	 * a LoggedUserDb, while that one is a HEAD with no body.
	 */
	@POST("/veldanix/api2/user/auth")
	Observable<LoggedUserDb> checkUser(
			@Body UserCredentials data
	);

	/**
	 * The uuid is a String path value, and Retrofit percent-encodes it, so a "/" inside becomes
	 * %2F rather than a new segment. A null value throws IllegalArgumentException when the request
	 * is built.
	 */
	@POST("/veldanix/api2/user/{uuid}/validate")
	Observable<Response<Void>> validateUser(
			@Path("uuid") String uuid
	);

	/**
	 * Takes the same UserDetailData body and returns the same UserDb as userDetailLogged, but at
	 * the "/open" path.
	 */
	@POST("/veldanix/api2/user/{userId}/detail/open")
	Observable<UserDb> userDetailNotLogged(
			@Path("userId") long userId,
			@Body UserDetailData param
	);

	/**
	 * This path lies outside /veldanix/api2. The body is form-encoded rather than passed through
	 * the converter. The keys stay "nom" and "email" whatever the Java parameter names, and
	 * Retrofit leaves out a field whose value is null.
	 */
	@FormUrlEncoded
	@POST("/veldanix/valsign.do")
	Observable<ValidsignResponse> valsign(
			@Field("nom") String name,
			@Field("email") String email
	);

}
