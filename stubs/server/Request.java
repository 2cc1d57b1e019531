// Stand-in for the app's shop server (project shop-webcast): one request to an endpoint.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a request (query string, x-www-form-urlencoded body or multipart/form-data
 * fields), its uploaded files, and its session.
 */
public class Request {
    public final String path;
    public final String method;
    /** "host:port" the app reached the server at (Host header) */
    public final String host;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Store.Upload> files = new LinkedHashMap<>();
    public final Store store;
    public final ShopServer server;

    Request(ShopServer server, String method, String path, String host) {
        this.server = server;
        this.store = server.store;
        this.method = method;
        this.path = path;
        this.host = host;
    }

    // ---------------------------------------------------------------- parameters

    /** The first non-empty value among the names (callers name a parameter in several ways). */
    public String param(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
        }
        return null;
    }

    /** A parameter that must be there, else a readable error. */
    public String need(String label, String... names) {
        String v = param(names);
        if (v == null) throw ApiException.fail(label + "不能为空");
        return v;
    }

    public long longParam(String name, long def) {
        String v = param(name);
        if (v == null) return def;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiException.fail("参数 " + name + " 不是数字: " + v);
        }
    }

    public int intParam(String name, int def) {
        return (int) longParam(name, def);
    }

    public int pageNumber() {
        return Math.max(1, (int) longParam(param("pageNumber") != null ? "pageNumber" : "current", 1));
    }

    public int pageSize() {
        return Math.max(1, (int) longParam(param("pageSize") != null ? "pageSize" : "size", 10));
    }

    /** The page object ({"data": rows, "totalPage": n, ...}) of this request's page. */
    public JsonObject page(List<JsonObject> all) {
        return Store.page(all, pageNumber(), pageSize());
    }

    /** Keeps the uploaded file of a multipart field; returns its path ("/upload/<name>") or null. */
    public String saveFile(String field) {
        Store.Upload f = files.get(field);
        return f == null ? null : store.saveUpload(f.name, f.contentType, f.bytes);
    }

    // ---------------------------------------------------------------- session

    /** The logged-in account; answers 401 when the session is missing or unknown. */
    public JsonObject account() {
        JsonObject user = accountOrNull();
        if (user == null) throw new ApiException(ApiException.NO_SESSION, "请先登录");
        return user;
    }

    /** The logged-in account, or null for a visitor. */
    public JsonObject accountOrNull() {
        return store.accountOf(param("sessionId"));
    }

    public long accountId() {
        return Json.lng(account(), "id");
    }

    /** The account id, or 0 for a visitor. */
    public long accountIdOrZero() {
        return Json.lng(accountOrNull(), "id");
    }

    // ---------------------------------------------------------------- parsing

    void parseQuery(String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    void parseBody(String contentType, byte[] body) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(boundaryOf(contentType), body);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw ApiException.fail("multipart 请求缺少 boundary");
    }

    /** Splits the body at "--boundary"; each part's headers end at the first empty line. */
    private void parseMultipart(String boundary, byte[] body) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int partEnd = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > partEnd) break;
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, partEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            addPart(headers, content);
            start = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null, filename = null, type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerParam(line, "name");
                filename = headerParam(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) return;
        if (filename != null) {
            files.put(name, new Store.Upload(filename, type, content));
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String headerParam(String line, String key) {
        for (String part : line.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String v = part.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
