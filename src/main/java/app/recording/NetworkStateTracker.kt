/*
 * Exposes the device's connectivity as a hot StateFlow of NetworkState, with an RxJava Observable
 * view of the same flow. While something collects the flow, it keeps one listener registered: a
 * default-network callback on API 24 and above, or a connectivity-action broadcast receiver below
 * that. Each system event re-reads the state through currentState and sends it. The AtomicBoolean
 * and the nullable receiver and callback fields are shared between registration and the awaitClose
 * teardown.
 */
package app.recording

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.reactive.asPublisher

class NetworkStateTracker(private val context: Context, appScope: CoroutineScope) {
    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val registered = AtomicBoolean()
    private var receiver: ConnectivityReceiver? = null
    private var callback: ConnectivityCallback? = null

    /**
     * Because of WhileSubscribed, this block starts with the first collector and is cancelled
     * after the last one leaves, which runs awaitClose; the initial value is read once, when the
     * tracker is constructed.
     */
    val state: StateFlow<NetworkState> = callbackFlow {
        register(this)
        awaitClose {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                callback?.let {
                    connectivityManager.unregisterNetworkCallback(it)
                    callback = null
                }
            } else {
                receiver?.let {
                    context.unregisterReceiver(it)
                    receiver = null
                }
            }
            // Cleared after unregistering so that a later first collector registers again instead
            // of being skipped by the compareAndSet.
            registered.set(false)
        }
    }.stateIn(
        scope = appScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = currentState()
    )

    /**
     * Wraps the same StateFlow, so Rx subscribers also count as collectors for WhileSubscribed.
     */
    val networkState: Observable<NetworkState> = Observable.fromPublisher(state.asPublisher())

    private fun register(channel: SendChannel<NetworkState>) {
        // Only the caller that flips the flag from false to true registers; a second call while a
        // listener is live does nothing.
        if (registered.compareAndSet(false, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                callback = ConnectivityCallback(channel).also {
                    connectivityManager.registerDefaultNetworkCallback(it)
                }
            } else {
                receiver = ConnectivityReceiver(channel).also {
                    context.registerReceiver(it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                }
            }
        }
    }

    private fun currentState(): NetworkState {
        @Suppress("DEPRECATION")
        var connected = connectivityManager.activeNetworkInfo?.isConnected == true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // On API 23 and above a connected network also needs the validated capability; a null
            // capabilities result counts as not connected.
            connected = connected && capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        }
        @Suppress("DEPRECATION")
        val isWifi = (connectivityManager.activeNetworkInfo)?.type == ConnectivityManager.TYPE_WIFI
        return NetworkState(connected, isWifi)
    }

    @TargetApi(24)
    private inner class ConnectivityCallback(val channel: SendChannel<NetworkState>) : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            // Ignores the network argument and recomputes from the active network; trySend does
            // not suspend, and a failed send is ignored.
            channel.trySend(currentState())
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            channel.trySend(currentState())
        }
    }

    private inner class ConnectivityReceiver(val channel: SendChannel<NetworkState>) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            channel.trySend(currentState())
        }
    }
}
