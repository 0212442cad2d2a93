package api;

import ym.z_2;

public final class PlainApiClient extends BaseApiClient<PublicApi> {
    public static PlainApiClient instance;

    public PlainApiClient() {
        super(PublicApi.class);
    }

    public static PublicApi getService() {
        if (instance == null) {
            instance = new PlainApiClient();
        }
        return instance.service;
    }

    @Override
    public final String sign(z_2 request, z_2.a_2 builder, String str) {
        return str;
    }
}
