/*
 * Feeds ApiCallback fixed replies and transport errors and records, in one shared list, which of
 * its own hooks and which BaseView methods it calls. Replies are parsed from JSON by Gson. Each
 * case clears the list and uses a new callback, so earlier cases cannot leak into its expectation.
 */
package com.norretia.hot.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norretia.hot.R;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.util.ResourceUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a reply reaches a screen: the respCode dispatch and the error-page code of a transport error. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    /**
     * The callback hooks and RecordingView both append here, so the order of entries is the order
     * of calls across both.
     */
    private final List<String> calls = new ArrayList<>();

    private BaseResponseEntity<CheckLoginResponseEntity> reply(String code) {
        // The message sits under respBizMsg, and the "99" case expects getData().getErrorMsg() to
        // return it, so BaseResponseEntity must read respBizMsg as its data.
        return new Gson().fromJson("{\"respCode\":\"" + code + "\",\"respBizMsg\":{\"errorMsg\":\"错误\"}}",
                new TypeToken<BaseResponseEntity<CheckLoginResponseEntity>>() { }.getType());
    }

    private ApiCallback<BaseResponseEntity<CheckLoginResponseEntity>> callback() {
        return new ApiCallback<BaseResponseEntity<CheckLoginResponseEntity>>(new RecordingView()) {
            @Override
            public void onSuccess(BaseResponseEntity<CheckLoginResponseEntity> model) {
                calls.add("success");
            }

            @Override
            public void onFailure(BaseResponseEntity<CheckLoginResponseEntity> model) {
                calls.add("failure:" + model.getData().getErrorMsg());
            }

            @Override
            public void onNetFailure(String msg) {
                calls.add("net:" + msg);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
    }

    @Test
    public void respCodesGoToTheirHandlers() {
        // Each row is a respCode followed by the exact calls expected: 01 hides the error view and
        // then succeeds, 2100 and 2101 sign out with different messages, 2010 asks for a new
        // login, 81 becomes net failure code 2, and another code such as 99 is a plain failure.
        String[][] cases = {
                {"01", "hide", "success"},
                {"2100", "landOut:" + ResourceUtils.getString(R.string.hasLogin)},
                {"2101", "landOut:" + ResourceUtils.getString(R.string.loginPhoneChange)},
                {"2010", "landAgain"},
                {"81", "net:2"},
                {"99", "failure:错误"},
        };
        for (String[] c : cases) {
            calls.clear();
            callback().onNext(reply(c[0]));
            List<String> expected = new ArrayList<>();
            for (int i = 1; i < c.length; i++) {
                expected.add(c[i]);
            }
            // The respCode is the assertion message, so a failing row names itself; no row expects
            // finish from onNext.
            assertEquals(c[0], expected, calls);
        }
    }

    @Test
    public void transportErrorsBecomeErrorPageCodesThenFinish() {
        // ConnectException maps to 3, SocketTimeoutException to 4 and any other IOException to 2,
        // the same code that respCode 81 gives.
        Object[][] cases = {
                {new ConnectException("refused"), "net:3"},
                {new SocketTimeoutException("slow"), "net:4"},
                {new IOException("broken"), "net:2"},
        };
        for (Object[] c : cases) {
            calls.clear();
            callback().onError((Throwable) c[0]);
            // Only the first two calls are checked: the error code must come before onFinish.
            assertEquals(c[1], calls.get(0));
            assertEquals("finish", calls.get(1));
        }
    }

    /**
     * Only the three methods that record anything matter here; the loading, error-view and
     * check-result methods do nothing, so calls to them leave no trace in the list.
     */
    private class RecordingView implements BaseView {
        public void showLoadDialog() { }
        public void dismissLoadDialog() { }
        public void showErrorView(String errMsg) { }
        public void showErrorView(int emptyImage, String title, String desc, String btnText) { }
        public void hideErrorView() {
            calls.add("hide");
        }
        public void landOut(String message) {
            calls.add("landOut:" + message);
        }
        public void landAgain() {
            calls.add("landAgain");
        }
        public void checkSucess(CheckLoginResponseEntity entity) { }
        public void checkFail(CheckLoginResponseEntity entity) { }
    }
}
