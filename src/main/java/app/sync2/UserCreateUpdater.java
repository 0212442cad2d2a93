package app.sync2;

import app.credentials.CredentialsProvider;

import com.veldanix.dtomobile.request.UserCreate;

import java.util.function.Consumer;

/**
 * Puts the advertising id into the sign-up request, which it changes in place.
 */
public final class UserCreateUpdater implements Consumer<CredentialsProvider.ClientInfo> {
    private final UserCreate userCreate;

    public UserCreateUpdater(UserCreate userCreate) {
        this.userCreate = userCreate;
    }

    @Override
    public void accept(CredentialsProvider.ClientInfo info) {
        userCreate.setAdvertisingId(info.getAdvertisingId());
    }
}
