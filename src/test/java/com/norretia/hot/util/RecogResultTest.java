/*
 * Checks RecogResult, which parses the JSON a speech recogniser passes to its callbacks. It reads
 * the candidate texts and the result type, the volume percent, and the error code at the end of a
 * session.
 */
package com.norretia.hot.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the voice screen reads from the recogniser's callback params. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecogResultTest {

    @Test
    public void partialResultsGiveTheCandidates() {
        // results_recognition becomes the candidate array in the same order, and a result_type of
        // partial_result sets the partial flag.
        RecogResult r = RecogResult.parseJson("{\"results_recognition\":[\"北京 天气\",\"背景\"],"
                + "\"result_type\":\"partial_result\",\"best_result\":\"北京 天气\",\"error\":0}");
        assertArrayEquals(new String[]{"北京 天气", "背景"}, r.getResultsRecognition());
        assertEquals(true, r.isPartialResult());
        // Text that is not JSON gives a one-element array holding the empty string rather than
        // throwing.
        assertArrayEquals(new String[]{""}, RecogResult.parseJson("not json").getResultsRecognition());
    }

    @Test
    public void volumeAndFinishErrors() {
        assertEquals(42, RecogResult.parseVolumeJson("{\"volume-percent\":42,\"volume\":900}"));
        // A missing volume-percent gives 0; the raw volume field is not read.
        assertEquals(0, RecogResult.parseVolumeJson("{}"));
        assertEquals(0, RecogResult.parseJsonError("{\"error\":0,\"desc\":\"Speech Recognize success.\"}"));
        assertEquals(2, RecogResult.parseJsonError("{\"error\":2,\"sub_error\":2100}"));
        // Error 7, error 6 and -3 itself all come back as -3, while other codes such as 2 and 3
        // come back unchanged and 0 means success.
        assertEquals(-3, RecogResult.parseJsonError("{\"error\":7,\"sub_error\":7001}"));
        assertEquals(-3, RecogResult.parseJsonError("{\"error\":6,\"sub_error\":6001}"));
        assertEquals(-3, RecogResult.parseJsonError("{\"error\":-3}"));
        assertEquals(3, RecogResult.parseJsonError("{\"error\":3}"));
    }
}
