package functions;

import io.reactivex.functions.Function;

/**
 * Maps a response of the request it was made for. Kind 2: a user search response, handed on as
 * the server sent it for that search.
 */
public final class SwitchingMapper implements Function<Object, Object> {

    public final Object request;
    public final int kind;

    public SwitchingMapper(Object request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public Object apply(Object response) {
        switch (kind) {
            case 2:
                return response;
            default:
                throw new IllegalStateException("unknown mapper kind " + kind);
        }
    }
}
