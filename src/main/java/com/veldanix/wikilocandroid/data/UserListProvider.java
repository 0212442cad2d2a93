package com.veldanix.wikilocandroid.data;

import com.veldanix.dtomobile.request.UserSearch;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;

import ei.o_2;

import app.callbacks2.SwitchingCallback;
import functions.SwitchingMapper;

import app.misc.ImageSizes;

import ri.f0_2;

@Deprecated
public final class UserListProvider extends BaseDataProvider {

    @Deprecated
    public static o_2<UserListResponse> searchUsers(final String pattern, final int offset, final boolean onlyOrgs) {
        final UserSearch searchRequest = new UserSearch();
        searchRequest.setFirstResult(offset);
        searchRequest.setNumResults(30);
        searchRequest.setText(pattern);
        searchRequest.setOnlyOrgs(onlyOrgs);
        searchRequest.setAvatarSize(ImageSizes.getSmallAvatarSize());

        final o_2 observable = fetchForLoggedUser(new SwitchingCallback(searchRequest, 6));
        final SwitchingMapper mapper = new SwitchingMapper(searchRequest, 2);
        return new f0_2<>(observable, mapper);
    }

    public interface UserListCallback {
    }
}
