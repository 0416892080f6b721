// Working replacement of the app's HTTP gateway (the real one can't be had here): a circle and its feeds (CommuntityBo).
package gateway;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** group.info, group.all, group.project, group.action, group.vote, group.appeal. */
public class GroupServices {

    static void register(Map<String, Handler> m) {
        m.put("group.info", GroupServices::info);
        m.put("group.all", c -> feed(c, null));
        m.put("group.project", c -> feed(c, "projects"));
        m.put("group.action", c -> feed(c, "actions"));
        m.put("group.vote", c -> feed(c, "votes"));
        m.put("group.appeal", c -> feed(c, "appeals"));
    }

    /** GroupInfo; a follower looking at it has seen its news (newsCount in user.group.focus drops to 0). */
    static Object info(Call c) {
        JSONObject g = group(c);
        JSONObject user = c.userOrNull();
        JSONObject follow = user == null ? null : c.store.follow(user.getString("id"), g.getIntValue("id"));
        if (follow != null) {
            List<JSONObject> feed = Views.groupFeed(c.store, g.getIntValue("id"), null);
            if (!feed.isEmpty() && feed.get(0).getString("publishedDate").compareTo(follow.getString("seen")) > 0) {
                follow.put("seen", feed.get(0).getString("publishedDate"));
            }
        }
        return Views.groupInfo(c.store, g, user);
    }

    /** items: one page of the circle's approved content (kind null = all four types), newest first. */
    static Object feed(Call c, String kind) {
        JSONObject g = group(c);
        List<JSONObject> feed = Views.groupFeed(c.store, g.getIntValue("id"), kind);
        return Views.items(Views.feedItems(c.store, Store.page(feed, c.page(), c.pageSize())));
    }

    /** The circle named by id. */
    static JSONObject group(Call c) {
        JSONObject g = c.store.byId("groups", c.num("id"));
        if (g == null) {
            throw new Fail("3002", "圈子不存在");
        }
        return g;
    }
}
