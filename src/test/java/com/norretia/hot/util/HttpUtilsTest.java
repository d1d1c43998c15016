/*
 * Checks HttpUtils.initHttpRequestJson, which builds the two-entry form map sent to the backend:
 * the request code under reqCode and the body as JSON text under request.
 */
package com.norretia.hot.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request form every backend call sends: reqCode and the body as JSON text. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void formCarriesTheCodeAndTheBodyOfEachKind() throws Exception {
        JSONObject json = new JSONObject();
        json.put("uacUserId", "u1");
        // A JSONObject body is serialised, so parsing the request entry back as JSON recovers its
        // fields.
        Map<String, String> fromJson = HttpUtils.initHttpRequestJson("100000049", json);
        assertEquals("100000049", fromJson.get("reqCode"));
        assertEquals("u1", new JSONObject(fromJson.get("request")).getString("uacUserId"));

        // A String body passes through unchanged, and a null body becomes an empty JSON object
        // rather than a missing entry.
        assertEquals("{\"a\":1}", HttpUtils.initHttpRequestJson("100000018", "{\"a\":1}").get("request"));
        assertEquals("{}", HttpUtils.initHttpRequestJson("100000001", null).get("request"));
        assertEquals(2, fromJson.size());
    }
}
