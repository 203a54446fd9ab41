// Stand-in for the app's REST backend (RestBridge's base URL), which can't be had here: a small
// working server on 127.0.0.1 with the /v2/ paths of SelleLorApi, state in memory seeded from
// seed.json, and placeholder media (a WAV tone, solid PNGs) it serves itself.
//
// Rules it keeps:
// - Every API reply is HTTP 200 JSON with "status" ("success" or "error"); errors carry
//   "error": {"code", "message"}. Unknown paths get HTTP 404 (without a session, error 122).
// - Sign-in (POST session, POST session/connect, POST user) answers with one
//   "Set-Cookie: _session_id=<token>; expires=Thu, 01-Jan-2099 00:00:00 GMT; path=/".
//   Every other API path needs that cookie; a missing or unknown one gives error 122.
//   Media (/v2/media/*.wav) and images (/v2/img/*.png) need none.
//   DELETE session ends the session and clears the cookie (expires in 1970).
// - Provider tokens (session/connect) are made locally by the sign-in stand-ins: a token that is
//   empty or starts with "bad" is rejected (202); "<provider>:<email>" (e.g. "google:ann@example.com")
//   names the account by that e-mail; any other token is itself the account's identity.
//   auto=true: a linked account, or the only account with that e-mail (then linked), signs in;
//   otherwise 211. create=true: 212 if such an account exists, else a new account is made once
//   the terms and age (or a consent signature) are accepted.
// - POST user needs a "Date" header and "X-Signature: v1:<signature>". The client's signing
//   helper isn't in the code, so only the form of the header is checked, not its value.
// - The feed of a user holds its own actions and those of the profiles it follows (follow of a
//   podcast owner, like) and the episodes of the podcasts it follows ("publish"), newest first:
//   only the action types that the app's feed shows.
// - Each user's playlists start with "Liked episodes" (guid "L" + profile guid), which can't be
//   edited or deleted.
//
// Error codes: 100 missing or invalid value, 104 not found, 105 not yours to change,
// 122 no session, 201 wrong e-mail/username or password, 202 provider token rejected,
// 203 e-mail already registered, 204 missing or malformed signature headers,
// 209 several accounts use this e-mail ("users": [{username, fullname}]),
// 211 new provider account needs consent (retry with create=true), 212 provider account exists.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.Store.array;
import static backend.Store.obj;

public final class Backend {

    private static final String COOKIE_TAIL = "; expires=Thu, 01-Jan-2099 00:00:00 GMT; path=/";
    /** Second path segments that are literal routes, not ids. */
    private static final Set<String> LITERALS = Set.of("connect", "device_token", "following", "feed",
            "featured", "movers_and_shakers", "hundredk_club", "all");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;

    private Backend(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/";
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            store = new Store(base, gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.Seed.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static Backend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            Backend backend = new Backend(server, pool);
            server.createContext("/", backend::handle);
            server.setExecutor(pool);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http://127.0.0.1:port/v2/ */
    public String baseUrl() {
        return store.base;
    }

    /** The push token the user with this profile guid registered last (what a push would be sent to). */
    public String deviceToken(String guid) {
        synchronized (store) {
            return store.users.get(guid).deviceToken;
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    /** One API request: method, path segments after /v2/, query and form values, body, session. */
    private static final class Req {
        String method, body, cookie;
        String[] seg;
        Map<String, String> query, form = new HashMap<>(), headers = new HashMap<>();
        String token;
        Store.User me;

        String q(String k) {
            return query.get(k);
        }

        String f(String k) {
            return form.get(k);
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(query.get(k));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/v2/img/")) {
                send(ex, 200, "image/png", Media.png(path.substring(8)));
            } else if (path.startsWith("/v2/media/")) {
                send(ex, 200, "audio/wav", Media.WAV);
            } else if (path.matches("/(episode|podcast|profile)/[^/]+")) {
                String page = "<html><body><p>" + path.substring(1) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/v2/")) {
                Req r = new Req();
                r.method = ex.getRequestMethod();
                r.seg = path.substring(4).split("/");
                r.query = decode(ex.getRequestURI().getRawQuery());
                r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
                if (r.headers.getOrDefault("content-type", "").contains("x-www-form-urlencoded")) {
                    r.form = decode(r.body);
                }
                for (String part : r.headers.getOrDefault("cookie", "").split(";")) {
                    if (part.trim().startsWith("_session_id=")) {
                        r.token = part.trim().substring("_session_id=".length());
                    }
                }
                JsonObject reply;
                synchronized (store) {
                    r.me = store.users.get(store.sessions.get(r.token));
                    reply = route(r);
                }
                if (reply == null) {
                    send(ex, 404, "application/json; charset=utf-8", gson.toJson(err(104, "No such path")).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (r.cookie != null) {
                    ex.getResponseHeaders().set("Set-Cookie", r.cookie);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    static JsonObject ok() {
        return obj("status", "success");
    }

    static JsonObject err(int code, String message) {
        return obj("status", "error", "error", obj("code", code, "message", message));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- routes ----

    private JsonObject route(Req r) {
        String[] s = r.seg;
        String id = s.length > 1 ? s[1] : null;
        StringBuilder shape = new StringBuilder(r.method).append(' ').append(s[0]);
        for (int i = 1; i < s.length; i++) {
            shape.append('/').append(i == 1 && !LITERALS.contains(s[i]) ? "*" : s[i]);
        }
        switch (shape.toString()) {
            case "POST session": return login(r);
            case "POST session/connect": return connect(r);
            case "POST user": return register(r);
            default: break;
        }
        if (r.me == null) {
            return err(122, "Session expired or unknown; sign in again");
        }
        Store.User me = r.me;
        switch (shape.toString()) {
            case "DELETE session": return logout(r);
            case "GET session": return obj("status", "success", "user", store.user(me));
            case "POST user/device_token": return deviceToken(r);
            case "GET user/following": return following(r);
            case "GET user/feed": return feed(r);
            case "GET profiles/*": return profile(r, id);
            case "POST profiles/*/follow": return follow(r, id, true);
            case "DELETE profiles/*/follow": return follow(r, id, false);
            case "GET profiles/*/playlists": return profilePlaylists(r, id);
            case "GET categories": return categories(r);
            case "GET categories/*/episodes": return categoryEpisodes(r, id);
            case "GET cities": {
                JsonObject o = ok();
                o.add("cities", array(page(r, new ArrayList<>(store.cities.values()), o), store::city));
                return o;
            }
            case "GET cities/*/podcasts": {
                if (!store.cities.containsKey(id)) {
                    return err(104, "No such city");
                }
                return podcasts(r, store.podcasts.values().stream().filter(p -> p.city.equals(id)).collect(Collectors.toList()), false);
            }
            case "GET podcasts/featured":
                return podcasts(r, store.podcasts.values().stream().filter(p -> p.featured).collect(Collectors.toList()), false);
            case "GET podcasts/movers_and_shakers":
                return podcasts(r, Store.byTrend(new ArrayList<>(store.podcasts.values())), true);
            case "GET podcasts/*": {
                Store.Podcast p = store.podcast(id);
                return p == null ? err(104, "No such podcast")
                        : obj("status", "success", "podcast", store.podcast(p), "podcast_rank", store.rank(p), "user_podcast", store.userPodcast(me, p));
            }
            case "GET podcasts/*/episodes": {
                Store.Podcast p = store.podcast(id);
                return p == null ? err(104, "No such podcast") : episodes(r, store.episodesOf(p));
            }
            case "GET episodes/hundredk_club":
                return episodes(r, store.episodes.values().stream().filter(e -> e.plays >= 100000)
                        .sorted(Comparator.comparingInt((Store.Episode e) -> e.plays).reversed()).collect(Collectors.toList()));
            default: break;
        }
        if (s[0].equals("episodes") && id != null) {
            Store.Episode e = store.episodes.get(id);
            if (e == null) {
                return shape.toString().matches("(GET|POST|DELETE) episodes/\\*(/played|/like|/comments)?") ? err(104, "No such episode") : null;
            }
            switch (shape.toString()) {
                case "GET episodes/*": return obj("status", "success", "episode", store.episode(e), "user_episode", store.userEpisode(me, e));
                case "POST episodes/*/played":
                    e.plays++;
                    if (!me.played.contains(e.guid)) {
                        me.played.add(e.guid);
                    }
                    return ok();
                case "POST episodes/*/like":
                    if (!me.likes.contains(e.guid)) {
                        me.likes.add(e.guid);
                        event("like", me.guid, e.guid, null);
                    }
                    return ok();
                case "DELETE episodes/*/like":
                    me.likes.remove(e.guid);
                    store.events.removeIf(v -> v.type.equals("like") && v.actor.equals(me.guid) && e.guid.equals(v.episode));
                    return ok();
                case "GET episodes/*/comments": return comments(r, e);
                case "POST episodes/*/comments": return postComment(r, e);
                default: return null;
            }
        }
        switch (shape.toString()) {
            case "GET playlists/*/episodes": {
                Store.Playlist p = store.playlist(id);
                return p == null ? err(104, "No such playlist")
                        : episodes(r, p.items.stream().map(store.episodes::get).collect(Collectors.toList()));
            }
            case "POST playlists": return createPlaylist(r);
            case "PUT playlists/*":
            case "DELETE playlists/*": return changePlaylist(r, id);
            case "GET search/all": return search(r);
            case "GET notifications": return notifications(r);
            case "DELETE notifications/*": {
                if (!store.notes.removeIf(n -> n.guid.equals(id) && n.user.equals(me.guid))) {
                    return err(104, "No such notification");
                }
                return notifications(r);
            }
            default: return null;
        }
    }

    /** Adds "pagination" to the reply and returns the requested page of the list; an empty list has 0 pages. */
    private static <T> List<T> page(Req r, List<T> all, JsonObject reply) {
        int per = r.num("per_page", 20), pg = r.num("page", 1);
        per = per < 1 ? 20 : per;
        pg = Math.max(pg, 1);
        int from = (int) Math.min(all.size(), (long) (pg - 1) * per);
        reply.add("pagination", obj("page", pg, "item_count", all.size(), "page_count", (all.size() + per - 1) / per));
        return all.subList(from, Math.min(all.size(), from + per));
    }

    /** Sorted by date, newest first; of two with the same date, the one added later comes first. */
    private static <T> List<T> newestFirst(Stream<T> items, Function<T, String> date) {
        List<T> list = items.collect(Collectors.toList());
        Collections.reverse(list);
        list.sort(Comparator.comparing(date).reversed());
        return list;
    }

    private JsonObject podcasts(Req r, List<Store.Podcast> all, boolean ranks) {
        JsonObject o = ok();
        List<Store.Podcast> page = page(r, all, o);
        o.add("podcasts", array(page, store::podcast));
        o.add("user_podcasts", array(page, p -> store.userPodcast(r.me, p)));
        if (ranks) {
            o.add("podcast_ranks", array(page, store::rank));
        }
        return o;
    }

    private JsonObject episodes(Req r, List<Store.Episode> all) {
        JsonObject o = ok();
        List<Store.Episode> page = page(r, all, o);
        o.add("episodes", array(page, store::episode));
        o.add("user_episodes", array(page, e -> store.userEpisode(r.me, e)));
        return o;
    }

    private void event(String type, String actor, String episode, String podcast) {
        Store.Event v = new Store.Event();
        v.type = type;
        v.actor = actor;
        v.episode = episode;
        v.podcast = podcast;
        v.date = Store.now();
        store.events.add(v);
    }

    // ---- accounts and sessions ----

    private JsonObject signIn(Req r, Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, u.guid);
        r.cookie = "_session_id=" + token + COOKIE_TAIL;
        String device = r.f("device_token");
        if (!empty(device) && !device.equals("null")) {
            u.deviceToken = device;
        }
        return obj("status", "success", "user", store.user(u));
    }

    private JsonObject login(Req r) {
        String name = r.f("username"), password = r.f("password");
        if (empty(name) || empty(password)) {
            return err(201, "Wrong e-mail, username or password");
        }
        Store.User u = store.users.values().stream().filter(x -> x.username.equalsIgnoreCase(name.trim())).findFirst().orElse(null);
        if (u == null) {
            List<Store.User> same = store.users.values().stream().filter(x -> name.trim().equalsIgnoreCase(x.email)).collect(Collectors.toList());
            if (same.size() > 1) {
                JsonObject o = err(209, "Several accounts use this e-mail; pick one");
                o.add("users", array(same, x -> obj("username", x.username, "fullname", x.fullname)));
                return o;
            }
            u = same.isEmpty() ? null : same.get(0);
        }
        if (u == null || !password.equals(u.password)) {
            return err(201, "Wrong e-mail, username or password");
        }
        return signIn(r, u);
    }

    private static boolean consent(Req r) {
        return "true".equals(r.f("agree_tos")) && "true".equals(r.f("privacy_policy_accepted"))
                && ("true".equals(r.f("age_confirmation")) || !empty(r.f("consent_signature")));
    }

    private Store.User newUser(String fullname, String email, String password) {
        Store.User u = new Store.User();
        u.guid = store.newId();
        String base = email == null ? "user" : email.substring(0, email.indexOf('@')).toLowerCase().replaceAll("[^a-z0-9_]", "");
        u.username = base.isEmpty() ? "user" : base;
        for (int i = 2; store.profileGuid(u.username) != null; i++) {
            u.username = (base.isEmpty() ? "user" : base) + i;
        }
        u.fullname = fullname;
        u.email = email;
        u.password = password;
        store.users.put(u.guid, u);
        return u;
    }

    private JsonObject register(Req r) {
        String signature = r.headers.get("x-signature");
        if (empty(r.headers.get("date")) || signature == null || !signature.matches("v1:[A-Za-z0-9+/=_-]+")) {
            return err(204, "Missing or malformed Date / X-Signature header");
        }
        String name = r.f("full_name"), email = r.f("email"), password = r.f("password");
        if (empty(name) || empty(email) || !email.contains("@") || password == null || password.length() < 6) {
            return err(100, "A name, an e-mail and a password of at least 6 characters are needed");
        }
        if (!consent(r)) {
            return err(100, "The terms, the privacy policy and the age (or a consent signature) must be accepted");
        }
        if (store.users.values().stream().anyMatch(u -> email.trim().equalsIgnoreCase(u.email))) {
            return err(203, "This e-mail is already registered");
        }
        return signIn(r, newUser(name.trim(), email.trim(), password));
    }

    private JsonObject connect(Req r) {
        String token = r.f("token"), provider = r.q("provider");
        if (empty(token) || token.startsWith("bad")) {
            return err(202, "The sign-in token was rejected");
        }
        if (!Set.of("facebook", "google", "apple").contains(provider)) {
            return err(100, "Unknown provider");
        }
        String identity = token.startsWith(provider + ":") ? token.substring(provider.length() + 1) : token;
        String link = provider + ":" + identity;
        String email = identity.matches("[^@\\s]+@[^@\\s]+") ? identity : null;
        Store.User u = store.users.values().stream().filter(x -> x.providers.contains(link)).findFirst().orElse(null);
        if (u == null && email != null) {
            List<Store.User> same = store.users.values().stream().filter(x -> email.equalsIgnoreCase(x.email)).collect(Collectors.toList());
            u = same.size() == 1 ? same.get(0) : null;
        }
        if (!"true".equals(r.q("create"))) {
            if (u == null) {
                return err(211, "New account: accept the terms and confirm your age");
            }
            if (!u.providers.contains(link)) {
                u.providers.add(link);
            }
            return signIn(r, u);
        }
        if (u != null) {
            return err(212, "An account already exists for this sign-in");
        }
        if (!consent(r)) {
            return err(100, "The terms, the privacy policy and the age (or a consent signature) must be accepted");
        }
        u = newUser(email == null ? provider + " user" : email.substring(0, email.indexOf('@')), email, null);
        u.providers.add(link);
        return signIn(r, u);
    }

    private JsonObject logout(Req r) {
        store.sessions.remove(r.token);
        String device = r.q("device_token");
        if (device != null && device.equals(r.me.deviceToken)) {
            r.me.deviceToken = null;
        }
        r.cookie = "_session_id=; expires=Thu, 01-Jan-1970 00:00:00 GMT; path=/";
        return ok();
    }

    private JsonObject deviceToken(Req r) {
        if (empty(r.f("device_token"))) {
            return err(100, "device_token is missing");
        }
        r.me.deviceToken = r.f("device_token");
        return ok();
    }

    // ---- profiles, podcasts, episodes ----

    private JsonObject profile(Req r, String id) {
        String guid = store.profileGuid(id);
        return guid == null ? err(104, "No such profile")
                : obj("status", "success", "profile", store.profile(guid), "user_profile", store.userProfile(r.me, guid));
    }

    private JsonObject follow(Req r, String id, boolean on) {
        String guid = store.profileGuid(id);
        Store.User me = r.me;
        if (guid == null) {
            return err(104, "No such profile");
        }
        if (guid.equals(me.guid)) {
            return err(100, "You can't follow yourself");
        }
        if (!on) {
            me.follows.remove(guid);
            store.events.removeIf(v -> v.type.equals("follow") && v.actor.equals(me.guid) && guid.equals(store.podcasts.get(v.podcast).profile));
        } else if (!me.follows.contains(guid)) {
            me.follows.add(guid);
            Store.Podcast p = store.podcastOf(guid);
            if (p != null) {
                event("follow", me.guid, null, p.guid);
            }
            if (store.users.containsKey(guid)) {
                Store.Note n = new Store.Note();
                n.guid = "n" + store.newId();
                n.user = guid;
                n.key = "notify_new_follower";
                n.args.add(me.fullname);
                n.link = "profile";
                n.linkId = me.guid;
                n.type = "follow";
                n.created = Store.now();
                store.notes.add(n);
            }
        }
        return ok();
    }

    private JsonObject following(Req r) {
        List<Store.Podcast> list = store.podcasts.values().stream().filter(p -> r.me.follows.contains(p.profile)).collect(Collectors.toList());
        if ("by_name".equals(r.q("sort"))) {
            list.sort(Comparator.comparing(p -> p.title.toLowerCase()));
        }
        JsonObject o = ok();
        List<Store.Podcast> page = page(r, list, o);
        o.add("podcasts", new JsonArray());
        o.add("following", array(page, store::podcast));
        o.add("user_podcasts", array(page, p -> store.userPodcast(r.me, p)));
        return o;
    }

    private JsonObject categories(Req r) {
        String type = r.q("type");
        JsonObject o = ok();
        List<Store.Category> list = store.categories.values().stream().filter(c -> type == null || c.type.equals(type)).collect(Collectors.toList());
        o.add("categories", array(page(r, list, o), c -> store.category(c.guid)));
        return o;
    }

    private JsonObject categoryEpisodes(Req r, String id) {
        if (!store.categories.containsKey(id)) {
            return err(104, "No such category");
        }
        Comparator<Store.Episode> order = "by_popularity".equals(r.q("sort"))
                ? Comparator.comparingInt((Store.Episode e) -> e.plays).reversed()
                : Comparator.comparing((Store.Episode e) -> e.published).reversed();
        return episodes(r, store.episodes.values().stream().filter(e -> store.podcasts.get(e.podcast).category.equals(id))
                .sorted(order).collect(Collectors.toList()));
    }

    private JsonObject comments(Req r, Store.Episode e) {
        List<Store.Comment> list = newestFirst(store.comments.stream().filter(c -> c.episode.equals(e.guid)), c -> c.created);
        JsonObject o = ok();
        List<Store.Comment> page = page(r, list, o);
        o.add("comments", array(page, c -> obj("content", c.content, "created", c.created)));
        o.add("authors", array(page, c -> store.author(c.author)));
        o.add("user_authors", array(page, c -> store.userProfile(r.me, c.author)));
        return o;
    }

    private JsonObject postComment(Req r, Store.Episode e) {
        if (empty(r.f("content"))) {
            return err(100, "The comment is empty");
        }
        Store.Comment c = new Store.Comment();
        c.episode = e.guid;
        c.author = r.me.guid;
        c.content = r.f("content");
        c.created = Store.now();
        store.comments.add(c);
        return ok();
    }

    // ---- playlists ----

    private JsonObject profilePlaylists(Req r, String id) {
        String guid = store.profileGuid(id);
        if (guid == null) {
            return err(104, "No such profile");
        }
        JsonObject o = ok();
        List<Store.Playlist> page = page(r, store.playlistsOf(guid), o);
        o.add("playlists", array(page, store::playlist));
        o.add("user_playlists", array(page, p -> {
            boolean mine = p.owner.equals(r.me.guid) && store.playlists.containsKey(p.guid);
            return obj("can_edit", mine, "can_delete", mine);
        }));
        o.add("profile", store.profile(guid));
        o.add("user_profile", store.userProfile(r.me, guid));
        return o;
    }

    private JsonObject createPlaylist(Req r) {
        JsonObject body = json(r.body);
        String title = body == null ? null : text(body, "title");
        if (empty(title)) {
            return err(100, "A playlist needs a title");
        }
        Store.Playlist p = new Store.Playlist();
        p.guid = store.newId();
        p.owner = r.me.guid;
        p.title = title;
        JsonObject problem = edit(r, p, body);
        if (problem == null) {
            store.playlists.put(p.guid, p);
        }
        return problem == null ? ok() : problem;
    }

    private JsonObject changePlaylist(Req r, String id) {
        Store.Playlist p = store.playlist(id);
        if (p == null) {
            return err(104, "No such playlist");
        }
        if (!p.owner.equals(r.me.guid) || !store.playlists.containsKey(id)) {
            return err(105, "This playlist can't be changed");
        }
        if (r.method.equals("DELETE")) {
            store.playlists.remove(id);
            return ok();
        }
        JsonObject body = json(r.body);
        if (body == null) {
            return err(100, "The body must be a JSON playlist edit");
        }
        String title = text(body, "title");
        if (title != null && title.trim().isEmpty()) {
            return err(100, "A playlist needs a title");
        }
        JsonObject problem = edit(r, p, body);
        if (problem == null && title != null) {
            p.title = title;
        }
        return problem == null ? ok() : problem;
    }

    /** Applies "items" (append) and "delete_items" (remove); null when done, else the error reply. */
    private JsonObject edit(Req r, Store.Playlist p, JsonObject body) {
        List<String> add = strings(body, "items"), remove = strings(body, "delete_items");
        for (String guid : add) {
            if (!store.episodes.containsKey(guid)) {
                return err(104, "No such episode: " + guid);
            }
        }
        for (String guid : add) {
            if (!p.items.contains(guid)) {
                p.items.add(guid);
            }
        }
        p.items.removeAll(remove);
        return null;
    }

    private static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            o.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        }
        return list;
    }

    // ---- feed, search, notifications ----

    private JsonObject feed(Req r) {
        Store.User me = r.me;
        List<Store.Event> rows = store.events.stream().filter(v -> v.actor.equals(me.guid) || me.follows.contains(v.actor))
                .collect(Collectors.toList());
        for (Store.Podcast p : store.podcasts.values()) {
            if (me.follows.contains(p.profile)) {
                for (Store.Episode e : store.episodesOf(p)) {
                    Store.Event v = new Store.Event();
                    v.type = "publish";
                    v.actor = p.profile;
                    v.episode = e.guid;
                    v.date = e.published;
                    rows.add(v);
                }
            }
        }
        JsonObject o = ok();
        List<Store.Event> page = page(r, newestFirst(rows.stream(), v -> v.date), o);
        o.add("items", array(page, v -> store.item(store.episodes.get(v.episode), store.podcasts.get(v.podcast))));
        o.add("types", array(page, v -> new JsonPrimitive(v.type)));
        o.add("user_items", array(page, v -> store.userItem(me, store.episodes.get(v.episode), store.podcasts.get(v.podcast))));
        o.add("profiles", array(page, v -> store.profile(v.actor)));
        o.add("user_profiles", array(page, v -> store.userProfile(me, v.actor)));
        o.add("item_dates", array(page, v -> new JsonPrimitive(v.date)));
        return o;
    }

    private JsonObject search(Req r) {
        String q = r.q("query") == null ? "" : r.q("query").trim().toLowerCase();
        List<Object> hits = new ArrayList<>();
        if (!q.isEmpty()) {
            store.podcasts.values().stream().filter(p -> p.title.toLowerCase().contains(q)).forEach(hits::add);
            store.episodes.values().stream().filter(e -> e.title.toLowerCase().contains(q)).forEach(hits::add);
        }
        JsonObject o = ok();
        List<Object> page = page(r, hits, o);
        o.add("results", array(page, h -> h instanceof Store.Episode ? store.item((Store.Episode) h, null) : store.item(null, (Store.Podcast) h)));
        o.add("user_results", array(page, h -> h instanceof Store.Episode ? store.userItem(r.me, (Store.Episode) h, null)
                : store.userItem(r.me, null, (Store.Podcast) h)));
        return o;
    }

    private JsonObject notifications(Req r) {
        List<Store.Note> list = newestFirst(store.notes.stream().filter(n -> n.user.equals(r.me.guid)), n -> n.created);
        JsonObject o = ok();
        o.add("notifications", array(page(r, list, o), store::note));
        return o;
    }
}
