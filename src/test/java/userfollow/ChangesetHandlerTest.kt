package userfollow

import com.veldanix.wikilocandroid.AccountSession
import android.os.Looper
import api.PlainApiClient
import app.misc.CredentialsHelper
import app.misc.ImageSizes
import app.sync2.LoggedUserProvider
import app.sync2.SuccessHandler
import com.veldanix.dtomobile.request.UserCreate
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paging.state.LoadResult
import stubserver.StubServer

/** Following, unfollowing and blocking another user, seen in the followers/following lists. */
@RunWith(RobolectricTestRunner::class)
class ChangesetHandlerTest {

    @Before
    fun setUp() = AccountSession.start()

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private fun <T : Any> await(single: Single<T>): T {
        var value: T? = null
        var error: Throwable? = null
        single.subscribe({ value = it }, { error = it })
        TestSession.waitFor("an answer") { value != null || error != null }
        error?.let { throw it }
        return value!!
    }

    private fun signUp(name: String): UserDb = PlainApiClient.getService()
        .createUser(UserCreate(name, CredentialsHelper.hashPassword("pw-$name"), "$name@example.com", ImageSizes.getBigAvatarSize()))
        .blockingFirst()

    private fun logIn(name: String) {
        LoggedUserProvider.login(CredentialsHelper.createCredentials(name, CredentialsHelper.hashPassword("pw-$name")), false) { it }
            .doOnNext(SuccessHandler.INSTANCE).blockingFirst()
    }

    private fun followerNames(repo: UserRepository, userId: Long): List<String> {
        val api = repo.userApiAdapter
        return await(api.searchUsers(0) { api.loggedService.getFollowers(userId, api.createUsersSearchParams(0)) }).pageContent.map { it.name }
    }

    private fun followingNames(repo: UserRepository, userId: Long): List<String> {
        val api = repo.userApiAdapter
        return await(api.searchUsers(0) { api.loggedService.getFollowing(userId, api.createUsersSearchParams(0)) }).pageContent.map { it.name }
    }

    @Test
    fun followUnfollowAndBlock() {
        val ann = signUp("ann")
        val bob = signUp("bob")
        val vm = KoinJavaComponent.get<ChangesetHandler>(ChangesetHandler::class.java)
        val repo = vm.userRepository
        val results = mutableListOf<LoadResult<UserDb>>()
        val updated = mutableListOf<UserDb>()
        val requested = mutableListOf<UserDb>()
        vm.followResults.subscribe { results.add(it) }
        vm.updatedUser.subscribe { updated.add(it) }
        vm.requestedUser.subscribe { requested.add(it) }

        // nobody logged in: no request, the user is handed back as requested
        vm.setFollowed(bob, true)
        TestSession.waitFor("the logged-out answer") { requested.size == 1 }
        assertEquals(bob.id, requested[0].id)
        assertTrue(updated.isEmpty() && results.isEmpty())

        logIn("ann")

        vm.setFollowed(bob, true)
        TestSession.waitFor("the follow") { updated.size == 1 }
        assertTrue(updated[0].isFollowing)
        assertEquals(bob.id, updated[0].id)
        assertEquals(listOf("ann"), followerNames(repo, bob.id))
        assertEquals(listOf("bob"), followingNames(repo, ann.id))

        // toggling a followed user unfollows it
        vm.toggleFollow(updated[0])
        TestSession.waitFor("the unfollow") { updated.size == 2 }
        assertFalse(updated[1].isFollowing)
        assertEquals(emptyList<String>(), followerNames(repo, bob.id))
        assertEquals(2, results.size)

        // blocking a followed user ends the following
        vm.setFollowed(bob, true)
        TestSession.waitFor("the follow again") { updated.size == 3 }
        var blocked = false
        (repo.deleteUser(bob.id) as Completable).subscribe { blocked = true }
        TestSession.waitFor("the block") { blocked }
        assertEquals(emptyList<String>(), followingNames(repo, ann.id))
    }
}
