// Working replacement of the app's HTTP gateway (the real one can't be had here): donation projects (ProjectBo,
// AppraiseBo, and the project, donation and invoice services of CenterBo and FindBo).
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A project, its donors, progress reports, finance reports, follows, donations (created unpaid: the stand-in payment
 * page takes no payment), judgments (scores 好/中/差 = 5/3/1), invoices, and the appeal it answers. A user's member
 * number (judgerId, memberId) is the user's place in the users list, from 1. Collections: projectFollows, judgments,
 * progress, financeReports (items of typeOne, typeTwo, amount), invoices; a project may carry appealId, unitAmount and
 * donateDescription.
 */
public class ProjectServices {
    static final String DONATING = "涓助中";
    /** The payment page of a donation: PAY + donateId, served by payPage(). */
    static final String PAY = "http://donate-app.example/pay/";

    static void register(Map<String, Handler> m) {
        m.put("project.detail", ProjectServices::detail);
        m.put("project.detail.donation", ProjectServices::donors);
        m.put("project.progress", ProjectServices::progress);
        m.put("project.progress.detail", ProjectServices::progressDetail);
        m.put("project.detail.finance", ProjectServices::finance);
        m.put("project.finance.detail", ProjectServices::financeItems);
        m.put("project.follow", ProjectServices::follow);
        m.put("donate.schema", ProjectServices::schema);
        m.put("donate", ProjectServices::donate);
        m.put("user.project.thankscard", ProjectServices::thanksCard);
        m.put("project.detail.all", c -> reviews(c, null));
        m.put("project.detail.excellent", c -> reviews(c, "好"));
        m.put("project.detail.normal", c -> reviews(c, "中"));
        m.put("project.detail.worse", c -> reviews(c, "差"));
        m.put("user.project.judge", ProjectServices::userJudge);
        m.put("project.judge", ProjectServices::judge);
        m.put("user.project.donated", ProjectServices::donated);
        m.put("invoice.user.info", ProjectServices::invoiceInfo);
        m.put("invoice.apply", ProjectServices::invoiceApply);
        m.put("appeal.detail", ProjectServices::appealDetail);
        m.put("appeal.solve", ProjectServices::appealSolve);
    }

    /** The project page: amounts count paid donations only; isFollowed relative to the caller. */
    static Object detail(Call c) {
        JSONObject p = project(c, c.num("id"));
        int id = p.getIntValue("id");
        JSONObject owner = c.store.user(p.getString("ownerId"));
        JSONObject user = c.userOrNull();
        BigDecimal raised = raised(c.store, id);
        BigDecimal expected = amount(p.getString("expectedAmount"));
        List<JSONObject> judged = c.store.where("judgments", "projectId", id);
        JSONObject o = Views.obj("id", String.valueOf(id), "subject", p.getString("subject"), "content", p.getString("content"),
                "location", p.getString("location"), "expireDate", p.getString("expireDate"),
                "publishedDate", p.getString("publishedDate"), "owner", owner.getString("name"),
                "ownerLv", owner.getString("level"), "ownerImg", owner.getString("avatar"));
        o.put("expectedAmount", p.getString("expectedAmount"));
        o.put("totalRaiseAmount", plain(raised));
        o.put("percentage", raised.multiply(BigDecimal.valueOf(100)).divide(expected, 1, RoundingMode.HALF_UP) + "%");
        o.put("totalRaiseTimes", String.valueOf(Views.paidDonations(c.store, id).size()));
        o.put("files", p.getJSONArray("files"));
        o.put("isFollowed", String.valueOf(user != null && followed(c.store, user.getString("id"), id)));
        o.put("status", p.getString("status"));
        o.put("isDonate", String.valueOf(DONATING.equals(p.getString("status"))));
        o.put("jugeTimes", String.valueOf(judged.size()));
        o.put("juge", judged.isEmpty() ? "" : average(judged));
        o.put("appealId", p.getString("appealId"));
        o.put("groupId", p.getString("groupId"));
        o.put("group", c.store.byId("groups", p.getIntValue("groupId")).getString("name"));
        o.put("qrcode", "http://api.example/img/qrcode.png?type=project&id=" + id);
        o.put("shareUrl", shareUrl(id));
        o.put("locationX", p.getString("locationX"));
        o.put("locationY", p.getString("locationY"));
        return o;
    }

    /** items: the paid donations, newest first; an anonymous donor shows no name, level or avatar. */
    static Object donors(Call c) {
        int id = project(c, c.num("id")).getIntValue("id");
        JSONArray items = new JSONArray();
        for (JSONObject d : Store.page(newest(Views.paidDonations(c.store, id), "donatedDate"), c.page(), c.pageSize())) {
            JSONObject u = c.store.user(d.getString("userId"));
            boolean anonymous = "Y".equals(d.getString("anonymous"));
            items.add(Views.obj("donor", anonymous ? "匿名爱心人士" : u.getString("name"), "donorLv", anonymous ? "0" : u.getString("level"),
                    "donatedDate", d.getString("donatedDate"), "amount", d.getString("amount"),
                    "donorAvatar", anonymous ? "" : u.getString("avatar")));
        }
        return Views.items(items);
    }

    /** items: the project's progress reports, newest first; weburl only for those published as a web page. */
    static Object progress(Call c) {
        int id = project(c, c.num("id")).getIntValue("id");
        JSONArray items = new JSONArray();
        for (JSONObject r : Store.page(newest(c.store.where("progress", "projectId", id), "publishedDate"), c.page(), c.pageSize())) {
            items.add(Views.obj("id", r.getString("id"), "subject", r.getString("subject"),
                    "publishedDate", r.getString("publishedDate"), "weburl", r.getString("weburl")));
        }
        return Views.items(items);
    }

    /** items: [the report with its pictures] (the app shows items[0]). */
    static Object progressDetail(Call c) {
        JSONObject r = c.store.byId("progress", c.num("id"));
        if (r == null) {
            throw new Fail("5010", "反馈不存在");
        }
        JSONArray items = new JSONArray();
        items.add(Views.obj("subject", r.getString("subject"), "publishedDate", r.getString("publishedDate"),
                "pictures", r.getJSONArray("pictures")));
        return Views.items(items);
    }

    /** donations (raised), outDonations (raised less spent), financeTotal (every report summed) and one page of
     *  reports as details; each report's details are its spending summed by typeOne. */
    static Object finance(Call c) {
        int id = project(c, c.num("id")).getIntValue("id");
        List<JSONObject> reports = c.store.where("financeReports", "projectId", id);
        List<JSONObject> spent = new ArrayList<>();
        for (JSONObject r : reports) {
            spent.addAll(items(r));
        }
        JSONObject total = report(null, "费用汇总", "共" + reports.size() + "期拨付", spent);
        JSONArray details = new JSONArray();
        for (JSONObject r : Store.page(reports, c.page(), c.pageSize())) {
            details.add(report(r.getString("id"), r.getString("subject"), r.getString("content"), items(r)));
        }
        BigDecimal raised = raised(c.store, id);
        return Views.obj("donations", plain(raised), "outDonations", plain(raised.subtract(total.getBigDecimal("sumAccount"))),
                "financeTotal", total, "details", details);
    }

    /** items: one typeOne of a report (all the project's reports without reportId) summed by typeTwo. */
    static Object financeItems(Call c) {
        int id = project(c, c.num("projectId")).getIntValue("id");
        int reportId = c.num("reportId", -1);
        List<JSONObject> spent = new ArrayList<>();
        for (JSONObject r : c.store.where("financeReports", "projectId", id)) {
            if (reportId == -1 || r.getIntValue("id") == reportId) {
                spent.addAll(items(r));
            }
        }
        spent.removeIf(i -> !i.getString("typeOne").equals(c.str("typeOne")));
        JSONArray items = new JSONArray();
        sums(spent, "typeTwo").forEach((k, v) -> items.add(Views.obj("typeTwo", k, "amount", plain(v))));
        return Views.items(items);
    }

    static Object follow(Call c) {
        String user = c.user().getString("id");
        int id = project(c, c.num("id")).getIntValue("id");
        if (!followed(c.store, user, id)) {
            c.store.add("projectFollows", Views.obj("userId", user, "projectId", id, "focusedDate", ActionServices.now()));
        }
        return null;
    }

    /** How the project takes gifts: a unit price (to buy in units) or "" for a free amount. */
    static Object schema(Call c) {
        JSONObject p = project(c, c.num("projectId"));
        String unit = p.getString("unitAmount");
        return Views.obj("description", p.getString("donateDescription"), "unitAmount", unit == null ? "" : unit);
    }

    /** Creates an unpaid donation of at least 100 to a project still taking gifts; url = its payment page. */
    static Object donate(Call c) {
        JSONObject u = c.user();
        JSONObject p = project(c, c.num("projectId"));
        if (!DONATING.equals(p.getString("status"))) {
            throw new Fail("5002", "该项目已停止涓助");
        }
        BigDecimal amount = amount(c.str("amount"));
        if (amount.compareTo(BigDecimal.valueOf(100)) < 0) {
            throw new Fail("5003", "涓赠金额必须大于100元");
        }
        int id = c.store.nextId("donations");
        c.store.add("donations", Views.obj("id", id, "projectId", p.getIntValue("id"), "userId", u.getString("id"),
                "amount", plain(amount), "donatedDate", ActionServices.now(), "anonymous", "Y".equals(c.str("anonymous")) ? "Y" : "N",
                "type", c.str("type"), "paid", false));
        return Views.obj("donateId", String.valueOf(id), "url", PAY + id);
    }

    /**
     * The stand-in payment page (GET /pay/donateId), or null for an unknown donation. It takes no payment: it shows
     * the donation as stored and links back to the app's fail callback, or to its success callback only when the
     * donation is already marked paid (which only a test does).
     */
    public static String payPage(Store s, String path) {
        Matcher m = Pattern.compile("^/pay/(\\d+)$").matcher(path);
        JSONObject d = m.find() ? s.byId("donations", Integer.parseInt(m.group(1))) : null;
        if (d == null) {
            return null;
        }
        boolean paid = d.getBooleanValue("paid");
        return html("涓助订单 " + d.getString("id"), "<p>金额 " + d.getString("amount") + " 元</p><p>"
                + (paid ? "已支付" : "未支付") + "</p><a href=\"" + PAY + d.getString("id")
                + (paid ? "/callback_success" : "/callback_fail") + "\">返回涓涓互助</a>");
    }

    /**
     * GET /?phone/feedback?id=N: the page of progress report N (title, date, text, pictures); GET /res/...: the
     * seeded page with that path (pages: {path, title, text}). Null when there is none.
     */
    public static String webPage(Store s, String path, String query) {
        Matcher m = Pattern.compile("^phone/feedback\\?id=(\\d+)$").matcher(query == null ? "" : query);
        JSONObject r = path.equals("/") && m.find() ? s.byId("progress", Integer.parseInt(m.group(1))) : null;
        if (r != null) {
            StringBuilder pictures = new StringBuilder();
            for (Object x : r.getJSONArray("pictures")) {
                JSONObject p = (JSONObject) x;
                pictures.append("<p><img src=\"").append(p.getString("url")).append("\" width=\"100%\"><br>")
                        .append(p.getString("description")).append("</p>");
            }
            return html(r.getString("subject"), "<p>" + r.getString("publishedDate") + "</p><p>"
                    + r.getString("content") + "</p>" + pictures);
        }
        List<JSONObject> pages = s.where("pages", "path", path);
        return pages.isEmpty() ? null : html(pages.get(0).getString("title"), "<p>" + pages.get(0).getString("text") + "</p>");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    /** The caller's thanks card for one of their paid donations (id = donation id). */
    static Object thanksCard(Call c) {
        JSONObject d = mine(c, c.num("id"));
        if (!d.getBooleanValue("paid")) {
            throw new Fail("5004", "该涓助尚未支付");
        }
        JSONObject p = c.store.byId("projects", d.getIntValue("projectId"));
        return Views.obj("amount", d.getString("amount"), "donor", c.user().getString("name"),
                "content", "感谢您为“" + p.getString("subject") + "”献出爱心，我们会及时反馈善款的使用情况。",
                "ngoName", c.store.byId("groups", p.getIntValue("groupId")).getString("name"),
                "donatedDate", d.getString("donatedDate"), "project", p.getString("subject"), "shareUrl", shareUrl(p.getIntValue("id")));
    }

    /** items: one page of the project's judgments with that score (null = all), newest first; plus the header:
     *  score (average of all) and the count of each score. */
    static Object reviews(Call c, String score) {
        int id = project(c, c.num("id")).getIntValue("id");
        List<JSONObject> all = newest(c.store.where("judgments", "projectId", id), "judgedDate");
        JSONObject o = Views.obj("score", all.isEmpty() ? "0" : average(all), "excellentTotal", count(all, "好"),
                "normalTotal", count(all, "中"), "worseTotal", count(all, "差"));
        all.removeIf(j -> score != null && !score.equals(j.getString("score")));
        o.put("items", reviewItems(c.store, Store.page(all, c.page(), c.pageSize())));
        return o;
    }

    /** items: one member's judgments of the project (memberId absent = the caller's), newest first. */
    static Object userJudge(Call c) {
        int id = project(c, c.num("id")).getIntValue("id");
        List<JSONObject> users = c.store.all("users");
        int member = c.num("memberId", -1);
        if (member != -1 && (member < 1 || member > users.size())) {
            throw new Fail("2001", "用户不存在");
        }
        String userId = (member == -1 ? c.user() : users.get(member - 1)).getString("id");
        List<JSONObject> mine = newest(c.store.where("judgments", "projectId", id), "judgedDate");
        mine.removeIf(j -> !userId.equals(j.getString("userId")));
        return Views.items(reviewItems(c.store, Store.page(mine, c.page(), c.pageSize())));
    }

    /** A donor judges a project (好/中/差 + text); judging again adds to the donor's history. */
    static Object judge(Call c) {
        String user = c.user().getString("id");
        int id = project(c, c.num("projectId")).getIntValue("id");
        String score = c.str("score");
        if (!"好".equals(score) && !"中".equals(score) && !"差".equals(score)) {
            throw new Fail("5005", "请选择好评、中评或差评");
        }
        if (c.str("content") == null || c.str("content").trim().isEmpty()) {
            throw new Fail("5006", "请填写评价内容");
        }
        if (myDonations(c.store, user).stream().noneMatch(d -> d.getIntValue("projectId") == id)) {
            throw new Fail("5007", "您还没有涓助过这个项目");
        }
        c.store.add("judgments", Views.obj("projectId", id, "userId", user, "score", score, "content", c.str("content"),
                "judgedDate", ActionServices.now()));
        return null;
    }

    /** items: one page of the caller's paid donations, newest first; unJudgeTotal: those whose project the caller
     *  has not judged; invoiceId/status: the donation's invoice. */
    static Object donated(Call c) {
        String user = c.user().getString("id");
        List<JSONObject> mine = myDonations(c.store, user);
        int unJudged = 0;
        for (JSONObject d : mine) {
            unJudged += judged(c.store, user, d) ? 0 : 1;
        }
        JSONArray items = new JSONArray();
        for (JSONObject d : Store.page(mine, c.page(), c.pageSize())) {
            JSONObject p = c.store.byId("projects", d.getIntValue("projectId"));
            JSONObject inv = invoice(c.store, d);
            JSONObject o = Views.obj("id", d.getString("id"), "donatedDate", d.getString("donatedDate"), "project", p.getString("subject"),
                    "amount", d.getString("amount"), "judged", String.valueOf(judged(c.store, user, d)), "projectId", p.getString("id"));
            o.put("invoiceId", inv == null ? "" : inv.getString("id"));
            o.put("status", inv == null ? "" : inv.getString("status"));
            items.add(o);
        }
        JSONObject o = Views.obj("unJudgeTotal", String.valueOf(unJudged));
        o.put("items", items);
        return o;
    }

    /** defaultinfo: the invoice details the caller gave last (empty strings before the first invoice). */
    static Object invoiceInfo(Call c) {
        mine(c, c.num("id"));
        List<JSONObject> given = c.store.where("invoices", "userId", c.user().getString("id"));
        JSONObject last = given.isEmpty() ? new JSONObject() : given.get(given.size() - 1);
        JSONObject info = new JSONObject(true);
        for (String k : new String[] {"invoiceTitle", "add", "recname", "contact", "remark"}) {
            info.put(k, last.getString(k) == null ? "" : last.getString(k));
        }
        return Views.obj("defaultinfo", info);
    }

    /** One invoice per paid donation of the caller; it starts 申请中 and becomes the caller's defaultinfo. */
    static Object invoiceApply(Call c) {
        JSONObject d = mine(c, c.num("id"));
        if (!d.getBooleanValue("paid") || invoice(c.store, d) != null) {
            throw new Fail("5008", "该涓助不能再申请发票");
        }
        JSONObject inv = Views.obj("id", c.store.nextId("invoices"), "donationId", d.getIntValue("id"), "userId", d.getString("userId"));
        for (String k : new String[] {"invoiceTitle", "add", "recname", "contact"}) {
            if (c.str(k) == null || c.str(k).trim().isEmpty()) {
                throw new Fail("1001", "请填写完整的发票信息");
            }
            inv.put(k, c.str(k));
        }
        inv.put("remark", c.str("remark") == null ? "" : c.str("remark"));
        inv.put("status", "申请中");
        inv.put("appliedDate", ActionServices.now());
        c.store.add("invoices", inv);
        return null;
    }

    static Object appealDetail(Call c) {
        JSONObject a = c.store.byId("appeals", c.num("id"));
        if (a == null) {
            throw new Fail("5011", "求助不存在");
        }
        JSONObject o = Views.obj("id", a.getString("id"), "owner", Views.userName(c.store, a.getString("ownerId")),
                "approver", a.getString("approver"), "approverDate", a.getString("approverDate"), "subject", a.getString("subject"),
                "publishDate", a.getString("publishedDate"), "location", a.getString("location"), "content", a.getString("content"));
        o.put("pictures", a.getJSONArray("pictures"));
        o.put("groupId", a.getString("groupId"));
        o.put("locationX", a.getString("locationX"));
        o.put("locationY", a.getString("locationY"));
        return o;
    }

    /** items: the approved projects made for the appeal, as FeedItems, newest first. */
    static Object appealSolve(Call c) {
        List<JSONObject> made = newest(c.store.where("projects", "appealId", c.num("id")), "publishedDate");
        made.removeIf(p -> !p.getBooleanValue("approved"));
        JSONArray items = new JSONArray();
        for (JSONObject p : Store.page(made, c.page(), c.pageSize())) {
            items.add(Views.feedItem(c.store, "projects", p));
        }
        return Views.items(items);
    }

    // ---- helpers ----

    static JSONObject project(Call c, int id) {
        JSONObject p = c.store.byId("projects", id);
        if (p == null) {
            throw new Fail("5001", "项目不存在");
        }
        return p;
    }

    /** One of the caller's donations. */
    static JSONObject mine(Call c, int donationId) {
        JSONObject d = c.store.byId("donations", donationId);
        if (d == null || !c.user().getString("id").equals(d.getString("userId"))) {
            throw new Fail("5009", "涓助记录不存在");
        }
        return d;
    }

    /** The user's paid donations, newest first. */
    static List<JSONObject> myDonations(Store s, String userId) {
        List<JSONObject> out = newest(s.where("donations", "userId", userId), "donatedDate");
        out.removeIf(d -> !d.getBooleanValue("paid"));
        return out;
    }

    static boolean judged(Store s, String userId, JSONObject donation) {
        return s.where("judgments", "userId", userId).stream().anyMatch(j -> j.getIntValue("projectId") == donation.getIntValue("projectId"));
    }

    static JSONObject invoice(Store s, JSONObject donation) {
        List<JSONObject> l = s.where("invoices", "donationId", donation.get("id"));
        return l.isEmpty() ? null : l.get(0);
    }

    static boolean followed(Store s, String userId, int projectId) {
        return s.where("projectFollows", "userId", userId).stream().anyMatch(f -> f.getIntValue("projectId") == projectId);
    }

    static BigDecimal raised(Store s, int projectId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject d : Views.paidDonations(s, projectId)) {
            sum = sum.add(amount(d.getString("amount")));
        }
        return sum;
    }

    /** "300", "100.0" or "5万" (= 50000); anything else is 0. */
    static BigDecimal amount(String s) {
        try {
            return s.endsWith("万") ? new BigDecimal(s.substring(0, s.length() - 1)).multiply(BigDecimal.valueOf(10000)) : new BigDecimal(s);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /** Mean score, 好 = 5, 中 = 3, 差 = 1, one decimal. */
    static String average(List<JSONObject> judgments) {
        int sum = 0;
        for (JSONObject j : judgments) {
            sum += "好".equals(j.getString("score")) ? 5 : "中".equals(j.getString("score")) ? 3 : 1;
        }
        return BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(judgments.size()), 1, RoundingMode.HALF_UP).toPlainString();
    }

    static String count(List<JSONObject> judgments, String score) {
        return String.valueOf(judgments.stream().filter(j -> score.equals(j.getString("score"))).count());
    }

    static JSONArray reviewItems(Store s, List<JSONObject> judgments) {
        List<JSONObject> users = s.all("users");
        JSONArray items = new JSONArray();
        for (JSONObject j : judgments) {
            JSONObject u = s.user(j.getString("userId"));
            items.add(Views.obj("judger", u.getString("name"), "judgerLv", u.getString("level"), "judgedDate", j.getString("judgedDate"),
                    "content", j.getString("content"), "score", j.getString("score"), "avatar", u.getString("avatar"),
                    "judgerId", String.valueOf(users.indexOf(u) + 1)));
        }
        return items;
    }

    /** A finance report row: subject, content, sumAccount and details = its spending summed by typeOne. */
    static JSONObject report(String id, String subject, String content, List<JSONObject> spent) {
        JSONArray details = new JSONArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> e : sums(spent, "typeOne").entrySet()) {
            details.add(Views.obj("typeOne", e.getKey(), "amount", plain(e.getValue())));
            sum = sum.add(e.getValue());
        }
        JSONObject o = Views.obj("id", id, "subject", subject, "sumAccount", plain(sum), "content", content);
        o.put("details", details);
        return o;
    }

    static List<JSONObject> items(JSONObject report) {
        List<JSONObject> out = new ArrayList<>();
        report.getJSONArray("items").forEach(o -> out.add((JSONObject) o));
        return out;
    }

    static Map<String, BigDecimal> sums(List<JSONObject> spent, String key) {
        Map<String, BigDecimal> out = new LinkedHashMap<>();
        for (JSONObject i : spent) {
            out.merge(i.getString(key), amount(i.getString("amount")), BigDecimal::add);
        }
        return out;
    }

    static List<JSONObject> newest(List<JSONObject> l, String dateKey) {
        List<JSONObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparing((JSONObject r) -> r.getString(dateKey)).reversed());
        return out;
    }

    static String shareUrl(int projectId) {
        return "http://api.example/share/project?id=" + projectId;
    }
}
