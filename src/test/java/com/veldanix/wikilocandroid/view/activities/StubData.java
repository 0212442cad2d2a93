package com.veldanix.wikilocandroid.view.activities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldanix.dtomobile.codec.twkb.TWKBWriter;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import io.realm.Realm;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/**
 * Test data put on the backend stand-in through its HTTP API (as other users' apps would), and the
 * app's own logged user stored as the login screen leaves it.
 */
public final class StubData {

    private StubData() {
    }

    /**
     * Starts the backend stand-in and points the app at it. The app's API clients keep the first
     * base URL they were built with for the whole JVM (test classes share one under Maven), so a
     * later class starts its server on the port of the last one (0, a free port, the first time).
     */
    public static void startServer() throws IOException {
        String last = System.getProperty("veldanix.baseUrl");
        int port = last == null ? 0 : Integer.parseInt(last.substring(last.lastIndexOf(':') + 1));
        StubServer.start(port);
        System.setProperty("veldanix.baseUrl", StubServer.baseUrl());
    }

    /** A user on the server; returns {id, token}. */
    public static String[] user(String name) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("email", name + "@mail.test");
        body.addProperty("password", "pw-" + name);
        JsonObject created = post("/user/create", body, null);
        JsonObject auth = new JsonObject();
        auth.addProperty("user", name);
        auth.addProperty("password", "pw-" + name);
        JsonObject logged = post("/user/auth", auth, null);
        return new String[]{created.get("id").getAsString(), logged.get("token").getAsString()};
    }

    /** A public trail of three points with one waypoint per name given; returns its id. */
    public static long trail(String token, String name, String... waypoints) throws IOException {
        return trailAt(token, name, 41.40, 2.10, waypoints);
    }

    /** The same trail starting at lat, lng. */
    public static long trailAt(String token, String name, double lat, double lng, String... waypoints) throws IOException {
        double[][] pts = {{lat, lng, 100}, {lat + 0.01, lng + 0.01, 180}, {lat + 0.02, lng + 0.02, 140}};
        byte[] twkb = new TWKBWriter().write(new TWKBWriter.Geometry() {
            public int getNumPoints() { return pts.length; }
            public double getLatitude(int i) { return pts[i][0]; }
            public double getLongitude(int i) { return pts[i][1]; }
            public double getAltitude(int i) { return pts[i][2]; }
            public long getTimeStamp(int i) { return 1_700_000_000_000L + i * 600_000L; }
        });
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("activityId", 1);
        body.addProperty("geometry", Base64.getEncoder().encodeToString(twkb));
        body.addProperty("elevationGain", 80);
        body.addProperty("elevationLoss", 40);
        JsonArray wps = new JsonArray();
        for (String wp : waypoints) {
            JsonObject w = new JsonObject();
            w.addProperty("name", wp);
            JsonObject loc = new JsonObject();
            loc.addProperty("latitude", 41.41);
            loc.addProperty("longitude", 2.11);
            w.add("location", loc);
            wps.add(w);
        }
        body.add("waypoints", wps);
        return post("/trail/create", body, token).get("id").getAsLong();
    }

    public static void comment(String token, long trailId, String text) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("comment", text);
        post("/trail/" + trailId + "/addcomment", body, token);
    }

    public static void clap(String token, long trailId) throws IOException {
        request("PUT", "/trail/" + trailId + "/clap", new JsonObject(), token);
    }

    public static JsonObject post(String path, JsonObject body, String token) throws IOException {
        return request("POST", path, body, token);
    }

    /** Reads what the server holds, as any client would. */
    public static JsonObject request(String method, String path, JsonObject body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + "/veldanix/api2" + path)
                .openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() >= 300) {
            throw new IOException(method + " " + path + ": " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /** The app's logged user (the single LoggedUserDb row), holding the server's token. */
    public static void logIn(long userId, String name, String token) {
        RuntimeEnvironment.getApplication();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                UserDb user = new UserDb();
                user.setId(userId);
                user.setName(name);
                LoggedUserDb logged = new LoggedUserDb();
                logged.setUser(user);
                logged.setToken(token);
                r.copyToRealmOrUpdate(logged);
            });
        }
    }
}
