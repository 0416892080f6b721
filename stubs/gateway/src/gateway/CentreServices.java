// Working replacement of the app's HTTP gateway (the real one can't be had here): the personal centre
// (CenterBo, AccountBo, UserBo's profile).
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/** user.center, user.info, user.info.modify, user.verify, user.project.followed, user.action.followed,
 *  project.unfollow / action.unfollow (by ids), user.message, user.feedback. */
public class CentreServices {

    static void register(Map<String, Handler> m) {
        m.put("user.center", CentreServices::center);
        m.put("user.info", CentreServices::info);
        m.put("user.info.modify", CentreServices::infoModify);
        m.put("user.verify", CentreServices::verify);
        m.put("user.project.followed", c -> followed(c, "projectFollows", "projects", "projectId", "project"));
        m.put("user.action.followed", c -> followed(c, "actionFollows", "actions", "actionId", "subject"));
        m.put("project.unfollow", c -> unfollowIds(c, "projectFollows", "projectId"));
        m.put("action.unfollow", c -> unfollowIds(c, "actionFollows", "actionId"));
        m.put("user.message", CentreServices::message);
        m.put("user.feedback", CentreServices::feedback);
    }

    /** The summary: donations (paid), actions joined/created, votes cast/created, unread messages.
     *  points: 10 per donation, 5 per action joined, 1 per vote cast. */
    static Object center(Call c) {
        JSONObject u = c.user();
        String id = u.getString("id");
        BigDecimal amount = BigDecimal.ZERO;
        int donations = 0;
        for (JSONObject d : c.store.where("donations", "userId", id)) {
            if (d.getBooleanValue("paid")) {
                donations++;
                amount = amount.add(new BigDecimal(d.getString("amount")));
            }
        }
        int joined = c.store.where("joins", "userId", id).size();
        int ballots = c.store.where("ballots", "userId", id).size();
        int unread = 0;
        for (JSONObject msg : c.store.where("messages", "userId", id)) {
            unread += msg.getBooleanValue("read") ? 0 : 1;
        }
        JSONObject o = Views.obj("avatar", u.getString("avatar"), "name", u.getString("name"),
                "points", String.valueOf(10 * donations + 5 * joined + ballots));
        o.put("donateTimes", String.valueOf(donations));
        o.put("donateAmount", amount.stripTrailingZeros().toPlainString());
        o.put("actionTimes", String.valueOf(joined));
        o.put("actionCreateTimes", String.valueOf(c.store.where("actions", "ownerId", id).size()));
        o.put("voteTimes", String.valueOf(ballots));
        o.put("voteCreateTimes", String.valueOf(c.store.where("votes", "ownerId", id).size()));
        o.put("countInfos", String.valueOf(unread));
        return o;
    }

    /** The profile; verified "true" once a real-name check was approved. */
    static Object info(Call c) {
        JSONObject u = c.user();
        JSONObject o = Views.obj("avatar", u.getString("avatar"), "name", u.getString("name"), "phone", u.getString("phone"));
        for (String k : new String[] {"gender", "nowin", "hometown", "email"}) {
            o.put(k, u.getString(k));
        }
        o.put("verified", String.valueOf(u.getBooleanValue("verified")));
        return o;
    }

    /** Stores each field sent (the avatar as the uploaded part "files"). A verified user's sex is fixed;
     *  a phone number belongs to one user. */
    static Object infoModify(Call c) {
        JSONObject u = c.user();
        String gender = c.str("gender");
        if (gender != null && u.getBooleanValue("verified") && !gender.equals(u.getString("gender"))) {
            throw new Fail("4003", "已经进行过认证,无法修改");
        }
        JSONObject owner = c.store.userByLogin(c.str("phone"));
        if (owner != null && owner != u) {
            throw new Fail("2003", "该手机号已被使用");
        }
        for (String k : new String[] {"name", "phone", "email", "gender", "hometown", "hRegionId", "nowin", "nRegionId"}) {
            if (c.str(k) != null) {
                u.put(k, c.str(k));
            }
        }
        if (c.files.containsKey("files")) {
            u.put("avatar", c.fileUrl("files"));
        }
        return null;
    }

    /** A pending real-name check with its two ID photos; one at a time, none once verified. */
    static Object verify(Call c) {
        JSONObject u = c.user();
        if (u.getBooleanValue("verified")) {
            throw new Fail("4001", "已经通过认证,不用再认证了");
        }
        for (JSONObject v : c.store.where("verifications", "userId", u.getString("id"))) {
            if ("审核中".equals(v.getString("status"))) {
                throw new Fail("4002", "您的认证正在审核中,请耐心等待");
            }
        }
        if (c.fileUrl("file1") == null || c.fileUrl("file2") == null) {
            throw new Fail("1001", "请上传证件照片");
        }
        c.store.add("verifications", Views.obj("userId", u.getString("id"), "name", c.str("name"),
                "certType", c.str("certType"), "certCode", c.str("certCode"), "file1", c.fileUrl("file1"),
                "file2", c.fileUrl("file2"), "status", "审核中", "date", ActionServices.now()));
        return null;
    }

    /** items: the caller's followed projects or actions, newest follow first; status "完结" when finished. */
    static Object followed(Call c, String follows, String kind, String key, String nameKey) {
        List<JSONObject> mine = c.store.where(follows, "userId", c.user().getString("id"));
        mine.sort((a, b) -> b.getString("focusedDate").compareTo(a.getString("focusedDate")));
        JSONArray items = new JSONArray();
        for (JSONObject f : mine) {
            JSONObject r = c.store.byId(kind, f.getIntValue(key));
            String status = r.getString("status");
            items.add(Views.obj(key, r.getString("id"), nameKey, r.getString("subject"),
                    "status", "已结束".equals(status) ? "完结" : status, "focusedDate", f.getString("focusedDate")));
        }
        return Views.items(items);
    }

    /** Drops the caller's follows of the ids sent (ids [int], or one id). */
    static Object unfollowIds(Call c, String follows, String key) {
        List<Integer> ids = c.ids("ids");
        if (c.params.containsKey("id")) {
            ids.add(c.num("id"));
        }
        if (ids.isEmpty()) {
            throw new Fail("1001", "请选择要取消关注的内容");
        }
        String user = c.user().getString("id");
        c.store.list(follows).removeIf(o -> user.equals(((JSONObject) o).getString("userId"))
                && ids.contains(((JSONObject) o).getIntValue(key)));
        return null;
    }

    /** items: one page of the caller's messages, newest first; the page sent counts as read. */
    static Object message(Call c) {
        List<JSONObject> mine = c.store.where("messages", "userId", c.user().getString("id"));
        mine.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        JSONArray items = new JSONArray();
        for (JSONObject msg : Store.page(mine, c.page(), c.pageSize())) {
            msg.put("read", true);
            items.add(Views.obj("date", msg.getString("date"), "content", msg.getString("content"),
                    "type", msg.getString("type"), "parameter", msg.getString("parameter")));
        }
        return Views.items(items);
    }

    /** Stores the opinion with its contact. */
    static Object feedback(Call c) {
        String content = c.str("content");
        if (content == null || content.trim().isEmpty() || c.str("contact") == null) {
            throw new Fail("1001", "请填写意见和联系方式");
        }
        c.store.add("feedbacks", Views.obj("id", c.store.nextId("feedbacks"), "userId", c.user().getString("id"),
                "content", content, "contact", c.str("contact"), "date", ActionServices.now()));
        return null;
    }
}
