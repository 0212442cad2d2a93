package api;

import android.util.Base64;

import app.misc.AppConstants;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class TokenSigningInterceptor implements Interceptor {
    public final BaseApiClient signer;

    public TokenSigningInterceptor(BaseApiClient baseApiClient) {
        this.signer = baseApiClient;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Objects.requireNonNull(request);
        Request.Builder builder = request.newBuilder();
        builder.header("User-Agent", AppConstants.USER_AGENT);
        builder.header(AppConstants.APP_KEY_HEADER, "YOUR_API_KEY");
        builder.method(request.method(), request.body());
        String stringToSign = request.url().toString();
        RequestBody requestBody = request.body();
        // The string to sign starts as the request URL. Any body that is neither null nor
        // multipart is written to a buffer and its text appended.
        if (!(requestBody == null || (requestBody instanceof MultipartBody))) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            stringToSign = new StringBuilder(stringToSign).append(buffer.readUtf8()).toString();
        }
        // Recorded before signing, so the value is set even if signing throws.
        AndroidUtils.setCrashKey("LastApiCall", stringToSign);
        AndroidUtils.lastCall = stringToSign;
        // The subclass may add headers to the builder and extend the string. Only its returned
        // string is signed.
        String hmacInput = this.signer.sign(request, builder, stringToSign);
        String key = BaseApiClient.signingKey;
        // HMAC-SHA256 of the string to sign, Base64-encoded.
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            // Base64.DEFAULT ends with a newline. A 32-byte HMAC encodes to 44 characters plus
            // that newline, which trim() removes.
            signature = Base64.encodeToString(mac.doFinal(hmacInput.getBytes("UTF-8")), Base64.DEFAULT).trim();
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
        // Set last, after sign() has run, so the header covers anything the subclass appended.
        builder.header(AppConstants.SIGNATURE_HEADER, signature);
        return chain.proceed(builder.build());
    }
}
