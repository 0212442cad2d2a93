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

import ei.k_2;

import tp.b0_2;

import wp.o_2;
import wp.s_2;

import ym.g0_2;

/**
 * Most paths here are the ones in VeldanixApi with /open added, using the same bodies and result
 * types, so a change on one side usually needs the matching change on the other. Exceptions are
 * the share images, which live outside /veldanix/api2, and signature validation at
 * /veldanix/valsign.do, whose two arguments go out under the names "nom" and "email" through c_2
 * rather than as a body object.
 */
public interface OpenVeldanixApi {

    // ******************************
    // USERS
    // ******************************

    @o_2("/veldanix/api2/user/auth")
    k_2<b0_2<LoggedUserDb>> loginUser(@wp.a_2 UserCredentials userCredentials);

    /**
     * The {uuid} segment is filled from a String argument named key; no numeric id is involved.
     */
    @o_2("/veldanix/api2/user/{uuid}/validate")
    ei.o_2<b0_2<Void>> validateUser(@s_2("uuid") String key);

    @o_2("/veldanix/api2/user/create")
    ei.o_2<UserDb> createUser(@wp.a_2 UserCreate userCreate);

    /**
     * Same path and body as loginUser; loginUser returns k_2 of b0_2<LoggedUserDb>, while this one
     * returns ei.o_2 of the bare LoggedUserDb.
     */
    @o_2("/veldanix/api2/user/auth")
    ei.o_2<LoggedUserDb> loginUserOpen(@wp.a_2 UserCredentials userCredentials);

    // ******************************
    // MOVEMENTS
    // ******************************

    @o_2("/veldanix/api2/user/{idUser}/trails/open")
    ei.o_2<TrailListDb> searchUserTrailsOpen(@s_2("idUser") long id, @wp.a_2 TrailListSearch trailListSearch);

    @o_2("/veldanix/api2/trail/search/open")
    ei.o_2<TrailListDb> searchTrailsOpen(@wp.a_2 TrailListSearch trailListSearch);

    @o_2("/veldanix/api2/trail/{trailId}/comments/open")
    ei.o_2<CommentListResponse> getTrailCommentsOpen(@s_2("trailId") long id, @wp.a_2 CommentListSearch commentListSearch);

    /**
     * Argument order matches the path: user id as long, then list id as int.
     */
    @o_2("/veldanix/api2/user/{idUser}/list/{listId}/open")
    ei.o_2<TrailListDb> searchUserListOpen(@s_2("idUser") long id, @s_2("listId") int listId, @wp.a_2 TrailListSearch trailListSearch);


    // ******************************
    // SHARE
    // ******************************

    @wp.f_2("/share/ig/image/{unit}/{id}.jpg")
    ei.o_2<g0_2> getShareImage(@s_2("unit") String units, @s_2("id") long id);

    /**
     * Like getShareImage, this path sits outside /veldanix/api2 and ends in the id plus ".jpg"; for
     * id 42 the last segment is 42.jpg. The unit string is inserted as given.
     */
    @wp.f_2("/share/ig/map/{unit}/{id}.jpg")
    ei.o_2<g0_2> getMapShareImage(@s_2("unit") String units, @s_2("id") long id);


    // ******************************
    // MISC
    // ******************************
    @wp.f_2("/veldanix/api2/config/open")
    k_2<ConfigResponse> getConfigOpen();

    /**
     * Mirrors getTrailDetail and sends the same SpaDetailData body.
     */
    @o_2("/veldanix/api2/trail/{id}/detail/open")
    k_2<TrailDetail> getTrailDetailOpen(@s_2("id") long id, @wp.a_2 SpaDetailData dto);

    @o_2("/veldanix/api2/user/{userId}/detail/open")
    k_2<b0_2<UserDetail>> getUserDetailOpen(@s_2("userId") long id, @wp.a_2 UserDetailData userDetailData);

    /**
     * Returns UserListResponse, like the deprecated searchUsers in VeldanixApi.
     */
    @o_2("/veldanix/api2/user/search/open")
    @Deprecated
    ei.o_2<UserListResponse> searchUsersOpen(@wp.a_2 UserSearch userSearch);

    @o_2("/veldanix/api2/user/orgs/open")
    ei.o_2<UserListResponse> getUserOrgsOpen(@wp.a_2 OrgListParams orgListParams);

    @o_2("/veldanix/api2/geocoder/toponym/open")
    ei.o_2<GeocoderSearchResponse> searchToponymOpen(@wp.a_2 GeocoderToponymSearch search);

    @o_2("/veldanix/api2/geocoder/location/open")
    ei.o_2<GeocoderSearchResponse> searchLocationOpen(@wp.a_2 GeocoderLocationSearch search);

    @wp.f_2("/veldanix/api2/trail/{id}/preview/open")
    ei.o_2<PreviewGeomResponse> getTrailPreviewOpen(@s_2("id") long id);

    @o_2("/veldanix/api2/tracker/org/views/open")
    k_2<Void> sendOrgViewsOpen(@wp.a_2 OrgsToTrack orgsToTrack);

    @o_2("/veldanix/api2/tracker/attribution/open")
    k_2<Void> sendAttributionOpen(@wp.a_2 ApiAttribution apiAttribution);

    @o_2("/veldanix/api2/metrics/add/device/open")
    k_2<Void> addDeviceInfoOpen(@wp.a_2 DeviceInfoData deviceInfoData);

    @o_2("/veldanix/api2/photo/details/open")
    k_2<PhotoDetailListResponse> getPhotoDetailsOpen(@wp.a_2 BatchPhotosData batchPhotosData);

    @o_2("/veldanix/api2/photo/{photoId}/claps/open")
    k_2<UserCardListResponse> getGalvaNexOpen(@s_2("photoId") long id, @wp.a_2 UserListSimpleSearch userListSimpleSearch);

    @o_2("/veldanix/api2/trail/{trailId}/claps/open")
    k_2<UserCardListResponse> getValviRelOpen(@s_2("trailId") long id, @wp.a_2 UserListSimpleSearch userListSimpleSearch);

    @o_2("/veldanix/api2/user/{userId}/followers/open")
    k_2<UserCardListResponse> getFollowersOpen(@s_2("userId") long id, @wp.a_2 UserListSimpleSearch userSimpleListSearch);

    @o_2("/veldanix/api2/user/{userId}/following/open")
    k_2<UserCardListResponse> getFollowingOpen(@s_2("userId") long id, @wp.a_2 UserListSimpleSearch userSimpleListSearch);

    @o_2("/veldanix/api2/user/{userId}/companions/open")
    k_2<UserCardListResponse> getCompanionsOpen(@s_2("userId") long id, @wp.a_2 UserListSimpleSearch userSimpleListSearch);

    /**
     * Same path as getCompanionsOpen; only the result type differs, so both must follow any change
     * to the path.
     */
    @o_2("/veldanix/api2/user/{userId}/companions/open")
    @Deprecated
    ei.o_2<UserListResponse> getCompanionsLegacyOpen(@s_2("userId") long id, @wp.a_2 UserListSimpleSearch userSimpleListSearch);

    @o_2("/veldanix/api2/elevation/calculate/open")
    ei.o_2<ElevationListResponse> calculateElevationOpen(@wp.a_2 ElevationListData elevationListData);

    // ******************************
    // MAPS
    // ******************************
    @o_2("/veldanix/api2/map/offline/open")
    ei.o_2<MapListResponseDb> getOfflineMaps(@wp.a_2 MapSearch mapSearch);

    /**
     * Takes the same MapSearch body as getOfflineMaps and returns the same MapListResponseDb; only
     * the path differs.
     */
    @o_2("/veldanix/api2/map/all/open")
    ei.o_2<MapListResponseDb> getAllMaps(@wp.a_2 MapSearch mapSearch);

    // ******************************
    // SIGN
    // ******************************
    @wp.e
    @o_2("/veldanix/valsign.do")
    ei.o_2<ValidsignResponse> validateSignature(@wp.c_2("nom") String nom, @wp.c_2("email") String email);


}
