/*
 * Serves two unrelated Rx steps in one Function class, picked by the kind that each constructor
 * sets. Kind 0 turns a UserCardListResponse into an ApiPage of users converted by the repository's
 * UserMapper. Kind 1 takes a user id and returns a Completable that runs DeleteFavoriteListCall
 * through the API's applyPolicy and then removes the stored list. The int field means page size in
 * one mode and list id in the other, and source is cast to a different type in each.
 */
package app.remote;

import com.veldanix.dtomobile.UserCard;
import com.veldanix.dtomobile.responses.UserCardListResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.db.update.TrailListRepository;
import app.trail.list.TrailListDataSource;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import mappers.UserMapper;
import kotlin.jvm.internal.Intrinsics;

public final class UserCardPageMapper implements Function {
    // 0 maps a page of user cards, any other value removes from a trail list
    public final int kind;
    public final int pageSize;

    public final Object source;

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                int pageSize = this.pageSize;
                UserRepository2 userRepository2 = (UserRepository2) this.source;
                UserCardListResponse userCardListResponse = (UserCardListResponse) value;
                Intrinsics.checkNotNullParameter(userRepository2, "this$0");
                Intrinsics.checkNotNullParameter(userCardListResponse, "response");
                // An empty page whose total exceeds the page size yields an empty ApiPage counted
                // as the page size. Example: pageSize 20, count 45 and no users give count 20,
                // while count 15 with no users falls through and gives count 15.
                if (userCardListResponse.users.isEmpty() && userCardListResponse.count > pageSize) {
                    return new ApiPage<>(kotlin.collections.CollectionsKt.emptyList(), pageSize);
                } else {
                    Iterable iterable = userCardListResponse.users;
                    Intrinsics.checkNotNullExpressionValue(iterable, "response.users");
                    // Users are converted one by one, in response order, by userMapper.toUserDb.
                    Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator iterator = iterable.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        UserCard userCard = (UserCard) next;
                        UserMapper userMapper = userRepository2.userMapper;
                        Intrinsics.checkNotNullExpressionValue(userCard, "userCard");
                        arrayList.add(userMapper.toUserDb(userCard));
                    }
                    return new ApiPage<Object>((List<Object>) arrayList, userCardListResponse.count);
                }
            default:
                TrailListDataSource.TrailListDataSourceImpl trailListDataSourceImpl = (TrailListDataSource.TrailListDataSourceImpl) this.source;
                int listId = this.pageSize;
                Long l = (Long) value;
                Intrinsics.checkNotNullParameter(trailListDataSourceImpl, "this$0");
                Intrinsics.checkNotNullParameter(l, "userId");
                TrailListRepository listRepository = trailListDataSourceImpl.trailListRepository;
                // The cast keeps only the low 32 bits of the Long id.
                int intUserId = (int) l.longValue();
                ServiceHub api = listRepository.getApi();
                Objects.requireNonNull(api);
                // ignoreElement drops the remote result, and andThen starts the local delete only
                // after the remote call completes, so a remote error skips the local delete.
                Maybe call = api.applyPolicy(true, true, false, true, new DeleteFavoriteListCall(api, listId));
                // The stored list is then deleted, matched by the same list id (pageSize) and the
                // truncated user id.
                return call.ignoreElement().andThen(Completable.fromAction(() -> listRepository.deleteList(listId, intUserId)));
        }
    }

    public UserCardPageMapper(int pageSize, UserRepository2 repository) {
        this.kind = 0;
        this.pageSize = pageSize;
        this.source = repository;
    }

    /**
     * Kind 1; the list id is kept in the pageSize field.
     */
    public UserCardPageMapper(TrailListDataSource.TrailListDataSourceImpl trailListDataSource, int listId) {
        this.kind = 1;
        this.source = trailListDataSource;
        this.pageSize = listId;
    }
}
