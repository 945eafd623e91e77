// Stand-in for the app's own servers, the Instagram post pages and the picture hosts, answering from data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One handler for every host the app calls, http on 127.0.0.1:80 and https on 127.0.0.1:443. Each answer is
 * worked out from the data file, read anew for every request, and from what the server keeps while it runs:
 * logins, Twitter sessions, coins spent, the spotlight list, feedback, user updates and sign-ups. The files
 * come from the JVM settings that point the app here: -Djdk.net.hosts.file (every host), and
 * -Djavax.net.ssl.trustStore/-Djavax.net.ssl.trustStorePassword (the keystore, made when missing); the
 * data file from -Dbackend.data.
 */
public class Backend implements HttpHandler {
    private static final String[] NUMBERS = {"one", "two", "three", "four"};
    private static boolean started;

    private final File dataFile;
    private final Set<String> logins = new HashSet<String>();
    private final Set<String> sessions = new HashSet<String>();
    private final Map<String, Integer> spent = new HashMap<String, Integer>();
    private final LinkedList<JSONObject> spotlight = new LinkedList<JSONObject>();
    private final Map<String, String> feedback = new HashMap<String, String>();
    private final Map<String, String> signups = new HashMap<String, String>();
    private final Map<String, String> updates = new HashMap<String, String>();

    Backend(File dataFile) {
        this.dataFile = dataFile;
    }

    public static void main(String[] args) {
        start();
    }

    /**
     * Makes the keystore when it is missing or older than the hosts file, then serves both ports. A second
     * call does nothing; a port another instance already holds is left to it.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/backend/hosts"));
            File store = new File(System.getProperty("javax.net.ssl.trustStore", "target/backend.p12"));
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "backend").toCharArray();
            if (!store.exists() || store.lastModified() < hosts.lastModified()) {
                makeKeystore(hosts, store, password);
            }
            Backend backend = new Backend(new File(System.getProperty("backend.data", "stubs/backend/data.json")));
            serve(HttpServer.create(), 80, backend);

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(store);
            try {
                keyStore.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            // Robolectric later puts Conscrypt first among the security providers; the JDK's TLS classes set up
            // now keep the JDK's own.
            ssl.createSSLEngine();
            HttpsServer https = HttpsServer.create();
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(https, 443, backend);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    private static void serve(HttpServer server, int port, Backend backend) throws IOException {
        try {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            System.err.println("backend: port " + port + " is taken; the instance there answers");
            return;
        }
        server.createContext("/", backend);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** A self-signed key whose subjectAltName lists every host of the hosts file, written by keytool. */
    private static void makeKeystore(File hosts, File store, char[] password) throws Exception {
        StringBuilder san = new StringBuilder();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] words = line.trim().split("\\s+");
            for (int i = 1; i < words.length && !line.trim().startsWith("#"); i++) {
                san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(words[i]);
            }
        }
        File dir = store.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        File made = File.createTempFile("backend", ".p12", dir);
        made.delete();
        String pass = new String(password);
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", made.getPath(), "-storetype", "PKCS12", "-storepass", pass,
                "-keypass", pass, "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend stand-in", "-ext", san.toString()).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        Files.move(made.toPath(), store.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] out;
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Object reply = answer(exchange, exchange.getRequestMethod() + " " + host + exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
            if (reply == null) {
                code = 404;
                reply = new JSONObject().put("status", "error").put("msg", "not found");
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
            } else {
                String type = reply instanceof JSONObject ? "application/json" : "text/html";
                exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
                out = reply.toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private synchronized Object answer(HttpExchange exchange, String route, Map<String, String> q, String body)
            throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        JSONObject in = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
        JSONArray accounts = data.getJSONArray("accounts");
        JSONObject account = find(accounts, "token", q.containsKey("access_token") ? q.get("access_token") : in.optString("access_token"));
        String path = route.substring(route.indexOf('/'));
        if (route.matches("GET (www\\.)?instagram\\.com/p/[^/]+/?")) {
            return postPage(data, path.split("/")[2]);
        }
        if (route.endsWith("appbackend.example/login")) {
            String page = "<!DOCTYPE html><html><body><form action=\"/callback\" method=\"get\">"
                    + "<input type=\"text\" name=\"username\"><input type=\"submit\" value=\"Sign in\"></form></body></html>";
            if (route.contains("twitterapi")) {
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.add(session);
                exchange.getResponseHeaders().add("Set-Cookie", "_instaget_session=" + session + "; Path=/");
            }
            return page;
        }
        if (route.equals("GET instagramapi.appbackend.example/callback")
                || route.equals("GET twitterapi.appbackend.example/callback")) {
            String network = route.contains("twitterapi") ? "twitter" : "instagram";
            JSONObject a = find(accounts, "username", q.get("username"));
            if (a == null || !a.getString("network").equals(network)) {
                return new JSONObject().put("status", "Error").put("msg", "user_denied");
            }
            if (network.equals("twitter") && !sessions.contains(q.get("session"))) {
                return new JSONObject().put("status", "Error").put("msg", "unknown session");
            }
            String status = logins.add(network + ":" + a.getString("id")) ? "Success" : "Exists";
            if (network.equals("twitter")) {
                return new JSONObject().put("status", status).put("token", a.getString("token")).put("secret", a.getString("secret"))
                        .put("user_id", a.getString("id")).put("name", a.getString("name")).put("username", a.getString("username"));
            }
            JSONObject user = new JSONObject().put("id", a.getString("id")).put("username", a.getString("username"))
                    .put("profile_picture", picture(data, a));
            return new JSONObject().put("status", status).put("data", new JSONObject().put("access_token", a.getString("token")).put("user", user));
        }
        if (route.equals("POST mobile.appbackend.example/update")) {
            updates.put(in.optString("user_id"), body);
            return success();
        }
        if (route.equals("POST mobile.insight-api.example/signin")) {
            q = query(body);
            String email = arg(q, "email");
            String pw = signups.containsKey(email) ? signups.get(email) : data.getJSONObject("emails").optString(email, null);
            return status(arg(q, "pw").equals(pw) ? "success" : "error");
        }
        if (route.equals("POST mobile.insight-api.example/signup")) {
            q = query(body);
            String email = arg(q, "email");
            if (email.isEmpty() || data.getJSONObject("emails").has(email) || signups.containsKey(email)) {
                return status("error");
            }
            signups.put(email, arg(q, "pw"));
            return success();
        }
        if (route.equals("GET instagramapi.backend.example/coins")) {
            JSONObject a = find(accounts, "id", q.get("userId"));
            return a == null ? status("error") : success().put("coins", coins(a));
        }
        if (route.equals("GET instagramapi.backend.example/reviewstatus")) {
            return status("not_reviewed");
        }
        if (route.equals("POST instagramapi.backend.example/unlock") || route.equals("POST instagramapi.backend.example/coins")
                || route.equals("POST mobile.backend.example/removeads") || route.equals("POST mobile.backend.example/unlockaccountsiap")) {
            // A licence server that cannot check the store's signature refuses every receipt.
            return status("error").put("msg", "receipt not verified");
        }
        if (route.equals("POST api.example/spotlight")) {
            JSONObject a = find(accounts, "id", in.optString("userId"));
            if (a == null || coins(a) < 5) {
                return status("error");
            }
            spent.put(a.getString("id"), spent.containsKey(a.getString("id")) ? spent.get(a.getString("id")) + 5 : 5);
            for (JSONObject entry : new ArrayList<JSONObject>(spotlight)) {
                if (entry.optString("userId").equals(a.getString("id"))) {
                    spotlight.remove(entry);
                }
            }
            spotlight.addFirst(in);
            return success();
        }
        if (route.equals("POST api.service.example/appfeedback")) {
            feedback.put(in.optString("user_id"), in.optString("feedback"));
            return success();
        }
        if (route.startsWith("GET cdn.adnetwork.example/android/images2.zip")) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            ZipOutputStream entries = new ZipOutputStream(zip);
            JSONArray names = data.getJSONArray("ad_images");
            for (int i = 0; i < names.length(); i++) {
                entries.putNextEntry(new ZipEntry(names.getString(i)));
                entries.write(png(names.getString(i)));
                entries.closeEntry();
            }
            entries.close();
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            return zip.toByteArray();
        }
        if (route.startsWith("GET ") && named(data).contains(route.substring(4))) {
            boolean video = path.endsWith(".mp4");
            exchange.getResponseHeaders().set("Content-Type", video ? "video/mp4" : "image/png");
            return video ? mp4(route) : png(route);
        }
        return tokenRoutes(data, route, q, in, account);
    }

    /** The answers that need the account of the access token; a wrong token is refused. */
    private Object tokenRoutes(JSONObject data, String route, Map<String, String> q, JSONObject in, JSONObject a) throws JSONException {
        if (!Arrays.asList("GET instagramapi.service.example/overviewstatsdos", "GET twitterapi.service.example/overviewids",
                "POST users-api.example/usersinfo", "POST api.service.example/checkforblockers", "GET followers-api.example/followers",
                "GET instagramapi.backend.example/userinfo", "GET api.photos.example/spotlight", "GET instagramapi.service.example/fanstats",
                "GET instagramapi.service.example/influencerstats", "GET instagramapi.service.example/mediastats").contains(route)) {
            return null;
        }
        String secret = q.containsKey("token_secret") ? q.get("token_secret") : in.optString("token_secret", null);
        if (a == null || q.containsKey("id") && !route.endsWith("/userinfo") && !q.get("id").equals(a.getString("id"))
                || secret != null && !secret.equals(a.optString("secret"))) {
            return status("error").put("data", "OAuthAccessTokenException");
        }
        List<String> followers = ids(a, "followers");
        List<String> follows = ids(a, "follows");
        JSONArray media = a.optJSONArray("media") == null ? new JSONArray() : a.getJSONArray("media");
        if (route.endsWith("/overviewstatsdos")) {
            if ("true".equals(q.get("check_migration")) && a.optBoolean("migrate")) {
                return status("error - migrate");
            }
            JSONObject user = new JSONObject().put("name", a.getString("name")).put("profile_picture", picture(data, a))
                    .put("followers_count", followers.size()).put("following_count", follows.size())
                    .put("photos_count", media.length()).put("coins_total", coins(a));
            return success().put("data", flags(a).put("tsc", a.optBoolean("tsc")).put("remove_ads", a.optBoolean("remove_ads")).put("user", user));
        }
        if (route.endsWith("/overviewids")) {
            JSONObject user = new JSONObject().put("name", a.getString("name")).put("username", a.getString("username"))
                    .put("profile_picture", picture(data, a)).put("followers_count", String.valueOf(followers.size()))
                    .put("following_count", String.valueOf(follows.size())).put("statuses_count", String.valueOf(a.optInt("posts")));
            return success().put("data", flags(a).put("user", user).put("follower_ids", new JSONArray(followers)).put("friend_ids", new JSONArray(follows)));
        }
        if (route.endsWith("/usersinfo")) {
            return success().put("data", new JSONObject().put("followers", people(data, strings(in.optJSONArray("followerids"))))
                    .put("follows", people(data, strings(in.optJSONArray("friendids")))));
        }
        if (route.endsWith("/checkforblockers")) {
            // The ids come as a JSON array or as the text of a Java set, "[11, 22]".
            JSONArray blockers = new JSONArray();
            Matcher id = Pattern.compile("[^\\s\\[\\],\"]+").matcher(in.opt("ids") == null ? "" : in.opt("ids").toString());
            while (id.find()) {
                if (ids(a, "blocked_by").contains(id.group())) {
                    blockers.put(id.group());
                }
            }
            return success().put("blockers", blockers);
        }
        if (route.endsWith("/followers")) {
            JSONObject counts = new JSONObject().put("followers_count", followers.size()).put("following_count", follows.size());
            return success().put("data", new JSONObject().put("followers", people(data, followers)).put("user", counts));
        }
        if (route.endsWith("/userinfo")) {
            JSONObject p = person(data, q.get("id"));
            p = p != null ? p : find(data.getJSONArray("people"), "username", q.get("name"));
            return p == null ? status("error") : success().put("data", new JSONObject().put("username", p.getString("username")).put("profile_picture", picture(data, p)));
        }
        if (route.endsWith("/spotlight")) {
            JSONArray own = new JSONArray();
            for (int i = 0; i < media.length(); i++) {
                own.put(new JSONObject().put("item_id", media.getJSONObject(i).getString("id")).put("item_url", media.getJSONObject(i).getString("image")));
            }
            return success().put("data", new JSONObject().put("media", own).put("users", spotlightUsers(data)));
        }
        if (route.endsWith("/mediastats")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < media.length(); i++) {
                JSONObject m = media.getJSONObject(i);
                list.put(new JSONObject().put("id", m.getString("id")).put("image_url", m.getString("image"))
                        .put("likes_count", m.getJSONArray("likes").length()).put("comments_count", m.getJSONArray("comments").length())
                        .put("created_time", seconds(m.getString("time"))).put("tags", m.getJSONArray("tags")));
            }
            return success().put("data", new JSONObject().put("media", list));
        }
        JSONArray users = new JSONArray();
        if (route.endsWith("/fanstats")) {
            // Per person: likes and comments on the account's media, and on how many media they reacted.
            Map<String, int[]> reactions = new LinkedHashMap<String, int[]>();
            Map<String, Set<String>> reacted = new HashMap<String, Set<String>>();
            for (int i = 0; i < media.length(); i++) {
                for (int kind = 0; kind < 2; kind++) {
                    for (String id : strings(media.getJSONObject(i).getJSONArray(kind == 0 ? "likes" : "comments"))) {
                        if (!reactions.containsKey(id)) {
                            reactions.put(id, new int[2]);
                            reacted.put(id, new HashSet<String>());
                        }
                        reactions.get(id)[kind]++;
                        reacted.get(id).add(media.getJSONObject(i).getString("id"));
                    }
                }
            }
            for (String id : followers) {
                if (!reactions.containsKey(id)) {
                    reactions.put(id, new int[2]);
                    reacted.put(id, new HashSet<String>());
                }
            }
            for (Map.Entry<String, int[]> r : reactions.entrySet()) {
                JSONObject p = person(data, r.getKey());
                if (p != null) {
                    users.put(who(data, p).put("likes_count", r.getValue()[0]).put("comments_count", r.getValue()[1])
                            .put("media_count", reacted.get(r.getKey()).size()).put("follows_you", followers.contains(r.getKey())));
                }
            }
        } else {
            // influencerstats: the accounts followed or requested and those whose posts the account liked.
            JSONObject gave = a.optJSONObject("gave") == null ? new JSONObject() : a.getJSONObject("gave");
            Set<String> ids = new java.util.LinkedHashSet<String>(follows);
            ids.addAll(ids(a, "requested"));
            for (java.util.Iterator<String> k = gave.keys(); k.hasNext(); ) {
                ids.add(k.next());
            }
            for (String id : ids) {
                JSONObject p = person(data, id);
                JSONArray given = gave.optJSONArray(id);
                if (p != null) {
                    users.put(who(data, p).put("feeds_count", p.optInt("posts")).put("spam_count", p.optInt("spam"))
                            .put("likes_count", given == null ? 0 : given.getInt(0)).put("comments_count", given == null ? 0 : given.getInt(1))
                            .put("avg_count_per_feed", p.optInt("avg")).put("last_post_time", p.has("last") ? "Last post " + p.getString("last").substring(0, 10) : "No posts")
                            .put("followed", follows.contains(id)).put("pending", ids(a, "requested").contains(id)));
                }
            }
        }
        return success().put("data", new JSONObject().put("users", users));
    }

    /** The post page with the window._sharedData script the app reads, or null for a code the data lacks. */
    private static String postPage(JSONObject data, String code) throws JSONException {
        JSONObject post = find(data.getJSONArray("posts"), "code", code);
        if (post == null) {
            return null;
        }
        JSONObject owner = person(data, post.getString("owner"));
        JSONArray caption = new JSONArray();
        if (!post.optString("caption").isEmpty()) {
            caption.put(new JSONObject().put("node", new JSONObject().put("text", post.getString("caption"))));
        }
        JSONObject media = new JSONObject().put("shortcode", code).put("display_url", post.getString("display_url"))
                .put("owner", new JSONObject().put("id", owner.getString("id")).put("username", owner.getString("username"))
                        .put("profile_pic_url", picture(data, owner)))
                .put("edge_media_to_caption", new JSONObject().put("edges", caption))
                .put("is_video", post.has("video_url")).put("__typename", post.has("video_url") ? "GraphVideo" : "GraphImage");
        if (post.has("video_url")) {
            media.put("video_url", post.getString("video_url"));
        }
        if (post.has("children")) {
            JSONArray edges = new JSONArray();
            for (String url : strings(post.getJSONArray("children"))) {
                edges.put(new JSONObject().put("node", new JSONObject().put("__typename", "GraphImage").put("display_url", url)));
            }
            media.put("__typename", "GraphSidecar").put("edge_sidecar_to_children", new JSONObject().put("edges", edges));
        }
        JSONObject shared = new JSONObject().put("entry_data", new JSONObject().put("PostPage",
                new JSONArray().put(new JSONObject().put("graphql", new JSONObject().put("shortcode_media", media)))));
        return "<!DOCTYPE html><html><head><title>" + owner.getString("username") + "</title></head><body>"
                + "<script type=\"text/javascript\">window._sharedData = " + shared + ";</script></body></html>";
    }

    /** The spotlight list: profiles added while running first, then those of the data file. */
    private JSONArray spotlightUsers(JSONObject data) throws JSONException {
        JSONArray users = new JSONArray();
        Set<String> seen = new HashSet<String>();
        for (JSONObject entry : spotlight) {
            JSONObject user = new JSONObject().put("user_id", entry.optString("userId")).put("username", entry.optString("userName"))
                    .put("profile_img_url", entry.optString("userProfileUrl"));
            for (String n : NUMBERS) {
                String upper = Character.toUpperCase(n.charAt(0)) + n.substring(1);
                user.put("media_" + n + "_url", entry.optString("userMedia" + upper + "Url")).put("media_" + n + "_id", entry.optString("userMedia" + upper + "Id"));
            }
            seen.add(entry.optString("userId"));
            users.put(user);
        }
        JSONArray listed = data.getJSONArray("spotlight");
        for (int i = 0; i < listed.length(); i++) {
            JSONObject p = person(data, listed.getJSONObject(i).getString("id"));
            JSONArray media = listed.getJSONObject(i).getJSONArray("media");
            if (p != null && seen.add(p.getString("id"))) {
                JSONObject user = new JSONObject().put("user_id", p.getString("id")).put("username", p.getString("username"))
                        .put("profile_img_url", picture(data, p));
                for (int m = 0; m < NUMBERS.length; m++) {
                    user.put("media_" + NUMBERS[m] + "_id", m < media.length() ? media.getJSONArray(m).getString(0) : "")
                            .put("media_" + NUMBERS[m] + "_url", m < media.length() ? media.getJSONArray(m).getString(1) : "");
                }
                users.put(user);
            }
        }
        return users;
    }

    /** Every picture and video URL the data and the spotlight list name, without the scheme. */
    private Set<String> named(JSONObject data) throws JSONException {
        Set<String> urls = new HashSet<String>();
        List<Object> values = new ArrayList<Object>(Arrays.<Object>asList(data));
        values.addAll(spotlight);
        while (!values.isEmpty()) {
            Object value = values.remove(values.size() - 1);
            if (value instanceof JSONObject) {
                for (java.util.Iterator<String> k = ((JSONObject) value).keys(); k.hasNext(); ) {
                    values.add(((JSONObject) value).get(k.next()));
                }
            } else if (value instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    values.add(((JSONArray) value).get(i));
                }
            } else if (value.toString().matches("https?://.*")) {
                urls.add(value.toString().replaceFirst("^https?://", ""));
            }
        }
        for (JSONArray list : Arrays.asList(data.getJSONArray("people"), data.getJSONArray("accounts"))) {
            for (int i = 0; i < list.length(); i++) {
                urls.add(picture(data, list.getJSONObject(i)).replaceFirst("^https?://", ""));
            }
        }
        return urls;
    }

    private static String picture(JSONObject data, JSONObject person) throws JSONException {
        return person.has("picture") ? person.getString("picture") : data.getString("pictures").replace("{username}", person.getString("username"));
    }

    private static JSONObject who(JSONObject data, JSONObject p) throws JSONException {
        return new JSONObject().put("id", p.getString("id")).put("username", p.getString("username"))
                .put("name", p.getString("name")).put("profile_picture", picture(data, p));
    }

    private static JSONArray people(JSONObject data, List<String> ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject p = person(data, id);
            if (p != null) {
                list.put(who(data, p));
            }
        }
        return list;
    }

    private static JSONObject person(JSONObject data, String id) throws JSONException {
        JSONObject p = find(data.getJSONArray("people"), "id", id);
        return p != null ? p : find(data.getJSONArray("accounts"), "id", id);
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (value != null && !value.isEmpty() && list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject flags(JSONObject a) throws JSONException {
        // A feedback request ends once that account has sent feedback.
        return new JSONObject().put("vip", a.optBoolean("vip"))
                .put("feedback_request", a.optBoolean("feedback_request") && !feedback.containsKey(a.getString("id")));
    }

    private int coins(JSONObject a) throws JSONException {
        Integer used = spent.get(a.getString("id"));
        return a.optInt("coins") - (used == null ? 0 : used);
    }

    private static List<String> ids(JSONObject a, String key) throws JSONException {
        return strings(a.optJSONArray(key));
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private static long seconds(String time) {
        return Instant.parse(time).getEpochSecond();
    }

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static JSONObject success() throws JSONException {
        return status("success");
    }

    /** Query values as sent; percent escapes are undone, a '+' stays a '+'. */
    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            try {
                value = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                // not percent-encoded: kept as sent
            }
            values.put(kv[0], value);
        }
        return values;
    }

    private static String arg(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** A 48x48 PNG of one colour worked out from the key, so different URLs look different. */
    static byte[] png(String key) throws IOException {
        // Every picture URL and every ad zip entry gets a flat one-colour 48x48 PNG here, whatever
        // size or content a real image host would send for that URL.
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int i = 0; i < 48 * 48; i++) {
            image.setRGB(i % 48, i / 48, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A placeholder MP4: a file-type box and a free box naming the URL, no tracks. */
    private static byte[] mp4(String key) throws IOException {
        byte[] name = key.getBytes("UTF-8");
        return ByteBuffer.allocate(32 + name.length).putInt(24).put("ftypisom".getBytes("US-ASCII")).putInt(0x200)
                .put("isommp41".getBytes("US-ASCII")).putInt(8 + name.length).put("free".getBytes("US-ASCII")).put(name).array();
    }
}
