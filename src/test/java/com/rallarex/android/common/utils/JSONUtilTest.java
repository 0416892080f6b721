/*
 * Pins the parsing rules of JSONUtil. getMapStr turns every top-level value into a string: nested
 * arrays and objects are re-serialized compactly, numbers keep their written form, and JSON null
 * leaves no value. getObj maps a response envelope whose nested data object lands in a String
 * field, ignoring keys the class lacks. Empty or unparseable input gives null rather than an
 * exception.
 */
package com.rallarex.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.rallarex.android.common.http.Result;

/** The rules the screens rely on when they read the gateway's answers. */
public class JSONUtilTest {

    @Test
    public void nestedValuesComeBackAsCompactText() {
        Map<String, String> map = JSONUtil.getMapStr(
                "{\"items\": [ ], \"titles\": {\"a\": [1, 2]}, \"id\": 7, \"amount\": 12.50, \"ok\": true, \"none\": null}");
        assertEquals("[]", map.get("items"));
        assertEquals("{\"a\":[1,2]}", map.get("titles"));
        assertEquals("7", map.get("id"));
        // The trailing zero survives, so the number's text is kept as written rather than
        // reformatted as 12.5.
        assertEquals("12.50", map.get("amount"));
        assertEquals("true", map.get("ok"));
        assertNull(map.get("none"));
        // Feeding a string that getMapStr produced back into getListMapStr still yields compact
        // text for the inner empty array.
        List<Map<String, String>> list = JSONUtil.getListMapStr(JSONUtil.getMapStr("{\"l\":[{\"p\":[]}]}").get("l"));
        assertEquals("[]", list.get(0).get("p"));
    }

    @Test
    public void envelopeDataGoesIntoItsStringField() {
        // The numeric resultCode 100 comes back as the string "100", and the unknown "extra" key
        // is ignored.
        Result result = JSONUtil.getObj("{\"resultCode\":100,\"resultView\":\"ok\",\"data\":{\"items\":[]},\"extra\":1}", Result.class);
        assertEquals("100", result.getResultCode());
        assertEquals("{\"items\":[]}", result.getData());
    }

    @Test
    public void badInputGivesNull() {
        assertNull(JSONUtil.getMapStr(""));
        assertNull(JSONUtil.getMapStr("<html>"));
        assertNull(JSONUtil.getListMapStr(null));
        assertNull(JSONUtil.getObj("{", Result.class));
        assertNull(JSONUtil.getListObj("", String.class));
    }
}
