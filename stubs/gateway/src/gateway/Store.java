// Working replacement of the app's HTTP gateway (the real one can't be had here): the in-memory data.
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Collections of JSON records seeded from /gateway-data.json: users, groups, follows, projects,
 * donations, actions, joins, votes, ballots, appeals, messages (lists), labels (object), regions (tree).
 * Records are live: services change them in place. Gateway serialises service calls on this object,
 * so a test reading state while the app runs should synchronise on it too.
 */
public class Store {
    /** Content collection -> the app's type label. */
    public static final String[][] KINDS = {{"projects", "涓助"}, {"actions", "行动"}, {"votes", "投票"}, {"appeals", "求助"}};

    private final JSONObject data;

    Store(JSONObject data) {
        this.data = data;
    }

    static Store seed() throws IOException {
        try (InputStream in = Gateway.class.getResourceAsStream("/gateway-data.json")) {
            return new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /** The live array of a collection (created empty if missing). */
    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /** A collection's records, in stored order. */
    public List<JSONObject> all(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(name)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** Records whose field equals value (compared as text, so 1 matches "1"). */
    public List<JSONObject> where(String name, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : all(name)) {
            if (String.valueOf(value).equals(r.getString(field))) {
                out.add(r);
            }
        }
        return out;
    }

    public JSONObject byId(String name, int id) {
        List<JSONObject> l = where(name, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    public int nextId(String name) {
        int max = 0;
        for (JSONObject r : all(name)) {
            max = Math.max(max, r.getIntValue("id"));
        }
        return max + 1;
    }

    public void add(String name, JSONObject record) {
        list(name).add(record);
    }

    public JSONObject labels() {
        return data.getJSONObject("labels");
    }

    public JSONArray regions() {
        return data.getJSONArray("regions");
    }

    // ---- users and follows ----

    /** The user whose partner id (= user id) this is; null for the guest or an unknown id. */
    public JSONObject user(String partner) {
        List<JSONObject> l = where("users", "id", partner);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A user by phone or e-mail. */
    public JSONObject userByLogin(String loginName) {
        for (JSONObject u : all("users")) {
            if (loginName != null && (loginName.equals(u.getString("phone")) || loginName.equalsIgnoreCase(u.getString("email")))) {
                return u;
            }
        }
        return null;
    }

    /** The user's group follows, oldest first. */
    public List<JSONObject> follows(String userId) {
        return where("follows", "userId", userId);
    }

    public JSONObject follow(String userId, int groupId) {
        for (JSONObject f : follows(userId)) {
            if (f.getIntValue("groupId") == groupId) {
                return f;
            }
        }
        return null;
    }

    /** The SMS code captcha.msg last issued to phone (collection "captchas"), not used yet; null when none. */
    public String smsCode(String phone) {
        List<JSONObject> l = where("captchas", "phone", phone);
        return l.isEmpty() ? null : l.get(l.size() - 1).getString("code");
    }

    // ---- content ----

    /** Approved records of one content collection in a group, newest first. */
    public List<JSONObject> groupItems(String kind, int groupId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : where(kind, "groupId", groupId)) {
            if (r.getBooleanValue("approved")) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparing((JSONObject r) -> r.getString("publishedDate")).reversed());
        return out;
    }

    /** One page (page from 1) of a list; pageSize may be Integer.MAX_VALUE. */
    public static <T> List<T> page(List<T> list, int page, int pageSize) {
        long from = (long) (Math.max(page, 1) - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + pageSize)));
    }
}
