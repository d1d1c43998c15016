/*
 * Drives CityWeatherActivity and the screens it opens under Robolectric against StubServer,
 * checking visible views and values saved in MyApplication's preferences. Every test starts from a
 * fresh server with coarse location granted, an empty search history and the city list already
 * stored. Each test then calls openWeather, which waits for both the weather and local-service
 * requests. Screens the app starts are built by hand from the recorded intent (startNext). Every
 * read of a RecyclerView relies on frame giving the window a fixed 480×3000 layout, so bound rows
 * exist as children.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.widget.NoPaddingTextView;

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
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * City weather and local services (100000057, 100000062), the city picker (the A-to-Z list of
 * 100000064 with the located city, history and hot cities) and city search (100000065): the city
 * chosen is posted to the screens that show a city and they load it.
 */
@RunWith(RobolectricTestRunner.class)
public class CityWeatherActivityTest {

    /**
     * The weather screen under test. It is set only by openWeather and read by cityName,
     * temperature, localServices and tapCityName, so those helpers need openWeather to have run
     * first.
     */
    private CityWeatherActivity weather;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so request codes recorded by an earlier test cannot satisfy the
        // waits in openWeather.
        AppTestSupport.freshServer();
        // Granted before any activity is built, since the located-city header and the located-city
        // test depend on a device position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // An empty history means the history assertions only see cities picked within this test.
        MyApplication.getSpApp().setSearchCityHistory("");
        // Puts the city list where the launcher would have left it, before any picker opens.
        storeCityListAsTheLauncherDoes();
    }

    @After
    public void tearDown() {
        // Lets pending main-looper work of this test finish before the next setUp replaces the
        // server.
        AppTestSupport.idle();
    }

    @Test
    public void aCityShowsItsWeatherForecastAndLocalServices() {
        openWeather("杭州", "", "", "101210101");

        assertEquals("杭州", ((TextView) weather.findViewById(R.id.tv_cityName)).getText().toString());
        assertEquals("7", ((NoPaddingTextView) weather.findViewById(R.id.tv_temperature)).getTextView().getText().toString());
        assertEquals("阴", ((NoPaddingTextView) weather.findViewById(R.id.tv_weather_describe)).getTextView().getText().toString());
        RecyclerView forecast = weather.findViewById(R.id.rv_future_weather);
        // The forecast count is read from the adapter rather than from laid-out rows, so it does
        // not depend on the window height.
        assertEquals(3, forecast.getAdapter().getItemCount());
        // localServices reads laid-out rows, so this checks both the names and their order as
        // shown.
        assertEquals(Arrays.asList("紫砂壶收藏入门沙龙", "亲子自然研学营"), localServices());
        assertEquals(View.VISIBLE, weather.findViewById(R.id.ll_local_service).getVisibility());
    }

    @Test
    public void anUnknownCityShowsTheServersMessageAndNoWeather() {
        openWeather("火星", "", "", "999");
        // The toast can arrive after openWeather returns, so this polls for it instead of reading
        // it at once.
        AppTestSupport.idleUntil("weather refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals("城市不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_myToast)).getText().toString());
        // A refused reply leaves the temperature empty and the services block gone, as before any
        // load.
        assertEquals("", ((NoPaddingTextView) weather.findViewById(R.id.tv_temperature)).getTextView().getText().toString());
        assertEquals(View.GONE, weather.findViewById(R.id.ll_local_service).getVisibility());
    }

    @Test
    public void aHotCityPickedInTheListIsLoadedAndKeptInTheHistory() throws Exception {
        openWeather("杭州", "", "", "101210101");
        tapCityName();
        // The tap only records an intent; startNext builds the picker from it.
        Activity list = startNext(weather);

        RecyclerView rows = ((com.norretia.hot.widget.indexable.IndexableLayout) list.findViewById(R.id.indexableLayout)).getRecyclerView();
        // The list and the located header fill in asynchronously; each poll lays the picker out
        // again so newly bound rows become children of rows.
        AppTestSupport.idleUntil("city list and located city", () -> {
            frame(list);
            return rowTexts(rows).contains("重庆") && rowTexts(rows).contains("杭州");
        });
        List<String> texts = rowTexts(rows);
        // Letter headers are plain TextView rows, so this proves grouping: a city under B sits
        // after the B header and before the C header.
        assertTrue(texts.toString(), texts.indexOf("B") < texts.indexOf("北京") && texts.indexOf("北京") < texts.indexOf("C"));
        // Grid 0 is the first visible grid among the headers, the hot cities.
        GridView hot = grid(rows, 0);
        assertEquals(6, hot.getAdapter().getCount());

        // Position 1 is picked without a view. Picking must close the picker at once, and the
        // weather screen then loads that city.
        hot.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        AppTestSupport.idleUntil("weather and services of 上海",
                () -> "上海".equals(cityName()) && !temperature().isEmpty() && !localServices().isEmpty());
        // The picked city becomes the saved current city code.
        assertEquals("101020100", MyApplication.getSpApp().getCityCode());
        assertEquals(Arrays.asList("私人健身教练预约", "企业税务筹划顾问"), localServices());
        assertTrue(MyApplication.getSpApp().getSearchCityHistory().contains("101020100"));
    }

    @Test
    public void theLocatedCityIsOfferedAndLoadsByItsPosition() throws Exception {
        openWeather("北京", "", "", "101010100");
        tapCityName();
        Activity list = startNext(weather);
        RecyclerView rows = ((com.norretia.hot.widget.indexable.IndexableLayout) list.findViewById(R.id.indexableLayout)).getRecyclerView();
        AppTestSupport.idleUntil("located city", () -> {
            frame(list);
            return located(rows) != null;
        });

        // Tapping the located city should load by position, not by the city code the screen was
        // opened with.
        located(rows).performClick();
        AppTestSupport.idleUntil("weather and services where the device is",
                () -> "杭州".equals(cityName()) && !temperature().isEmpty() && !localServices().isEmpty());
        // The saved longitude comes from the located position, which shows the load used the
        // position.
        assertEquals("120.1319", MyApplication.getSpApp().getLongtitude());
        assertEquals(2, localServices().size());
        // requestCodes accumulates over the test, so this only proves the local-services call was
        // made at some point.
        assertTrue(StubServer.requestCodes().contains("100000062"));
    }

    @Test
    public void aCityFoundByKeywordIsLoadedAndANameWithoutMatchesSaysSo() throws Exception {
        openWeather("杭州", "", "", "101210101");
        tapCityName();
        Activity list = startNext(weather);
        // The search entry opens the search screen while the picker stays open beneath it.
        list.findViewById(R.id.ll_city_search).performClick();
        Activity search = startNext(list);
        // Lets the search screen finish its start-up work before text is typed.
        AppTestSupport.idle();

        ((EditText) search.findViewById(R.id.et_search)).setText("火星");
        // A keyword with no match must show the no-result page rather than an empty list.
        search.findViewById(R.id.tv_toSearch).performClick();
        AppTestSupport.idleUntil("no city found", () -> {
            TextView des = search.findViewById(R.id.tv_error_des);
            return des != null && des.isShown();
        });
        assertEquals(search.getString(R.string.no_result), ((TextView) search.findViewById(R.id.tv_error_des)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("广");
        // Idle between typing and searching, so any reaction to the text change runs before the
        // search tap.
        AppTestSupport.idle();
        search.findViewById(R.id.tv_toSearch).performClick();
        RecyclerView found = search.findViewById(R.id.rv_pri_service);
        // Result rows are bound after the reply arrives; each poll frames the screen so they
        // become children.
        AppTestSupport.idleUntil("cities found", () -> {
            frame(search);
            return found.getChildCount() > 0;
        });
        // A result row shows the city and its province joined by a full-width comma.
        assertEquals("广州，广东", ((TextView) found.getChildAt(0).findViewById(R.id.tv_city)).getText().toString());

        // Choosing a result closes both the search screen and the picker, returning straight to
        // the weather screen.
        found.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertTrue(list.isFinishing());
        AppTestSupport.idleUntil("weather of 广州", () -> "广州".equals(cityName()) && !temperature().isEmpty());
        assertTrue(MyApplication.getSpApp().getSearchCityHistory().contains("101280101"));
    }

    /**
     * Opens the weather screen with these extras and waits until both the weather request
     * (100000057) and the local-services request (100000062) have reached StubServer. The extra
     * idle then lets their replies be shown, and frame lays the window out so list rows exist.
     */
    private void openWeather(String city, String longitude, String latitude, String cityCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityWeatherActivity.class)
                .putExtra("longitude", longitude).putExtra("latitude", latitude)
                .putExtra("cityCode", cityCode).putExtra("city", city);
        weather = Robolectric.buildActivity(CityWeatherActivity.class, intent).setup().get();
        AppTestSupport.idleUntil("weather and local services",
                () -> StubServer.requestCodes().contains("100000057") && StubServer.requestCodes().contains("100000062"));
        AppTestSupport.idle();
        frame(weather);
    }

    /**
     * Taps the city name. The screen takes one tap of that button a second (ButtonUtils, by the
     * wall clock, shared with the home page), so the tap comes a second after any earlier one.
     */
    private void tapCityName() throws InterruptedException {
        Thread.sleep(1000);
        weather.findViewById(R.id.rl_cityname).performClick();
    }

    /** Starts the screen the given one asked for, as Android does. */
    private Activity startNext(Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // screens in the order they were started. A tap that started nothing leaves next null and
        // fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls;
        try {
            // The class is loaded by its recorded name, so any screen can be built without a
            // lookup table.
            cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The same intent is passed on, so the new screen sees the extras its caller put in.
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        AppTestSupport.idle();
        frame(a);
        return a;
    }

    /**
     * Measures and lays out the whole window at 480×3000 pixels. RecyclerView only makes row
     * children during layout, and the tall height lets rows far down a list exist at once for the
     * searches below.
     */
    private static void frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 3000);
    }

    private String cityName() {
        return ((TextView) weather.findViewById(R.id.tv_cityName)).getText().toString();
    }

    private String temperature() {
        return ((NoPaddingTextView) weather.findViewById(R.id.tv_temperature)).getTextView().getText().toString();
    }

    /**
     * Lays the screen out first, so rows bound since the last frame are counted. Children without
     * a title view are skipped, giving an empty list before the services arrive.
     */
    private List<String> localServices() {
        frame(weather);
        RecyclerView list = weather.findViewById(R.id.rv_local_service);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_homeTab_title);
            if (t != null) {
                names.add(t.getText().toString());
            }
        }
        return names;
    }

    /**
     * Collects what the picker's rows read. A row that is itself a TextView (a letter header or a
     * city) is taken as is; any other row adds only its shown located-city text, so grid contents
     * never appear here.
     */
    private static List<String> rowTexts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView) {
                texts.add(((TextView) row).getText().toString());
            } else {
                TextView dw = row.findViewById(R.id.item_header_city_dw);
                if (dw != null && dw.getVisibility() == View.VISIBLE) {
                    texts.add(dw.getText().toString());
                }
            }
        }
        return texts;
    }

    /**
     * Returns the located-city view only once it is shown and has text; otherwise null, which the
     * located test polls on.
     */
    private static TextView located(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView dw = rows.getChildAt(i).findViewById(R.id.item_header_city_dw);
            if (dw != null && dw.getVisibility() == View.VISIBLE && dw.getText().length() > 0) {
                return dw;
            }
        }
        return null;
    }

    /** The n-th city grid (hot cities, then history) of the list's headers. */
    private static GridView grid(RecyclerView rows, int n) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            GridView g = rows.getChildAt(i).findViewById(R.id.item_header_city_gridview);
            // n counts down only on visible grids, so a hidden grid is never counted: n = 0
            // returns the first visible grid, n = 1 the second.
            if (g != null && g.getVisibility() == View.VISIBLE && n-- == 0) {
                return g;
            }
        }
        throw new AssertionError("no city grid");
    }

    /**
     * The launcher fetches the city list (100000064) once a day and keeps it flattened, sorted by
     * the first letter, with the first letter group apart (MainFragmentActivity.getCityListSuccess).
     */
    private static void storeCityListAsTheLauncherDoes() throws Exception {
        // Fetches the list from StubServer directly, posting the same form fields the app posts:
        // reqCode and the request JSON.
        String body = new OkHttpClient().newCall(new Request.Builder().url(StubServer.baseUrl() + "/api")
                .post(new FormBody.Builder().add("reqCode", "100000064").add("request", "{}").build())
                .build()).execute().body().string();
        // The reply nests the groups under respBizMsg.cityData, each group holding its cities in
        // cityArr.
        JsonArray groups = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("respBizMsg")
                .getAsJsonArray("cityData");
        JsonArray all = new JsonArray();
        for (JsonElement g : groups) {
            // Groups are appended in reply order, so the flattened list keeps the server's letter
            // order.
            all.addAll(((JsonObject) g).getAsJsonArray("cityArr"));
        }
        MyApplication.getSpApp().setCityListModel(new Gson().toJson(all));
        // Only group 0's cities go into this second key; for a reply with groups A, B and C it
        // holds A's cities alone.
        MyApplication.getSpApp().setCityListAModel(new Gson().toJson(groups.get(0).getAsJsonObject().getAsJsonArray("cityArr")));
    }
}
