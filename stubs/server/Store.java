// Stand-in for the app's shop server (project shop-webcast): its data, kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The server's data: every top-level array of the seed file is a table of rows (JsonObject, keys
 * = the app's bean field names, each row with a numeric "id"); "config" holds the single values
 * (version, skin, upload, ...). Besides the tables: sessions, SMS codes and uploaded files.
 * Callers hold the Store's lock (ShopServer runs each request inside synchronized (store)).
 */
public class Store {
    public static final String SEED_RESOURCE = "server/seed.json";
    public static final String SEED_FILE = "stubs/server/seed.json";
    /** The areas whose rows may stand in server/seed-<area>.json. */
    static final String[] AREAS = {"login", "home", "live", "goods", "orders", "mine", "points", "circle"};

    /** An uploaded file (multipart part or OSS object). */
    public static class Upload {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        public Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> nextIds = new HashMap<>();
    public final JsonObject config;
    /** sessionId -> accountId */
    private final Map<String, Long> sessions = new HashMap<>();
    /** mobile -> last SMS code sent */
    private final Map<String, String> codes = new HashMap<>();
    /** file name -> file, served at /shop-webcast/upload/<name> */
    private final Map<String, Upload> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store(JsonObject seed) {
        JsonObject c = seed.getAsJsonObject("config");
        config = c == null ? new JsonObject() : c;
        add(seed);
        // Each area of the app may keep its rows in a seed file of its own beside seed.json.
        for (String area : AREAS) {
            try (Reader r = open(SEED_RESOURCE.replace("seed", "seed-" + area), true)) {
                if (r != null) add(new JsonParser().parse(r).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("读取种子数据失败: " + e, e);
            }
        }
        for (JsonObject s : table("sessions")) {
            sessions.put(Json.str(s, "sessionId"), Json.lng(s, "accountId"));
        }
        for (List<JsonObject> rows : tables.values()) for (JsonObject row : rows) makeSeedImages(row);
        makeSeedImages(config);
    }

    /** Appends the seed's arrays to the tables of the same name and its config keys to config. */
    private void add(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("config") && e.getValue().isJsonObject() && config != e.getValue()) {
                for (Map.Entry<String, JsonElement> k : e.getValue().getAsJsonObject().entrySet()) config.add(k.getKey(), k.getValue());
            }
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = tables.get(e.getKey());
            if (rows == null) tables.put(e.getKey(), rows = new ArrayList<>());
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
        }
    }

    /** Reads the seed from the class path (server/seed.json), else from stubs/server/seed.json. */
    public static Store load() {
        String path = System.getProperty("dszb.seed");
        try (Reader r = open(path, false)) {
            return new Store(new JsonParser().parse(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("读取种子数据失败: " + e, e);
        }
    }

    /** Opens a file path, or a class path resource with stubs/ as the fallback folder. */
    private static Reader open(String path, boolean resource) throws IOException {
        InputStream in = null;
        if (path != null && !resource) {
            in = new FileInputStream(path);
        } else {
            String name = path == null ? SEED_RESOURCE : path;
            in = Store.class.getClassLoader().getResourceAsStream(name);
            if (in == null && new File("stubs/" + name).isFile()) in = new FileInputStream("stubs/" + name);
            if (in == null && resource) return null;
        }
        if (in == null) throw new IOException("找不到 " + SEED_RESOURCE + " 或 " + SEED_FILE);
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- tables

    /** The rows of a table (created empty when the seed has none). */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (Json.lng(row, "id") == id) return row;
        }
        return null;
    }

    public JsonObject findBy(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (value.equals(Json.str(row, key))) return row;
        }
        return null;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) out.add(row);
        }
        return out;
    }

    /** Adds the row with the next free id (and createTime when it has none); returns it. */
    /** The account's row of the table whose key holds the value, or null. */
    public JsonObject accountRow(String table, long accountId, String key, long value) {
        for (JsonObject r : table(table)) {
            if (Json.lng(r, "accountId") == accountId && Json.lng(r, key) == value) return r;
        }
        return null;
    }

    public JsonObject insert(String table, JsonObject row) {
        List<JsonObject> rows = table(table);
        Long next = nextIds.get(table);
        if (next == null) {
            next = 1L;
            for (JsonObject r : rows) next = Math.max(next, Json.lng(r, "id") + 1);
        }
        nextIds.put(table, next + 1);
        row.addProperty("id", next);
        if (!row.has("createTime")) row.addProperty("createTime", now());
        rows.add(row);
        return row;
    }

    public boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    public JsonObject config(String key) {
        JsonElement e = config.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ---------------------------------------------------------------- sessions and codes

    public String newSession(long accountId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, accountId);
        return id;
    }

    /** The account of a session, or null. */
    public JsonObject accountOf(String sessionId) {
        Long id = sessionId == null ? null : sessions.get(sessionId);
        return id == null ? null : find("users", id);
    }

    public void endSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** The sessions an account holds now. */
    public List<String> sessionsOf(long accountId) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : sessions.entrySet()) {
            if (e.getValue() == accountId) out.add(e.getKey());
        }
        return out;
    }

    public String newCode(String mobile) {
        int length = Math.max(4, Json.num(config, "smsCodeLength"));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(random.nextInt(10));
        codes.put(mobile, sb.toString());
        return sb.toString();
    }

    /** The last code sent to mobile (for tests and for a person running the server). */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Checks the code sent to mobile and uses it up; false when it does not match. */
    public boolean useCode(String mobile, String code) {
        String sent = codes.get(mobile);
        if (sent == null || !sent.equals(code)) return false;
        codes.remove(mobile);
        return true;
    }

    // ---------------------------------------------------------------- files

    /** Keeps the file under a new unique name and returns its path as the app stores it. */
    public String saveUpload(String originalName, String contentType, byte[] bytes) {
        String ext = originalName != null && originalName.lastIndexOf('.') >= 0
                ? originalName.substring(originalName.lastIndexOf('.')) : "";
        String name = System.currentTimeMillis() + "_" + (random.nextInt(9000) + 1000) + ext;
        putFile(name, contentType, bytes);
        return uploadPath(name);
    }

    public void putFile(String name, String contentType, byte[] bytes) {
        files.put(name, new Upload(name, contentType, bytes));
    }

    public Upload file(String name) {
        return files.get(name);
    }

    /** "/upload/<name>": the app's BaseCloudApi.getFileUrl(path) makes it a full URL. */
    public static String uploadPath(String name) {
        return "/upload/" + name;
    }

    /** Every "/upload/x.png|jpg" the seed names gets a plain coloured picture to serve. */
    private void makeSeedImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) makeSeedImages(x.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) makeSeedImages(x);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/upload/") && (s.endsWith(".png") || s.endsWith(".jpg"))) {
                String name = s.substring("/upload/".length());
                if (!files.containsKey(name)) putFile(name, "image/png", picture(name));
            }
        }
    }

    private static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Sorts newest first (by createTime, then id). */
    public static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String ta = Json.str(a, "createTime"), tb = Json.str(b, "createTime");
                int c = (tb == null ? "" : tb).compareTo(ta == null ? "" : ta);
                return c != 0 ? c : Long.compare(Json.lng(b, "id"), Json.lng(a, "id"));
            }
        });
        return out;
    }

    /** Rows of one page: pageNumber from 1. */
    public static List<JsonObject> slice(List<JsonObject> rows, int pageNumber, int pageSize) {
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    public static int totalPage(int rows, int pageSize) {
        return (rows + pageSize - 1) / pageSize;
    }

    /** The page object the app's paging helpers read: rows under "data" (and "list"). */
    public static JsonObject page(List<JsonObject> all, int pageNumber, int pageSize) {
        JsonArray rows = Json.array(slice(all, pageNumber, pageSize));
        JsonObject p = new JsonObject();
        p.add("data", rows);
        p.add("list", rows);
        p.addProperty("pageNumber", pageNumber);
        p.addProperty("pageSize", pageSize);
        p.addProperty("totalRow", all.size());
        p.addProperty("totalPage", totalPage(all.size(), pageSize));
        return p;
    }
}
