/*
 * Turns an incoming Uri into an ActivityItem by passing it to a chain of UriMatcher objects, whose
 * head is kept in parsers and built on the first call to initialize. Each constructor runs
 * initialize, and initialize ends with parse, so an instance built with a Uri already holds its
 * answer in parsedResult. parse can be called again later with other links, and it reuses the same
 * chain. The nested exceptions share the abstract DynamicLinkException base, so one catch of the
 * base type covers both retrieval and parsing failures.
 */
package com.veldanix.wikilocandroid.utils.url;

import android.content.Context;
import android.net.Uri;

import app.deeplink.CommentUriMatcher;
import app.deeplink.MapUriMatcher;
import app.deeplink.PeopleClappedOrTrailUriMatcher;
import app.deeplink.PremiumOrUserUriMatcher;
import app.deeplink.PrettyTrailUrlResolver;
import app.deeplink.PromoUriMatcher;
import app.deeplink.ReviewUriMatcher;
import app.deeplink.UserUriMatcher;
import app.deeplink.ViewDoUrlResolver;
import app.deeplink.UriMatcher;

import app.activity.feed.ActivityItem;

public final class VeldanixURLParser {
    public UriMatcher parsers;
    public ActivityItem parsedResult;

    public VeldanixURLParser(Context context, Uri uri) {
        initialize(context, uri);
    }

    public VeldanixURLParser(Context context) {
        // With no Uri, parse stores null, so parsedResult starts empty until parse is called with
        // a link.
        initialize(context, null);
    }

    public final void initialize(Context context, Uri uri) {
        // the parser chain is built only once
        if (parsers == null) {
            // The chain starts with the short trail links (PeopleClappedOrTrailUriMatcher(1)) and
            // ends with PromoUriMatcher(1), which takes any remaining link to the app's web pages.
            // Links are appended in this order, so moving a call changes where that matcher sits
            // in the chain.
            UriMatcher link = new PeopleClappedOrTrailUriMatcher(1);
            link.addNext(new PremiumOrUserUriMatcher(0));
            link.addNext(new MapUriMatcher());
            link.addNext(new ViewDoUrlResolver());
            link.addNext(new PeopleClappedOrTrailUriMatcher(0));
            link.addNext(new UserUriMatcher(1));
            link.addNext(new PremiumOrUserUriMatcher(1));
            link.addNext(new CommentUriMatcher());
            link.addNext(new ReviewUriMatcher());
            link.addNext(new PromoUriMatcher(0));
            // On a later call to initialize, the chain is not rebuilt, so this resolver keeps the
            // context given on the first call.
            link.addNext(new PrettyTrailUrlResolver(context));
            link.addNext(new UserUriMatcher(0));
            link.addNext(new PromoUriMatcher(1));

            // The head is stored only after every link is added, so if a constructor throws,
            // parsers stays null and the next initialize builds the chain again.
            parsers = link;
        }

        parse(uri);
    }

    public final ActivityItem parse(Uri uri) {
        // A null Uri clears any earlier result instead of leaving it in place, so parsedResult
        // always matches the latest call.
        if (uri == null) {
            parsedResult = null;
        } else {
            // The value the chain returns is both stored and returned, so callers can read it
            // either way.
            parsedResult = parsers.match(uri);
        }
        return parsedResult;
    }

    public static abstract class DynamicLinkException extends Exception {
        public DynamicLinkException(String message) {
            super(message);
        }
    }

    public static class DynamicLinkRetrievalException extends DynamicLinkException {
        public DynamicLinkRetrievalException(String message) {
            super(message);
        }
    }

    public static class DynamicLinkParsingException extends DynamicLinkException {
        public DynamicLinkParsingException(String message) {
            super(message);
        }
    }

    public interface ParseCallback {
    }
}
