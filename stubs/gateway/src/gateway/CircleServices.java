// Working replacement of the app's HTTP gateway (the real one can't be had here): finding, joining and
// leaving circles (CommuntityBo) and publishing in them (SponsorBo).
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** group.search, group.follow, group.unfollow, group.action.new, group.appeal.new, group.vote.new. */
public class CircleServices {

    static void register(Map<String, Handler> m) {
        m.put("group.search", CircleServices::search);
        m.put("group.follow", CircleServices::follow);
        m.put("group.unfollow", CircleServices::unfollow);
        m.put("group.action.new", CircleServices::newAction);
        m.put("group.appeal.new", CircleServices::newAppeal);
        m.put("group.vote.new", CircleServices::newVote);
    }

    /** items: GroupCards of the circles whose name holds keyword (and of type, when sent), paged. */
    static Object search(Call c) {
        String keyword = c.str("keyword");
        String type = c.str("type");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : c.store.all("groups")) {
            if ((keyword == null || g.getString("name").contains(keyword)) && (type == null || type.equals(g.getString("type")))) {
                found.add(g);
            }
        }
        return AccountServices.cards(c, found);
    }

    /** Follows the circle id (or each of ids); following twice keeps one follow. Its present feed counts as seen. */
    static Object follow(Call c) {
        String userId = c.user().getString("id");
        for (int id : ids(c)) {
            int groupId = group(c.store, id);
            if (c.store.follow(userId, groupId) == null) {
                List<JSONObject> feed = Views.groupFeed(c.store, groupId, null);
                c.store.add("follows", Views.obj("userId", userId, "groupId", groupId, "followedDate", ActionServices.now(),
                        "seen", feed.isEmpty() ? "" : feed.get(0).getString("publishedDate")));
            }
        }
        return null;
    }

    /** Leaves the circle id (or ids); leaving a circle not followed fails. The last one may be left too. */
    static Object unfollow(Call c) {
        String userId = c.user().getString("id");
        for (int id : ids(c)) {
            JSONObject f = c.store.follow(userId, group(c.store, id));
            if (f == null) {
                throw new Fail("3003", "您还没有加入该圈子");
            }
            c.store.list("follows").remove(f);
        }
        return null;
    }

    /** A new action of the caller in groupId, awaiting approval (status "published"). */
    static Object newAction(Call c) {
        JSONObject a = content(c, "actions", "files", "startDate", "endDate", "expireDate", "location", "type");
        int min = c.num("minNum");
        int max = c.num("maxNum");
        if (min <= 0 || min > max) {
            throw new Fail("1001", "行动人数不正确");
        }
        a.put("status", "published");
        a.put("minNum", min);
        a.put("maxNum", max);
        return null;
    }

    /** A new appeal of the caller in groupId, awaiting approval. */
    static Object newAppeal(Call c) {
        JSONObject a = content(c, "appeals", "pictures", "location", "type");
        a.put("approver", "");
        a.put("approverDate", "");
        return null;
    }

    /** A new vote of the caller in groupId, awaiting approval: options zip(serial, options), 2 to 6. */
    static Object newVote(Call c) {
        JSONArray serial = c.params.getJSONArray("serial");
        JSONArray texts = c.params.getJSONArray("options");
        if (serial == null || texts == null || serial.size() != texts.size() || serial.size() < 2 || serial.size() > 6) {
            throw new Fail("1001", "投票选项不正确");
        }
        int optionId = 0;
        for (JSONObject v : c.store.all("votes")) {
            for (Object o : v.getJSONArray("options")) {
                optionId = Math.max(optionId, ((JSONObject) o).getIntValue("optionId"));
            }
        }
        JSONArray options = new JSONArray();
        for (int i = 0; i < serial.size(); i++) {
            options.add(Views.obj("optionId", ++optionId, "serial", serial.getString(i), "option", texts.getString(i)));
        }
        JSONObject v = content(c, "votes", null, "background");
        v.put("endDate", c.str("endDate") == null ? "" : c.str("endDate"));
        v.put("options", options);
        return null;
    }

    /** Stores a pending record of kind with subject, content, the given text fields, the coordinates and the
     *  uploaded file1..3 under pictures (null: none); a missing field fails. */
    private static JSONObject content(Call c, String kind, String pictures, String... fields) {
        JSONObject user = c.user();
        int groupId = group(c.store, c.num("groupId"));
        JSONObject r = Views.obj("id", c.store.nextId(kind), "groupId", groupId, "approved", false,
                "ownerId", user.getString("id"), "publishedDate", ActionServices.now());
        for (String f : fields) {
            r.put(f, required(c, f));
        }
        r.put("subject", required(c, "subject"));
        if (!"votes".equals(kind)) {
            r.put("content", required(c, "content"));
            r.put("locationX", required(c, "locationX"));
            r.put("locationY", required(c, "locationY"));
            JSONArray files = new JSONArray();
            for (String part : new String[] {"file1", "file2", "file3"}) {
                if (c.fileUrl(part) != null) {
                    files.add(Views.obj("url", c.fileUrl(part), "description", ""));
                }
            }
            if (files.isEmpty()) {
                throw new Fail("1001", "请上传照片");
            }
            r.put(pictures, files);
        }
        c.store.add(kind, r);
        return r;
    }

    private static String required(Call c, String key) {
        String v = c.str(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail("1001", "缺少参数" + key);
        }
        return v;
    }

    /** id, or else the ids array. */
    private static List<Integer> ids(Call c) {
        List<Integer> ids = c.ids("ids");
        if (ids.isEmpty()) {
            ids.add(c.num("id"));
        }
        return ids;
    }

    /** The id of an existing circle. */
    private static int group(Store s, int id) {
        if (s.byId("groups", id) == null) {
            throw new Fail("3002", "圈子不存在");
        }
        return id;
    }
}
