/*
 * Handles RxJava values for an OtherUserDetailViewModel by kind: kind 0 pushes a BlockedUsersState
 * onto the model's event stream, and every other kind wraps a UserDb in a UserDetail and applies
 * it.
 */
package userdetail;

import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.UserDetail;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;

import app.users.BlockedUsersState;

public final class UserDetailConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final OtherUserDetailViewModel owner;

    public UserDetailConsumer(OtherUserDetailViewModel otherUserDetailViewModel, int kind) {
        super();
        this.kind = kind;
        owner = otherUserDetailViewModel;
    }

    @Override
    public final void accept(Object value) {
        switch(kind) {
            case 0: {
                // The owner is used as a UserDetailViewModel, whose getEvents() supplies the
                // stream.
                UserDetailViewModel userDetailViewModel = owner;
                BlockedUsersState state = (BlockedUsersState)value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userDetailViewModel, "this$0");
                // The state is emitted unchanged to whatever observes the events.
                userDetailViewModel.getEvents().onNext(state);
                return;
            }
            default: {
                OtherUserDetailViewModel otherUserDetailViewModel = owner;
                UserDb userDb = (UserDb)value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherUserDetailViewModel, "this$0");
                // A null user throws before a UserDetail is built.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userDb, "user");
                otherUserDetailViewModel.applyUserDetail(new UserDetail(userDb));
                return;
            }
        }
    }
}
