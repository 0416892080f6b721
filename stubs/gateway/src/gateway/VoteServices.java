// Working replacement of the app's HTTP gateway (the real one can't be had here): votes and ballots (ProjectBo / CenterBo).
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** vote.detail, vote, vote.results, user.vote, user.create.vote. Ballots: {voteId, userId, optionId, content, votedDate}. */
public class VoteServices {
    static void register(Map<String, Handler> m) {
        m.put("vote.detail", VoteServices::detail);
        m.put("vote", VoteServices::cast);
        m.put("vote.results", VoteServices::results);
        m.put("user.vote", VoteServices::voted);
        m.put("user.create.vote", VoteServices::created);
    }

    /** The vote with its options and their counts; isVoted/isExpired relative to the caller and the clock. */
    static Object detail(Call c) {
        JSONObject v = vote(c);
        JSONObject owner = c.store.user(v.getString("ownerId"));
        JSONObject user = c.userOrNull();
        List<JSONObject> ballots = c.store.where("ballots", "voteId", v.get("id"));
        JSONArray options = new JSONArray();
        for (Object x : v.getJSONArray("options")) {
            JSONObject opt = (JSONObject) x;
            int count = 0;
            for (JSONObject b : ballots) {
                count += b.getIntValue("optionId") == opt.getIntValue("optionId") ? 1 : 0;
            }
            options.add(Views.obj("serial", opt.getString("serial"), "option", opt.getString("option"),
                    "optionId", opt.getString("optionId"), "count", String.valueOf(count)));
        }
        JSONObject o = Views.obj("id", v.getString("id"), "subject", v.getString("subject"), "background", v.getString("background"),
                "endDate", v.getString("endDate"), "publishedDate", v.getString("publishedDate"),
                "owner", owner.getString("name"), "ownerImg", owner.getString("avatar"), "ownerLv", owner.getString("level"));
        o.put("voteed", String.valueOf(ballots.size()));
        o.put("isVoted", String.valueOf(user != null && ballot(c.store, v, user.getString("id")) != null));
        o.put("isExpired", String.valueOf(expired(v)));
        o.put("voteOptions", options);
        o.put("appealId", v.getString("appealId") == null ? "" : v.getString("appealId"));
        o.put("groupId", v.getString("groupId"));
        o.put("qrcode", "http://api.example/img/qrcode.png?type=vote&id=" + v.getString("id"));
        o.put("shareUrl", "http://api.example/share/vote?id=" + v.getString("id"));
        return o;
    }

    /** One ballot per user, on an open vote, for one of its options. */
    static Object cast(Call c) {
        JSONObject u = c.user();
        JSONObject v = vote(c);
        if (expired(v)) {
            throw new Fail("5002", "投票已结束");
        }
        if (ballot(c.store, v, u.getString("id")) != null) {
            throw new Fail("5003", "您已经投过票了");
        }
        int optionId = c.num("optionId");
        if (option(v, optionId) == null) {
            throw new Fail("5004", "投票选项不存在");
        }
        String content = c.str("content");
        c.store.add("ballots", Views.obj("voteId", v.getIntValue("id"), "userId", u.getString("id"), "optionId", optionId,
                "content", content == null ? "" : content, "votedDate", ActionServices.now()));
        return null;
    }

    /** items: the ballots, latest first, with the voter and the chosen option. */
    static Object results(Call c) {
        JSONObject v = vote(c);
        List<JSONObject> ballots = c.store.where("ballots", "voteId", v.get("id"));
        ballots.sort((x, y) -> y.getString("votedDate").compareTo(x.getString("votedDate")));
        JSONArray items = new JSONArray();
        for (JSONObject b : Store.page(ballots, c.page(), c.pageSize())) {
            JSONObject u = c.store.user(b.getString("userId"));
            JSONObject opt = option(v, b.getIntValue("optionId"));
            items.add(Views.obj("owner", u.getString("name"), "ownerLv", u.getString("level"),
                    "option", opt.getString("serial") + "." + opt.getString("option"),
                    "content", b.getString("content"), "ownerImg", u.getString("avatar")));
        }
        return Views.items(items);
    }

    /** The votes the user voted in, latest ballot first; finishedVote = those expired. */
    static Object voted(Call c) {
        List<JSONObject> ballots = c.store.where("ballots", "userId", c.user().getString("id"));
        ballots.sort((x, y) -> y.getString("votedDate").compareTo(x.getString("votedDate")));
        int finished = 0;
        for (JSONObject b : ballots) {
            finished += expired(c.store.byId("votes", b.getIntValue("voteId"))) ? 1 : 0;
        }
        JSONArray items = new JSONArray();
        for (JSONObject b : Store.page(ballots, c.page(), c.pageSize())) {
            JSONObject v = c.store.byId("votes", b.getIntValue("voteId"));
            items.add(Views.obj("id", v.getString("id"), "subject", v.getString("subject"), "status", status(v),
                    "votedDate", b.getString("votedDate")));
        }
        return list(ballots.size(), finished, items);
    }

    /** The user's own votes, newest first. */
    static Object created(Call c) {
        List<JSONObject> votes = c.store.where("votes", "ownerId", c.user().getString("id"));
        votes.sort((x, y) -> y.getString("publishedDate").compareTo(x.getString("publishedDate")));
        int finished = 0;
        for (JSONObject v : votes) {
            finished += expired(v) ? 1 : 0;
        }
        JSONArray items = new JSONArray();
        for (JSONObject v : Store.page(votes, c.page(), c.pageSize())) {
            items.add(Views.obj("id", v.getString("id"), "subject", v.getString("subject"), "status", status(v),
                    "publishedDate", v.getString("publishedDate")));
        }
        return list(votes.size(), finished, items);
    }

    private static JSONObject list(int total, int finished, JSONArray items) {
        JSONObject o = Views.obj("total", String.valueOf(total), "finishedVote", String.valueOf(finished));
        o.put("items", items);
        return o;
    }

    static JSONObject vote(Call c) {
        JSONObject v = c.store.byId("votes", c.num("id"));
        if (v == null) {
            throw new Fail("5001", "投票不存在");
        }
        return v;
    }

    static JSONObject option(JSONObject v, int optionId) {
        for (Object x : v.getJSONArray("options")) {
            if (((JSONObject) x).getIntValue("optionId") == optionId) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    static JSONObject ballot(Store s, JSONObject v, String userId) {
        for (JSONObject b : s.where("ballots", "voteId", v.get("id"))) {
            if (b.getString("userId").equals(userId)) {
                return b;
            }
        }
        return null;
    }

    /** A vote expires once its endDate is past; one with no end date never expires. */
    static boolean expired(JSONObject v) {
        String end = v.getString("endDate");
        return end != null && !end.isEmpty() && end.compareTo(ActionServices.now()) < 0;
    }

    static String status(JSONObject v) {
        return expired(v) ? "完成" : v.getBooleanValue("approved") ? "进行中" : "待审核";
    }
}
