package userdetail

import com.veldanix.wikilocandroid.AccountSession
import android.os.Looper
import api.AuthenticatedApiClient
import api.PlainApiClient
import app.misc.CredentialsHelper
import app.misc.ImageSizes
import app.oblarel.RealmHelper
import app.sync2.LoggedUserProvider
import app.sync2.SuccessHandler
import app.users.BlockedUsersState
import app.users.SyncState
import com.veldanix.dtomobile.request.FavoriteListCreationData
import com.veldanix.dtomobile.request.UserCreate
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.data.model.BlockedUser
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.UserDb
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Another user's detail as the user detail screen loads it, with the follow state and lists. */
@RunWith(RobolectricTestRunner::class)
class OtherUserDetailViewModelTest {

    @Before
    fun setUp() = AccountSession.start()

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private fun signUpAndLogIn(name: String): UserDb {
        val user = PlainApiClient.getService()
            .createUser(UserCreate(name, CredentialsHelper.hashPassword("pw"), "$name@example.com", ImageSizes.getBigAvatarSize()))
            .blockingFirst()
        LoggedUserProvider.login(CredentialsHelper.createCredentials(name, CredentialsHelper.hashPassword("pw")), false) { it }
            .doOnNext(SuccessHandler.INSTANCE).blockingFirst()
        return user
    }

    @Test
    fun loadsOtherUser() {
        val bob = signUpAndLogIn("bob")
        AuthenticatedApiClient.getService().createList(FavoriteListCreationData("Peaks", true, null)).blockingGet()
        RealmHelper.runTransaction { it.where(LoggedUserDb::class.java).findAll().deleteAllFromRealm() }
        signUpAndLogIn("ann")
        AuthenticatedApiClient.getService().followUser(bob.id).blockingGet()

        val realm = Realm.getDefaultInstance()
        val vm = KoinJavaComponent.get<OtherUserDetailViewModel>(OtherUserDetailViewModel::class.java, null) {
            parametersOf(bob.id, lazyOf(realm))
        }
        // the stored copy may show first; the server's detail brings bob's public list
        TestSession.waitFor("bob's detail") { (vm.events.value as? BlockedUsersState.Loaded)?.items?.size == 2 }
        val loaded = vm.events.value as BlockedUsersState.Loaded
        assertEquals("bob", loaded.user!!.name)
        assertTrue(loaded.user!!.isFollowing)
        assertEquals(1, loaded.user!!.followerCount)
        // one header for all trails, then one item per public list
        assertTrue(loaded.items!![0] is SyncState.Idle)
        realm.close()
    }

    private fun blockedDetailOf(userId: Long): BlockedUser {
        val realm = Realm.getDefaultInstance()
        val vm = KoinJavaComponent.get<OtherUserDetailViewModel>(OtherUserDetailViewModel::class.java, null) {
            parametersOf(userId, lazyOf(realm))
        }
        TestSession.waitFor("the blocked detail") { vm.events.value is BlockedUsersState.BlockedUserItem }
        realm.close()
        return (vm.events.value as BlockedUsersState.BlockedUserItem).blockedUser
    }

    @Test
    fun aBlockedUserIsShownBlockedAndOnlyTheBlockerMayUnblock() {
        val bob = signUpAndLogIn("bob")
        RealmHelper.runTransaction { it.where(LoggedUserDb::class.java).findAll().deleteAllFromRealm() }
        val ann = signUpAndLogIn("ann")
        AuthenticatedApiClient.getService().blockUser(bob.id).blockingGet()

        val seenByAnn = blockedDetailOf(bob.id)
        assertEquals("bob", seenByAnn.name)
        assertTrue(seenByAnn.canUnblock)

        RealmHelper.runTransaction { it.where(LoggedUserDb::class.java).findAll().deleteAllFromRealm() }
        LoggedUserProvider.login(CredentialsHelper.createCredentials("bob", CredentialsHelper.hashPassword("pw")), false) { it }
            .doOnNext(SuccessHandler.INSTANCE).blockingFirst()
        val seenByBob = blockedDetailOf(ann.id)
        assertEquals("ann", seenByBob.name)
        assertFalse(seenByBob.canUnblock)
    }
}
