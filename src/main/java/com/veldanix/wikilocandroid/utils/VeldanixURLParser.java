/*
 * Turns a site URL into a VeldanixURL holding a type and numeric ids, keeping the latest result in
 * parsedUrl, which every resolve resets and then overwrites. Both constructors first build one
 * pattern from per-language trail regex resources, then resolve an optional starting URL. resolve
 * tries rules in a fixed order: the localized trail path, a view.do query, a loc.wiki/t/ short
 * link, then, only if those gave nothing, user.do or a loc.wiki/u/ short link, then view-comment,
 * then review.do. A rule whose main id does not parse gives null rather than throwing.
 */
package com.veldanix.wikilocandroid.utils;

import android.content.Context;
import android.net.Uri;

import com.veldanix.dtomobile.utils.TextUtils;
import com.veldanix.wikilocandroid.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

public class VeldanixURLParser {

    private Pattern pattern;

    /**
     * Joins the language patterns into one alternation, so a path matches if any language's
     * pattern matches it whole; the pattern must exist before resolve runs, which is why resolve
     * is called here last.
     */
    private void initPatterns(final Context ctx, final URL iniUrl) {
        pattern = Pattern.compile(ctx.getString(R.string.regexp_prettyurl_trail_en) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_es) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_ca) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_eu) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_fr) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_it) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_sv) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_nl) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_de) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_ru) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_el) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_sr) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_hu) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_pl) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_pt) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_tr) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_is) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_da) + "|" +
                ctx.getString(R.string.regexp_prettyurl_trail_zh));
        resolve(iniUrl);
    }

    public boolean hasParsedUrl() {
        return parsedUrl != null;
    }

    /**
     * Null when the last URL was malformed, matched no rule or had an unparseable id.
     */
    private VeldanixURL parsedUrl;

    public VeldanixURLParser(final Context ctx) {
        initPatterns(ctx, null);
    }

    /**
     * A Uri that is not a valid URL leaves iniUrl null, so the parser starts with no result
     * instead of throwing.
     */
    public VeldanixURLParser(final Context ctx, final Uri uri) {
        URL iniUrl = null;
        try {
            iniUrl = new URL(uri.toString());
        } catch (MalformedURLException e) {
        }
        initPatterns(ctx, iniUrl);
    }

    /**
     * Returns the same object getParsedUrl gives afterwards; a malformed string clears any earlier
     * result and returns null.
     */
    public VeldanixURL parseUrl(final String surl) {
        try {
            final URL url = new URL(surl);
            resolve(url);
        } catch (MalformedURLException e) {
            resolve(null);
        }
        return parsedUrl;
    }

    private void resolve(final URL url) {
        parsedUrl = null;
        if (url != null) {
            final Uri u = Uri.parse(url.toString());
            final List<String> path = u.getPathSegments();
            // localized pretty trail URL, optionally followed by a photo segment
            if (pattern.matcher(url.getPath()).matches()) {
                VeldanixURL tUrl = new VeldanixURL();
                tUrl.type = UrlType.trail;
                try {
                    // The trail id is the last hyphen-separated part of the second path segment;
                    // for example a segment "my-route-12345" gives 12345. A missing segment or a
                    // non-numeric tail drops the whole result.
                    String[] ids = path.get(1).split("-");
                    String approxTrailId = ids[ids.length - 1];
                    tUrl.trailId = Long.parseLong(approxTrailId);
                    tUrl.addGACifNecessary(url);
                    // A third segment turns the result into a photo whose id is the tail of that
                    // segment; if that id does not parse, the type stays photo, additionalId stays
                    // 0 and the trail id is kept.
                    if (path.size() > 2) {
                        String[] photoIds = path.get(2).split("-");
                        try {
                            tUrl.type = UrlType.photo;
                            String approxTrailIdByPhoto = photoIds[photoIds.length - 1];
                            tUrl.additionalId = Integer.parseInt(approxTrailIdByPhoto);
                        } catch (Exception e) {
                            final String stringerror = e.getLocalizedMessage();
                        }
                    }
                } catch (Exception e) {
                    final String stringerror = e.getLocalizedMessage();
                    tUrl = null;
                }
                parsedUrl = tUrl;
            } else if (url.toString().contains("/view.do")) {
                VeldanixURL tUrl = null;
                // Exactly one id query parameter is required; none or several give no result.
                final List<String> ids = u.getQueryParameters("id");
                if (ids.size() == 1) {
                    try {
                        tUrl = new VeldanixURL();
                        tUrl.type = UrlType.trail;
                        tUrl.trailId = Long.parseLong(ids.get(0));
                        tUrl.addGACifNecessary(url);

                    } catch (Exception e) {
                        tUrl = null;
                    }
                }
                parsedUrl = tUrl;
            } else if (url.toString().contains("loc.wiki/t/")) { // short link: /t/<id>/<hash>
                VeldanixURL tUrl = null;
                String idTrail = null;
                String hashGAC = null;
                // Only the first "t" segment counts; the id and hash are the next one and two
                // segments, each left null when absent, and a null id makes parseLong throw so the
                // result is null.
                for (int i = 0; i < path.size(); i++) {
                    if (path.get(i).equals("t")) {
                        if (i + 1 < path.size()) idTrail = path.get(i + 1);
                        if (i + 2 < path.size()) hashGAC = path.get(i + 2);
                        break;
                    }
                }
                try {
                    tUrl = new VeldanixURL();
                    tUrl.type = UrlType.trail;
                    tUrl.trailId = Long.parseLong(idTrail);
                    tUrl.hashGAC=hashGAC;
                    tUrl.addGACifNecessary(url);
                } catch (Exception e) {
                    tUrl = null;
                }
                parsedUrl = tUrl;
            }
            // The remaining forms are tried only when no trail form produced a result, including
            // when a trail form matched but its id failed to parse.
            if (parsedUrl == null) {
                if (url.toString().contains("/user.do")) {
                    VeldanixURL tUrl = null;
                    final Uri uUser = Uri.parse(url.toString());
                    // 0 doubles as "no id", so a URL with id=0 or a bad id gives no user result.
                    long userid = 0;
                    int listId=0;
                    List<String> ids = uUser.getQueryParameters("id");
                    List<String> listIds = uUser.getQueryParameters("listId");
                    if (ids.size() == 1) {
                        try {
                            userid = Long.parseLong(ids.get(0));
                        } catch (Exception e) {
                            final String stringerror = e.getLocalizedMessage();
                        }
                    }
                    if (userid != 0) {
                        tUrl = new VeldanixURL();
                        tUrl.type = UrlType.user;
                        tUrl.additionalId = userid;
                        tUrl.addGACifNecessary(url);
                        // A single numeric listId upgrades the user result to a list, keeping the
                        // user id in additionalId and putting the list id in secondarylId; an
                        // unparseable listId leaves it a user.
                        if (listIds.size() == 1) {
                            try {
                                listId = Integer.parseInt(listIds.get(0));
                                tUrl.type = UrlType.list;
                                tUrl.secondarylId=listId;
                            } catch (Exception e) {
                                final String stringerror = e.getLocalizedMessage();
                                //no més accions
                            }
                        }
                    }
                    parsedUrl = tUrl;
                }else if (url.toString().contains("loc.wiki/u/")) { // short link: /u/<id>/<hash>
                    VeldanixURL tUrl = null;;
                    String idUser = null;
                    String hashGAC = null;
                    final Uri uUser = Uri.parse(url.toString());
                    final List<String> userPath = uUser.getPathSegments();
                    for (int i = 0; i < userPath.size(); i++) {
                        // Same layout as the trail short link: the user id and hash follow the
                        // first "u" segment, and a missing id gives no result.
                        if (userPath.get(i).equals("u")) {
                            if (i + 1 < userPath.size()) idUser = userPath.get(i + 1);
                            if (i + 2 < userPath.size()) hashGAC = userPath.get(i + 2);
                            break;
                        }
                    }
                    try {
                        tUrl = new VeldanixURL();
                        tUrl.type = UrlType.user;
                        tUrl.additionalId = Long.parseLong(idUser);
                        tUrl.hashGAC=hashGAC;
                        tUrl.addGACifNecessary(url);
                    } catch (Exception e) {
                        tUrl = null;
                    }
                    parsedUrl = tUrl;
                }
                if (parsedUrl == null) {
                    final Uri Uid = Uri.parse(url.toString());
                    VeldanixURL tUrl = null;
                    // The marker test ignores case over the whole URL, but the segment loop below
                    // compares exactly, so a differently cased segment never sets the flag and
                    // gives no result.
                    if (Uid != null && Uid.toString().toLowerCase().contains("view-comment")) {
                        // the segment after "view-comment" holds the id
                        boolean is = false;
                        for (String property : Uid.getPathSegments()) {
                            // Only the segment right after the marker is tried, and the loop ends
                            // there either way; for example "/view-comment/42" gives trailId 42,
                            // while a non-numeric segment gives null.
                            if (is) {
                                tUrl = new VeldanixURL();
                                tUrl.type = UrlType.comment;
                                tUrl.addGACifNecessary(url);
                                try {
                                    tUrl.trailId = Long.parseLong(property);
                                    break;
                                } catch (NumberFormatException e) {
                                    tUrl = null;
                                    break;
                                }
                            }
                            if ("view-comment".equals(property)) {
                                is = true;
                            }
                        }
                    }
                    parsedUrl = tUrl;

                    if (parsedUrl == null) {
                        final Uri uri = Uri.parse(url.toString());
                        VeldanixURL tReview = null;
                        if (uri != null && uri.toString().contains("/review.do")) {
                            // The review id comes from a single sid query parameter and is stored
                            // in trailId; none or several sid values give null.
                            final List<String> ids = uri.getQueryParameters("sid");
                            if (ids.size() == 1) {
                                try {
                                    tReview = new VeldanixURL();
                                    tReview.type = UrlType.review;
                                    tReview.trailId = Long.parseLong(ids.get(0));
                                    tReview.addGACifNecessary(url);

                                } catch (NumberFormatException e) {
                                    final String stringerror = e.getLocalizedMessage();
                                    tReview = null;
                                }
                            }
                        }
                        parsedUrl = tReview;

                    }
                }
            }
        }
    }


    public VeldanixURL getParsedUrl() {
        return parsedUrl;
    }

    /**
     * Parcels carry these by name(), so renaming a constant makes reading parcels written with the
     * old name throw.
     */
    public enum UrlType {
        trail,
        photo,
        user,
        comment,
        review,
        list
    }

    /**
     * Which id field is meaningful depends on type: trail, comment and review use trailId; photo
     * adds its photo id in additionalId; user keeps the user id in additionalId; list adds
     * secondarylId for the list.
     */
    public static class VeldanixURL {

        public String fullUrlGAC;
        public String hashGAC;
        public UrlType type;
        public long trailId=0;
        public long additionalId=0;
        public int secondarylId=0;

        public VeldanixURL() {
            type = UrlType.trail;
        }

        /**
         * Keeps the whole URL only when no hash was taken from a short link and the URL has a
         * non-empty query; for example view.do?id=5 stores the full URL, while a /t/ link with a
         * hash leaves fullUrlGAC null.
         */
        void addGACifNecessary(final URL url) {
            if (TextUtils.isEmpty(hashGAC) && !TextUtils.isEmpty(url.getQuery())) {
                fullUrlGAC = url.toString();
            }
        }

    }
}
