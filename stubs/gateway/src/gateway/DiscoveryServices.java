// Working replacement of the app's HTTP gateway (the real one can't be had here): discovery (FindBo, HomeBo,
// the home feeds of CommuntityBo, LoadBo's city list).
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** home.near.appeal, home.near.active, project.advanced.search, action.advanced.search, sity, home.booth,
 *  home.project.group, home.recommended, group.index.post, group.index.recommend. */
public class DiscoveryServices {

    static void register(Map<String, Handler> m) {
        m.put("home.near.appeal", c -> near(c, "appeals"));
        m.put("home.near.active", c -> near(c, "actions"));
        m.put("project.advanced.search", c -> search(c, "projects", "label"));
        m.put("action.advanced.search", c -> search(c, "actions", "type"));
        m.put("sity", DiscoveryServices::sity);
        m.put("home.booth", c -> Views.items(booths(c)));
        m.put("home.project.group", DiscoveryServices::topic);
        m.put("home.recommended", c -> feed(c, c.store.all("groups")));
        m.put("group.index.post", DiscoveryServices::groupPost);
        m.put("group.index.recommend", DiscoveryServices::recommend);
    }

    /** items: approved appeals/actions, nearest to (locationY = lat, locationX = lng) first, each with its distance. */
    static Object near(Call c, String kind) {
        if (c.str("locationX") == null || c.str("locationY") == null) {
            throw new Fail("1001", "缺少定位坐标");
        }
        double lng = Double.parseDouble(c.str("locationX"));
        double lat = Double.parseDouble(c.str("locationY"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : c.store.all(kind)) {
            if (r.getBooleanValue("approved")) {
                rows.add(Views.obj("m", metres(lat, lng, r.getDoubleValue("locationY"), r.getDoubleValue("locationX")), "r", r));
            }
        }
        rows.sort(Comparator.comparingDouble(o -> o.getDoubleValue("m")));
        JSONArray items = new JSONArray();
        for (JSONObject o : Store.page(rows, c.page(), c.pageSize())) {
            double m = o.getDoubleValue("m");
            JSONObject item = Views.feedItem(c.store, kind, o.getJSONObject("r"));
            item.put("distance", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000));
            items.add(item);
        }
        return Views.items(items);
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.toRadians(lat2 - lat1), q = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(p / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(q / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** items: approved records newest first, filtered by projectIds, keyword (subject or content), label
     *  (labelField) and regionId (the record's location names that region: city, district). */
    static Object search(Call c, String kind, String labelField) {
        List<Integer> ids = c.ids("projectIds");
        String keyword = c.str("keyword"), label = c.str("label"), region = c.str("regionId");
        List<String> place = region == null ? new ArrayList<>() : placeNames(c.store.regions(), region);
        if (place == null) {
            return Views.items(new JSONArray());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : c.store.all(kind)) {
            boolean ok = r.getBooleanValue("approved") && (ids.isEmpty() || ids.contains(r.getIntValue("id")))
                    && (keyword == null || r.getString("subject").contains(keyword) || r.getString("content").contains(keyword))
                    && (label == null || label.equals(r.getString(labelField)));
            for (String name : place) {
                ok &= r.getString("location").contains(name);
            }
            if (ok) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("publishedDate")).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject r : Store.page(rows, c.page(), c.pageSize())) {
            items.add(Views.feedItem(c.store, kind, r));
        }
        return Views.items(items);
    }

    /** The names from below the province down to code (杭州市, 西湖区); null for an unknown code. */
    static List<String> placeNames(JSONArray provinces, String code) {
        for (Object p : provinces) {
            List<String> path = path((JSONObject) p, code);
            if (path != null) {
                return path.subList(1, path.size());
            }
        }
        return null;
    }

    private static List<String> path(JSONObject node, String code) {
        List<String> found = null;
        if (node.getString("code").equals(code)) {
            found = new ArrayList<>();
        } else if (node.getJSONArray("children") != null) {
            for (Object ch : node.getJSONArray("children")) {
                found = found != null ? found : path((JSONObject) ch, code);
            }
        }
        if (found != null) {
            found.add(0, node.getString("name"));
        }
        return found;
    }

    /** items: the cities of the region tree (children of a province) [{name, code, pinyinShortName}], by initial. */
    static Object sity(Call c) {
        List<JSONObject> cities = new ArrayList<>();
        for (Object p : c.store.regions()) {
            for (Object o : ((JSONObject) p).getJSONArray("children")) {
                JSONObject r = (JSONObject) o;
                cities.add(Views.obj("name", r.getString("name"), "code", r.getString("code"),
                        "pinyinShortName", r.getString("pinyinShortName")));
            }
        }
        cities.sort(Comparator.comparing((JSONObject r) -> r.getString("pinyinShortName")).thenComparing(r -> r.getString("code")));
        return Views.items(new JSONArray(new ArrayList<>(cities)));
    }

    /** The home banners [{id, type, imgBig, name, url}] in stored order. */
    static JSONArray booths(Call c) {
        JSONArray items = new JSONArray();
        for (JSONObject b : c.store.all("booths")) {
            items.add(Views.obj("id", b.getString("id"), "type", b.getString("type"), "imgBig", b.getString("imgBig"),
                    "name", b.getString("name"), "url", b.getString("url")));
        }
        return items;
    }

    /** items: a topic banner's approved projects and actions (label / type = the topic's label), newest first. */
    static Object topic(Call c) {
        for (JSONObject b : c.store.where("booths", "id", c.num("id"))) {
            if ("topic".equals(b.getString("type"))) {
                List<JSONObject> rows = new ArrayList<>();
                for (String[] k : new String[][] {{"projects", "label"}, {"actions", "type"}}) {
                    for (JSONObject r : c.store.where(k[0], k[1], b.getString("label"))) {
                        if (r.getBooleanValue("approved")) {
                            rows.add(Views.obj("kind", k[0], "publishedDate", r.getString("publishedDate"), "record", r));
                        }
                    }
                }
                rows.sort((x, y) -> y.getString("publishedDate").compareTo(x.getString("publishedDate")));
                return Views.items(Views.feedItems(c.store, rows));
            }
        }
        throw new Fail("5001", "专题不存在");
    }

    /** The posts of the circles the caller follows (a guest or a user following none: every circle). */
    static Object groupPost(Call c) {
        JSONObject u = c.userOrNull();
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject f : u == null ? new ArrayList<JSONObject>() : c.store.follows(u.getString("id"))) {
            groups.add(c.store.byId("groups", f.getIntValue("groupId")));
        }
        return feed(c, groups.isEmpty() ? c.store.all("groups") : groups);
    }

    /** items: one page of the approved projects, actions and votes of these circles, newest first (the home
     *  fragments open every other type as a vote, so appeals stay out). */
    static Object feed(Call c, List<JSONObject> groups) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : groups) {
            for (String kind : new String[] {"projects", "actions", "votes"}) {
                rows.addAll(Views.groupFeed(c.store, g.getIntValue("id"), kind));
            }
        }
        rows.sort((x, y) -> y.getString("publishedDate").compareTo(x.getString("publishedDate")));
        return Views.items(Views.feedItems(c.store, Store.page(rows, c.page(), c.pageSize())));
    }

    /** items: every circle as a GroupCard, most followed first. */
    static Object recommend(Call c) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject g : c.store.all("groups")) {
            int id = g.getIntValue("id");
            cards.add(Views.obj("id", String.valueOf(id), "name", g.getString("name"), "aboveUrl", g.getString("imgAvatar"),
                    "circleTopicsize", String.valueOf(c.store.where("follows", "groupId", id).size())));
        }
        cards.sort(Comparator.comparing((JSONObject o) -> -o.getIntValue("circleTopicsize")));
        return Views.items(new JSONArray(new ArrayList<>(cards)));
    }
}
