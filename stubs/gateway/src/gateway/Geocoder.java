// Working replacement of the app's HTTP gateway (the real one can't be had here): Baidu's reverse geocoder
// (GET api.map.baidu.com/geocoder/v2/, reached through the same proxy), answered from the places that the
// PoiSearch stand-in searches (com/baidu/mapapi/search/poi/places.json).
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** ?location=lat,lng&callback=name: the nearest known place (within 50 km) gives the address; pois lists the
 *  places in reach, nearest first. Nothing in reach: status 1. A bad location: status 2. */
public class Geocoder {
    private static final double REACH = 50000;

    static String answer(String query) throws IOException {
        String location = null;
        String callback = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String v = kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            if (kv[0].equals("location")) {
                location = v;
            } else if (kv[0].equals("callback")) {
                callback = v;
            }
        }
        JSONObject body = geocode(location);
        String json = body.toJSONString();
        return callback == null ? json : callback + "&&" + callback + "(" + json + ")";
    }

    private static JSONObject geocode(String location) throws IOException {
        double lat;
        double lng;
        try {
            String[] ll = location.split(",");
            lat = Double.parseDouble(ll[0]);
            lng = Double.parseDouble(ll[1]);
        } catch (RuntimeException e) {
            return Views.obj("status", 2, "message", "Parameter Invalid");
        }
        List<JSONObject> near = new ArrayList<>();
        for (Map.Entry<String, Object> city : places().entrySet()) {
            for (Object o : (JSONArray) city.getValue()) {
                JSONObject p = (JSONObject) o;
                double d = DiscoveryServices.metres(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"));
                if (d <= REACH) {
                    p.put("city", city.getKey());
                    p.put("distance", Math.round(d));
                    near.add(p);
                }
            }
        }
        if (near.isEmpty()) {
            return Views.obj("status", 1, "message", "no address here");
        }
        near.sort(Comparator.comparingLong(p -> p.getLongValue("distance")));
        JSONObject p = near.get(0);
        String province = p.getString("province");
        String city = p.getString("city");
        JSONArray pois = new JSONArray();
        for (JSONObject q : near) {
            pois.add(Views.obj("name", q.getString("name"), "distance", q.getString("distance"),
                    "point", Views.obj("x", q.getDouble("lng"), "y", q.getDouble("lat"))));
        }
        JSONObject component = Views.obj("country", "中国", "province", province, "city", city,
                "district", p.getString("district"), "street", p.getString("street"), "street_number", "");
        JSONObject result = Views.obj("location", Views.obj("lng", lng, "lat", lat),
                "formatted_address", (province.equals(city) ? "" : province) + city + p.getString("district") + p.getString("street"),
                "addressComponent", component, "pois", pois);
        return Views.obj("status", 0, "result", result);
    }

    /** city -> [{name, lat, lng, province, district, street}] */
    private static JSONObject places() throws IOException {
        try (InputStream in = Gateway.class.getResourceAsStream("/com/baidu/mapapi/search/poi/places.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
