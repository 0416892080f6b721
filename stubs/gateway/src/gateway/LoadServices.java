// Working replacement of the app's HTTP gateway (the real one can't be had here): start-up data (LoadBo).
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** label.load, region.select. */
public class LoadServices {

    static void register(Map<String, Handler> m) {
        m.put("label.load", LoadServices::labelLoad);
        m.put("region.select", LoadServices::regionSelect);
    }

    /** {project: [..], action: [..], appeal: [..]}; only the asked category when type is sent. */
    static Object labelLoad(Call c) {
        String type = c.str("type");
        JSONObject labels = c.store.labels();
        return type == null ? labels : Views.obj(type, labels.getJSONArray(type) == null ? new JSONArray() : labels.getJSONArray(type));
    }

    /** items: the children [{name, code}] of code ("0" = provinces); a leaf or unknown code gives []. */
    static Object regionSelect(Call c) {
        String code = c.str("code");
        JSONArray children = "0".equals(code) ? c.store.regions() : childrenOf(c.store.regions(), code);
        JSONArray items = new JSONArray();
        if (children != null) {
            for (Object o : children) {
                JSONObject r = (JSONObject) o;
                items.add(Views.obj("name", r.getString("name"), "code", r.getString("code")));
            }
        }
        return Views.items(items);
    }

    private static JSONArray childrenOf(JSONArray nodes, String code) {
        if (nodes == null) {
            return null;
        }
        for (Object o : nodes) {
            JSONObject r = (JSONObject) o;
            JSONArray found = r.getString("code").equals(code) ? r.getJSONArray("children") : childrenOf(r.getJSONArray("children"), code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
