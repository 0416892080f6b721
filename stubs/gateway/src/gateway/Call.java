// Working replacement of the app's HTTP gateway (the real one can't be had here): one request.
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A parsed gateway request: service, requestData (params), partner, uploaded files, and the store. */
public class Call {
    private static final AtomicInteger UPLOADS = new AtomicInteger();

    public final String service;
    public final String partner;
    public final JSONObject params;
    /** Multipart file parts: part name (file1, files...) -> saved file, named "<n>_<original name>". */
    public final Map<String, File> files;
    public final Store store;

    Call(Map<String, String> form, Map<String, File> files, Store store) {
        this.service = form.get("service");
        this.partner = form.getOrDefault("partner", Gateway.GUEST);
        String data = form.get("requestData");
        this.params = data == null || data.isEmpty() ? new JSONObject() : JSON.parseObject(data);
        this.files = files;
        this.store = store;
    }

    /** The caller, or null for the guest / an unknown partner. */
    public JSONObject userOrNull() {
        return store.user(partner);
    }

    /** The caller; a guest or unknown partner gets the top-level 6004. */
    public JSONObject user() {
        JSONObject u = userOrNull();
        if (u == null) {
            throw Fail.session();
        }
        return u;
    }

    /** A number sent as a JSON number or a numeric string; def when absent or empty. */
    public int num(String key, int def) {
        Object v = params.get(key);
        return v == null || "".equals(v) ? def : TypeUtils.castToInt(v);
    }

    /** An int that must be there. */
    public int num(String key) {
        if (params.get(key) == null) {
            throw new Fail("1001", "缺少参数" + key);
        }
        return num(key, 0);
    }

    public String str(String key) {
        return params.getString(key);
    }

    /** A JSON array of ints (or a string holding one); empty when absent. */
    public List<Integer> ids(String key) {
        List<Integer> out = new ArrayList<>();
        JSONArray a = params.getJSONArray(key);
        if (a != null) {
            for (Object o : a) {
                out.add(TypeUtils.castToInt(o));
            }
        }
        return out;
    }

    public int page() {
        return num("page", 1);
    }

    public int pageSize() {
        return num("pageSize", num("pagesize", 10));
    }

    /** URL under which an uploaded part is served back (GET /upload/<name>). */
    public String fileUrl(String part) {
        File f = files.get(part);
        return f == null ? null : "http://api.example/upload/" + f.getName();
    }

    // ---- body parsing ----

    static Call read(String contentType, byte[] body, Store store, File uploads) throws IOException {
        Map<String, String> form = new HashMap<>();
        Map<String, File> files = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            // ISO-8859-1 maps bytes 1:1, so binary parts survive the String split.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int cut = part.indexOf("\r\n\r\n");
                if (cut < 0) {
                    continue;
                }
                String head = part.substring(0, cut);
                byte[] value = part.substring(cut + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (name == null) {
                    continue;
                }
                if (fileName == null) {
                    form.put(name, new String(value, StandardCharsets.UTF_8));
                } else {
                    File f = new File(uploads, UPLOADS.incrementAndGet() + "_" + new File(fileName).getName());
                    Files.write(f.toPath(), value);
                    files.put(name, f);
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return new Call(form, files, store);
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
