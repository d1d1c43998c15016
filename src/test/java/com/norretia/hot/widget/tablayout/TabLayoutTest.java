/*
 * Checks TabLayout's selection rules, both on its own and linked to a ViewPager. select() changes
 * the selected tab and reports the change to the listener. setScrollPosition and
 * setSelectedTabView only move the selected state among the tab views in the strip, without
 * changing the selected tab or calling the listener. setupWithViewPager builds one tab per page
 * from the adapter's titles and keeps tab and page in step in both directions.
 */
package com.norretia.hot.widget.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;

import com.norretia.hot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Which tab is selected and who is told: clicks, scroll positions and a followed ViewPager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabLayoutTest {

    /**
     * The layout is built with the app theme applied over the application context, so the theme
     * attributes it reads resolve.
     */
    private TabLayout newTabLayout() {
        Application app = RuntimeEnvironment.getApplication();
        return new TabLayout(new ContextThemeWrapper(app, R.style.AppTheme));
    }

    @Test
    public void selectingTellsListenersAndScrollPositionOnlyMarksTheText() {
        TabLayout tabs = newTabLayout();
        final List<String> events = new ArrayList<>();
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                events.add("selected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                events.add("unselected " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                events.add("reselected " + tab.getPosition());
            }
        });
        // Adding the first tab to an empty layout selects it, which is the only event before any
        // explicit selection.
        for (String s : new String[]{"a", "b", "c"}) {
            tabs.addTab(tabs.newTab().setText(s));
        }
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("[selected 0]", events.toString());

        // Selecting tab 2 unselects 0 and selects 2; selecting it again reports only a reselect
        // and leaves the selection as it is.
        tabs.getTabAt(2).select();
        tabs.getTabAt(2).select();
        assertEquals("[selected 0, unselected 0, selected 2, reselected 2]", events.toString());

        events.clear();
        // A scroll position marks tab view 1 in the strip (child 0 of the layout) as selected, but
        // no listener fires and the selected tab stays 2.
        tabs.setScrollPosition(1, 0f, true);
        assertTrue(events.isEmpty());
        assertEquals(2, tabs.getSelectedTabPosition());
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertTrue(strip.getChildAt(1).isSelected());
        tabs.setSelectedTabView(2);
        assertTrue(strip.getChildAt(2).isSelected() && !strip.getChildAt(1).isSelected());

        // With no tabs left, the selected position is -1.
        tabs.removeAllTabs();
        assertEquals(0, tabs.getTabCount());
        assertEquals(-1, tabs.getSelectedTabPosition());
    }

    @Test
    public void followsAViewPagerBothWays() {
        Application app = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(app);
        // Three plain pages titled page0 to page2; instantiateItem adds each view to the container
        // and destroyItem removes it, as PagerAdapter expects.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "page" + position;
            }
        });
        TabLayout tabs = newTabLayout();
        // One tab is made per page, with its text taken from getPageTitle.
        tabs.setupWithViewPager(pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("page1", tabs.getTabAt(1).getText());

        // Selecting a tab moves the pager, and moving the pager without smooth scrolling selects
        // the matching tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
