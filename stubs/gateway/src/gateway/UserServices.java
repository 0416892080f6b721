// Working replacement of the app's HTTP gateway (the real one can't be had here): login and the user's circles (UserBo).
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/** update.partnerkey, user.login, user.parameters, user.group.focus. */
public class UserServices {

    static void register(Map<String, Handler> m) {
        m.put("update.partnerkey", UserServices::updatePartnerkey);
        m.put("user.login", UserServices::login);
        m.put("user.parameters", UserServices::parameters);
        m.put("user.group.focus", UserServices::groupFocus);
    }

    /** Re-issues the caller's private key. Guest / unknown partner: top-level 6004. */
    static Object updatePartnerkey(Call c) {
        JSONObject u = c.user();
        return session(c.store, u);
    }

    /** loginName = phone or e-mail, passphrase in plain text; a new private key per login. */
    static Object login(Call c) {
        String loginName = c.str("loginName");
        String passphrase = c.str("passphrase");
        if (loginName == null || loginName.isEmpty() || passphrase == null || passphrase.isEmpty()) {
            throw new Fail("2000", "请输入账号和密码");
        }
        JSONObject u = c.store.userByLogin(loginName);
        if (u == null) {
            throw new Fail("2001", "用户不存在");
        }
        if (!passphrase.equals(u.getString("passphrase"))) {
            throw new Fail("2002", "密码错误");
        }
        return session(c.store, u);
    }

    /** groupId: the circle the user followed first (the default circle). */
    static Object parameters(Call c) {
        List<JSONObject> follows = c.store.follows(c.user().getString("id"));
        if (follows.isEmpty()) {
            throw new Fail("3001", "您还没有加入任何圈子");
        }
        return Views.obj("groupId", follows.get(0).getString("groupId"));
    }

    /** items: the followed circles as FocusGroups, in follow order, paged. */
    static Object groupFocus(Call c) {
        JSONArray items = new JSONArray();
        for (JSONObject f : Store.page(c.store.follows(c.user().getString("id")), c.page(), c.pageSize())) {
            items.add(Views.focusGroup(c.store, c.store.byId("groups", f.getIntValue("groupId")), f));
        }
        return Views.items(items);
    }

    /** New private key; the login data: partner, privateKey, name, avatar, phone, groupsChose
     *  ("true" while the user follows no circle, which sends the app to onboarding). */
    static JSONObject session(Store s, JSONObject u) {
        u.put("privateKey", UUID.randomUUID().toString().replace("-", ""));
        JSONObject o = Views.obj("partner", u.getString("id"), "privateKey", u.getString("privateKey"),
                "name", u.getString("name"), "avatar", u.getString("avatar"), "phone", u.getString("phone"));
        o.put("groupsChose", String.valueOf(s.follows(u.getString("id")).isEmpty()));
        return o;
    }
}
