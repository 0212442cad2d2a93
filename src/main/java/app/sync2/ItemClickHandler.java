package app.sync2;

import app.credentials.CredentialsProvider;

import com.veldanix.dtomobile.request.NotificationToken;
import com.veldanix.dtomobile.request.UserCredentials;

import io.reactivex.functions.BiFunction;

import java.util.Optional;

/**
 * Puts the advertising id and the push token into the login credentials, which it changes in place.
 */
public final class ItemClickHandler implements BiFunction<Optional<CredentialsProvider.ClientInfo>, String, UserCredentials> {

    private final UserCredentials userCredentials;

    public ItemClickHandler(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    @Override
    public UserCredentials apply(Optional<CredentialsProvider.ClientInfo> advertisingIdInfo, String firebaseToken) {
        CredentialsProvider.ClientInfo info = advertisingIdInfo.orElse(null);
        userCredentials.setAdvertisingId(info != null ? info.getAdvertisingId() : null);
        // An empty token leaves the credentials' notification token as it was.
        if (firebaseToken != null && !firebaseToken.isEmpty()) {
            userCredentials.setNotificationToken(new NotificationToken(firebaseToken));
        }
        return userCredentials;
    }
}
