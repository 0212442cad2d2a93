package api;

import android.util.Base64;

import app.misc.AppConstants;
import app.text.LogStrings;

import cn.f_2;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ym.d0_2;
import ym.e0_2;
import ym.t_2;
import ym.v_2;
import ym.z_2;

public final class TokenSigningInterceptor implements t_2 {
    public final BaseApiClient signer;

    public TokenSigningInterceptor(BaseApiClient baseApiClient) {
        this.signer = baseApiClient;
    }

    @Override
    public final e0_2 a(t_2.a_2 chain) throws IOException {
        f_2 realInterceptorChain = (f_2) chain;
        z_2 request = realInterceptorChain.f;
        Objects.requireNonNull(request);
        z_2.a_2 builder = new z_2.a_2(request);
        builder.b("User-Agent", AppConstants.USER_AGENT);
        builder.b(AppConstants.APP_KEY_HEADER, "YOUR_API_KEY");
        builder.c(request.b, request.d);
        String str = request.a.i;
        d0_2 requestBody = request.d;
        // The string to sign starts as request.a.i. Any body that is neither null nor a v_2 is
        // written to a buffer and its text appended.
        if (!(requestBody == null || (requestBody instanceof v_2))) {
            jn.e buffer = new jn.e();
            requestBody.c(buffer);
            str = LogStrings.builderOf(str).append(buffer.R()).toString();
        }
        // Recorded before signing, so the value is set even if signing throws.
        AndroidUtils.setCustomKey("LastApiCall", str);
        AndroidUtils.lastApiCall = str;
        // The subclass may add headers to the builder and extend the string. Only its returned
        // string is signed.
        String sign = this.signer.sign(request, builder, str);
        String key = BaseApiClient.signingKey;
        // HMAC-SHA256 of the string to sign, Base64-encoded.
        String signature;
        try {
            Mac instance = Mac.getInstance("HmacSHA256");
            instance.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            // Flag 0 is Base64.DEFAULT, which ends with a newline. A 32-byte HMAC encodes to 44
            // characters plus that newline, which trim() removes.
            signature = Base64.encodeToString(instance.doFinal(sign.getBytes("UTF-8")), 0).trim();
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
        // Set last, after sign() has run, so the header covers anything the subclass appended.
        builder.b(AppConstants.SIGNATURE_HEADER, signature);
        return realInterceptorChain.a(builder.a());
    }
}
