package userdetail;

import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.UserDetail;

import j$.util.function.Consumer;

/**
 * OptionalConsumer passes this to ifPresent, so it runs only for a present user, whom it applies
 * as the profile's user detail.
 */
public final class UserConsumer implements Consumer<UserDb> {
    public final OtherUserDetailViewModel owner;

    public UserConsumer(OtherUserDetailViewModel otherUserDetailViewModel) {
        super();
        owner = otherUserDetailViewModel;
    }

    @Override
    public final void accept(UserDb userDb) {
        OtherUserDetailViewModel otherUserDetailViewModel = owner;
        UserDb userDb2 = userDb;
        uj.Intrinsics.f(otherUserDetailViewModel, "this$0");
        uj.Intrinsics.f(userDb2, "user");
        otherUserDetailViewModel.applyUserDetail(new UserDetail(userDb2));
    }
}
