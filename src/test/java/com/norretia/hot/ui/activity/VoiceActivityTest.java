/*
 * Tests voice search. EventManagerFactory.speak queues what the recogniser will hear, and
 * VoiceActivity starts listening as soon as it is created. The voice screen animates while
 * listening, so the tests move the main looper forward 16 ms at a time and draw the window each
 * step (frames), which lets view animations advance. framesUntil repeats that, with a short real
 * sleep so the stub server can answer, and fails after 1000 frames with the history rows in the
 * message. entries and rows turn attached rows into text. setUp grants RECORD_AUDIO, and tearDown
 * idles so queued work finishes before the next test.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.speech.EventManagerFactory;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.ui.fragment.ItemSearchRefFragment;
import com.norretia.hot.widget.tablayout.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Voice search: the recogniser stand-in hands VoiceActivity an utterance; plain words become a search
 * (100000042) whose results open in VoiceSearchActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        AppTestSupport.idle();
    }

    @Test
    public void spokenWordsBecomeASearchWhoseResultsOpenInTheVoiceResultScreen() {
        // The utterance is queued before the screen is built, because listening starts during
        // setup.
        EventManagerFactory.speak("书画");
        VoiceActivity voice = startVoice();
        // peekNextStartedActivity leaves the intent in the queue for the getNextStartedActivity
        // call that follows.
        framesUntil(voice, () -> shadowOf(voice).peekNextStartedActivity() != null);
        Intent next = shadowOf(voice).getNextStartedActivity();
        assertEquals(VoiceSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("书画", next.getStringExtra("key"));
        assertTrue(StubServer.requestCodes().contains("100000042"));
        // The history holds a single entry: what was heard, followed by the screen's reply.
        assertEquals(Arrays.asList("书画|正在为您打开…"), entries(voice));
        RecyclerView history = voice.findViewById(R.id.rv_voiceHistory);
        // A top of 0 means the newest row is not scrolled partly out of view.
        assertEquals("the newest entry stands whole at the list's top", 0, history.getChildAt(0).getTop());

        VoiceSearchActivity results = Robolectric.buildActivity(VoiceSearchActivity.class, next).setup().get();
        // Two frames let the result fragments lay out their rows before they are read.
        frames(results, 2);
        assertEquals("书画", ((TextView) results.findViewById(R.id.et_search)).getText().toString());
        TabLayout tabs = results.findViewById(R.id.tablayout_searchResult);
        assertEquals(2, tabs.getTabCount());
        // "2" and "3" are the fragments' "type" arguments; each picks the list of one result tab.
        assertEquals(Arrays.asList("当代书画艺术品鉴会"), rows(results, "2", R.id.tv_homeTab_title));
        assertEquals(Arrays.asList("书画收藏如何辨别真伪"), rows(results, "3", R.id.tv_content));

        results.findViewById(R.id.ll_back).performClick();
        // Back sets result code 1001 and finishes the results screen.
        assertEquals(1001, shadowOf(results).getResultCode());
        assertTrue(results.isFinishing());
    }

    @Test
    public void aReservationPhraseOpensMyReservations() throws Exception {
        AppTestSupport.logIn("13800000001");
        EventManagerFactory.speak("帮我查看预约");
        VoiceActivity voice = startVoice();
        framesUntil(voice, () -> shadowOf(voice).peekNextStartedActivity() != null);
        Intent next = shadowOf(voice).getNextStartedActivity();
        assertEquals(MyReservationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tv_book_my", next.getStringExtra("book"));

        // The voice screen still waits for its next layout as the new screen opens (it animates while
        // listening): the new window is laid out before the swipe-back helper moves its content.
        voice.getWindow().getDecorView().requestLayout();
        MyReservationActivity mine = Robolectric.buildActivity(MyReservationActivity.class, next).setup().get();
        AppTestSupport.idleUntil("the user's reservations", () -> {
            RecyclerView rows = mine.findViewById(R.id.rv_pri_service);
            // The null check covers the time before the reservation list view exists; two rows are
            // the user's reservations.
            return rows != null && rows.getAdapter().getItemCount() == 2;
        });
    }

    /** Opens the voice screen as the home page's mike does; listening starts at once. */
    private static VoiceActivity startVoice() {
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class)).setup().get();
        return voice;
    }

    /** Screen frames, with time for the server to answer, until the condition holds (at most 1000 frames). */
    private static void framesUntil(Activity activity, Callable<Boolean> condition) {
        try {
            // The condition is checked before each frame, so a condition that already holds costs
            // no frames.
            for (int frame = 0; !condition.call(); frame++) {
                if (frame == 1000) {
                    throw new AssertionError("timed out; history " + entries(activity));
                }
                frames(activity, 1);
                // The real sleep gives the stub server time to answer, since idleFor moves only
                // the looper's clock.
                Thread.sleep(16);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The rows of the voice history: what was heard and what the screen answered. */
    private static List<String> entries(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_voiceHistory);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_content);
            // Rows without content text are skipped. The answer shows as "-" when tv_toResult is
            // missing or not shown.
            if (t == null || t.getText().length() == 0) {
                continue;
            }
            TextView r = rv.getChildAt(i).findViewById(R.id.tv_toResult);
            out.add(t.getText() + "|" + (r == null || !r.isShown() ? "-" : r.getText()));
        }
        return out;
    }

    private static List<String> rows(VoiceSearchActivity a, String type, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their "type" argument; the method returns null when no
            // fragment matches.
            if (f instanceof ItemSearchRefFragment && type.equals(f.getArguments().getString("type"))) {
                RecyclerView list = f.getView().findViewById(R.id.rv_pri_service);
                List<String> texts = new ArrayList<>();
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView t = list.getChildAt(i).findViewById(id);
                    if (t != null) {
                        texts.add(t.getText().toString());
                    }
                }
                return texts;
            }
        }
        return null;
    }

    /** Screen frames of 16 ms: the clock moves on, the window lays itself out and is drawn (view animations run while drawn). */
    private static void frames(Activity activity, int n) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view. createBitmap throws when a dimension is 0, so the
        // window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            // idleFor runs the tasks that come due within 16 ms, and drawing afterwards advances
            // any running view animation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }
}
