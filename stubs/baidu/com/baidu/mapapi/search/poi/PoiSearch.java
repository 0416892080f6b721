// Stand-in for the Baidu map SDK (no search server here): searchInCity looks the keyword up by
// name in the places of places.json (beside this class, on the class path) and answers the
// listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        JSONArray places = cityPlaces(option.city);
        for (int i = 0; places != null && i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            String name = place.optString("name");
            if (name.contains(option.keyword)) {
                PoiInfo info = new PoiInfo();
                info.name = name;
                info.location = new LatLng(place.optDouble("lat"), place.optDouble("lng"));
                result.pois.add(info);
            }
        }
        result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                : SearchResult.ERRORNO.NO_ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** The places of the city; "北京" also finds "北京市". Null for an unknown or missing city. */
    private JSONArray cityPlaces(String city) {
        if (city == null) {
            return null;
        }
        try (InputStream in = getClass().getResourceAsStream("places.json")) {
            JSONObject cities = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> it = cities.keys(); it.hasNext(); ) {
                String key = it.next();
                if (key.startsWith(city) || city.startsWith(key)) {
                    return cities.getJSONArray(key);
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("places.json not readable", e);
        }
    }
}
