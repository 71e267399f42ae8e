// Stand-in for the store backend. Every host name in the app's code stands for it (stubs/server/hosts maps them to
// 127.0.0.1); it listens on 127.0.0.1:80 and :443 (plain HTTP on both), loads the store from stubs/server/store.json
// and computes each answer from that data and the request. Writes stay in memory where tests can read them.
// It also stands in for Google's directions service (maps.googleapis.com), which the app's route drawing asks.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StoreServer {

    static final Path DIR = Paths.get("stubs", "server");
    static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
    static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");
    static final Pattern YOUTUBE = Pattern.compile("(?:v=|youtu\\.be/|embed/)([\\w-]+)");
    static final Predicate<JSONObject> ALL = o -> true;

    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> writes = new HashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<String> plain = new ArrayList<>();
    private final Map<String, Set<Long>> wishes = new HashMap<>();
    private JSONObject store;

    /** An answer other than 200: the status code and the empty body of the type the caller reads. */
    static class Failure extends Exception {
        final int code;
        final Object body;

        Failure(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    public void start() throws IOException {
        reset();
        for (int port : new int[] {80, 443}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    /** Reloads store.json and forgets every write, upload and wishlist. */
    public synchronized void reset() throws IOException {
        try {
            store = new JSONObject(Files.readString(DIR.resolve("store.json")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        writes.clear();
        uploads.clear();
        wishes.clear();
        plain.clear();
    }

    /** The parameter maps of the accepted writes of one action ("postimageservlet" and "orderingimageservlet" for the uploads). */
    public synchronized List<Map<String, String>> writes(String action) {
        return new ArrayList<>(writes.getOrDefault(action, List.of()));
    }

    /** Uploaded files by stored name (the name the writes and answers carry). */
    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    /** The actions (the upload servlet's name for uploads) of the requests that came in on port 80, in plain http. */
    public synchronized List<String> plainHttp() {
        return new ArrayList<>(plain);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            if (path.startsWith("/images/") || path.startsWith("/vi/")) {
                type = "image/png";
                out = image(path);
            } else {
                Map<String, String> p = new LinkedHashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
                if (ct.startsWith("multipart/")) {
                    multipart(body, ct, p, files);
                } else {
                    form(new String(body, UTF_8), p);
                }
                synchronized (this) {
                    if (ex.getLocalAddress().getPort() == 80) {
                        plain.add(path.endsWith("servlet") ? path.substring(path.lastIndexOf('/') + 1) : p.get("action"));
                    }
                    if (path.endsWith("/admin/postimageservlet") || path.endsWith("/admin/orderingimageservlet")) {
                        out = upload(path.substring(path.lastIndexOf('/') + 1), p, files).toString().getBytes(UTF_8);
                    } else if (path.endsWith("/services")) {
                        out = answer(p).toString().getBytes(UTF_8);
                    } else if (path.equals("/maps/api/directions/json")) {
                        out = directions(p).toString().getBytes(UTF_8);
                    } else {
                        throw new Failure(404, new JSONObject());
                    }
                }
            }
        } catch (Failure f) {
            code = f.code;
            out = f.body.toString().getBytes(UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] image(String path) throws Exception {
        String name = path.startsWith("/vi/") ? "video.png" : path.substring("/images/".length());
        synchronized (this) {
            if (uploads.containsKey(name)) {
                return uploads.get(name);
            }
        }
        Path file = DIR.resolve("images").resolve(name);
        if (!Files.isRegularFile(file)) {
            throw new Failure(404, "");
        }
        return Files.readAllBytes(file);
    }

    private Object answer(Map<String, String> p) throws Exception {
        String a = p.getOrDefault("action", "");
        JSONObject info = store.getJSONObject("store");
        if (!info.optString("id").equals(p.get("stid"))) {
            throw new Failure(404, msg("unknown store"));
        }
        if (Set.of("noti", "storeshare", "evdetails").contains(a) && !info.optString("key").equals(p.get("key"))) {
            throw new Failure(403, a.equals("storeshare") ? new JSONObject() : new JSONArray());
        }
        String ck = p.get("clientkey");
        String base = info.optString("imageBase");
        return switch (a) {
            case "pages" -> list("pages");
            case "settings" -> store.getJSONObject("settings");
            case "regdevice" -> writes(a).stream().anyMatch(w -> w.get("devkey").equals(p.get("devkey")))
                    ? msg("exists") : write(a, p, "devkey");
            case "sigin" -> {
                JSONObject c = first(list("customers"),
                        o -> o.optString("mobile").equals(p.get("mobile")) && o.optString("key").equals(p.get("key")));
                yield c == null ? new JSONObject().put("status", false)
                        : pick(c, "id", "name", "email", "mobile").put("status", true);
            }
            case "sinup" -> {
                if (blank(p, "name", "mobile", "key", "address")
                        || first(list("customers"), o -> o.optString("mobile").equals(p.get("mobile"))) != null) {
                    yield new JSONObject().put("status", false);
                }
                JSONObject c = new JSONObject().put("id", nextId(list("customers"))).put("cuskey", "");
                for (String k : new String[] {"name", "mobile", "key", "email", "address", "company", "phone"}) {
                    c.put(k, p.getOrDefault(k, ""));
                }
                list("customers").put(c);
                record(a, p);
                yield new JSONObject().put("status", true).put("id", c.getLong("id"));
            }
            case "cat" -> rows(list("categories"), o -> o.optLong("parent") == 0, "id", "title", "desc", "image");
            case "checkcat" -> new JSONObject().put("type",
                    children(found(find("categories", p.get("catid")), new JSONObject())).length() > 0 ? 0 : 1);
            case "catpro" -> {
                JSONObject c = find("categories", p.get("catid"));
                if (c == null) {
                    yield new JSONArray();
                }
                JSONArray subs = children(c);
                yield subs.length() > 0 ? subs : products(o -> o.optLong("cat") == c.optLong("id"), null, ck);
            }
            case "probrand" -> products(o -> o.optLong("brand") == num(p.get("brid")), null, ck);
            case "mustpro" -> products(ALL, Comparator.comparingInt(o -> -o.optInt("views")), ck);
            case "prosearch" -> {
                String q = p.getOrDefault("search", "").trim().toLowerCase();
                yield rows(list("products"), o -> o.optString("title").toLowerCase().contains(q)
                        || o.optString("desc").toLowerCase().contains(q),
                        "id", "xprice", "title", "desc", "image", "price", "oldprice");
            }
            case "whatsnew" -> {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : each(list("products"))) {
                    l.add(pick(o, "id", "title", "desc", "image", "price", "oldprice", "added").put("type", "pro"));
                }
                for (JSONObject o : each(list("services"))) {
                    l.add(pick(o, "id", "title", "desc", "image", "added").put("type", "ser"));
                }
                l.sort(Comparator.comparing((JSONObject o) -> o.optString("added")).reversed());
                yield new JSONArray(l.subList(0, Math.min(6, l.size())));
            }
            case "prodetails" -> {
                JSONObject o = found(find("products", p.get("proid")), new JSONObject());
                yield pick(o, "id", "title", "desc", "fullDesc", "fullImage", "price", "oldprice")
                        .put("wish", wish(ck).contains(o.optLong("id")));
            }
            case "prophotos" -> images(find("products", p.get("proid")));
            case "availability" -> {
                JSONObject o = find("products", p.get("proid"));
                JSONArray r = new JSONArray();
                for (JSONObject s : each(o == null ? null : o.optJSONArray("stock"))) {
                    JSONObject w = find("warehouses", s.optString("wid"));
                    r.put(pick(s, "id", "wid", "qun").put("wname", w.optString("name"))
                            .put("lat", w.optDouble("lat")).put("long", w.optDouble("long")));
                }
                yield r;
            }
            case "addwishlist", "removewishlist" -> {
                JSONObject o = find("products", p.get("proid"));
                if (o == null || blank(p, "clientkey")) {
                    yield msg("not found");
                }
                Set<Long> w = wish(ck);
                boolean add = a.equals("addwishlist");
                if (add) {
                    w.add(o.optLong("id"));
                } else {
                    w.remove(o.optLong("id"));
                }
                yield msg(add ? "ADDED_WISHLIST" : "REMOVED").put("count", w.size());
            }
            case "wishlist" -> {
                JSONArray r = new JSONArray();
                for (long id : wish(ck)) {
                    r.put(pick(find("products", String.valueOf(id)), "id", "title", "desc", "xprice", "image", "price"));
                }
                yield r;
            }
            case "wishcount" -> new JSONObject().put("count", wish(ck).size());
            case "askstuff" -> find("products", p.get("proid")) == null ? msg("not found") : write(a, p, "name", "email", "ques");
            case "askhelp" -> find("services", p.get("serid")) == null ? msg("not found") : write(a, p, "name", "email", "ques");
            case "askoffer" -> find("offers", p.get("offerid")) == null ? msg("not found") : write(a, p, "name", "email", "ques");
            case "services" -> rows(list("services"), ALL, "id", "title", "desc", "image");
            case "serdetails" -> pick(found(find("services", p.get("serid")), new JSONObject()),
                    "id", "title", "desc", "fullDesc", "image");
            case "offers" -> rows(list("offers"), ALL, "id", "title", "desc", "image", "price", "oldprice");
            case "offerdetails" -> pick(found(find("offers", p.get("offerid")), new JSONObject()),
                    "id", "title", "desc", "fullDesc", "fullImage", "price", "oldprice");
            case "sliderhome" -> rows(list("slider"), ALL, "id", "image", "desc");
            case "brand" -> rows(list("brands"), ALL, "id", "name", "link", "logo");
            case "partners" -> rows(list("partners"), ALL, "id", "name", "link", "logo");
            case "videos" -> {
                JSONArray r = new JSONArray();
                for (JSONObject o : each(list("videos"))) {
                    Matcher m = YOUTUBE.matcher(o.optString("link"));
                    r.put(pick(o, "id", "link").put("yid", m.find() ? m.group(1) : ""));
                }
                yield r;
            }
            case "staff" -> rows(list("staff"), ALL, "id", "name", "image", "job", "linkedin", "face", "twitter", "mobile");
            case "events" -> rows(list("events"), ALL, "id", "title", "sdesc", "simage", "date", "from", "to", "status");
            case "evdetails" -> new JSONArray().put(pick(found(find("events", p.get("eventid")), new JSONArray()),
                    "id", "title", "fdesc", "fimage", "date", "from", "to", "status"));
            case "eventimages" -> images(find("events", p.get("evid")));
            case "exhcat" -> rows(list("exhcats"), ALL, "id", "title", "desc", "image");
            case "exhs" -> rows(list("exhibitions"), o -> o.optLong("cat") == num(p.get("cateid")), "id", "title", "sdesc", "simage");
            case "exhdetails" -> new JSONArray().put(pick(found(find("exhibitions", p.get("exhid")), new JSONArray()),
                    "id", "title", "fdesc", "fimage"));
            case "exhimages" -> photos(find("exhibitions", p.get("exhid")));
            case "gallery" -> rows(list("gallery"), ALL, "id", "desc", "image");
            case "alb" -> rows(list("albums"), ALL, "id", "title", "desc", "image");
            case "photos" -> photos(find("albums", p.get("abid")));
            case "newphotos" -> {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject album : each(list("albums"))) {
                    for (JSONObject ph : each(album.optJSONArray("photos"))) {
                        l.add(new JSONObject().put("od", ph.optLong("id")).put("desc", album.optString("title"))
                                .put("image", base + ph.optString("image")));
                    }
                }
                l.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("od")));
                yield new JSONArray(l.subList(0, Math.min(6, l.size())));
            }
            case "news" -> rows(list("news"), ALL, "id", "title", "desc", "date", "image");
            case "timeline" -> rows(list("timeline"), ALL, "id", "date", "title", "desc", "video", "image", "kind");
            case "cusposts" -> {
                JSONObject c = first(list("customers"),
                        o -> !o.optString("cuskey").isEmpty() && o.optString("cuskey").equals(p.get("cuskey")));
                yield c == null ? new JSONArray() : rows(list("privateposts"),
                        o -> o.optLong("customer") == c.optLong("id"), "id", "date", "title", "desc", "image", "kind");
            }
            case "noti" -> {
                List<JSONObject> l = each(list("notifications"));
                l.sort(Comparator.comparing((JSONObject o) -> o.optString("addedDate")).reversed());
                JSONArray r = new JSONArray();
                for (JSONObject o : l) {
                    // type 7 carries an image: its content is the image's URL
                    r.put(pick(o, "id", "title", "type", "typeid", "status", "addedDate").put("content",
                            (o.optString("type").equals("7") ? base : "") + o.optString("content")));
                }
                yield r;
            }
            case "storeshare" -> pick(info, "id", "name", "play");
            case "about" -> store.getJSONObject("about");
            case "branches" -> list("branches");
            case "contactinfo" -> store.getJSONObject("contact");
            case "phones" -> {
                JSONObject c = store.getJSONObject("contact");
                yield new JSONArray().put(new JSONObject().put("phone1", c.optString("phone"))
                        .put("phone2", c.optString("hotline")).put("mobile", c.optString("mobile")));
            }
            case "popup" -> {
                JSONObject ad = null;
                for (JSONObject o : each(list("ads"))) {
                    if (o.optBoolean("active") && (ad == null || o.optLong("id") > ad.optLong("id"))) {
                        ad = o;
                    }
                }
                yield ad == null ? new JSONObject() : pick(ad, "id", "title", "image");
            }
            case "builder" -> rows(list("builder"), ALL, "id", "label", "key", "type");
            case "buildervalues" -> write(a, p, each(list("builder")).stream().map(o -> o.optString("key")).toArray(String[]::new));
            case "subs" -> write(a, p, "name", "email", "mobile");
            case "feedback" -> write(a, p, "name", "email", "mobile", "subject", "feedback");
            case "contact" -> write(a, p, "name", "sub", "email", "msg");
            case "reserv" -> write(a, p, "name", "mobile", "persons");
            case "viewspop" -> write(a, p, "popid");
            case "viewpage" -> write(a, p, "page");
            case "viewpro" -> {
                JSONObject o = find("products", p.get("proid"));
                if (o == null) {
                    yield msg("not found");
                }
                o.put("views", o.optInt("views") + 1);
                yield write(a, p);
            }
            case "proshare", "procall" -> write(a, p, "proid");
            case "viewser", "sershare", "sercall" -> write(a, p, "serid");
            case "offershare", "offercall" -> write(a, p, "offerid");
            case "sendorder" -> order(p);
            default -> throw new Failure(400, msg("unknown action"));
        };
    }

    /**
     * Stand-in for the directions service (maps.googleapis.com): a route of four straight steps from origin to
     * destination ("lat,lng" each), in the shape routes[0].legs[0].steps[] with start_location / end_location.
     */
    private JSONObject directions(Map<String, String> p) throws JSONException {
        // No API key is checked and parameters other than origin and destination are ignored,
        // whereas the real directions service denies a request that lacks a valid key.
        double[] from = latLng(p.get("origin"));
        double[] to = latLng(p.get("destination"));
        // Origins and destinations given as addresses or place names get INVALID_REQUEST here,
        // whereas the real service geocodes them and returns a route.
        if (from == null || to == null) {
            return new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray());
        }
        JSONArray steps = new JSONArray();
        // The steps are evenly spaced points on a straight line. For example, from 0,0 to 4,8 they
        // end at 1,2, 2,4, 3,6 and 4,8. Each step has only start_location and end_location, with
        // no polyline, distance or duration, all of which the real service's steps carry.
        int n = 4;
        for (int i = 0; i < n; i++) {
            steps.put(new JSONObject()
                    .put("start_location", point(from, to, (double) i / n))
                    .put("end_location", point(from, to, (double) (i + 1) / n)));
        }
        JSONObject leg = new JSONObject().put("steps", steps);
        return new JSONObject().put("status", "OK")
                .put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg))));
    }

    private static double[] latLng(String s) {
        try {
            String[] parts = s.split(",");
            return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JSONObject point(double[] from, double[] to, double t) throws JSONException {
        return new JSONObject().put("lat", from[0] + (to[0] - from[0]) * t).put("lng", from[1] + (to[1] - from[1]) * t);
    }

    /** sendorder: type 0 is an existing customer found by mobile, type 1 a new one; items name products. */
    private JSONObject order(Map<String, String> p) throws JSONException {
        boolean existing = "0".equals(p.get("type"));
        if (existing && first(list("customers"), o -> o.optString("mobile").equals(p.get("mobile"))) == null) {
            return result(false, "not customer");
        }
        if (!existing && blank(p, "fname", "mobile")) {
            return result(false, "missing client data");
        }
        JSONArray items;
        try {
            // the app sends [{proid:1,quan:2}] with bare keys, which org.json reads
            items = new JSONArray(p.getOrDefault("items", ""));
        } catch (JSONException e) {
            return result(false, "bad items");
        }
        for (JSONObject item : each(items)) {
            if (find("products", item.optString("proid")) == null || item.optInt("quan") < 1) {
                return result(false, "bad item");
            }
        }
        if (items.length() == 0 && p.getOrDefault("image", "").isEmpty()) {
            return result(false, "empty order");
        }
        record("sendorder", p);
        return result(true, "added");
    }

    /** The two upload servlets: a user's timeline post with its photo (part imag), and an order photo (part image). */
    private JSONObject upload(String servlet, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        boolean post = servlet.equals("postimageservlet");
        String part = post ? "imag" : "image";
        if (post && !store.getJSONObject("store").optString("id").equals(p.get("stid"))) {
            throw new Failure(404, msg("unknown store"));
        }
        if (post ? blank(p, "title", "desc") : !files.containsKey(part)) {
            return msg(post ? "missing title or desc" : "no image");
        }
        String name = "";
        if (files.containsKey(part)) {
            name = "upload" + (uploads.size() + 1) + "_" + p.get(part).replaceAll("[^\\w.-]", "");
            uploads.put(name, files.get(part));
            p.put(part, name);
        }
        record(servlet, p);
        if (!post) {
            return msg("added").put("image", name);
        }
        JSONArray timeline = new JSONArray().put(new JSONObject().put("id", nextId(list("timeline")))
                .put("date", LocalDate.now().toString()).put("title", p.get("title")).put("desc", p.get("desc"))
                .put("video", "").put("image", name).put("kind", name.isEmpty() ? 0 : 1));
        for (JSONObject o : each(list("timeline"))) {
            timeline.put(o);
        }
        store.put("timeline", timeline);
        return msg("done");
    }

    private JSONObject write(String action, Map<String, String> p, String... required) throws JSONException {
        for (String k : required) {
            if (blank(p, k)) {
                return msg("missing " + k);
            }
        }
        record(action, p);
        return msg("added");
    }

    private void record(String action, Map<String, String> p) {
        writes.computeIfAbsent(action, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
    }

    private Set<Long> wish(String clientkey) {
        return wishes.computeIfAbsent(Objects.toString(clientkey, ""), k -> new LinkedHashSet<>());
    }

    private JSONArray products(Predicate<JSONObject> keep, Comparator<JSONObject> order, String clientkey)
            throws JSONException {
        List<JSONObject> l = each(list("products"));
        l.removeIf(keep.negate());
        if (order != null) {
            l.sort(order);
        }
        JSONArray r = new JSONArray();
        for (JSONObject o : l) {
            r.put(pick(o, "xprice", "id", "title", "desc", "image", "price", "oldprice")
                    .put("wish", wish(clientkey).contains(o.optLong("id"))));
        }
        return r;
    }

    private JSONArray children(JSONObject category) throws JSONException {
        return rows(list("categories"), o -> o.optLong("parent") == category.optLong("id"), "id", "title", "desc", "image");
    }

    /** [{image}] of an item's photo names; [] for an unknown item. */
    private JSONArray images(JSONObject item) throws JSONException {
        JSONArray r = new JSONArray();
        JSONArray names = item == null ? null : item.optJSONArray("photos");
        for (int i = 0; names != null && i < names.length(); i++) {
            r.put(new JSONObject().put("image", names.optString(i)));
        }
        return r;
    }

    /** [{id, image}] of an item's photos; [] for an unknown item. */
    private JSONArray photos(JSONObject item) throws JSONException {
        return rows(item == null ? null : item.optJSONArray("photos"), ALL, "id", "image");
    }

    private JSONArray list(String name) {
        return store.optJSONArray(name);
    }

    private JSONObject find(String list, String id) {
        return first(list(list), o -> o.optLong("id") == num(id));
    }

    private static JSONObject found(JSONObject o, Object empty) throws Failure {
        if (o == null) {
            throw new Failure(404, empty);
        }
        return o;
    }

    private static JSONObject first(JSONArray a, Predicate<JSONObject> test) {
        return each(a).stream().filter(test).findFirst().orElse(null);
    }

    private static List<JSONObject> each(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i) != null) {
                l.add(a.optJSONObject(i));
            }
        }
        return l;
    }

    private static JSONArray rows(JSONArray a, Predicate<JSONObject> keep, String... keys) throws JSONException {
        JSONArray r = new JSONArray();
        for (JSONObject o : each(a)) {
            if (keep.test(o)) {
                r.put(pick(o, keys));
            }
        }
        return r;
    }

    private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            r.put(k, o.opt(k));
        }
        return r;
    }

    private static long nextId(JSONArray a) {
        return each(a).stream().mapToLong(o -> o.optLong("id")).max().orElse(0) + 1;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    private static boolean blank(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.getOrDefault(k, "").trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject msg(String message) throws JSONException {
        return new JSONObject().put("message", message);
    }

    private static JSONObject result(boolean status, String message) throws JSONException {
        return msg(message).put("status", status);
    }

    /** application/x-www-form-urlencoded text (a query string or a POST body) into p. */
    private static void form(String s, Map<String, String> p) {
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
    }

    /** multipart/form-data: text parts into p; file parts into files, with their file name in p. */
    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part.substring(0, Math.max(h, 0)));
            if (h < 0 || !name.find()) {
                continue;
            }
            String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher file = FILE.matcher(part.substring(0, h));
            if (file.find()) {
                p.put(name.group(1), file.group(1));
                files.put(name.group(1), data.getBytes(ISO_8859_1));
            } else {
                p.put(name.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }
}
