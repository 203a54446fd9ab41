// Stand-in for the app's REST backend (which can't be had here): its in-memory state, seeded from
// seed.json, and the JSON views of each object under the names the app's model classes read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Store {

    static class Category { String guid, name, type; }
    static class City { String guid, name, country; }
    static class Profile { String guid, name; }
    static class Podcast { String guid, subdomain, title, description, profile, category, city; boolean featured; int trend; }
    static class Episode { String guid, podcast, title, description, published; int duration, plays, likes; }
    static class User {
        String guid, username, email, password, fullname, deviceToken;
        boolean photo;
        List<String> providers = new ArrayList<>(), follows = new ArrayList<>(), likes = new ArrayList<>(), played = new ArrayList<>();
    }
    static class Comment { String episode, author, content, created; }
    static class Playlist { String guid, owner, title; List<String> items = new ArrayList<>(); }
    static class Note { String guid, user, key, link, linkId, type, created; List<String> args = new ArrayList<>(); boolean unread = true; }
    /** One action for the feed: type is follow, like, comment or playlist; the item is an episode or a podcast. */
    static class Event { String type, actor, episode, podcast, date; }

    static class Seed {
        List<Category> categories; List<City> cities; List<Profile> profiles; List<Podcast> podcasts; List<Episode> episodes;
        List<User> users; List<Comment> comments; List<Playlist> playlists; List<Note> notifications;
    }

    final String base, root;
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<String, Profile> creators = new LinkedHashMap<>();
    final Map<String, Podcast> podcasts = new LinkedHashMap<>();
    final Map<String, Episode> episodes = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    private int nextId = 20000;

    Store(String base, Seed seed) {
        this.base = base;
        this.root = base.substring(0, base.length() - "v2/".length());
        seed.categories.forEach(c -> categories.put(c.guid, c));
        seed.cities.forEach(c -> cities.put(c.guid, c));
        seed.profiles.forEach(p -> creators.put(p.guid, p));
        seed.podcasts.forEach(p -> podcasts.put(p.guid, p));
        seed.episodes.forEach(e -> episodes.put(e.guid, e));
        seed.users.forEach(u -> users.put(u.guid, u));
        seed.playlists.forEach(p -> playlists.put(p.guid, p));
        comments.addAll(seed.comments);
        notes.addAll(seed.notifications);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    // ---- lookups ----

    Podcast podcast(String guidOrSubdomain) {
        Podcast p = podcasts.get(guidOrSubdomain);
        return p != null ? p : podcasts.values().stream().filter(x -> x.subdomain.equals(guidOrSubdomain)).findFirst().orElse(null);
    }

    /** A profile guid, a podcast subdomain or a username, as the profile's guid; null if none. */
    String profileGuid(String id) {
        if (creators.containsKey(id) || users.containsKey(id)) {
            return id;
        }
        Podcast p = podcast(id);
        if (p != null) {
            return p.profile;
        }
        return users.values().stream().filter(u -> u.username.equals(id)).map(u -> u.guid).findFirst().orElse(null);
    }

    Podcast podcastOf(String profileGuid) {
        return podcasts.values().stream().filter(p -> p.profile.equals(profileGuid)).findFirst().orElse(null);
    }

    List<Episode> episodesOf(Podcast p) {
        return episodes.values().stream().filter(e -> e.podcast.equals(p.guid))
                .sorted((a, b) -> b.published.compareTo(a.published)).collect(Collectors.toList());
    }

    /** The profile's own playlists, after its "Liked episodes" playlist (guid "L" + profile guid) if it is a user. */
    List<Playlist> playlistsOf(String profileGuid) {
        List<Playlist> list = new ArrayList<>();
        User u = users.get(profileGuid);
        if (u != null) {
            Playlist liked = new Playlist();
            liked.guid = "L" + u.guid;
            liked.owner = u.guid;
            liked.title = "Liked episodes";
            liked.items = u.likes;
            list.add(liked);
        }
        playlists.values().stream().filter(p -> p.owner.equals(profileGuid)).forEach(list::add);
        return list;
    }

    Playlist playlist(String guid) {
        if (guid.startsWith("L") && users.containsKey(guid.substring(1))) {
            return playlistsOf(guid.substring(1)).get(0);
        }
        return playlists.get(guid);
    }

    long followers(String profileGuid) {
        return users.values().stream().filter(u -> u.follows.contains(profileGuid)).count();
    }

    int unplayed(User me, Podcast p) {
        return (int) episodesOf(p).stream().filter(e -> !me.played.contains(e.guid)).count();
    }

    // ---- JSON views ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    static <T> JsonArray array(List<T> items, Function<T, JsonElement> view) {
        JsonArray a = new JsonArray();
        items.forEach(t -> a.add(view.apply(t)));
        return a;
    }

    String img(String name) {
        return base + "img/" + name + ".png";
    }

    JsonObject category(String guid) {
        Category c = categories.get(guid);
        return obj("category_guid", c.guid, "category_name", c.name, "image_url", img("category-" + c.guid),
                "episodes_link", base + "categories/" + c.guid + "/episodes");
    }

    JsonObject city(City c) {
        return obj("city_guid", c.guid, "city_name", c.name, "city_country", c.country, "image_url", img("city-" + c.guid),
                "podcasts_link", base + "cities/" + c.guid + "/podcasts");
    }

    String profileName(String guid) {
        return creators.containsKey(guid) ? creators.get(guid).name : users.get(guid).fullname;
    }

    String profileImage(String guid) {
        User u = users.get(guid);
        return u == null ? img("profile-" + guid) : u.photo ? img("user-" + guid) : img("image_noPhoto");
    }

    JsonObject profile(String guid) {
        User u = users.get(guid);
        Podcast p = podcastOf(guid);
        long friends = u == null ? 0 : u.follows.stream().filter(f -> users.containsKey(f) && users.get(f).follows.contains(guid)).count();
        return obj("profile_guid", guid, "profile_name", profileName(guid), "image_url", profileImage(guid),
                "link", base + "profiles/" + guid, "profile_url", root + "profile/" + guid,
                "podcast_link", p == null ? null : base + "podcasts/" + p.guid,
                "follower_count", followers(guid), "following_count", u == null ? 0 : u.follows.size(),
                "friend_count", String.valueOf(friends), "likes_count", String.valueOf(u == null ? 0 : u.likes.size()),
                "playlist_count", String.valueOf(playlistsOf(guid).size()));
    }

    JsonObject author(String guid) {
        User u = users.get(guid);
        return obj("profile_guid", guid, "profile_name", profileName(guid), "image_url", profileImage(guid),
                "link", base + "profiles/" + guid, "profile_url", root + "profile/" + guid,
                "following_count", u == null ? 0 : u.follows.size());
    }

    /** Per-user view of a profile or comment author (UserProfile, UserAuthor). */
    JsonObject userProfile(User me, String guid) {
        return obj("profile_guid", guid, "is_following", me.follows.contains(guid));
    }

    JsonObject user(User u) {
        return obj("profile_guid", u.guid, "email", u.email, "fullname", u.fullname, "image_url", profileImage(u.guid));
    }

    JsonObject podcast(Podcast p) {
        String img = "podcast-" + p.guid;
        return obj("collection_guid", p.guid, "title", p.title, "description", p.description, "subdomain", p.subdomain,
                "posting_count", episodesOf(p).size(), "image_url", img(img), "large_image_url", img(img + "-large"),
                "link", base + "podcasts/" + p.guid, "episodes_link", base + "podcasts/" + p.guid + "/episodes",
                "podcast_url", root + "podcast/" + p.subdomain, "category", category(p.category), "profile", profile(p.profile));
    }

    JsonObject userPodcast(User me, Podcast p) {
        return obj("podcast_guid", p.guid, "is_following", me.follows.contains(p.profile), "unplayed_count", unplayed(me, p));
    }

    /** Rank among all podcasts by trend (rank) and among those of its category (parent_rank). */
    JsonObject rank(Podcast p) {
        List<Podcast> all = byTrend(new ArrayList<>(podcasts.values()));
        List<Podcast> same = all.stream().filter(x -> x.category.equals(p.category)).collect(Collectors.toList());
        return obj("collection_guid", p.guid, "rank", all.indexOf(p) + 1, "parent_rank", same.indexOf(p) + 1, "change", p.trend);
    }

    static List<Podcast> byTrend(List<Podcast> list) {
        list.sort((a, b) -> Integer.compare(b.trend, a.trend));
        return list;
    }

    int likeCount(Episode e) {
        return e.likes + (int) users.values().stream().filter(u -> u.likes.contains(e.guid)).count();
    }

    int commentCount(Episode e) {
        return (int) comments.stream().filter(c -> c.episode.equals(e.guid)).count();
    }

    JsonObject episode(Episode e) {
        Podcast p = podcasts.get(e.podcast);
        String img = "podcast-" + p.guid;
        return obj("episode_guid", e.guid, "title", e.title, "description", e.description, "duration", e.duration,
                "published_datetime", e.published, "media_url", base + "media/" + e.guid + ".wav",
                "download_media_url", base + "media/" + e.guid + ".wav", "media_type", "audio/wav", "downloadable", true,
                "image_url", img(img), "large_image_url", img(img + "-large"), "xl_image_url", img(img + "-xl"),
                "like_count", likeCount(e), "played_count", e.plays, "comment_count", commentCount(e),
                "comment_moderation", false, "link", base + "episodes/" + e.guid, "permalink_url", root + "episode/" + e.guid,
                "collection_guid", p.guid, "podcast_subdomain", p.subdomain, "podcast_title", p.title,
                "category", category(p.category), "profile", profile(p.profile));
    }

    /** UserEpisode / UserItem / UserResult of an episode. */
    JsonObject userEpisode(User me, Episode e) {
        Podcast p = podcasts.get(e.podcast);
        return obj("episode_guid", e.guid, "podcast_guid", p.guid, "is_following", me.follows.contains(p.profile),
                "is_liked", me.likes.contains(e.guid), "is_played", me.played.contains(e.guid),
                "podcast_unplayed_count", unplayed(me, p), "unplayed_count", unplayed(me, p));
    }

    /** Feed item or search result: an episode or a podcast with its "type", "guid" and links. */
    JsonObject item(Episode e, Podcast p) {
        if (e != null) {
            JsonObject o = episode(e);
            o.addProperty("type", "episode");
            o.addProperty("guid", e.guid);
            o.addProperty("comments_link", base + "episodes/" + e.guid + "/comments");
            return o;
        }
        JsonObject o = podcast(p);
        o.addProperty("type", "podcast");
        o.addProperty("guid", p.guid);
        return o;
    }

    JsonObject userItem(User me, Episode e, Podcast p) {
        if (e != null) {
            return userEpisode(me, e);
        }
        return obj("podcast_guid", p.guid, "is_following", me.follows.contains(p.profile), "is_liked", false,
                "is_played", false, "podcast_unplayed_count", unplayed(me, p), "unplayed_count", unplayed(me, p));
    }

    JsonObject playlist(Playlist p) {
        String first = p.items.isEmpty() ? null : episodes.get(p.items.get(0)).podcast;
        String img = first == null ? "playlist-" + p.guid : "podcast-" + first;
        return obj("collection_guid", p.guid, "title", p.title, "posting_count", p.items.size(), "image_url", img(img),
                "large_image_url", img(img + "-large"), "xl_image_url", img(img + "-xl"),
                "episodes_link", base + "playlists/" + p.guid + "/episodes");
    }

    JsonObject note(Note n) {
        JsonObject alert = obj("loc-key", n.key, "loc-args", array(n.args, JsonPrimitive::new));
        String image = "profile".equals(n.link) && users.containsKey(n.linkId) ? profileImage(n.linkId)
                : "episode".equals(n.link) && episodes.containsKey(n.linkId) ? img("podcast-" + episodes.get(n.linkId).podcast) : null;
        return obj("guid", n.guid, "created", n.created, "link", n.link, "link_id", n.linkId, "type", n.type,
                "unread", n.unread, "image_url", image, "aps", obj("alert", alert));
    }
}
