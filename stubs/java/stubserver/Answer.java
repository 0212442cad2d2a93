// Stand-in for the app's backend server: one HTTP answer (status, content type, body).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Answer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    Answer(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with a JSON body. */
    static Answer json(JsonElement json) {
        return new Answer(200, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with no body, for the calls the app reads as Void. */
    static Answer ok() {
        return new Answer(200, null, null);
    }

    static Answer bytes(String contentType, byte[] body) {
        return new Answer(200, contentType, body);
    }

    /** An error with the ErrorResponse body ({"message": ...}) the app reads from error bodies. */
    static Answer error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Answer(status, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
