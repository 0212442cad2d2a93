/*
 * Wraps each user an Optional yields into a UserDetail and hands it to the owning
 * OtherUserDetailViewModel's applyUserDetail; OptionalConsumer kind 0 gives it to
 * Optional.ifPresent, so it runs only when a user exists.
 */
package userdetail;

import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.UserDetail;

import java.util.function.Consumer;

public final class UserConsumer implements Consumer<UserDb> {
    public final OtherUserDetailViewModel owner;

    public UserConsumer(OtherUserDetailViewModel otherUserDetailViewModel) {
        super();
        owner = otherUserDetailViewModel;
    }

    @Override
    public final void accept(UserDb userDb) {
        OtherUserDetailViewModel otherUserDetailViewModel = owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherUserDetailViewModel, "this$0");
        // A null user throws before any detail is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userDb, "user");
        otherUserDetailViewModel.applyUserDetail(new UserDetail(userDb));
    }
}
