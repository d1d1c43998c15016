/*
 * Covers the indexed list in three layers. PinyinUtil turns a name into its index letter and
 * initials, and IndexableLayout.transform groups entities into title and content rows. A measured
 * and laid-out IndexableLayout then shows header adapters, groups and the side index bar, and
 * routes item clicks. City indexes by its name and keeps the pinyin that transform writes back to
 * it, and each header adapter supplies one row under an optional title.
 */
package com.norretia.hot.widget.indexable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.hot.widget.indexable.adapter.IndexableAdapter;
import com.norretia.hot.widget.indexable.adapter.IndexableHeaderAdapter;
import com.norretia.hot.widget.indexable.entity.IndexableEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The A-to-Z city list: the letter each name is filed under, the order of groups and headers, and item clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexableListTest {

    /**
     * The index field is always the name and setFieldIndexBy is ignored; the pinyin slot is filled
     * in during transform.
     */
    static class City implements IndexableEntity {
        final String name;
        String pinyin;

        City(String name) {
            this.name = name;
        }

        @Override
        public void setFieldIndexBy(String indexField) {
        }

        @Override
        public String getFieldIndexBy() {
            return name;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public String getFieldPinyinIndexBy() {
            return pinyin;
        }
    }

    @Test
    public void namesAreFiledUnderTheirPinyinInitial() {
        // The letter comes from the first character's pinyin in its place-name reading, so 长 and 重
        // both file under C, and rarer characters such as 亳, 衢 and 泸 are covered.
        assertEquals("B", PinyinUtil.getIndexLetter("北京"));
        assertEquals("S", PinyinUtil.getIndexLetter("上海"));
        assertEquals("X", PinyinUtil.getIndexLetter("厦门"));
        assertEquals("C", PinyinUtil.getIndexLetter("长沙"));
        assertEquals("C", PinyinUtil.getIndexLetter("重庆"));
        assertEquals("Z", PinyinUtil.getIndexLetter("郑州"));
        assertEquals("B", PinyinUtil.getIndexLetter("亳州"));
        assertEquals("Q", PinyinUtil.getIndexLetter("衢州"));
        assertEquals("L", PinyinUtil.getIndexLetter("泸州"));
        // Latin text files under its upper-cased first letter, while a leading digit or an empty
        // string files under #.
        assertEquals("P", PinyinUtil.getIndexLetter("paris"));
        assertEquals("#", PinyinUtil.getIndexLetter("798艺术区"));
        assertEquals("#", PinyinUtil.getIndexLetter(""));
        // getInitials joins the first pinyin letter of every character, so 哈尔滨 gives H, E, B.
        assertEquals("HEB", PinyinUtil.getInitials("哈尔滨"));
    }

    @Test
    public void groupsRunFromAToZThenHashEachUnderATitleKeepingTheGivenOrder() {
        List<City> cities = Arrays.asList(new City("上海"), new City("北京"), new City("9号"),
                new City("深圳"), new City("包头"), new City("阿坝"));
        // In MODE_FAST, groups run A to Z with # last, and each opens with a title row. Inside a
        // group, entities keep their input order, and each content row carries its index in the
        // input list, so 北京 at 1 comes before 包头 at 4 under B.
        List<EntityWrapper<City>> rows = IndexableLayout.transform(cities, IndexableLayout.MODE_FAST);
        List<String> seen = new ArrayList<>();
        for (EntityWrapper<City> row : rows) {
            seen.add(row.isTitle() ? "[" + row.getIndexTitle() + "]" : row.getData().name + "@" + row.getOriginalPosition());
        }
        assertEquals(Arrays.asList("[A]", "阿坝@5", "[B]", "北京@1", "包头@4", "[S]", "上海@0", "深圳@3", "[#]", "9号@2"), seen);
        // transform stores each entity's initials through setFieldPinyinIndexBy, so 深圳 ends up
        // with SZ.
        assertEquals("SZ", cities.get(3).getFieldPinyinIndexBy());
    }

    @Test
    public void allLettersModeSortsInsideAGroupByTheWholeName() {
        List<City> cities = Arrays.asList(new City("深圳"), new City("上海"), new City("沈阳"));
        // MODE_ALL_LETTERS sorts inside a group by the pinyin of the whole name: shanghai before
        // shenyang before shenzhen. Row 0 is the S title and the three cities follow.
        List<EntityWrapper<City>> rows = IndexableLayout.transform(cities, IndexableLayout.MODE_ALL_LETTERS);
        assertEquals("上海", rows.get(1).getData().name);
        assertEquals("沈阳", rows.get(2).getData().name);
        assertEquals("深圳", rows.get(3).getData().name);
    }

    /**
     * Bare holder around whatever view the adapters create.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(View v) {
            super(v);
        }
    }

    /**
     * Titles render as "title:" plus the index title and content rows as the city name, so the
     * laid-out rows can be read back as text.
     */
    static class CityAdapter extends IndexableAdapter<City> {
        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            return new TextHolder(new TextView(parent.getContext()));
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new TextHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            ((TextView) holder.itemView).setText("title:" + indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, City entity) {
            ((TextView) holder.itemView).setText(entity.name);
        }
    }

    /**
     * One-row header whose index letter, optional title and view type come from the constructor;
     * each row renders as "header" plus its type, so headers can be told apart in the output.
     */
    static class Header extends IndexableHeaderAdapter<String> {
        final int type;

        Header(String index, String title, int type) {
            // The single empty-string item gives the header exactly one content row.
            super(index, title, Arrays.asList(""));
            this.type = type;
        }

        @Override
        public int getItemViewType() {
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new TextHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, String entity) {
            ((TextView) holder.itemView).setText("header" + type);
        }
    }

    @Test
    public void headersAddedLaterGoOnTopAndAnItemClickGivesItsOriginalPosition() {
        Application app = RuntimeEnvironment.getApplication();
        IndexableLayout layout = new IndexableLayout(app);
        CityAdapter adapter = new CityAdapter();
        layout.setAdapter(adapter);
        adapter.setDatas(Arrays.asList(new City("上海"), new City("北京")));
        // Headers are added after the data, and each new header goes above those already there, so
        // 定 ends up before 热.
        layout.addHeaderAdapter(new Header("热", "热门城市", 1));
        // With a null title the header gets no title row, unlike the 热门城市 header.
        layout.addHeaderAdapter(new Header("定", null, 2));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<City>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, City entity) {
                clicks.add(entity.name + "@" + originalPosition + "/" + currentPosition);
            }
        });
        // Measuring and laying out at 480 by 2000 pixels gives the RecyclerView room to bind every
        // row, so all children exist to be read and clicked.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 2000);

        RecyclerView recy = layout.getRecyclerView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recy.getChildCount(); i++) {
            texts.add(((TextView) recy.getChildAt(i)).getText().toString());
        }
        // Order: header 2 with no title, then the 热门城市 title and header 1, then the B and S
        // groups.
        assertEquals(Arrays.asList("header2", "title:热门城市", "header1", "title:B", "北京", "title:S", "上海"), texts);
        // The index bar, child 1 of the layout, lists header indexes first in display order, then
        // the data letters.
        assertEquals(Arrays.asList("定", "热", "B", "S"), ((IndexBar) layout.getChildAt(1)).getIndexList());

        // Child 6 is 上海. Its original position is 0 in setDatas, and its current position 3 counts
        // only the data rows (B title, 北京, S title, 上海), not the header rows above them.
        recy.getChildAt(6).performClick();
        assertEquals(Arrays.asList("上海@0/3"), clicks);
        // Clicking a title row does not reach the content listener, so the click list stays at one
        // entry.
        recy.getChildAt(1).performClick();
        assertTrue(clicks.size() == 1);
    }
}
