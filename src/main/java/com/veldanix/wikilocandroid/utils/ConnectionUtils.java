/*
 * Sorts exceptions into network, HTTP-status and app-specific cases and turns them into text for
 * the user. Most checks look at the given Throwable and then recurse into its cause, so a failure
 * wrapped by other exceptions still matches. Server error bodies are parsed as JSON into an
 * ErrorResponse with one shared Gson. getUserMessage ties these together in a fixed order of
 * checks. The recursive checks call getCause on their argument, so they must be given a non-null
 * Throwable.
 */
package com.veldanix.wikilocandroid.utils;

import android.content.Context;

import com.veldanix.dtomobile.responses.ErrorResponse;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;
import com.veldanix.wikilocandroid.data.repository.UserRepository;

import com.google.gson.Gson;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

import retrofit2.Response;

import okhttp3.ResponseBody;

public final class ConnectionUtils {

    /**
     * One Gson instance serves every body parse.
     */
    public static final Gson GSON = new Gson();

    public static boolean isNetworkError(Throwable e) {
        // SocketTimeoutException is a subclass of InterruptedIOException, so timeouts count as
        // network errors here too.
        return e != null && (
                e instanceof InterruptedIOException ||
                        e instanceof NoRouteToHostException ||
                        e instanceof SSLException ||
                        e instanceof UnknownHostException ||
                        e instanceof ConnectException ||
                        (e.getCause() != null && isNetworkError(e.getCause())) ||
                        (e instanceof IOException && e.getCause() != null && e.getCause() instanceof EOFException)
        );
    }

    /**
     * Only looks at e itself: an HttpException wrapped in another exception yields null.
     */
    public static ErrorResponse extractErrorResponse(Throwable e) {
        if (e instanceof HttpException) {
            final Response<?> response = ((HttpException) e).response();
            return parseErrorBody(response);
        }
        return null;
    }

    public static ErrorResponse parseErrorBody(Response<?> response) {
        if (response != null && response.errorBody() != null) {
            try {
                final ResponseBody body = response.errorBody();
                // string() decodes with the content type's charset (UTF-8 by default) and closes the body.
                final String bodyString = body.string();

                return GSON.fromJson(bodyString, ErrorResponse.class);

            } catch (Exception ex) {
                // A body that cannot be read or parsed gives null below.
            }
        }
        return null;
    }

    /**
     * Walks the cause chain and returns the first HttpException found, or null when there is none.
     */
    public static HttpException findHttpException(Throwable e) {
        if (e instanceof HttpException) {
            return (HttpException) e;
        } else if (e.getCause() != null) {
            return findHttpException(e.getCause());
        } else {
            return null;
        }
    }

    public static String getUserMessage(Throwable e) {
        String msg = null;

        // The app context is read at the start, so resource strings do not depend on a caller's
        // context.
        final Context c = VeldanixApp.getAppContext();

        // The order of checks matters: repository not-found errors come first, then 503, 403 or
        // 404, 401, and only after that the generic HTTP and network handling. For example, a 404
        // gives the resource text before any server body is read.
        if (e == null) {
            // no error, no message
        } else if (e instanceof TrailRepository.TrailNotFoundException) {
            msg = c.getString(R.string.common_error_trailNotAvailable);

        } else if (e instanceof UserRepository.UserNotFoundException) {
            msg = c.getString(R.string.common_error_userNotAvailable);

        } else if (isMaintenance(e)) {
            msg = c.getString(R.string.error_serverInMaintenance);

        } else if (isNotFound(e)) {
            msg = c.getString(R.string.error_resourceNotAvailable);

        } else if (isLoginFailure(e)) {
            msg = c.getString(R.string.error_incorrectUsernameOrPassword);

        } else {
            final HttpException httpException = ConnectionUtils.findHttpException(e);
            // Without an HttpException, or with a code below 400, only network errors and FakeError
            // produce text. Anything else returns null.
            if (httpException == null || httpException.code() < 400) {
                if (ConnectionUtils.isNetworkError(e)) {
                    msg = c.getString(R.string.error_checkYourConnection);
                } else if (e instanceof AndroidUtils.FakeError) {
                    msg = e.getMessage();
                }
            } else {
                // Because this only parses a top-level HttpException, a wrapped 412 always gets
                // the validation-pending text and any other wrapped code gives null.
                final ErrorResponse error = ConnectionUtils.extractErrorResponse(e);
                if (httpException.code() == 412) {
                    // A 412 with no parsable body still gets the validation-pending text.
                    msg = (error == null) ? c.getString(R.string.error_validationPending) : error.getMessage();
                } else if (error != null) {
                    // For codes other than 412, text appears only when the server sent a parsable
                    // body; for example a 500 with an empty body returns null.
                    msg = error.getMessage();
                }
            }
        }

        return msg;
    }

    public static boolean isUnauthorized(Throwable e) {
        return (e instanceof HttpException && ((HttpException) e).code() == 401) ||
                (e.getCause() != null && isUnauthorized(e.getCause()));
    }


    public static boolean isNotFound(Throwable e) {
        // 403 and 404 are treated alike, so a forbidden resource is reported to the user as
        // unavailable.
        return (e instanceof HttpException && (((HttpException) e).code() == 403 || ((HttpException) e).code() == 404)) ||
                (e.getCause() != null && isNotFound(e.getCause()));
    }


    public static boolean isLoginFailure(Throwable e) {
        final HttpException ex = findHttpException(e);
        // Unlike isUnauthorized, this uses findHttpException and so looks only at the first
        // HttpException in the chain.
        return ex != null && ex.code() == 401;
    }

    public static boolean isBadRequest(Throwable e) {
        return (e instanceof HttpException && ((HttpException) e).code() == 400) ||
                (e.getCause() != null && isBadRequest(e.getCause()));
    }


    public static boolean isMaintenance(Throwable e) {
        return (e instanceof HttpException && ((HttpException) e).code() == 503) ||
                (e.getCause() != null && isMaintenance(e.getCause()));
    }


    public static boolean isForbiddenOrFake(Throwable e) {
        // reportException uses this to keep these errors out of Crashlytics.
        return  (e instanceof ConnectionUtils.FakeNavPackError) ||
                (e instanceof HttpException && ((HttpException) e).code() == 403) ||
                (e.getCause() != null && isForbiddenOrFake(e.getCause()));
    }


    public static boolean isNoResponse(Throwable e) {
        return (e instanceof HttpException && ((HttpException) e).code() == 444) ||
                (e.getCause() != null && isNoResponse(e.getCause()));
    }


    public static boolean isConflict(Throwable e) {
        return (e instanceof HttpException && ((HttpException) e).code() == 409) ||
                (e.getCause() != null && isConflict(e.getCause()));
    }


    public static boolean isServerError(Throwable e) {
        // Any code of 500 or more matches, including 503.
        return (e instanceof HttpException && ((HttpException) e).code() >= 500) ||
                (e.getCause() != null && isServerError(e.getCause()));
    }


    /**
     * A marker exception; isForbiddenOrFake recognises it anywhere in a cause chain.
     */
    public static class FakeNavPackError extends RuntimeException {
    }


    public static boolean isTimeoutError(Throwable e) {
        // Only matches SocketTimeoutException itself; other interrupted I/O does not count as a
        // timeout here.
        return e instanceof SocketTimeoutException ||
                (e.getCause() != null && isTimeoutError(e.getCause()));
    }


    /**
     * 408 (request timeout) and 429 (too many requests) are worth sending again later.
     */
    public static boolean isRetryableError(Throwable e) {
        return (e instanceof HttpException && (((HttpException) e).code() == 408 || ((HttpException) e).code() == 429)) ||
                (e.getCause() != null && isRetryableError(e.getCause()));
    }


    /**
     * An upload that cannot be made now (for example, no usable network); the work is retried.
     */
    public static class CantUploadError extends RuntimeException {
        public CantUploadError(String message) {
            super(message);
        }
    }

}
