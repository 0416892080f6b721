// Working replacement of the app's HTTP gateway (the real one can't be had here): store records as the app reads them.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Builders of the answer shapes shared by several services. Scalars go out as strings. */
public class Views {

    /** FeedItem (ListAdapter): id, type, name + the fields of its type. kind = "projects", "actions", "votes" or "appeals". */
    public static JSONObject feedItem(Store s, String kind, JSONObject r) {
        JSONObject o = new JSONObject(true);
        o.put("id", r.getString("id"));
        o.put("type", typeOf(kind));
        o.put("name", r.getString("subject"));
        switch (kind) {
            case "votes":
                o.put("count", String.valueOf(s.where("ballots", "voteId", r.get("id")).size()));
                JSONArray options = new JSONArray();
                for (Object x : r.getJSONArray("options")) {
                    JSONObject opt = (JSONObject) x;
                    options.add(obj("serial", opt.getString("serial"), "option", opt.getString("option")));
                }
                o.put("voteOptions", options);
                break;
            case "actions":
                o.put("aboveUrl", firstUrl(r.getJSONArray("files")));
                o.put("participation", r.getString("maxNum"));
                o.put("time", r.getString("startDate"));
                break;
            case "projects":
                o.put("aboveUrl", firstUrl(r.getJSONArray("files")));
                o.put("expectedAmount", r.getString("expectedAmount"));
                o.put("totalRaiseTimes", String.valueOf(paidDonations(s, r.getIntValue("id")).size()));
                break;
            default:
                o.put("aboveUrl", firstUrl(r.getJSONArray("pictures")));
                o.put("time", r.getString("publishedDate"));
                o.put("owner", userName(s, r.getString("ownerId")));
        }
        return o;
    }

    /** GroupInfo (group.info): header of a circle, isFollowed relative to the user (null = guest). */
    public static JSONObject groupInfo(Store s, JSONObject g, JSONObject user) {
        int id = g.getIntValue("id");
        BigDecimal amount = BigDecimal.ZERO;
        for (JSONObject p : s.where("projects", "groupId", id)) {
            for (JSONObject d : paidDonations(s, p.getIntValue("id"))) {
                amount = amount.add(new BigDecimal(d.getString("amount")));
            }
        }
        JSONObject o = obj("id", String.valueOf(id), "name", g.getString("name"), "imgAvatar", g.getString("imgAvatar"),
                "countFollowers", String.valueOf(s.where("follows", "groupId", id).size()),
                "owner", g.getString("owner"), "des", g.getString("des"));
        o.put("countProjects", String.valueOf(s.groupItems("projects", id).size()));
        o.put("countActions", String.valueOf(s.groupItems("actions", id).size()));
        o.put("countVotes", String.valueOf(s.groupItems("votes", id).size()));
        o.put("countAppeals", String.valueOf(s.groupItems("appeals", id).size()));
        o.put("amountProject", amount.stripTrailingZeros().toPlainString());
        o.put("shareUrl", g.getString("shareUrl"));
        o.put("qrcode", g.getString("qrcode"));
        o.put("isFollowed", String.valueOf(user != null && s.follow(user.getString("id"), id) != null));
        return o;
    }

    /** FocusGroup (user.group.focus item); newsCount = approved items newer than the follower last looked. */
    public static JSONObject focusGroup(Store s, JSONObject g, JSONObject follow) {
        int id = g.getIntValue("id");
        int news = 0;
        for (JSONObject r : groupFeed(s, id, null)) {
            if (r.getString("publishedDate").compareTo(follow.getString("seen")) > 0) {
                news++;
            }
        }
        JSONObject o = obj("id", String.valueOf(id), "name", g.getString("name"), "aboveUrl", g.getString("imgAvatar"),
                "countFollowed", String.valueOf(s.where("follows", "groupId", id).size()),
                "newsCount", String.valueOf(news), "ower", g.getString("owner"));
        o.put("des", g.getString("des"));
        o.put("qrcode", g.getString("qrcode"));
        o.put("shareUrl", g.getString("shareUrl"));
        return o;
    }

    /** Approved content of a group, newest first, as wrappers {kind, publishedDate, record}; kind null = all
     *  four kinds mixed. feedItems() renders them. */
    public static List<JSONObject> groupFeed(Store s, int groupId, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (String[] k : Store.KINDS) {
            if (kind == null || kind.equals(k[0])) {
                for (JSONObject r : s.groupItems(k[0], groupId)) {
                    out.add(obj("kind", k[0], "publishedDate", r.getString("publishedDate"), "record", r));
                }
            }
        }
        out.sort((a, b) -> b.getString("publishedDate").compareTo(a.getString("publishedDate")));
        return out;
    }

    /** Renders groupFeed() entries as FeedItems. */
    public static JSONArray feedItems(Store s, List<JSONObject> entries) {
        JSONArray items = new JSONArray();
        for (JSONObject e : entries) {
            items.add(feedItem(s, e.getString("kind"), e.getJSONObject("record")));
        }
        return items;
    }

    public static List<JSONObject> paidDonations(Store s, int projectId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : s.where("donations", "projectId", projectId)) {
            if (d.getBooleanValue("paid")) {
                out.add(d);
            }
        }
        return out;
    }

    public static String typeOf(String kind) {
        for (String[] k : Store.KINDS) {
            if (k[0].equals(kind)) {
                return k[1];
            }
        }
        return null;
    }

    public static String userName(Store s, String userId) {
        JSONObject u = s.user(userId);
        return u == null ? "" : u.getString("name");
    }

    public static String firstUrl(JSONArray files) {
        return files == null || files.isEmpty() ? "" : files.getJSONObject(0).getString("url");
    }

    /** An ordered object from key, value pairs. */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The list answer {"items": [...]}. */
    public static JSONObject items(JSONArray items) {
        return obj("items", items);
    }
}
