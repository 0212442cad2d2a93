/*
 * Deprecated user search that builds a UserSearch page, runs it through fetchForLoggedUser via a
 * SwitchingCallback, and maps each result with a SwitchingMapper built from the same request. The
 * page size is fixed at 30 and offset is the index of the first result, so offset 60 requests
 * results 60 to 89.
 */
package com.veldanix.wikilocandroid.data;

import com.veldanix.dtomobile.request.UserSearch;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;

import io.reactivex.Observable;

import app.callbacks2.SwitchingCallback;
import functions.SwitchingMapper;

import app.misc.ImageSizes;


@Deprecated
public final class UserListProvider extends BaseDataProvider {

    @Deprecated
    public static Observable<UserListResponse> searchUsers(final String pattern, final int offset, final boolean onlyOrgs) {
        final UserSearch searchRequest = new UserSearch();
        searchRequest.setFirstResult(offset);
        searchRequest.setNumResults(30);
        searchRequest.setText(pattern);
        searchRequest.setOnlyOrgs(onlyOrgs);
        searchRequest.setAvatarSize(ImageSizes.getSmallAvatarSize());

        final Observable observable = fetchForLoggedUser(new SwitchingCallback(searchRequest, 6));
        final SwitchingMapper mapper = new SwitchingMapper(searchRequest, 2);
        return observable.map(mapper);
    }

    /**
     * Declares no methods; nothing shown here implements or uses it.
     */
    public interface UserListCallback {
    }
}
