// Stand-in for the app's backend server: the endpoints of the app's Retrofit interfaces
// (api/VeldanixApi, api/OpenVeldanixApi, dataprovider/api/VeldanixService and
// VeldanixServiceNoToken, and most of the older form API com/veldanix/wikilocandroid/api/
// VeldanixService), with their paths, methods and JSON shapes. All data lives in memory and
// every answer is computed from the requests received so far.
package stubserver;

import app.misc.AppConstants;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.veldanix.dtomobile.codec.twkb.TWKBReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Backend {

    static final String API = "/veldanix/api2";
    static final String[] NOTIFICATION_EVENTS = {"userFollowedYou", "trailAdded", "trailSuggestReview",
            "trailCommentedOrReviewed", "clapReceived", "trailsFromFollowingUsers", "veldanixNews", "trailsNearby",
            "companionAdded"};

    // ---------------------------------------------------------------- data

    static final class User {
        long id;
        String name;
        String email;
        String password;
        String about;
        String web;
        Long avatarPhotoId;
        long memberSince;
        String validationKey;
        boolean validated;
        final Set<Long> following = new LinkedHashSet<>();
        final Set<Long> muted = new LinkedHashSet<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        final Set<Long> newTrailsSubscriptions = new LinkedHashSet<>();
        final Set<Long> legacyFavorites = new LinkedHashSet<>();
        final Set<String> pushTokens = new LinkedHashSet<>();
        JsonObject notificationSettings;
        JsonObject onboardingNewTrails;
        boolean org;
        final List<Promotion> promotions = new ArrayList<>();
    }

    /** UserPromotionItem: a promotion offered to one user, with the texts its dialog shows. */
    static final class Promotion {
        long id;
        String name;
        String title;
        String subtitle;
        String body;
        String buttonText;
        String conditionsText;
    }

    static final class Trail {
        long id;
        long authorId;
        String transactionId;
        String name;
        String description;
        String geometry;
        String privacy;
        String liveUid;
        int activityId;
        int difficulty;
        double distance;
        int elevationGain;
        int elevationLoss;
        Long movingTime;
        long totalTime;
        long date;
        boolean closed;
        boolean uploadEnded;
        long lastEdit;
        int downloads;
        final List<double[]> points = new ArrayList<>();
        final List<Waypoint> waypoints = new ArrayList<>();
        final List<Long> photoIds = new ArrayList<>();
        final List<Long> mateIds = new ArrayList<>();
        final Set<Long> clappers = new LinkedHashSet<>();

        boolean isPrivate() {
            return "private".equalsIgnoreCase(privacy);
        }
    }

    static final class Waypoint {
        long id;
        String name;
        String description;
        int type;
        double[] location;
        final List<Long> photoIds = new ArrayList<>();
    }

    static final class Photo {
        long id;
        long trailId;
        String uuid;
        double[] location;
        long timeStamp;
        byte[] data;
        String contentType;
        final Set<Long> clappers = new LinkedHashSet<>();
    }

    static final class FavList {
        int id;
        long userId;
        String name;
        boolean isPublic;
        final Set<Long> trailIds = new LinkedHashSet<>();
    }

    static final class Comment {
        long id;
        long trailId;
        long authorId;
        String transactionId;
        String text;
        long date;
        JsonObject review;
    }

    static final class TrailFollowRecord {
        long userId;
        long trailId;
        int followPercent;
        long timeStamp;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Trail> trails = new LinkedHashMap<>();
    final Map<Long, Photo> photos = new HashMap<>();
    final Map<Integer, FavList> lists = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final List<TrailFollowRecord> trailFollows = new ArrayList<>();
    final Map<String, List<String>> liveCoords = new HashMap<>();
    /** What the app reported that changes no answer: reports, metrics, attribution, views, diagnostics, device sends; and live sends. */
    public final List<String> received = new ArrayList<>();
    private long nextUserId = 1;
    private long nextTrailId = 1;
    private long nextPhotoId = 1;
    private long nextCommentId = 1;
    private int nextListId = 1;
    private long nextPromotionId = 1;

    // ---------------------------------------------------------------- routing

    interface Handler {
        Answer handle(Call c);
    }

    static final class Route {
        final String method;
        final String[] segments;
        final boolean needsLogin;
        final Handler handler;

        Route(String method, String path, boolean needsLogin, Handler handler) {
            this.method = method;
            this.segments = path.substring(1).split("/");
            this.needsLogin = needsLogin;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] parts) {
            if (!this.method.equals(method) || parts.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String seg = segments[i];
                int brace = seg.indexOf('{');
                if (brace >= 0) {
                    String suffix = seg.substring(seg.indexOf('}') + 1);
                    String prefix = seg.substring(0, brace);
                    if (!parts[i].startsWith(prefix) || !parts[i].endsWith(suffix)
                            || parts[i].length() <= prefix.length() + suffix.length()) {
                        return null;
                    }
                    params.put(seg.substring(brace + 1, seg.indexOf('}')),
                            parts[i].substring(prefix.length(), parts[i].length() - suffix.length()));
                } else if (!seg.equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** One routed request: the request, the path parameters and the logged user (or null). */
    final class Call {
        final Request req;
        final Map<String, String> params;
        final User me;
        private JsonObject body;

        Call(Request req, Map<String, String> params, User me) {
            this.req = req;
            this.params = params;
            this.me = me;
        }

        long id(String name) {
            return Long.parseLong(params.get(name));
        }

        JsonObject body() {
            if (body == null) {
                body = req.json();
            }
            return body;
        }

        String origin() {
            return req.origin();
        }
    }

    private final List<Route> routes = new ArrayList<>();

    private void route(String method, String path, boolean needsLogin, Handler h) {
        routes.add(new Route(method, path, needsLogin, h));
    }

    /** An API path that needs the token. */
    private void logged(String method, String path, Handler h) {
        route(method, API + path, true, h);
    }

    /** An API path without token. */
    private void open(String method, String path, Handler h) {
        route(method, API + path, false, h);
    }

    /** An API path served both with token and, with "/open" appended, without. */
    private void both(String method, String path, Handler h) {
        logged(method, path, h);
        open(method, path + "/open", h);
    }

    synchronized Answer handle(Request req) {
        String[] parts = req.path.substring(1).split("/");
        Route found = null;
        Map<String, String> params = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> p = r.match(req.method, parts);
            if (p != null) {
                found = r;
                params = p;
                break;
            }
            if (r.match(r.method, parts) != null) {
                pathKnown = true;
            }
        }
        if (found == null) {
            return pathKnown ? Answer.error(405, "method not allowed") : Answer.error(404, "no such endpoint");
        }
        String token = req.bearerToken();
        String signature = req.header(AppConstants.SIGNATURE_HEADER);
        if (signature != null && !signature.equals(sign(req, token))) {
            return Answer.error(400, "bad request signature");
        }
        String type = req.header("Content-Type");
        if (type != null && type.contains("json") && req.json() == null) {
            return Answer.error(400, "unreadable JSON body");
        }
        User me = token == null ? null : users.get(tokens.get(token));
        if (found.needsLogin && me == null) {
            return Answer.error(401, "login required");
        }
        try {
            return found.handler.handle(new Call(req, params, me));
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
            // an id that is not a number, or a JSON value of the wrong kind
            return Answer.error(400, "malformed request: " + e.getMessage());
        }
    }

    /** The signature the app's TokenSigningInterceptor computes: HMAC-SHA256 over URL + body + token. */
    private static String sign(Request req, String token) {
        String text = req.signedUrl();
        if (!req.isMultipart()) {
            text += new String(req.body, StandardCharsets.UTF_8);
        }
        if (token != null) {
            text += token;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(AppConstants.SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Backend() {
        accountRoutes();
        userRoutes();
        trailRoutes();
        socialRoutes();
        listRoutes();
        miscRoutes();
        legacyRoutes();
    }

    // ---------------------------------------------------------------- accounts

    private void accountRoutes() {
        open("POST", "/user/create", c -> {
            JsonObject b = c.body();
            String name = trim(s(b, "name"));
            String email = trim(s(b, "email"));
            String password = s(b, "password");
            if (name == null || email == null || password == null || password.isEmpty()) {
                return Answer.error(400, "name, email and password are required");
            }
            if (!validEmail(email)) {
                return Answer.error(400, "invalid email");
            }
            if (userByEmail(email) != null) {
                return Answer.error(409, "email already registered");
            }
            if (userByName(name) != null) {
                return Answer.error(409, "name already taken");
            }
            User u = new User();
            u.id = nextUserId++;
            u.name = name;
            u.email = email;
            u.password = password;
            u.memberSince = System.currentTimeMillis();
            u.validationKey = UUID.randomUUID().toString();
            users.put(u.id, u);
            return Answer.json(userFull(u, u, c.origin()));
        });
        open("POST", "/user/auth", c -> {
            JsonObject b = c.body();
            String type = s(b, "credentialType");
            if (type != null && !"PASSWORD".equals(type)) {
                return oauthLogin(c, b, type);
            }
            String login = trim(s(b, "user"));
            String password = s(b, "password");
            User u = login == null ? null : userByEmail(login);
            if (u == null && login != null) {
                u = userByName(login);
            }
            if (u == null || password == null || !password.equals(u.password)) {
                return Answer.error(401, "incorrect user name or password");
            }
            return loggedAnswer(c, b, u, false);
        });
        logged("HEAD", "/user/auth", c -> Answer.ok());
        logged("DELETE", "/user/auth", c -> {
            tokens.remove(c.req.bearerToken());
            return Answer.ok();
        });
        open("POST", "/user/{uuid}/validate", c -> {
            for (User u : users.values()) {
                if (c.params.get("uuid").equals(u.validationKey)) {
                    u.validated = true;
                    return Answer.ok();
                }
            }
            return Answer.error(404, "unknown validation key");
        });
        route("POST", "/veldanix/valsign.do", false, c -> {
            Map<String, String> form = c.req.form();
            String name = trim(form.get("nom"));
            String email = trim(form.get("email"));
            JsonObject r = new JsonObject();
            String message = null;
            if (email != null) {
                if (!validEmail(email)) {
                    message = "invalid email";
                } else if (userByEmail(email) != null) {
                    message = "email already registered";
                }
            }
            if (name != null && message == null) {
                if (name.length() < 3) {
                    message = "name too short";
                } else if (userByName(name) != null) {
                    message = "name already taken";
                    int n = 2;
                    while (userByName(name + n) != null) {
                        n++;
                    }
                    r.addProperty("suggnom", name + n);
                }
            }
            r.addProperty("ret", message == null ? "OK" : "KO");
            if (message != null) {
                r.addProperty("message", message);
            }
            return Answer.json(r);
        });
    }

    /**
     * An OAuth login (Google, Apple). No identity provider can be asked here, so the provider's token
     * is taken as confirmed: the account's e-mail is read from the id token's claims (a JWT: its
     * payload is base64url JSON) or, for Apple, from the appleUserParams the app sends along. A known
     * e-mail logs that user in; an unknown one signs the user up with the name given (the answer's
     * signup is true); without an e-mail the app is told to sign up first: a 400 whose message is the
     * sign-up page, which the app reads as "sign-up required".
     */
    private Answer oauthLogin(Call c, JsonObject b, String type) {
        JsonObject claims = null;
        String[] jwt = String.valueOf(s(b, "token")).split("\\.");
        try {
            claims = jwt.length == 3 ? com.google.gson.JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        } catch (RuntimeException e) {
            // not a JWT: refused below
        }
        if (claims == null) {
            return Answer.error(401, "the " + type + " token is not an id token");
        }
        JsonObject apple = o(b, "appleUserParams");
        String email = trim(s(claims, "email")) != null ? trim(s(claims, "email")) : trim(s(apple, "email"));
        if (email == null || !validEmail(email)) {
            return Answer.error(400, c.origin() + "/veldanix/signup.do");
        }
        User u = userByEmail(email);
        if (u != null) {
            return loggedAnswer(c, b, u, false);
        }
        String first = s(apple, "firstName");
        String last = s(apple, "lastName");
        String name = trim(s(claims, "name")) != null ? trim(s(claims, "name"))
                : trim((first == null ? "" : first) + " " + (last == null ? "" : last));
        name = name == null ? email.substring(0, email.indexOf('@')) : name;
        String unique = name;
        for (int n = 2; userByName(unique) != null; n++) {
            unique = name + n;
        }
        u = new User();
        u.id = nextUserId++;
        u.name = unique;
        u.email = email;
        u.memberSince = System.currentTimeMillis();
        u.validated = true;
        users.put(u.id, u);
        return loggedAnswer(c, b, u, true);
    }

    /** The logged user the app stores after a login: a new token with the user (signup: the login made the account). */
    private Answer loggedAnswer(Call c, JsonObject b, User u, boolean signup) {
        JsonObject pushToken = o(b, "notificationToken");
        if (pushToken != null && s(pushToken, "token") != null) {
            u.pushTokens.add(s(pushToken, "token"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        JsonObject logged = new JsonObject();
        logged.addProperty("token", token);
        logged.add("user", userFull(u, u, c.origin()));
        logged.add("products", new JsonArray());
        logged.add("activityIds", new JsonArray());
        logged.addProperty("userName", u.name);
        logged.addProperty("email", u.email);
        logged.add("gpsDevices", new JsonArray());
        logged.addProperty("garminCourseLinked", false);
        logged.addProperty("suuntoLinked", false);
        logged.addProperty("forceUpgrade", false);
        logged.addProperty("signup", signup);
        return Answer.json(logged);
    }

    // ---------------------------------------------------------------- users

    private void userRoutes() {
        both("POST", "/user/{userId}/detail", c -> {
            User u = users.get(c.id("userId"));
            if (u == null) {
                return Answer.error(404, "no such user");
            }
            // a block either way is answered 400 with the UserBlockedDetail the app reads from it;
            // only the one who blocked can unblock
            if (c.me != null && (u.blocked.contains(c.me.id) || c.me.blocked.contains(u.id))) {
                JsonObject blocked = userItem(u, c.origin());
                blocked.addProperty("canUnblock", c.me.blocked.contains(u.id));
                return new Answer(400, "application/json; charset=UTF-8", Answer.GSON.toJson(blocked).getBytes(StandardCharsets.UTF_8));
            }
            return Answer.json(userFull(u, c.me, c.origin()));
        });
        both("POST", "/user/search", c -> {
            JsonObject b = c.body();
            String text = lower(s(b, "text"));
            List<User> found = new ArrayList<>();
            for (User u : users.values()) {
                if ((!b(b, "onlyOrgs") || u.org) && (text == null || u.name.toLowerCase(Locale.ROOT).contains(text))) {
                    found.add(u);
                }
            }
            return Answer.json(userList(found, b, c.me, c.origin(), true));
        });
        // The organisations, nearest first to the location given (by their nearest trail start)
        both("POST", "/user/orgs", c -> {
            JsonObject at = o(c.body(), "location");
            List<User> orgs = new ArrayList<>();
            for (User u : users.values()) {
                if (u.org) {
                    orgs.add(u);
                }
            }
            if (at != null) {
                orgs.sort(Comparator.comparingDouble(u -> nearestStart(u, d(at, "latitude", 0), d(at, "longitude", 0))));
            }
            return Answer.json(userList(orgs, c.body(), c.me, c.origin(), true));
        });
        both("POST", "/user/{userId}/followers", c -> {
            User u = users.get(c.id("userId"));
            if (u == null) {
                return Answer.error(404, "no such user");
            }
            List<User> found = new ArrayList<>();
            for (User other : users.values()) {
                if (other.following.contains(u.id)) {
                    found.add(other);
                }
            }
            return Answer.json(userList(found, c.body(), c.me, c.origin(), false));
        });
        both("POST", "/user/{userId}/following", c -> {
            User u = users.get(c.id("userId"));
            if (u == null) {
                return Answer.error(404, "no such user");
            }
            return Answer.json(userList(usersOf(u.following), c.body(), c.me, c.origin(), false));
        });
        both("POST", "/user/{userId}/companions", c -> {
            User u = users.get(c.id("userId"));
            if (u == null) {
                return Answer.error(404, "no such user");
            }
            return Answer.json(userList(usersOf(mates(u)), c.body(), c.me, c.origin(), false));
        });
        logged("POST", "/user/muted", c -> Answer.json(userList(usersOf(c.me.muted), c.body(), c.me, c.origin(), false)));
        userAction("follow", (me, u) -> {
            if (u.blocked.contains(me.id)) {
                return Answer.error(403, "not allowed");
            }
            me.following.add(u.id);
            return Answer.ok();
        });
        userAction("unfollow", (me, u) -> {
            me.following.remove(u.id);
            return Answer.ok();
        });
        userAction("mute", (me, u) -> {
            me.muted.add(u.id);
            return Answer.ok();
        });
        userAction("unmute", (me, u) -> {
            me.muted.remove(u.id);
            return Answer.ok();
        });
        userAction("block", (me, u) -> {
            me.blocked.add(u.id);
            me.following.remove(u.id);
            u.following.remove(me.id);
            return Answer.ok();
        });
        userAction("unblock", (me, u) -> {
            me.blocked.remove(u.id);
            return Answer.ok();
        });
        userAction("subscribe/newTrails", (me, u) -> {
            me.newTrailsSubscriptions.add(u.id);
            return Answer.ok();
        });
        userAction("unsubscribe/newTrails", (me, u) -> {
            me.newTrailsSubscriptions.remove(u.id);
            return Answer.ok();
        });
        logged("PUT", "/user/edit/info", c -> {
            JsonObject b = c.body();
            String name = trim(s(b, "name"));
            if (name != null) {
                User other = userByName(name);
                if (other != null && other != c.me) {
                    return Answer.error(409, "name already taken");
                }
                c.me.name = name;
            }
            if (b.has("description")) {
                c.me.about = s(b, "description");
            }
            return Answer.ok();
        });
        logged("PUT", "/user/{id}/avatar", c -> {
            if (c.id("id") != c.me.id) {
                return Answer.error(403, "not your profile");
            }
            Request.Part file = c.req.parts().get("file");
            if (file == null || file.data.length == 0) {
                return Answer.error(400, "file part missing");
            }
            Photo p = newPhoto(0, file);
            c.me.avatarPhotoId = p.id;
            return Answer.ok();
        });
        logged("POST", "/user/settings/notifications", c -> Answer.json(notificationSettings(c.me)));
        logged("PUT", "/user/settings/notifications", c -> {
            JsonObject current = notificationSettings(c.me);
            for (Map.Entry<String, JsonElement> e : c.body().entrySet()) {
                if (!"countTalteDex".equals(e.getKey())) {
                    current.add(e.getKey(), e.getValue());
                }
            }
            c.me.notificationSettings = current;
            return Answer.ok();
        });
        logged("POST", "/user/unregisterpushnotification", c -> {
            c.me.pushTokens.remove(s(c.body(), "token"));
            return Answer.ok();
        });
        route("POST", "/wikiloc/api2/onboarding/subscribeNewTrailsNotification", true, c -> {
            c.me.onboardingNewTrails = c.body();
            return Answer.ok();
        });
        logged("POST", "/user/{userId}/promotions/android", c -> {
            if (c.id("userId") != c.me.id) {
                return Answer.error(403, "not your promotions");
            }
            JsonArray items = new JsonArray();
            for (Promotion p : c.me.promotions) {
                JsonObject texts = new JsonObject();
                texts.addProperty("title", p.title);
                texts.addProperty("subtitle", p.subtitle);
                texts.addProperty("body", p.body);
                texts.addProperty("buttonText", p.buttonText);
                texts.addProperty("conditionsText", p.conditionsText);
                JsonObject item = new JsonObject();
                item.addProperty("promoId", p.id);
                item.addProperty("promoName", p.name);
                item.add("texts", texts);
                item.addProperty("userId", c.me.id);
                items.add(item);
            }
            JsonObject r = new JsonObject();
            r.addProperty("count", items.size());
            r.add("userPromotionItems", items);
            return Answer.json(r);
        });
    }

    /** Offers the user a promotion (as the server's own staff would); returns its id. */
    public synchronized long addPromotion(long userId, String name, String title, String subtitle, String body,
            String buttonText, String conditionsText) {
        Promotion p = new Promotion();
        p.id = nextPromotionId++;
        p.name = name;
        p.title = title;
        p.subtitle = subtitle;
        p.body = body;
        p.buttonText = buttonText;
        p.conditionsText = conditionsText;
        users.get(userId).promotions.add(p);
        return p.id;
    }

    /** Makes the user an organisation (as the server's own staff would). */
    public synchronized void markOrganisation(long userId) {
        users.get(userId).org = true;
    }

    /** Meters from the point to the nearest start of the user's trails (infinite without trails). */
    private double nearestStart(User u, double lat, double lng) {
        double best = Double.POSITIVE_INFINITY;
        for (Trail t : trails.values()) {
            if (t.authorId == u.id) {
                best = Math.min(best, meters(lat, lng, t.points.get(0)[0], t.points.get(0)[1]));
            }
        }
        return best;
    }

    interface UserAction {
        Answer apply(User me, User other);
    }

    private void userAction(String action, UserAction a) {
        logged("POST", "/user/{userId}/" + action, c -> {
            User u = users.get(c.id("userId"));
            if (u == null) {
                return Answer.error(404, "no such user");
            }
            if (u == c.me) {
                return Answer.error(400, "not on yourself");
            }
            return a.apply(c.me, u);
        });
    }

    // ---------------------------------------------------------------- trails

    private void trailRoutes() {
        logged("POST", "/trail/create", c -> {
            JsonObject b = c.body();
            String transactionId = s(b, "transactionId");
            if (transactionId != null) {
                for (Trail t : trails.values()) {
                    if (t.authorId == c.me.id && transactionId.equals(t.transactionId)) {
                        return Answer.json(createResponse(t, c.origin()));
                    }
                }
            }
            String geometry = s(b, "geometry");
            List<double[]> points = decodeGeometry(geometry);
            if (points == null || points.isEmpty()) {
                return Answer.error(400, "missing or unreadable geometry");
            }
            if (!b(b, "allowDuplicate")) {
                for (Trail t : trails.values()) {
                    if (t.authorId == c.me.id && geometry.equals(t.geometry)) {
                        // The app reads a 444 as a duplicate, with the existing trail's id as the message
                        // (409 means the user's upload limit there).
                        return Answer.error(444, String.valueOf(t.id));
                    }
                }
            }
            Trail t = new Trail();
            t.id = nextTrailId++;
            t.authorId = c.me.id;
            t.transactionId = transactionId;
            t.name = s(b, "name");
            t.description = s(b, "description");
            t.activityId = i(b, "activityId", 0);
            t.difficulty = i(b, "difficulty", 0);
            t.geometry = geometry;
            t.distance = d(b, "distance", 0);
            if (t.distance <= 0) {
                // Not sent: measured along the geometry.
                for (int m = 1; m < points.size(); m++) {
                    t.distance += meters(points.get(m - 1)[0], points.get(m - 1)[1], points.get(m)[0], points.get(m)[1]);
                }
            }
            t.elevationGain = i(b, "elevationGain", 0);
            t.elevationLoss = i(b, "elevationLoss", 0);
            t.movingTime = l(b, "movingTime");
            t.privacy = s(b, "privacy") == null ? "public" : s(b, "privacy");
            t.liveUid = s(b, "liveUid");
            t.points.addAll(points);
            double[] first = points.get(0);
            double[] last = points.get(points.size() - 1);
            t.date = first[3] > 0 ? (long) first[3] : System.currentTimeMillis();
            t.totalTime = first[3] > 0 && last[3] > 0 ? (long) (last[3] - first[3]) : 0;
            t.closed = points.size() > 2 && meters(first[0], first[1], last[0], last[1]) < 200;
            t.lastEdit = System.currentTimeMillis();
            JsonArray wps = a(b, "waypoints");
            if (wps != null) {
                for (JsonElement e : wps) {
                    JsonObject w = e.getAsJsonObject();
                    Waypoint wp = new Waypoint();
                    // Trails and waypoints share one id space (spatial artifacts): photos name either as parent.
                    wp.id = nextTrailId++;
                    wp.name = s(w, "name");
                    wp.description = s(w, "description");
                    wp.type = i(w, "activityId", 0);
                    wp.location = location(o(w, "location"));
                    t.waypoints.add(wp);
                }
            }
            String mates = s(b, "mates");
            if (mates != null) {
                for (String m : mates.split(",")) {
                    try {
                        long id = Long.parseLong(m.trim());
                        if (users.containsKey(id) && id != c.me.id) {
                            t.mateIds.add(id);
                        }
                    } catch (NumberFormatException ignored) {
                        // not an id: not a mate
                    }
                }
            }
            JsonArray followed = a(b, "followedSpas");
            if (followed != null) {
                for (JsonElement e : followed) {
                    recordFollow(c.me, e.getAsJsonObject());
                }
            }
            trails.put(t.id, t);
            return Answer.json(createResponse(t, c.origin()));
        });
        logged("PUT", "/trail/{spaId}/photo", c -> {
            Trail t = spaTrail(c.id("spaId"));
            if (t == null) {
                return Answer.error(404, "no such trail");
            }
            if (t.authorId != c.me.id) {
                return Answer.error(403, "not your trail");
            }
            Map<String, Request.Part> parts = c.req.parts();
            Request.Part file = parts.get("file");
            if (file == null || file.data.length == 0) {
                return Answer.error(400, "file part missing");
            }
            JsonObject data = parts.containsKey("data") ? Request.parseObject(parts.get("data").text()) : new JsonObject();
            if (data == null) {
                return Answer.error(400, "unreadable data part");
            }
            String uuid = s(data, "uuid");
            List<Long> photoIds = spaPhotoIds(t, c.id("spaId"));
            if (uuid != null) {
                for (long id : photoIds) {
                    if (uuid.equals(photos.get(id).uuid)) {
                        return Answer.json(photoJson(photos.get(id), c.me, c.origin()));
                    }
                }
            }
            Photo p = newPhoto(t.id, file);
            p.uuid = uuid;
            p.location = location(o(data, "location"));
            p.timeStamp = l(data, "date") == null ? 0 : l(data, "date");
            photoIds.add(p.id);
            return Answer.json(photoJson(p, c.me, c.origin()));
        });
        logged("POST", "/trail/{spaId}/photo/{photoId}/delete", c -> {
            Trail t = spaTrail(c.id("spaId"));
            if (t == null || !spaPhotoIds(t, c.id("spaId")).contains(c.id("photoId"))) {
                return Answer.error(404, "no such photo");
            }
            if (t.authorId != c.me.id) {
                return Answer.error(403, "not your trail");
            }
            spaPhotoIds(t, c.id("spaId")).remove(c.id("photoId"));
            photos.remove(c.id("photoId"));
            return Answer.ok();
        });
        logged("POST", "/trail/{trailId}/upload/end", c -> ownTrail(c, "trailId", t -> {
            t.uploadEnded = true;
            return Answer.ok();
        }));
        logged("PUT", "/trail/{trailId}/edit", c -> ownTrail(c, "trailId", t -> {
            JsonObject b = c.body();
            if (b.has("name")) {
                t.name = s(b, "name");
            }
            if (b.has("description")) {
                t.description = s(b, "description");
            }
            if (b.has("activityId")) {
                t.activityId = i(b, "activityId", t.activityId);
            }
            if (b.has("difficulty")) {
                t.difficulty = i(b, "difficulty", t.difficulty);
            }
            if (s(b, "privacy") != null) {
                t.privacy = s(b, "privacy");
            }
            t.lastEdit = l(b, "dateEdit") != null ? l(b, "dateEdit") : System.currentTimeMillis();
            return Answer.ok();
        }));
        logged("POST", "/trail/{trailId}/delete", c -> ownTrail(c, "trailId", t -> {
            trails.remove(t.id);
            for (long id : t.photoIds) {
                photos.remove(id);
            }
            for (Waypoint wp : t.waypoints) {
                for (long id : wp.photoIds) {
                    photos.remove(id);
                }
            }
            for (FavList list : lists.values()) {
                list.trailIds.remove(t.id);
            }
            for (User u : users.values()) {
                u.legacyFavorites.remove(t.id);
            }
            comments.values().removeIf(cm -> cm.trailId == t.id);
            return Answer.ok();
        }));
        logged("PUT", "/trail/{trailId}/waypoint/{waypointId}/edit", c -> ownTrail(c, "trailId", t -> {
            Waypoint wp = waypoint(t, c.id("waypointId"));
            if (wp == null) {
                return Answer.error(404, "no such waypoint");
            }
            JsonObject b = c.body();
            if (b.has("name")) {
                wp.name = s(b, "name");
            }
            if (b.has("description")) {
                wp.description = s(b, "description");
            }
            if (b.has("activityId")) {
                wp.type = i(b, "activityId", wp.type);
            }
            return Answer.ok();
        }));
        logged("POST", "/trail/{trailId}/waypoint/{waypointId}/delete", c -> ownTrail(c, "trailId", t -> {
            Waypoint wp = waypoint(t, c.id("waypointId"));
            if (wp == null) {
                return Answer.error(404, "no such waypoint");
            }
            t.waypoints.remove(wp);
            for (long id : wp.photoIds) {
                photos.remove(id);
            }
            return Answer.ok();
        }));
        both("POST", "/trail/{id}/detail", c -> visibleTrail(c, "id", t -> Answer.json(trailJson(t, c.me, c.origin(), true))));
        both("GET", "/trail/{id}/preview", c -> visibleTrail(c, "id", t -> {
            JsonObject r = new JsonObject();
            r.addProperty("geom", encodePolyline(t.points));
            return Answer.json(r);
        }));
        both("POST", "/trail/search", c -> Answer.json(trailList(search(c.body(), c.me, null), c.body(), c.me, c.origin())));
        both("POST", "/user/{idUser}/trails", c -> {
            if (!users.containsKey(c.id("idUser"))) {
                return Answer.error(404, "no such user");
            }
            JsonObject q = c.body().deepCopy();
            q.addProperty("trailKind", "ownTrails");
            q.addProperty("userId", c.id("idUser"));
            return Answer.json(trailList(search(q, c.me, null), q, c.me, c.origin()));
        });
        both("POST", "/user/{idUser}/list/{listId}", c -> {
            FavList list = lists.get(Integer.parseInt(c.params.get("listId")));
            if (list == null || list.userId != c.id("idUser")) {
                return Answer.error(404, "no such list");
            }
            if (!list.isPublic && (c.me == null || c.me.id != list.userId)) {
                return Answer.error(403, "private list");
            }
            return Answer.json(trailList(search(c.body(), c.me, list.trailIds), c.body(), c.me, c.origin()));
        });
        both("POST", "/user/{idUser}/favorites", c -> {
            User u = users.get(c.id("idUser"));
            if (u == null) {
                return Answer.error(404, "no such user");
            }
            Set<Long> ids = new LinkedHashSet<>(u.legacyFavorites);
            for (FavList list : lists.values()) {
                if (list.userId == u.id && (list.isPublic || c.me == u)) {
                    ids.addAll(list.trailIds);
                }
            }
            return Answer.json(trailList(search(c.body(), c.me, ids), c.body(), c.me, c.origin()));
        });
        logged("PUT", "/trail/{id}/favorite/on", c -> visibleTrail(c, "id", t -> {
            c.me.legacyFavorites.add(t.id);
            return Answer.ok();
        }));
        logged("PUT", "/trail/{id}/favorite/off", c -> visibleTrail(c, "id", t -> {
            c.me.legacyFavorites.remove(t.id);
            return Answer.ok();
        }));
        logged("POST", "/trail/{trailId}/download", c -> visibleTrail(c, "trailId", t -> {
            t.downloads++;
            return Answer.ok();
        }));
        logged("POST", "/trail/{trailId}/follow", c -> visibleTrail(c, "trailId", t -> {
            JsonObject b = c.body().deepCopy();
            b.addProperty("spaId", t.id);
            recordFollow(c.me, b);
            return Answer.ok();
        }));
        logged("POST", "/trail/{id}/followed", c -> visibleTrail(c, "id", t -> {
            boolean verified = verifiedFollowing(c.me, t);
            Comment previous = null;
            for (Comment cm : comments.values()) {
                if (cm.trailId == t.id && cm.authorId == c.me.id && cm.review != null) {
                    previous = cm;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("verifiedFollowing", verified);
            r.add("previousReview", previous == null ? JsonNull.INSTANCE : commentJson(previous, c.origin()));
            return Answer.json(r);
        }));
        logged("POST", "/trail/{id}/surface", c -> visibleTrail(c, "id", t -> {
            received.add("surface " + t.id + " " + c.req.parts().keySet());
            return Answer.ok();
        }));
        // Sending to a device needs an account linked with the device maker, which is done on the
        // web; no account here is linked, so the answer is the app's "export not allowed" status.
        logged("PUT", "/garmin/addtrail/{id}", c -> visibleTrail(c, "id", t -> {
            received.add("garmin " + t.id + " by " + c.me.id);
            return Answer.error(417, "no Garmin account linked");
        }));
        logged("PUT", "/suunto/addtrail/{trailId}", c -> visibleTrail(c, "trailId", t -> {
            received.add("suunto " + t.id + " by " + c.me.id);
            return Answer.error(417, "no Suunto account linked");
        }));
        route("GET", "/share/ig/image/{unit}/{id}.jpg", false, c -> shareImage(c));
        route("GET", "/share/ig/map/{unit}/{id}.jpg", false, c -> shareImage(c));
        // The trail's web page, whose status the older share screen checks before sharing.
        route("GET", "/veldanix/view.do", false, c -> {
            Trail t;
            try {
                t = trails.get(Long.parseLong(c.req.form().get("id")));
            } catch (NumberFormatException | NullPointerException e) {
                return Answer.error(400, "id required");
            }
            if (t == null || t.isPrivate()) {
                return Answer.error(404, "no such trail");
            }
            String name = t.name == null ? "" : t.name.replace("&", "&amp;").replace("<", "&lt;");
            return Answer.bytes("text/html; charset=UTF-8",
                    ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
        });
        // The site's pages that the app opens: settings' help, terms and privacy, muted users' help,
        // the log-in's forgotten password and the organisations' promotion.
        for (String page : new String[]{"help", "terms", "privacy", "help/muted-users", "veldanix/forgotPassword.do", "veldanix/org.do"}) {
            route("GET", "/" + page, false, c -> Answer.bytes("text/html; charset=UTF-8",
                    ("<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1></body></html>")
                            .getBytes(StandardCharsets.UTF_8)));
        }
        route("GET", "/veldanix/imgServer.do", false, c -> {
            try {
                Photo p = photos.get(Long.parseLong(c.req.form().get("id")));
                return p == null ? Answer.error(404, "no such photo") : Answer.bytes(p.contentType, p.data);
            } catch (NumberFormatException | NullPointerException e) {
                return Answer.error(400, "id required");
            }
        });
    }

    private Answer shareImage(Call c) {
        long id = Long.parseLong(c.params.get("id"));
        Trail t = trails.get(id);
        if (t == null || t.isPrivate() || t.photoIds.isEmpty()) {
            return Answer.error(404, "no image");
        }
        Photo p = photos.get(t.photoIds.get(0));
        return Answer.bytes(p.contentType, p.data);
    }

    interface TrailAction {
        Answer apply(Trail t);
    }

    private Answer ownTrail(Call c, String param, TrailAction a) {
        Trail t = trails.get(c.id(param));
        if (t == null) {
            return Answer.error(404, "no such trail");
        }
        if (t.authorId != c.me.id) {
            return Answer.error(403, "not your trail");
        }
        return a.apply(t);
    }

    private Answer visibleTrail(Call c, String param, TrailAction a) {
        Trail t = trails.get(c.id(param));
        if (t == null) {
            return Answer.error(404, "no such trail");
        }
        if (!visible(t, c.me)) {
            return Answer.error(403, "private trail");
        }
        return a.apply(t);
    }

    private boolean visible(Trail t, User me) {
        User author = users.get(t.authorId);
        return (me != null && me.id == t.authorId)
                || (!t.isPrivate() && !(me != null && author != null && author.blocked.contains(me.id)));
    }

    // ---------------------------------------------------------------- claps, photos, comments

    private void socialRoutes() {
        logged("PUT", "/trail/{trailId}/clap", c -> visibleTrail(c, "trailId", t -> {
            t.clappers.add(c.me.id);
            return Answer.ok();
        }));
        both("POST", "/trail/{trailId}/claps", c -> visibleTrail(c, "trailId",
                t -> Answer.json(userList(usersOf(t.clappers), c.body(), c.me, c.origin(), false))));
        logged("PUT", "/photo/{photoId}/clap", c -> {
            Photo p = photos.get(c.id("photoId"));
            if (p == null || p.trailId == 0 || !visible(trails.get(p.trailId), c.me)) {
                return Answer.error(404, "no such photo");
            }
            p.clappers.add(c.me.id);
            return Answer.ok();
        });
        both("POST", "/photo/{photoId}/claps", c -> {
            Photo p = photos.get(c.id("photoId"));
            if (p == null || p.trailId == 0 || !visible(trails.get(p.trailId), c.me)) {
                return Answer.error(404, "no such photo");
            }
            return Answer.json(userList(usersOf(p.clappers), c.body(), c.me, c.origin(), false));
        });
        both("POST", "/photo/details", c -> {
            JsonArray out = new JsonArray();
            JsonArray ids = a(c.body(), "photoIdList");
            if (ids != null) {
                for (JsonElement e : ids) {
                    Photo p = photos.get(e.getAsLong());
                    if (p != null && p.trailId != 0 && visible(trails.get(p.trailId), c.me)) {
                        out.add(photoJson(p, c.me, c.origin()));
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.add("photoDetailList", out);
            return Answer.json(r);
        });
        both("POST", "/trail/{trailId}/comments", c -> visibleTrail(c, "trailId", t -> {
            List<Comment> found = new ArrayList<>();
            for (Comment cm : comments.values()) {
                if (cm.trailId == t.id) {
                    found.add(0, cm);
                }
            }
            JsonArray out = new JsonArray();
            for (Comment cm : page(found, c.body())) {
                out.add(commentJson(cm, c.origin()));
            }
            JsonObject r = new JsonObject();
            r.add("comments", out);
            r.addProperty("commentCount", found.size());
            r.addProperty("reviewCount", reviewCount(t));
            r.addProperty("rating", rating(t));
            return Answer.json(r);
        }));
        logged("POST", "/trail/{trailId}/addcomment", c -> visibleTrail(c, "trailId", t -> {
            JsonObject b = c.body();
            String text = trim(s(b, "comment"));
            JsonObject review = o(b, "review");
            if (text == null && review == null) {
                return Answer.error(400, "empty comment");
            }
            String transactionId = s(b, "transactionId");
            boolean repeated = false;
            if (transactionId != null) {
                for (Comment cm : comments.values()) {
                    repeated |= cm.authorId == c.me.id && transactionId.equals(cm.transactionId);
                }
            }
            if (!repeated) {
                Comment cm = new Comment();
                cm.id = nextCommentId++;
                cm.trailId = t.id;
                cm.authorId = c.me.id;
                cm.transactionId = transactionId;
                cm.text = text;
                cm.review = review;
                if (review != null) {
                    review.addProperty("verifiedFollowing", verifiedFollowing(c.me, t));
                    review.addProperty("globalRating", starMean(review));
                }
                cm.date = System.currentTimeMillis();
                comments.put(cm.id, cm);
            }
            JsonObject r = new JsonObject();
            r.addProperty("suggestFollow", t.authorId != c.me.id && !c.me.following.contains(t.authorId));
            return Answer.json(r);
        }));
        logged("POST", "/comment/{id}/delete", c -> {
            Comment cm = comments.get(c.id("id"));
            if (cm == null) {
                return Answer.error(404, "no such comment");
            }
            Trail t = trails.get(cm.trailId);
            if (cm.authorId != c.me.id && (t == null || t.authorId != c.me.id)) {
                return Answer.error(403, "not your comment");
            }
            comments.remove(cm.id);
            return Answer.ok();
        });
    }

    // ---------------------------------------------------------------- favourite lists

    private void listRoutes() {
        logged("POST", "/list/create", c -> {
            JsonObject b = c.body();
            String name = trim(s(b, "name"));
            if (name == null) {
                return Answer.error(400, "name required");
            }
            FavList list = new FavList();
            list.id = nextListId++;
            list.userId = c.me.id;
            list.name = name;
            list.isPublic = b(b, "isPublic");
            Integer trailId = b.has("trailId") && !b.get("trailId").isJsonNull() ? i(b, "trailId", 0) : null;
            if (trailId != null) {
                Trail t = trails.get((long) trailId);
                if (t == null || !visible(t, c.me)) {
                    return Answer.error(404, "no such trail");
                }
                list.trailIds.add(t.id);
            }
            lists.put(list.id, list);
            return Answer.json(listJson(list));
        });
        logged("POST", "/list/{listId}/edit", c -> ownList(c, list -> {
            JsonObject b = c.body();
            String name = trim(s(b, "name"));
            if (name != null) {
                list.name = name;
            }
            if (b.has("isPublic")) {
                list.isPublic = b(b, "isPublic");
            }
            return Answer.json(listJson(list));
        }));
        logged("POST", "/list/{listId}/delete", c -> ownList(c, list -> {
            lists.remove(list.id);
            return Answer.ok();
        }));
        logged("POST", "/list/{listId}/add/{trailId}", c -> ownList(c, list -> visibleTrail(c, "trailId", t -> {
            list.trailIds.add(t.id);
            return Answer.ok();
        })));
        logged("POST", "/list/{listId}/remove/{trailId}", c -> ownList(c, list -> {
            list.trailIds.remove(c.id("trailId"));
            return Answer.ok();
        }));
        logged("POST", "/user/{userId}/list", c -> {
            User u = users.get(c.id("userId"));
            if (u == null) {
                return Answer.error(404, "no such user");
            }
            JsonArray out = new JsonArray();
            for (FavList list : lists.values()) {
                if (list.userId == u.id && (list.isPublic || c.me == u)) {
                    out.add(listJson(list));
                }
            }
            JsonObject r = new JsonObject();
            r.add("lists", out);
            return Answer.json(r);
        });
        logged("POST", "/trail/{id}/lists", c -> visibleTrail(c, "id", t -> {
            JsonArray out = new JsonArray();
            for (FavList list : lists.values()) {
                if (list.userId == c.me.id) {
                    JsonObject item = new JsonObject();
                    item.add("favoriteListItem", listJson(list));
                    item.addProperty("hasTrail", list.trailIds.contains(t.id));
                    out.add(item);
                }
            }
            JsonObject r = new JsonObject();
            r.add("favoriteListsHasTrail", out);
            return Answer.json(r);
        }));
    }

    interface ListAction {
        Answer apply(FavList list);
    }

    private Answer ownList(Call c, ListAction a) {
        FavList list = lists.get(Integer.parseInt(c.params.get("listId")));
        if (list == null) {
            return Answer.error(404, "no such list");
        }
        if (list.userId != c.me.id) {
            return Answer.error(403, "not your list");
        }
        return a.apply(list);
    }

    // ---------------------------------------------------------------- the rest

    private void miscRoutes() {
        Handler config = c -> {
            JsonObject r = new JsonObject();
            r.addProperty("maxNumPhotoDetailFetch", 50);
            r.addProperty("trailAttributionExpirationMilliseconds", 7L * 24 * 3600 * 1000);
            return Answer.json(r);
        };
        logged("GET", "/config", config);
        open("GET", "/config/open", config);
        both("POST", "/geocoder/location", c -> {
            // Places are known here only as the trails uploaded: their names.
            String place = lower(trim(s(c.body(), "place")));
            JsonArray out = new JsonArray();
            if (place != null) {
                for (Trail t : trails.values()) {
                    if (visible(t, c.me) && t.name != null && t.name.toLowerCase(Locale.ROOT).contains(place)) {
                        out.add(geoItem(t));
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.add("geonames", out);
            return Answer.json(r);
        });
        both("POST", "/geocoder/toponym", c -> {
            JsonObject b = c.body();
            Double lat = b.has("lat") && !b.get("lat").isJsonNull() ? d(b, "lat", 0) : null;
            Double lng = b.has("lng") && !b.get("lng").isJsonNull() ? d(b, "lng", 0) : null;
            if (lat == null || lng == null) {
                return Answer.error(400, "lat and lng required");
            }
            List<Trail> near = new ArrayList<>();
            for (Trail t : trails.values()) {
                double[] s = t.points.get(0);
                if (visible(t, c.me) && t.name != null && meters(lat, lng, s[0], s[1]) < 5000) {
                    near.add(t);
                }
            }
            near.sort(Comparator.comparingDouble(t -> meters(lat, lng, t.points.get(0)[0], t.points.get(0)[1])));
            JsonArray out = new JsonArray();
            for (Trail t : near) {
                out.add(geoItem(t));
            }
            JsonObject r = new JsonObject();
            r.add("geonames", out);
            return Answer.json(r);
        });
        both("POST", "/elevation/calculate", c -> {
            // Elevations are known here only from the uploaded trails: the nearest recorded point.
            JsonArray out = new JsonArray();
            JsonArray coords = a(c.body(), "coords");
            if (coords != null) {
                for (JsonElement e : coords) {
                    JsonObject p = e.getAsJsonObject();
                    double lat = d(p, "latitude", 0);
                    double lng = d(p, "longitude", 0);
                    double best = Double.MAX_VALUE;
                    double ele = 0;
                    for (Trail t : trails.values()) {
                        for (double[] q : t.points) {
                            double m = meters(lat, lng, q[0], q[1]);
                            if (m < best) {
                                best = m;
                                ele = q[2];
                            }
                        }
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("ele", ele);
                    out.add(item);
                }
            }
            JsonObject r = new JsonObject();
            r.add("elevations", out);
            return Answer.json(r);
        });
        // No forecast source can be reached from here, so the forecast list is empty.
        logged("POST", "/weather/trail/{trailId}", c -> visibleTrail(c, "trailId", t -> Answer.json(emptyForecast())));
        logged("POST", "/weather/latlng", c -> Answer.json(emptyForecast()));
        logged("POST", "/live/{userId}/move", c -> {
            if (c.id("userId") != c.me.id) {
                return Answer.error(403, "not your live session");
            }
            JsonObject b = c.body();
            String uid = s(b, "liveUid");
            if (uid == null) {
                return Answer.error(400, "liveUid required");
            }
            List<String> stored = liveCoords.computeIfAbsent(uid, k -> new ArrayList<>());
            int cursor = Math.max(0, Math.min(i(b, "cursorCoord", 0), stored.size()));
            stored.subList(cursor, stored.size()).clear();
            String coords = trim(s(b, "coords"));
            if (coords != null) {
                for (String coord : coords.split("\\s+")) {
                    stored.add(coord);
                }
            }
            // each live send: the cursor it resumed at and how many points it carried
            received.add("live " + cursor + " " + (coords == null ? 0 : coords.split("\\s+").length));
            JsonObject r = new JsonObject();
            r.addProperty("cursorCoord", stored.size());
            r.addProperty("timeInterval", 30);
            r.addProperty("views", 0);
            return Answer.json(r);
        });
        logged("POST", "/live/{userId}/end", c -> {
            if (c.id("userId") != c.me.id) {
                return Answer.error(403, "not your live session");
            }
            String uid = s(c.body(), "liveUid");
            if (uid != null) {
                liveCoords.remove(uid);
            }
            return Answer.ok();
        });
        // Purchases: no store can confirm a receipt from here, so every account stays unpaid.
        logged("POST", "/purchase/android", c -> Answer.error(400,
                s(c.body(), "receipt") == null ? "receipt required" : "purchase not verified: unpaid"));
        logged("POST", "/purchase/android/checkout", c -> Answer.json(new JsonObject()));
        logged("POST", "/map/syncv1", c -> {
            received.add("maps " + c.body());
            return Answer.ok();
        });
        // No offline map catalogue is kept here: both searches compute an empty catalogue.
        Handler maps = c -> {
            JsonObject r = new JsonObject();
            r.add("maps", new JsonArray());
            r.add("mapsOnline", new JsonArray());
            return Answer.json(r);
        };
        open("POST", "/map/all/open", maps);
        open("POST", "/map/offline/open", maps);
        logged("POST", "/report/android", c -> {
            received.add("report " + c.body());
            return Answer.ok();
        });
        logged("POST", "/diagnostic/logfile", c -> {
            received.add("diagnostic " + c.req.parts().keySet());
            return Answer.ok();
        });
        both("POST", "/tracker/org/views", c -> {
            received.add("orgViews " + c.body());
            return Answer.ok();
        });
        both("POST", "/tracker/attribution", c -> {
            received.add("attribution " + c.body());
            return Answer.ok();
        });
        both("POST", "/metrics/add/device", c -> {
            received.add("device " + c.body());
            return Answer.ok();
        });
    }

    // ---------------------------------------------------------------- search

    /**
     * The trails the viewer may see that pass the TrailListSearch filters in q; only trails in
     * `among` when it is given.
     */
    private List<Trail> search(JsonObject q, User me, Set<Long> among) {
        String text = lower(trim(s(q, "text")));
        Set<Integer> activities = intSet(a(q, "activityIds"));
        Set<Integer> months = intSet(a(q, "months"));
        JsonObject bbox = o(q, "bbox");
        JsonArray points = a(q, "points");
        Long userId = l(q, "userId");
        String kind = s(q, "trailKind");
        Integer listId = q.has("favoriteListId") && !q.get("favoriteListId").isJsonNull() ? i(q, "favoriteListId", 0) : null;
        Long trailId = l(q, "trailId");
        Long fromDate = l(q, "fromDate");
        boolean onlyLoops = b(q, "closed");
        boolean onlyFollowing = b(q, "onlyFromFollowing");
        List<Trail> found = new ArrayList<>();
        for (Trail t : trails.values()) {
            if (!visible(t, me) || (among != null && !among.contains(t.id))) {
                continue;
            }
            if (t.isPrivate() && !b(q, "includePrivateTrails") && !(userId != null && "ownTrails".equals(kind))) {
                continue;
            }
            if (trailId != null && t.id != trailId) {
                continue;
            }
            if ("ownTrails".equals(kind) && userId != null && t.authorId != userId) {
                continue;
            }
            if ("favoriteTrails".equals(kind) && userId != null && !inFavorites(t, userId, listId, me)) {
                continue;
            }
            if (kind == null && listId != null && (lists.get(listId) == null || !lists.get(listId).trailIds.contains(t.id))) {
                continue;
            }
            if (onlyFollowing && (me == null || !me.following.contains(t.authorId))) {
                continue;
            }
            if (text != null && !(contains(t.name, text) || contains(t.description, text))) {
                continue;
            }
            if (!activities.isEmpty() && !activities.contains(t.activityId)) {
                continue;
            }
            if (!inRange(o(q, "difficulty"), t.difficulty) || !inRange(o(q, "distance"), t.distance)
                    || !inRange(o(q, "accumulated"), t.elevationGain)) {
                continue;
            }
            if (onlyLoops && !t.closed) {
                continue;
            }
            if (fromDate != null && t.date < fromDate) {
                continue;
            }
            if (!months.isEmpty()) {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(t.date);
                if (!months.contains(cal.get(Calendar.MONTH) + 1)) {
                    continue;
                }
            }
            if (bbox != null && !crossesBbox(t, bbox)) {
                continue;
            }
            if (points != null && !passesPoints(t, points)) {
                continue;
            }
            found.add(t);
        }
        JsonObject origin = o(q, "initialPoint");
        if (origin != null) {
            double lat = d(origin, "latitude", 0);
            double lng = d(origin, "longitude", 0);
            found.sort(Comparator.comparingDouble(t -> meters(lat, lng, t.points.get(0)[0], t.points.get(0)[1])));
        } else {
            found.sort(Comparator.comparingLong((Trail t) -> t.date).reversed());
        }
        return found;
    }

    private boolean inFavorites(Trail t, long userId, Integer listId, User me) {
        for (FavList list : lists.values()) {
            if (list.userId == userId && (listId == null || list.id == listId)
                    && (list.isPublic || (me != null && me.id == userId)) && list.trailIds.contains(t.id)) {
                return true;
            }
        }
        User u = users.get(userId);
        return listId == null && u != null && u.legacyFavorites.contains(t.id);
    }

    private static boolean crossesBbox(Trail t, JsonObject bbox) {
        double south = d(bbox, "south", -90);
        double north = d(bbox, "north", 90);
        double west = d(bbox, "west", -180);
        double east = d(bbox, "east", 180);
        for (double[] p : t.points) {
            boolean lngIn = west <= east ? p[1] >= west && p[1] <= east : p[1] >= west || p[1] <= east;
            if (p[0] >= south && p[0] <= north && lngIn) {
                return true;
            }
        }
        return false;
    }

    /** Each search location: START needs the trail to start within the radius, PASS to pass within it. */
    private static boolean passesPoints(Trail t, JsonArray points) {
        for (JsonElement e : points) {
            JsonObject p = e.getAsJsonObject();
            double lat = d(p, "latitude", 0);
            double lng = d(p, "longitude", 0);
            int radius = i(p, "radius", 0);
            double limit = radius > 0 ? radius : 5000;
            boolean ok = false;
            if ("START".equals(s(p, "zoneType"))) {
                ok = meters(lat, lng, t.points.get(0)[0], t.points.get(0)[1]) <= limit;
            } else {
                for (double[] q : t.points) {
                    if (meters(lat, lng, q[0], q[1]) <= limit) {
                        ok = true;
                        break;
                    }
                }
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean inRange(JsonObject range, double value) {
        if (range == null) {
            return true;
        }
        Integer min = range.has("min") && !range.get("min").isJsonNull() ? range.get("min").getAsInt() : null;
        Integer max = range.has("max") && !range.get("max").isJsonNull() ? range.get("max").getAsInt() : null;
        return (min == null || value >= min) && (max == null || value <= max);
    }

    // ---------------------------------------------------------------- JSON shapes

    /** TrailListDb / TrailDbListResponse: one page of trails with the total count. */
    private JsonObject trailList(List<Trail> found, JsonObject q, User me, String origin) {
        JsonArray out = new JsonArray();
        for (Trail t : page(found, q)) {
            out.add(trailJson(t, me, origin, false));
        }
        JsonObject r = new JsonObject();
        r.add("trails", out);
        r.addProperty("count", found.size());
        r.addProperty("countTotalTrails", found.size());
        // the organisations among the found trails' authors, in the trails' order
        Set<Long> orgIds = new LinkedHashSet<>();
        for (Trail t : found) {
            if (b(q, "enableOrgs") && users.get(t.authorId).org) {
                orgIds.add(t.authorId);
            }
        }
        JsonArray orgs = new JsonArray();
        for (User u : usersOf(orgIds)) {
            orgs.add(userItem(u, origin));
        }
        if (orgs.size() > 0) {
            r.add("orgs", orgs);
        }
        return r;
    }

    /** TrailDetail (and the TrailDb the lists carry); the geometry only in the detail. */
    private JsonObject trailJson(Trail t, User me, String origin, boolean detail) {
        JsonObject j = new JsonObject();
        j.addProperty("id", t.id);
        j.addProperty("name", t.name);
        j.addProperty("description", t.description);
        j.addProperty("url", origin + "/veldanix/view.do?id=" + t.id);
        j.addProperty("mainPhotoUrl", t.photoIds.isEmpty() ? null : photoUrl(origin, t.photoIds.get(0)));
        j.add("author", userItem(users.get(t.authorId), origin));
        j.addProperty("distance", t.distance);
        j.addProperty("difficulty", t.difficulty);
        j.addProperty("accumulatedElevation", t.elevationGain);
        j.addProperty("accumulatedElevationDown", t.elevationLoss);
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (double[] p : t.points) {
            max = Math.max(max, p[2]);
            min = Math.min(min, p[2]);
        }
        j.addProperty("maxAltitude", (int) Math.round(max));
        j.addProperty("minAltitude", (int) Math.round(min));
        j.addProperty("activityTypeId", t.activityId);
        j.add("startCoordinate", locationJson(t.points.get(0)));
        j.addProperty("favorite", me != null && favoriteOf(me, t.id));
        j.addProperty("trailRank", t.clappers.size() + t.downloads);
        Double rating = rating(t);
        j.addProperty("rating", rating);
        j.addProperty("privacy", t.privacy);
        j.addProperty("privateTrail", t.isPrivate());
        JsonArray photoArray = new JsonArray();
        for (long id : t.photoIds) {
            photoArray.add(photoJson(photos.get(id), me, origin));
        }
        j.add("photos", photoArray);
        JsonArray wps = new JsonArray();
        for (Waypoint wp : t.waypoints) {
            JsonObject w = new JsonObject();
            w.addProperty("id", wp.id);
            w.addProperty("authorId", t.authorId);
            w.addProperty("name", wp.name);
            w.addProperty("description", wp.description);
            w.addProperty("type", wp.type);
            w.add("location", wp.location == null ? JsonNull.INSTANCE : locationJson(wp.location));
            JsonArray wpPhotos = new JsonArray();
            for (long id : wp.photoIds) {
                wpPhotos.add(photoJson(photos.get(id), me, origin));
            }
            w.add("photos", wpPhotos);
            wps.add(w);
        }
        j.add("waypoints", wps);
        JsonArray mates = new JsonArray();
        for (long id : t.mateIds) {
            if (users.containsKey(id)) {
                mates.add(userItem(users.get(id), origin));
            }
        }
        j.add("mates", mates);
        j.addProperty("matesCount", mates.size());
        if (detail) {
            j.addProperty("geometry", t.geometry);
        }
        j.addProperty("totalTime", t.totalTime);
        j.addProperty("movingTime", t.movingTime);
        j.addProperty("closed", t.closed);
        j.addProperty("date", t.date);
        int commentCount = 0;
        for (Comment cm : comments.values()) {
            if (cm.trailId == t.id) {
                commentCount++;
            }
        }
        j.addProperty("commentCount", commentCount);
        j.addProperty("reviewCount", reviewCount(t));
        j.addProperty("clapCount", t.clappers.size());
        boolean clapped = me != null && t.clappers.contains(me.id);
        j.addProperty("clapped", clapped);
        j.addProperty("isClapped", clapped);
        return j;
    }

    private JsonObject createResponse(Trail t, String origin) {
        JsonObject r = new JsonObject();
        r.addProperty("id", t.id);
        r.addProperty("prettyUrl", origin + "/veldanix/view.do?id=" + t.id);
        JsonArray ids = new JsonArray();
        for (Waypoint wp : t.waypoints) {
            JsonObject o = new JsonObject();
            o.addProperty("id", wp.id);
            ids.add(o);
        }
        r.add("waypointsIds", ids);
        return r;
    }

    /** Photo / PhotoDetail / PhotoDb. */
    private JsonObject photoJson(Photo p, User me, String origin) {
        JsonObject j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("url", photoUrl(origin, p.id));
        j.addProperty("urlMaster", photoUrl(origin, p.id));
        j.add("location", p.location == null ? JsonNull.INSTANCE : locationJson(p.location));
        j.addProperty("timeStamp", p.timeStamp);
        j.addProperty("clapCount", p.clappers.size());
        boolean clapped = me != null && p.clappers.contains(me.id);
        j.addProperty("clapped", clapped);
        j.addProperty("isClapped", clapped);
        return j;
    }

    /** UserItem: the short form trails and comments carry. */
    private JsonObject userItem(User u, String origin) {
        JsonObject j = new JsonObject();
        if (u == null) {
            return j;
        }
        j.addProperty("id", u.id);
        j.addProperty("name", u.name);
        String avatar = u.avatarPhotoId == null ? null : photoUrl(origin, u.avatarPhotoId);
        j.addProperty("avatar", avatar);
        j.addProperty("avatarMaster", avatar);
        j.addProperty("org", u.org);
        return j;
    }

    /** UserCard: UserItem plus the viewer's relation to the user. */
    private JsonObject userCard(User u, User me, String origin) {
        JsonObject j = userItem(u, origin);
        boolean muted = me != null && me.muted.contains(u.id);
        j.addProperty("following", me != null && me.following.contains(u.id));
        j.addProperty("followsMe", me != null && u.following.contains(me.id));
        j.addProperty("muted", muted);
        j.addProperty("isMuted", muted);
        j.addProperty("about", u.about);
        j.addProperty("memberSince", u.memberSince);
        return j;
    }

    /** UserDetail (and the UserDb fields of the same meaning: isMuted, isPremium). */
    private JsonObject userFull(User u, User me, String origin) {
        JsonObject j = userCard(u, me, origin);
        int visibleTrails = 0;
        int allTrails = 0;
        for (Trail t : trails.values()) {
            if (t.authorId == u.id) {
                allTrails++;
                // trailCount is the public trails (the app counts private ones only in the total)
                if (!t.isPrivate() && visible(t, me)) {
                    visibleTrails++;
                }
            }
        }
        int followers = 0;
        for (User other : users.values()) {
            if (other.following.contains(u.id)) {
                followers++;
            }
        }
        Set<Long> followedTrails = new HashSet<>();
        for (TrailFollowRecord r : trailFollows) {
            if (r.userId == u.id) {
                followedTrails.add(r.trailId);
            }
        }
        // the user's place among all users by trails uploaded (1 the most; ties by sign-up order)
        int rank = 1;
        for (User other : users.values()) {
            int theirs = 0;
            for (Trail t : trails.values()) {
                theirs += t.authorId == other.id ? 1 : 0;
            }
            rank += theirs > allTrails || theirs == allTrails && other.id < u.id ? 1 : 0;
        }
        j.addProperty("userRank", rank);
        j.addProperty("trailCount", visibleTrails);
        j.addProperty("totalTrailsCount", allTrails);
        j.addProperty("followedCount", followedTrails.size());
        j.addProperty("followerCount", followers);
        j.addProperty("followingCount", u.following.size());
        j.addProperty("matesCount", mates(u).size());
        j.addProperty("web", u.web);
        j.addProperty("email", me == u ? u.email : null);
        j.addProperty("premium", false);
        j.addProperty("isPremium", false);
        JsonArray favs = new JsonArray();
        for (FavList list : lists.values()) {
            if (list.userId == u.id && (list.isPublic || me == u)) {
                favs.add(listJson(list));
            }
        }
        j.add("favoriteLists", favs);
        j.addProperty("enabledNotifications", me != null && me.newTrailsSubscriptions.contains(u.id) ? 1 : 0);
        return j;
    }

    /** UserCardListResponse / UserListResponse: {count, users}, one page. */
    private JsonObject userList(List<User> found, JsonObject q, User me, String origin, boolean full) {
        JsonArray out = new JsonArray();
        for (User u : page(found, q)) {
            out.add(full ? userFull(u, me, origin) : userCard(u, me, origin));
        }
        JsonObject r = new JsonObject();
        r.addProperty("count", found.size());
        r.add("users", out);
        return r;
    }

    /** FavoriteListItem (and the TrailListDb fields of the same names). */
    private static JsonObject listJson(FavList list) {
        JsonObject j = new JsonObject();
        j.addProperty("id", list.id);
        j.addProperty("name", list.name);
        j.addProperty("userId", list.userId);
        j.addProperty("isPublic", list.isPublic);
        j.addProperty("count", list.trailIds.size());
        return j;
    }

    private JsonObject commentJson(Comment cm, String origin) {
        JsonObject j = new JsonObject();
        j.addProperty("id", cm.id);
        j.add("author", userItem(users.get(cm.authorId), origin));
        j.addProperty("comment", cm.text);
        j.addProperty("date", cm.date);
        j.add("review", cm.review == null ? JsonNull.INSTANCE : cm.review);
        return j;
    }

    private JsonObject notificationSettings(User u) {
        if (u.notificationSettings == null) {
            JsonObject s = new JsonObject();
            for (String event : NOTIFICATION_EVENTS) {
                JsonObject flags = new JsonObject();
                flags.addProperty("email", true);
                flags.addProperty("push", true);
                s.add(event, flags);
            }
            s.add("muteNotificationsUntilMillis", JsonNull.INSTANCE);
            u.notificationSettings = s;
        }
        JsonObject copy = u.notificationSettings.deepCopy();
        copy.addProperty("countTalteDex", u.muted.size());
        return copy;
    }

    private static JsonObject geoItem(Trail t) {
        JsonObject g = new JsonObject();
        g.addProperty("name", t.name);
        g.addProperty("toponymName", t.name);
        // the geocoder always names a country; the empty name is "none known" (ungrouped places)
        g.addProperty("countryName", "");
        g.addProperty("lat", t.points.get(0)[0]);
        g.addProperty("lng", t.points.get(0)[1]);
        return g;
    }

    private static JsonObject emptyForecast() {
        JsonObject r = new JsonObject();
        r.add("forecasts", new JsonArray());
        return r;
    }

    private static JsonObject locationJson(double[] p) {
        JsonObject j = new JsonObject();
        j.addProperty("latitude", p[0]);
        j.addProperty("longitude", p[1]);
        j.addProperty("altitude", p[2]);
        j.addProperty("timeStamp", (long) p[3]);
        return j;
    }

    private static String photoUrl(String origin, long id) {
        return origin + "/veldanix/imgServer.do?id=" + id;
    }

    // ---------------------------------------------------------------- the older form API

    /**
     * The older app's form-encoded API (com.veldanix.wikilocandroid.api.VeldanixService): the
     * account travels in the fields userName and token (a token from user/auth, or the password),
     * and every answer carries "result": 0 when done, 12 when the account is not recognised.
     * Trail search and trail preview of that API are not served: their item models stand nowhere
     * in the app.
     */
    private void legacyRoutes() {
        route("POST", "/api/checkUser.do", false, c -> {
            Map<String, String> f = legacyFields(c.req);
            User u = legacyUser(f);
            if (u == null) {
                return legacyResult(12);
            }
            JsonObject r = legacyOk();
            r.addProperty("id", u.id);
            r.addProperty("name", u.name);
            r.addProperty("img", u.avatarPhotoId == null ? null : photoUrl(c.origin(), u.avatarPhotoId));
            r.addProperty("userrank", 0);
            r.addProperty("act", "");
            r.addProperty("bonus_dwn", 0);
            r.addProperty("promo", 0);
            JsonObject bonus = new JsonObject();
            bonus.addProperty("spas", 0);
            r.add("bonus", bonus);
            JsonObject capabilities = new JsonObject();
            capabilities.addProperty("span", "");
            r.add("capabilities", capabilities);
            return Answer.json(r);
        });
        route("POST", "/veldanix/registerDeviceAndroid.do", false, c -> {
            Map<String, String> f = legacyFields(c.req);
            User u = legacyUser(f);
            if (u == null) {
                return legacyResult(12);
            }
            // The field "token" is the account's key here, so the device is only recorded.
            received.add("registerDevice " + u.id);
            return Answer.json(legacyOk());
        });
        // No store can confirm a receipt from here: every receipt stays unpaid (result 21).
        route("POST", "/api/verifyPlay.do", false, c -> {
            Map<String, String> f = legacyFields(c.req);
            if (legacyUser(f) == null) {
                return legacyResult(12);
            }
            return legacyResult(21);
        });
        route("POST", "/api/getImageIds.do", false, c -> {
            Map<String, String> f = legacyFields(c.req);
            Trail t = trails.get(Long.parseLong(f.getOrDefault("trailId", "0")));
            if (t == null || !visible(t, legacyUser(f))) {
                return legacyResult(4);
            }
            JsonObject r = legacyOk();
            JsonArray images = new JsonArray();
            for (long id : t.photoIds) {
                JsonObject image = new JsonObject();
                image.addProperty("imgId", id);
                image.addProperty("imgTimestamp", photos.get(id).timeStamp);
                images.add(image);
            }
            r.add("images", images);
            return Answer.json(r);
        });
        route("POST", "/api/uploadImage.do", false, c -> {
            Map<String, String> f = legacyFields(c.req);
            User u = legacyUser(f);
            if (u == null) {
                return legacyResult(12);
            }
            Trail t = trails.get(Long.parseLong(f.getOrDefault("parentId", "0")));
            if (t == null || t.authorId != u.id) {
                return legacyResult(4);
            }
            Request.Part file = c.req.parts().get("pictureFile");
            if (file == null || file.data.length == 0) {
                return legacyResult(3);
            }
            Photo p = newPhoto(t.id, file);
            p.location = new double[]{Double.parseDouble(f.getOrDefault("lat", "0")), Double.parseDouble(f.getOrDefault("lng", "0"))};
            p.timeStamp = f.get("timestamp") == null ? 0 : Long.parseLong(f.get("timestamp"));
            t.photoIds.add(p.id);
            JsonObject r = legacyOk();
            r.addProperty("imgId", p.id);
            return Answer.json(r);
        });
        // No offline map catalogue is kept here: the search gives an empty list.
        route("POST", "/api/searchMaps.do", false, c -> {
            JsonObject r = legacyOk();
            r.add("maps", new JsonArray());
            return Answer.json(r);
        });
        route("POST", "/api/live.do", false, c -> {
            Map<String, String> f = legacyFields(c.req);
            User u = legacyUser(f);
            if (u == null) {
                return legacyResult(12);
            }
            String event = f.get("event");
            String uid = "init".equals(event) ? UUID.randomUUID().toString() : f.get("liveUid");
            if (uid == null || (!"init".equals(event) && !liveCoords.containsKey(uid))) {
                return legacyResult(5);
            }
            List<String> stored = liveCoords.computeIfAbsent(uid, k -> new ArrayList<>());
            String coords = trim(f.get("coords"));
            if (coords != null) {
                for (String coord : coords.split("\\s+")) {
                    stored.add(coord);
                }
            }
            JsonObject r = legacyOk();
            r.addProperty("event", event);
            r.addProperty("liveUid", uid);
            r.addProperty("liveUrl", c.origin() + "/live/" + u.id + "/" + uid);
            r.addProperty("interval", 30);
            r.addProperty("trial", false);
            r.addProperty("num", stored.size());
            r.addProperty("len", 0);
            r.add("watchers", new JsonArray());
            r.add("ntfy", new JsonArray());
            if ("stop".equals(event)) {
                liveCoords.remove(uid);
            }
            return Answer.json(r);
        });
    }

    /** The fields of a form or multipart request; multipart values come JSON-encoded (quoted strings). */
    private static Map<String, String> legacyFields(Request req) {
        if (!req.isMultipart()) {
            return req.form();
        }
        Map<String, String> f = new HashMap<>();
        for (Request.Part part : req.parts().values()) {
            if (part.fileName == null) {
                String v = part.text().trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = Answer.GSON.fromJson(v, String.class);
                }
                f.put(part.name, v);
            }
        }
        return f;
    }

    /** The account named by userName whose token is one of its tokens or its password; else null. */
    private User legacyUser(Map<String, String> f) {
        String login = trim(f.get("userName"));
        String token = f.get("token");
        if (login == null || token == null) {
            return null;
        }
        User u = userByName(login);
        if (u == null) {
            u = userByEmail(login);
        }
        if (u == null) {
            return null;
        }
        Long owner = tokens.get(token);
        return (owner != null && owner == u.id) || token.equals(u.password) ? u : null;
    }

    private static JsonObject legacyOk() {
        JsonObject r = new JsonObject();
        r.addProperty("result", 0);
        return r;
    }

    private static Answer legacyResult(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("result", code);
        return Answer.json(r);
    }

    // ---------------------------------------------------------------- helpers

    private Photo newPhoto(long trailId, Request.Part file) {
        Photo p = new Photo();
        p.id = nextPhotoId++;
        p.trailId = trailId;
        p.data = file.data;
        p.contentType = file.contentType == null ? "image/jpeg" : file.contentType;
        photos.put(p.id, p);
        return p;
    }

    private void recordFollow(User me, JsonObject f) {
        TrailFollowRecord r = new TrailFollowRecord();
        r.userId = me.id;
        r.trailId = l(f, "spaId") == null ? 0 : l(f, "spaId");
        r.followPercent = i(f, "followPercent", 0);
        r.timeStamp = l(f, "timeStamp") == null ? System.currentTimeMillis() : l(f, "timeStamp");
        trailFollows.add(r);
    }

    /** Whether the user has followed at least half of the trail (reported by trail/follow or with an upload). */
    private boolean verifiedFollowing(User me, Trail t) {
        for (TrailFollowRecord r : trailFollows) {
            if (r.userId == me.id && r.trailId == t.id && r.followPercent >= 50) {
                return true;
            }
        }
        return false;
    }

    /** The trail that is the spatial artifact spaId or holds it as a waypoint; null when none. */
    private Trail spaTrail(long spaId) {
        Trail t = trails.get(spaId);
        if (t != null) {
            return t;
        }
        for (Trail o : trails.values()) {
            if (waypoint(o, spaId) != null) {
                return o;
            }
        }
        return null;
    }

    /** The photo ids of spaId in its trail t: the trail's own, or those of its waypoint spaId. */
    private static List<Long> spaPhotoIds(Trail t, long spaId) {
        return t.id == spaId ? t.photoIds : waypoint(t, spaId).photoIds;
    }

    private static Waypoint waypoint(Trail t, long id) {
        for (Waypoint wp : t.waypoints) {
            if (wp.id == id) {
                return wp;
            }
        }
        return null;
    }

    private boolean favoriteOf(User me, long trailId) {
        if (me.legacyFavorites.contains(trailId)) {
            return true;
        }
        for (FavList list : lists.values()) {
            if (list.userId == me.id && list.trailIds.contains(trailId)) {
                return true;
            }
        }
        return false;
    }

    /** Users who went with u (mates on u's trails) or took u along (u a mate on theirs). */
    private Set<Long> mates(User u) {
        Set<Long> ids = new LinkedHashSet<>();
        for (Trail t : trails.values()) {
            if (t.authorId == u.id) {
                ids.addAll(t.mateIds);
            } else if (t.mateIds.contains(u.id)) {
                ids.add(t.authorId);
            }
        }
        return ids;
    }

    private int reviewCount(Trail t) {
        int n = 0;
        for (Comment cm : comments.values()) {
            if (cm.trailId == t.id && cm.review != null) {
                n++;
            }
        }
        return n;
    }

    private Double rating(Trail t) {
        double sum = 0;
        int n = 0;
        for (Comment cm : comments.values()) {
            if (cm.trailId == t.id && cm.review != null && cm.review.has("globalRating")) {
                sum += d(cm.review, "globalRating", 0);
                n++;
            }
        }
        return n == 0 ? null : sum / n;
    }

    /** The server's own rating of a review: the mean of the star ratings it carries (difficulty is none). */
    private static double starMean(JsonObject review) {
        double sum = 0;
        int n = 0;
        for (String k : new String[] {"informationRating", "easyFollowingRating", "sceneryRating"}) {
            if (l(review, k) != null) {
                sum += l(review, k);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private List<User> usersOf(Set<Long> ids) {
        List<User> out = new ArrayList<>();
        for (long id : ids) {
            if (users.containsKey(id)) {
                out.add(users.get(id));
            }
        }
        return out;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private User userByName(String name) {
        for (User u : users.values()) {
            if (u.name.equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }

    /** The page PageSearch asks for (firstResult, numResults; 20 when numResults is not given). */
    private static <T> List<T> page(List<T> all, JsonObject q) {
        int first = Math.max(0, i(q, "firstResult", 0));
        int num = i(q, "numResults", 0);
        if (num <= 0) {
            num = 20;
        }
        if (first >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(first, Math.min(all.size(), first + num));
    }

    /** The points (lat, lng, alt, time) of a Base64 TWKB geometry, or null if it is unreadable. */
    static List<double[]> decodeGeometry(String geometry) {
        if (geometry == null || geometry.trim().isEmpty()) {
            return null;
        }
        List<double[]> points = new ArrayList<>();
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(geometry);
            new TWKBReader().read(bytes, new TWKBReader.Handler() {
                @Override
                public void onStart(int numPoints) {
                }

                @Override
                public void onPoint(double latitude, double longitude, double altitude, long timeStamp) {
                    points.add(new double[]{latitude, longitude, altitude, timeStamp});
                }
            });
        } catch (RuntimeException e) {
            return null;
        }
        return points;
    }

    /** The points as an encoded polyline (precision 1e5), the form of the preview geometry. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double[] location(JsonObject o) {
        if (o == null) {
            return null;
        }
        return new double[]{d(o, "latitude", 0), d(o, "longitude", 0), d(o, "altitude", 0), l(o, "timeStamp") == null ? 0 : l(o, "timeStamp")};
    }

    private static boolean validEmail(String email) {
        int at = email.indexOf('@');
        return at > 0 && at == email.lastIndexOf('@') && email.indexOf('.', at) > at + 1 && !email.endsWith(".");
    }

    private static Set<Integer> intSet(JsonArray array) {
        Set<Integer> set = new HashSet<>();
        if (array != null) {
            for (JsonElement e : array) {
                set.add(e.getAsInt());
            }
        }
        return set;
    }

    private static boolean contains(String haystack, String lowerNeedle) {
        return haystack != null && haystack.toLowerCase(Locale.ROOT).contains(lowerNeedle);
    }

    private static String trim(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        return s.isEmpty() ? null : s;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsLong();
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? def : e.getAsInt();
    }

    static double d(JsonObject o, String k, double def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? def : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }
}
