/*
 * Turns the recogniser's callback params strings into values. parseJson builds an instance that
 * holds the fields of one result, while parseVolumeJson and parseJsonError each read one field and
 * keep no state. Parsing never throws: bad or null input gives a result with a single empty
 * candidate, a volume of 0, or ERROR_NO_RESULT. Only parseJson fills an instance; everything else
 * reads it through the getters.
 */
package com.norretia.hot.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON params of the speech recogniser's callbacks: the candidates of "asr.partial",
 * the level of "asr.volume" and the error of "asr.finish".
 */
public class RecogResult {

    /** Nothing was recognised (the recogniser heard no speech, or nothing that matched). */
    public static final int ERROR_NO_RESULT = -3;
    /**
     * The error code for success, and also the value used when a params string has no "error".
     */
    public static final int ERROR_NONE = 0;

    private String origalJson;
    private String[] resultsRecognition;
    private String origalResult;
    private String sn;
    private String desc;
    private String resultType;
    /**
     * Stays -1 until parseJson reads a value, and stays -1 when the JSON cannot be read, so
     * hasError is then true.
     */
    private int error = -1;
    /**
     * Stays -1 like error when the JSON cannot be read; it becomes 0 when "sub_error" is missing.
     */
    private int subError = -1;

    /**
     * Parses an "asr.partial" (or final result) params string. Unreadable JSON gives a result
     * with no candidates.
     */
    public static RecogResult parseJson(String jsonStr) {
        RecogResult result = new RecogResult();
        result.origalJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing "error" counts as success, so a params string that holds only candidates
            // still yields them.
            result.error = json.optInt("error", ERROR_NONE);
            result.subError = json.optInt("sub_error", 0);
            result.desc = json.optString("desc");
            result.resultType = json.optString("result_type");
            result.sn = json.optString("sn");
            // Candidates and origin_result are read only on success, so an error result keeps
            // origalResult null and gets the default candidate below.
            if (result.error == ERROR_NONE) {
                result.origalResult = json.optString("origin_result");
                JSONArray arr = json.optJSONArray("results_recognition");
                if (arr != null) {
                    String[] results = new String[arr.length()];
                    for (int i = 0; i < arr.length(); i++) {
                        results[i] = arr.optString(i);
                    }
                    result.resultsRecognition = results;
                }
            }
        } catch (JSONException | NullPointerException e) {
            // Unreadable params leave the result without candidates.
        }
        // Missing, unreadable and errored input all end here with {""}, so callers can read
        // element 0 without a check. An empty results_recognition array, though, stays empty.
        if (result.resultsRecognition == null) {
            result.resultsRecognition = new String[]{""};
        }
        return result;
    }

    /**
     * The "volume-percent" (0..100) of an "asr.volume" params string, or 0 when it is missing.
     */
    public static int parseVolumeJson(String jsonStr) {
        try {
            return new JSONObject(jsonStr).optInt("volume-percent", 0);
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * The error of an "asr.finish" params string: 0 for success, 1 or 2 for a network problem,
     * -3 when nothing was recognised (the recogniser's errors 6, no speech, and 7, no match), and
     * any other value as given. A params string without "error" counts as success.
     */
    public static int parseJsonError(String jsonStr) {
        int error;
        try {
            error = new JSONObject(jsonStr).optInt("error", ERROR_NONE);
        } catch (JSONException | NullPointerException e) {
            // Unreadable or null params count as "nothing recognised", not as success.
            return ERROR_NO_RESULT;
        }
        // For {"error":7} this returns -3, while {"error":2} comes back unchanged as 2.
        if (error == 6 || error == 7) {
            return ERROR_NO_RESULT;
        }
        return error;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public String getOrigalResult() {
        return origalResult;
    }

    public String getSn() {
        return sn;
    }

    public String getDesc() {
        return desc;
    }

    public String getResultType() {
        return resultType;
    }

    public int getError() {
        return error;
    }

    public int getSubError() {
        return subError;
    }

    /**
     * resultType is "" when "result_type" is missing, so this check and isPartialResult are then
     * both false.
     */
    public boolean isFinalResult() {
        return "final_result".equals(resultType);
    }

    public boolean isPartialResult() {
        return "partial_result".equals(resultType);
    }

    /**
     * Also true when the JSON was unreadable, because error then keeps its starting value of -1.
     */
    public boolean hasError() {
        return error != ERROR_NONE;
    }
}
