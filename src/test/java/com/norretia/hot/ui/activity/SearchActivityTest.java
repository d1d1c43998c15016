/*
 * Drives the search screen against the stub server, with the stored history cleared before each
 * test. start builds the screen and waits for the hot words. search types a keyword, taps search
 * and waits until a result tab holds data. frame runs pending fragment transactions and lays the
 * window out at 480 by 800, as a screen frame would, and is called after any step that adds
 * fragments or needs bound rows. Result tabs are the child fragments of the "Result" fragment,
 * told apart by their "type" argument.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.ui.fragment.ItemSearchRefFragment;
import com.norretia.hot.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Search (100000043 hot words, 100000042 results, 100000035 statistics): hot words from the server,
 * a keyword search shown in the service and article tabs, the kept and cleared history, and opening
 * a result.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.freshServer();
        // History lives in the app preferences and survives a new activity, which the history test
        // relies on, so it is emptied here.
        MyApplication.getSpApp().setSearchHistory("");
    }

    /** Butterknife takes the next click only after the main looper has run once more. */
    @After
    public void tearDown() {
        AppTestSupport.idle();
    }

    @Test
    public void hotWordsThenAKeywordShowsMatchingServicesAndArticlesInTwoTabs() {
        start();
        ListView hot = activity.findViewById(R.id.rv_popularSearch);
        // Five hot words come from the server; row 0 shows the rank "1." and the word with a
        // leading space.
        assertEquals(5, hot.getAdapter().getCount());
        View first = hot.getAdapter().getView(0, null, hot);
        assertEquals("1.", ((TextView) first.findViewById(R.id.tv_hotsearchTag)).getText().toString());
        assertEquals(" 健康", ((TextView) first.findViewById(R.id.tv_hotsearch)).getText().toString());

        search("健康");

        TabLayout tabs = resultView().findViewById(R.id.tablayout_searchResult);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.enjoy_service), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.base_reference), tabs.getTabAt(1).getText().toString());
        // Tab "2" lists services and tab "3" articles, matched by each fragment's type argument.
        assertEquals(Arrays.asList("春季健康养生讲座"), texts(list("2"), R.id.tv_homeTab_title));
        assertEquals(Arrays.asList("春季养生：饮食起居的五个要点", "每天一万步的健康账"), texts(list("3"), R.id.tv_content));
        assertTrue(StubServer.requestCodes().contains("100000042"));
    }

    @Test
    public void historyKeepsTheNewestSearchFirstSurvivesAndIsCleared() {
        start();
        ListView hot = activity.findViewById(R.id.rv_popularSearch);
        // Tapping the third hot word (position 2) searches for it and copies it into the search
        // box.
        hot.performItemClick(hot.getAdapter().getView(2, null, hot), 2, 2);
        frame();
        AppTestSupport.idleUntil("results of the hot word", () -> list("2") != null && count(list("2")) == 1);
        assertEquals("法律咨询", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        search("书画");
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        frame();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_searchHistory).getVisibility());
        assertEquals(Arrays.asList("书画", "法律咨询"), history());

        // A new activity over the same preferences lists the same two entries, so the history is
        // stored rather than held in memory.
        activity.finish();
        start();
        assertEquals(Arrays.asList("书画", "法律咨询"), history());

        activity.findViewById(R.id.iv_clearSearchHistory).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_searchHistory).getVisibility());
        // Clearing stores an empty JSON array.
        assertEquals("[]", MyApplication.getSpApp().getSearchHistory());
    }

    @Test
    public void openingAServiceOrAnArticleOpensItsPageAndCountsTheVisit() {
        start();
        search("书画");

        clickItem(list("2"), 0);
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActServiceActivity.class.getName(), service.getComponent().getClassName());
        // A service opens its web page with its id and type "3", and its visit is counted on the
        // stub server under statistic type "1".
        assertEquals("107", service.getStringExtra("SERVICE_ID"));
        assertEquals("3", service.getStringExtra("SERVICE_TYPE"));
        AppTestSupport.idleUntil("service visit counted", () -> StubServer.statistic("1", "107") == 1);

        clickItem(list("3"), 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("4", article.getStringExtra("SERVICE_TYPE"));
        assertEquals("204", article.getStringExtra("SERVICE_ID"));
        // The article URL is the stub server's base plus the article's refId; article visits are
        // counted under statistic type "0".
        assertEquals(StubServer.baseUrl() + "/h5/article?refId=204", article.getStringExtra("WEB_URL"));
        AppTestSupport.idleUntil("article visit counted", () -> StubServer.statistic("0", "204") == 1);
        // a second tap opens the same page: refId is added to the URL once
        clickItem(list("3"), 0);
        assertEquals(article.getStringExtra("WEB_URL"), shadowOf(activity).getNextStartedActivity().getStringExtra("WEB_URL"));
    }

    @Test
    public void anEmptyQueryIsNotSentAndAQueryWithoutMatchesSaysSo() {
        start();
        // With an empty box the tap sends no search and the result fragment stays hidden.
        activity.findViewById(R.id.tv_toSearch).performClick();
        AppTestSupport.idle();
        assertFalse(StubServer.requestCodes().contains("100000042"));
        assertTrue(resultFragment().isHidden());

        ((EditText) activity.findViewById(R.id.et_search)).setText("火星");
        activity.findViewById(R.id.tv_toSearch).performClick();
        frame();
        AppTestSupport.idleUntil("no-result page", () -> errorText() != null);
        // A keyword without matches shows no_result, drawn as the last child of fl_content.
        assertEquals(activity.getString(R.string.no_result), errorText());
        ViewGroup content = activity.findViewById(R.id.fl_content);
        // drawn over the result fragment's view, not under it
        assertNotNull(content.getChildAt(content.getChildCount() - 1).findViewById(R.id.tv_error_des));
        // A keyword with no results is still added to the history.
        assertEquals(Arrays.asList("火星"), history());
    }

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("key", "");
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        final ListView hot = activity.findViewById(R.id.rv_popularSearch);
        // Waits for an adapter with at least one word, since the hot words arrive asynchronously.
        AppTestSupport.idleUntil("hot words", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        frame();
    }

    /** Types the keyword, taps search and waits for the result tabs to fill. */
    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        activity.findViewById(R.id.tv_toSearch).performClick();
        frame();
        AppTestSupport.idleUntil("results for " + keyword,
                () -> (list("2") != null && count(list("2")) > 0) || (list("3") != null && count(list("3")) > 0));
        frame();
    }

    /**
     * What a screen frame does between two taps: the pending fragment transactions run and the
     * window is laid out (the result tabs are filled only on a pager that has been laid out).
     */
    private void frame() {
        activity.getSupportFragmentManager().executePendingTransactions();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    private Fragment resultFragment() {
        return activity.getSupportFragmentManager().findFragmentByTag("Result");
    }

    private View resultView() {
        return resultFragment().getView();
    }

    /** The list of the result tab of a type ("2" services, "3" articles), once its page is shown. */
    private RecyclerView list(String type) {
        for (Fragment f : resultFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof ItemSearchRefFragment && f.getView() != null
                    && type.equals(f.getArguments().getString("type"))) {
                return f.getView().findViewById(R.id.rv_pri_service);
            }
        }
        return null;
    }

    private static int count(RecyclerView list) {
        // 0 while no adapter is set; otherwise the size of the adapter's data, which counts items
        // whether or not their rows are laid out.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private List<String> texts(RecyclerView list, int id) {
        // Lays out first so the rows reflect the current data; only rows present as children are
        // read.
        frame();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    private void clickItem(RecyclerView list, int position) {
        frame();
        // position is a child index among laid-out rows, which equals the adapter position only
        // while the list is scrolled to its top.
        list.getChildAt(position).performClick();
        AppTestSupport.idle();
    }

    private List<String> history() {
        GridView grid = activity.findViewById(R.id.gv_search);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add(String.valueOf(grid.getAdapter().getItem(i)));
        }
        return items;
    }

    private String errorText() {
        TextView des = activity.findViewById(R.id.fl_content).findViewById(R.id.tv_error_des);
        // Null when the view is absent or not shown, so idleUntil keeps polling until the
        // no-result page is visible.
        return des == null || !des.isShown() ? null : des.getText().toString();
    }
}
