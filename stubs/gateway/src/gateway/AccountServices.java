// Working replacement of the app's HTTP gateway (the real one can't be had here): accounts and the
// onboarding circle choice (UserBo, CommuntityBo.search / groupFollow).
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** captcha.msg, user.register, user.pwd.forgot, user.pwd.modify,
 *  group.search.ngo/gov/cpad. */
public class AccountServices {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PASSWORD = "^[a-zA-Z0-9_]{6,15}$";

    static void register(Map<String, Handler> m) {
        m.put("captcha.msg", AccountServices::captcha);
        m.put("user.register", AccountServices::register);
        m.put("user.pwd.forgot", AccountServices::forgot);
        m.put("user.pwd.modify", AccountServices::modifyPassword);
        m.put("group.search.ngo", c -> recommend(c, "公益组织"));
        m.put("group.search.gov", c -> recommend(c, "街道社区"));
        m.put("group.search.cpad", c -> recommend(c, "扶贫"));
    }

    /** Issues a 6-digit code for phone and type ("用户注册": a new number; "密码找回": a known one).
     *  No SMS goes out: the code is kept in the store (Store.smsCode) and printed to stdout. */
    static Object captcha(Call c) {
        String phone = c.str("phone");
        String type = c.str("type");
        if (phone == null || !phone.matches("^1\\d{10}$")) {
            throw new Fail("2003", "请输入正确的手机号码");
        }
        boolean known = c.store.userByLogin(phone) != null;
        if ("用户注册".equals(type) && known) {
            throw new Fail("2004", "该手机号已注册");
        } else if ("密码找回".equals(type) && !known) {
            throw new Fail("2001", "用户不存在");
        } else if (!"用户注册".equals(type) && !"密码找回".equals(type)) {
            throw new Fail("1001", "验证码类型错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.store.list("captchas").removeAll(c.store.where("captchas", "phone", phone));
        c.store.add("captchas", Views.obj("phone", phone, "type", type, "code", code));
        System.out.println("[gateway] SMS code for " + phone + ": " + code);
        return null;
    }

    /** A new user with the phone as login name; the captcha must be the one issued for registering. */
    static Object register(Call c) {
        String phone = c.str("loginName");
        useCaptcha(c, phone, "用户注册");
        if (c.store.userByLogin(phone) != null) {
            throw new Fail("2004", "该手机号已注册");
        }
        JSONObject u = Views.obj("id", String.format("1%019d", c.store.list("users").size() + 1), "phone", phone,
                "email", "", "passphrase", password(c, "passphrase"), "privateKey", "", "name", "", "avatar", "");
        u.putAll(Views.obj("gender", "", "level", "1", "nowin", "", "hometown", "", "verified", false));
        c.store.add("users", u);
        return null;
    }

    /** Sets a new password for the phone, given the code issued for a reset. */
    static Object forgot(Call c) {
        String phone = c.str("loginName");
        useCaptcha(c, phone, "密码找回");
        JSONObject u = c.store.userByLogin(phone);
        if (u == null) {
            throw new Fail("2001", "用户不存在");
        }
        u.put("passphrase", password(c, "passphrase"));
        return null;
    }

    /** oldpwd must be the caller's password; stores newpwd and re-issues the private key. */
    static Object modifyPassword(Call c) {
        JSONObject u = c.user();
        if (!u.getString("passphrase").equals(c.str("oldpwd"))) {
            throw new Fail("2002", "原密码错误");
        }
        u.put("passphrase", password(c, "newpwd"));
        return UserServices.session(c.store, u);
    }

    /** total + one page of the circles of a type, as GroupCards. */
    static Object recommend(Call c, String type) {
        List<JSONObject> groups = c.store.where("groups", "type", type);
        JSONObject o = cards(c, groups);
        o.put("total", String.valueOf(groups.size()));
        return o;
    }

    /** items: one page of GroupCards {id, name, aboveUrl, circleTopicsize (followers)}. */
    static JSONObject cards(Call c, List<JSONObject> groups) {
        JSONArray items = new JSONArray();
        for (JSONObject g : Store.page(groups, c.page(), c.pageSize())) {
            items.add(Views.obj("id", g.getString("id"), "name", g.getString("name"), "aboveUrl", g.getString("imgAvatar"),
                    "circleTopicsize", String.valueOf(c.store.where("follows", "groupId", g.get("id")).size())));
        }
        return Views.items(items);
    }

    /** The code issued to phone for type must match captcha; it is then used up. */
    private static void useCaptcha(Call c, String phone, String type) {
        for (JSONObject k : c.store.where("captchas", "phone", phone)) {
            if (type.equals(k.getString("type")) && k.getString("code").equals(c.str("captcha"))) {
                c.store.list("captchas").remove(k);
                return;
            }
        }
        throw new Fail("2005", "验证码错误");
    }

    private static String password(Call c, String key) {
        String p = c.str(key);
        if (p == null || !p.matches(PASSWORD)) {
            throw new Fail("2006", "密码支持6-15位字母、数字或下划线");
        }
        return p;
    }
}
