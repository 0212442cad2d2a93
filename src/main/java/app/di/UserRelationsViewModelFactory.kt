/*
 * Builds the user-list view model. It repackages its five parameters into UserRelationsParams and
 * uses them to resolve the UserListDataSource. It then adds the notification manager and
 * onboarding manager from the scope.
 */
package app.di

import androidx.core.app.NotificationManagerCompat
import userlist.UserListType
import app.onboarding.OnboardingManager
import app.userlist.UserListDataSource
import app.userlist.UserListViewModel
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The incoming parameters use the same order as UserRelationsParams, so they pass to the
 * data-source lookup unchanged.
 */
val UserRelationsViewModelFactory: (Scope, ParametersHolder) -> UserListViewModel = { scope, defParams ->
    val (type: UserListType, userId: Long?, trailId: Long?, photoId: Long?, realmProvider: Lazy<Realm>) = defParams
    val userRelationsParams = UserRelationsParams(type, userId, trailId, photoId, realmProvider)
    val dataSource = scope.get<UserListDataSource>(UserListDataSource::class, null, userRelationsParams)

    val notificationManagerCompat = scope.get<NotificationManagerCompat>(NotificationManagerCompat::class, null, null)
    val onboardingManager = scope.get<OnboardingManager>(OnboardingManager::class, null, null)
    UserListViewModel(type, dataSource, notificationManagerCompat, onboardingManager)
}
