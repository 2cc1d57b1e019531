// Stand-in for the app's shop server (project shop-webcast): a success answer with its text.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A success answer (code 0) with its own desc and, where the app reads them, keys beside "data"
 * (e.g. "totalPage" for the lists that the app pages from the top level).
 */
public class Reply {
    final Object data;
    final String desc;
    final Map<String, Object> extra = new LinkedHashMap<>();

    private Reply(Object data, String desc) {
        this.data = data;
        this.desc = desc;
    }

    public static Reply ok(Object data, String desc) {
        return new Reply(data, desc);
    }

    public Reply with(String key, Object value) {
        extra.put(key, value);
        return this;
    }
}
