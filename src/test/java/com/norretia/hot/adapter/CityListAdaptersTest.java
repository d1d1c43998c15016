/*
 * Puts a SearchCityListAdapter with three cities and a CityHotAdapter header with two hot cities
 * into an IndexableLayout, lays it out and reads the rows back in order. The cities are given out
 * of order to show that the layout groups them under the initial letters B, C and S and sorts the
 * groups. Tapping a hot-city grid cell and a city row must reach the matching listener with the
 * right position or city.
 */
package com.norretia.hot.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norretia.hot.R;
import com.norretia.hot.model.entity.CityListEntity.CityDataBean.CityArrBean;
import com.norretia.hot.widget.indexable.IndexableLayout;
import com.norretia.hot.widget.indexable.adapter.IndexableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The weather city picker's list: hot cities on top, then the cities under their letters; taps report the city. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityListAdaptersTest {

    @Test
    public void hotCitiesThenLetterGroupsAndTapsReportTheCity() {
        Application app = RuntimeEnvironment.getApplication();
        ContextThemeWrapper context = new ContextThemeWrapper(app, R.style.AppTheme);
        IndexableLayout layout = new IndexableLayout(context);
        SearchCityListAdapter adapter = new SearchCityListAdapter(context);
        layout.setAdapter(adapter);
        adapter.setDatas(new ArrayList<>(Arrays.asList(new CityArrBean("上海", "101020100", "", ""),
                new CityArrBean("北京", "101010100", "", ""), new CityArrBean("成都", "101270101", "", ""))));
        List<CityArrBean> hot = Arrays.asList(new CityArrBean("广州", "101280101", "", ""), new CityArrBean("深圳", "101280601", "", ""));
        CityHotAdapter hotAdapter = new CityHotAdapter(context, "热", "热门城市", Arrays.asList(""), hot);
        // The header adds two rows ahead of the letter groups, its title and one grid holding both
        // hot cities.
        layout.addHeaderAdapter(hotAdapter);
        final List<String> picked = new ArrayList<>();
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityArrBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityArrBean entity) {
                picked.add(entity.getCityCn() + "/" + entity.getCityId());
            }
        });
        hotAdapter.setmHotCityClickListener(new CityHotAdapter.HotCityClickListener() {
            @Override
            public void onHotCityClick(int position) {
                picked.add("hot " + position);
            }
        });
        // The layout is made 3000 px tall so the RecyclerView creates a child for every row; rows
        // outside the visible height would not exist as children.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 3000);

        RecyclerView recy = layout.getRecyclerView();
        List<String> texts = new ArrayList<>();
        // Only the hot-city grid row is not a TextView, so it is recorded as "grid"; every other
        // row is one TextView.
        for (int i = 0; i < recy.getChildCount(); i++) {
            View row = recy.getChildAt(i);
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : "grid");
        }
        assertEquals(Arrays.asList("热门城市", "grid", "B", "北京", "C", "成都", "S", "上海"), texts);

        // The children by index are 0 title, 1 grid, 2 B, 3 北京, 4 C, 5 成都, 6 S and 7 上海.
        GridView grid = (GridView) recy.getChildAt(1).findViewById(R.id.item_header_city_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("深圳", ((CityArrBean) grid.getAdapter().getItem(1)).getCityCn());
        // Grid position 1 is 深圳, so the hot listener records "hot 1".
        grid.performItemClick(null, 1, 1);
        // Child 5 is the 成都 row, so the content listener receives that city with its id 101270101.
        recy.getChildAt(5).performClick();
        assertEquals(Arrays.asList("hot 1", "成都/101270101"), picked);
    }
}
