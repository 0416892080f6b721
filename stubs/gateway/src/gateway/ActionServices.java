// Working replacement of the app's HTTP gateway (the real one can't be had here): actions, sign-ups,
// follows, feedback and sign-in (ProjectBo / CenterBo), and the user's appeals.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * action.detail, action.reply.detail, action.feedback.detail, action.apply, action.leave, action.info,
 * action.follow, user.action, user.create.action, action.cancel, action.feedback.new,
 * action.sign, user.appeal. Collections: joins {actionId, userId, remark, joinedDate}, actionFollows
 * {actionId, userId, focusedDate}, actionFeedbacks {actionId, subject, content, publishedDate, pictures},
 * signs {actionId, userId, locationX (lng), locationY (lat), signedDate}.
 */
public class ActionServices {
    /** A sign-in counts within this distance of the action's place, in metres. */
    static final double SIGN_RANGE = 1000;

    static void register(Map<String, Handler> m) {
        m.put("action.detail", ActionServices::detail);
        m.put("action.reply.detail", ActionServices::replyDetail);
        m.put("action.feedback.detail", ActionServices::feedbackDetail);
        m.put("action.apply", ActionServices::apply);
        m.put("action.leave", ActionServices::leave);
        m.put("action.info", ActionServices::info);
        m.put("action.follow", ActionServices::follow);
        m.put("user.action", ActionServices::joined);
        m.put("user.create.action", ActionServices::created);
        m.put("action.cancel", ActionServices::cancel);
        m.put("action.feedback.new", ActionServices::feedbackNew);
        m.put("action.sign", ActionServices::sign);
        m.put("user.appeal", ActionServices::appeals);
    }

    static Object detail(Call c) {
        JSONObject a = action(c, c.num("id"));
        JSONObject user = c.userOrNull();
        String uid = user == null ? null : user.getString("id");
        JSONObject owner = c.store.user(a.getString("ownerId"));
        JSONObject g = c.store.byId("groups", a.getIntValue("groupId"));
        JSONObject o = Views.obj("id", a.getString("id"), "subject", a.getString("subject"),
                "startDate", a.getString("startDate"), "endDate", a.getString("endDate"),
                "location", a.getString("location"), "owner", owner.getString("name"),
                "ownerLv", owner.getString("level"), "ownerImg", owner.getString("avatar"));
        o.put("content", a.getString("content"));
        o.put("files", a.getJSONArray("files"));
        o.put("status", a.getString("status"));
        o.put("isJoined", String.valueOf(join(c.store, a, uid) != null));
        o.put("isFollowed", String.valueOf(uid != null && find(c.store, "actionFollows", a, uid) != null));
        o.put("maxNum", a.getString("maxNum"));
        o.put("nowNum", String.valueOf(joins(c.store, a).size()));
        o.put("appealId", a.getString("appealId") == null ? "" : a.getString("appealId"));
        o.put("groupId", a.getString("groupId"));
        o.put("group", g == null ? "" : g.getString("name"));
        o.put("qrcode", "http://api.example/img/qrcode.png?type=action&id=" + a.getString("id"));
        o.put("shareUrl", "http://api.example/share/action?id=" + a.getString("id"));
        o.put("locationX", a.getString("locationX"));
        o.put("locationY", a.getString("locationY"));
        return o;
    }

    /** items: the participants, in sign-up order; status tells who has signed in. */
    static Object replyDetail(Call c) {
        JSONObject a = action(c, c.num("id"));
        JSONArray items = new JSONArray();
        for (JSONObject j : joins(c.store, a)) {
            JSONObject u = c.store.user(j.getString("userId"));
            boolean signed = find(c.store, "signs", a, j.getString("userId")) != null;
            items.add(Views.obj("owner", u.getString("name"), "ownerLv", u.getString("level"),
                    "joinedDate", j.getString("joinedDate"), "coutent", j.getString("remark"),
                    "status", signed ? "已签到" : "已报名", "ownerImg", u.getString("avatar")));
        }
        return Views.items(items);
    }

    /** The action's latest feedback; none yet is an error (the app then says 暂无反馈). */
    static Object feedbackDetail(Call c) {
        List<JSONObject> l = c.store.where("actionFeedbacks", "actionId", action(c, c.num("id")).get("id"));
        if (l.isEmpty()) {
            throw new Fail("4005", "暂无反馈");
        }
        JSONObject f = l.get(l.size() - 1);
        return Views.obj("subject", f.getString("subject"), "publishedDate", f.getString("publishedDate"),
                "content", f.getString("content"), "pictures", f.getJSONArray("pictures"));
    }

    static Object apply(Call c) {
        JSONObject u = c.user();
        JSONObject a = action(c, c.num("id"));
        if (!recruiting(a)) {
            throw new Fail("4002", "行动已结束，无法报名");
        }
        if (join(c.store, a, u.getString("id")) != null) {
            throw new Fail("4003", "您已报名该行动");
        }
        if (joins(c.store, a).size() >= a.getIntValue("maxNum")) {
            throw new Fail("4004", "报名人数已满");
        }
        String remark = c.str("remark");
        c.store.add("joins", Views.obj("actionId", a.getIntValue("id"), "userId", u.getString("id"),
                "remark", remark == null ? "" : remark, "joinedDate", now()));
        return null;
    }

    static Object leave(Call c) {
        JSONObject a = action(c, c.num("id"));
        c.store.list("joins").remove(joined(c, a));
        return null;
    }

    /** The sign-up card, for participants: time, place, organiser and phone, the sign-in code. */
    static Object info(Call c) {
        JSONObject a = action(c, c.num("id"));
        joined(c, a);
        JSONObject owner = c.store.user(a.getString("ownerId"));
        return Views.obj("subject", a.getString("subject"), "startDate", a.getString("startDate"),
                "location", a.getString("location"), "originator", owner.getString("name"),
                "phone", owner.getString("phone"), "groupId", a.getString("groupId"),
                "qrcode", "http://api.example/img/qrcode.png?type=actionsign&parameters=" + a.getString("id"),
                "shareUrl", "http://api.example/share/action?id=" + a.getString("id"));
    }

    static Object follow(Call c) {
        String uid = c.user().getString("id");
        JSONObject a = action(c, c.num("id"));
        if (find(c.store, "actionFollows", a, uid) == null) {
            c.store.add("actionFollows", Views.obj("actionId", a.getIntValue("id"), "userId", uid, "focusedDate", now()));
        }
        return null;
    }

    /** The actions the user joined, latest sign-up first; waiteAction = those not yet over. */
    static Object joined(Call c) {
        String uid = c.user().getString("id");
        List<JSONObject> list = c.store.where("joins", "userId", uid);
        list.sort((x, y) -> y.getString("joinedDate").compareTo(x.getString("joinedDate")));
        int waiting = 0;
        for (JSONObject j : list) {
            waiting += recruiting(c.store.byId("actions", j.getIntValue("actionId"))) ? 1 : 0;
        }
        JSONArray items = new JSONArray();
        for (JSONObject j : Store.page(list, c.page(), c.pageSize())) {
            JSONObject a = c.store.byId("actions", j.getIntValue("actionId"));
            items.add(Views.obj("id", a.getString("id"), "subject", a.getString("subject"), "status", a.getString("status"),
                    "startTime", a.getString("startDate"), "actionInfo", String.valueOf(recruiting(a))));
        }
        JSONObject o = Views.obj("total", String.valueOf(list.size()), "waiteAction", String.valueOf(waiting));
        o.put("items", items);
        return o;
    }

    /** The user's own actions, newest first; status published (recruiting) / feedback (over, no feedback yet) / as stored. */
    static Object created(Call c) {
        List<JSONObject> list = c.store.where("actions", "ownerId", c.user().getString("id"));
        list.sort((x, y) -> y.getString("publishedDate").compareTo(x.getString("publishedDate")));
        int feedback = 0;
        int waiting = 0;
        for (JSONObject a : list) {
            feedback += "feedback".equals(createdStatus(c.store, a)) ? 1 : 0;
            waiting += "published".equals(createdStatus(c.store, a)) ? 1 : 0;
        }
        JSONArray items = new JSONArray();
        for (JSONObject a : Store.page(list, c.page(), c.pageSize())) {
            items.add(Views.obj("id", a.getString("id"), "subject", a.getString("subject"), "actionDate", a.getString("startDate"),
                    "participation", String.valueOf(joins(c.store, a).size()), "status", createdStatus(c.store, a)));
        }
        JSONObject o = Views.obj("total", String.valueOf(list.size()), "feedBack", String.valueOf(feedback),
                "waiteAction", String.valueOf(waiting));
        o.put("items", items);
        return o;
    }

    /** The organiser cancels a recruiting action, with a reason. */
    static Object cancel(Call c) {
        JSONObject a = own(c);
        if (!"published".equals(createdStatus(c.store, a))) {
            throw new Fail("4007", "该行动已不能取消");
        }
        String reason = c.str("content");
        if (reason == null || reason.trim().isEmpty()) {
            throw new Fail("4008", "请填写取消原因");
        }
        a.put("status", "已取消");
        a.put("cancelReason", reason);
        return null;
    }

    /** The organiser's feedback on a finished action: subject, content, file1..3 with fileDesc. */
    static Object feedbackNew(Call c) {
        JSONObject a = own(c);
        if (!"feedback".equals(createdStatus(c.store, a))) {
            throw new Fail("4009", "该行动不在反馈期");
        }
        String subject = c.str("subject");
        String content = c.str("content");
        JSONArray desc = c.params.getJSONArray("fileDesc");
        if (subject == null || subject.isEmpty() || content == null || content.isEmpty() || c.files.isEmpty()) {
            throw new Fail("4010", "请填写反馈标题、内容并上传图片");
        }
        JSONArray pictures = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            if (c.files.containsKey("file" + i)) {
                pictures.add(Views.obj("url", c.fileUrl("file" + i),
                        "description", desc != null && desc.size() >= i ? desc.getString(i - 1) : ""));
            }
        }
        c.store.add("actionFeedbacks", Views.obj("actionId", a.getIntValue("id"), "subject", subject,
                "content", content, "publishedDate", now(), "pictures", pictures));
        return null;
    }

    /** parameters = the action's id (from its sign-in code); locationX = latitude, locationY = longitude. */
    static Object sign(Call c) {
        String p = c.str("parameters");
        if (p == null || !p.matches("\\d+")) {
            throw new Fail("4011", "无效的签到码");
        }
        JSONObject a = action(c, Integer.parseInt(p));
        JSONObject j = joined(c, a);
        double lat = Double.parseDouble(c.str("locationX"));
        double lng = Double.parseDouble(c.str("locationY"));
        if (DiscoveryServices.metres(lat, lng, a.getDoubleValue("locationY"), a.getDoubleValue("locationX")) > SIGN_RANGE) {
            throw new Fail("4012", "您不在行动地点附近，无法签到");
        }
        if (find(c.store, "signs", a, j.getString("userId")) != null) {
            throw new Fail("4013", "您已签到");
        }
        c.store.add("signs", Views.obj("actionId", a.getIntValue("id"), "userId", j.getString("userId"),
                "locationX", String.valueOf(lng), "locationY", String.valueOf(lat), "signedDate", now()));
        return null;
    }

    /** The user's appeals, newest first, each with the approved items made for it (records whose appealId is it). */
    static Object appeals(Call c) {
        List<JSONObject> list = c.store.where("appeals", "ownerId", c.user().getString("id"));
        list.sort((x, y) -> y.getString("publishedDate").compareTo(x.getString("publishedDate")));
        int produced = 0;
        for (JSONObject ap : list) {
            produced += madeFor(c.store, ap).size();
        }
        JSONArray items = new JSONArray();
        for (JSONObject ap : Store.page(list, c.page(), c.pageSize())) {
            JSONObject o = Views.obj("id", ap.getString("id"), "publishedDate", ap.getString("publishedDate"),
                    "subject", ap.getString("subject"));
            o.put("items", madeFor(c.store, ap));
            items.add(o);
        }
        JSONObject o = Views.obj("total", String.valueOf(list.size()), "feedbackCount", String.valueOf(produced));
        o.put("items", items);
        return o;
    }

    private static JSONArray madeFor(Store s, JSONObject appeal) {
        JSONArray out = new JSONArray();
        for (String kind : new String[] {"projects", "actions", "votes"}) {
            for (JSONObject r : s.where(kind, "appealId", appeal.get("id"))) {
                if (r.getBooleanValue("approved")) {
                    JSONObject g = s.byId("groups", r.getIntValue("groupId"));
                    JSONObject item = Views.feedItem(s, kind, r);
                    item.put("ower", g.getString("owner"));
                    item.put("groupName", g.getString("name"));
                    out.add(item);
                }
            }
        }
        return out;
    }

    // ---- helpers ----

    static JSONObject action(Call c, int id) {
        JSONObject a = c.store.byId("actions", id);
        if (a == null) {
            throw new Fail("4001", "行动不存在");
        }
        return a;
    }

    /** The caller's action named by id; someone else's is refused. */
    private static JSONObject own(Call c) {
        JSONObject a = action(c, c.num("id"));
        if (!c.user().getString("id").equals(a.getString("ownerId"))) {
            throw new Fail("4006", "只有发起人可以操作");
        }
        return a;
    }

    /** The caller's sign-up to the action; none is refused. */
    private static JSONObject joined(Call c, JSONObject a) {
        JSONObject j = join(c.store, a, c.user().getString("id"));
        if (j == null) {
            throw new Fail("4014", "您还没有报名该行动");
        }
        return j;
    }

    static List<JSONObject> joins(Store s, JSONObject a) {
        return s.where("joins", "actionId", a.get("id"));
    }

    static JSONObject join(Store s, JSONObject a, String userId) {
        return find(s, "joins", a, userId);
    }

    /** The record of a per-user-per-action collection (joins, actionFollows, signs); null if none. */
    static JSONObject find(Store s, String name, JSONObject a, String userId) {
        for (JSONObject r : s.where(name, "actionId", a.get("id"))) {
            if (r.getString("userId").equals(userId)) {
                return r;
            }
        }
        return null;
    }

    /** Still open for sign-up: approved, not over and not cancelled. */
    static boolean recruiting(JSONObject a) {
        return a.getBooleanValue("approved") && !"已结束".equals(a.getString("status")) && !"已取消".equals(a.getString("status"));
    }

    static String createdStatus(Store s, JSONObject a) {
        String status = a.getString("status");
        if ("已结束".equals(status)) {
            return s.where("actionFeedbacks", "actionId", a.get("id")).isEmpty() ? "feedback" : "已反馈";
        }
        return "已取消".equals(status) ? status : "published";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
