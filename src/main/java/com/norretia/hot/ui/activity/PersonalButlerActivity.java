/*
 * Shows two tab pages in a ViewPager: PersonalButlerFragment, then AgentFragment, which receives
 * the "agent" extra. The "index" extra picks the first page shown. Swipe-back is turned on only
 * while page 0 is showing, so on the other page a horizontal swipe turns pages instead.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.norretia.hot.R;
import com.norretia.hot.adapter.TabFragmentPagerAdapter;
import com.norretia.hot.base.BaseActivity;
import com.norretia.hot.ui.fragment.AgentFragment;
import com.norretia.hot.ui.fragment.PersonalButlerFragment;
import com.norretia.hot.widget.tablayout.TabLayout;

import java.util.ArrayList;

/**
 * 我的管家：私人管家（index 0）与我的经纪人（index 1）两页；"agent" 交给经纪人页（"webToAgent" 时无经纪人显示客服条）
 */
public class PersonalButlerActivity extends BaseActivity {

    @BindView(R.id.tablayout_butler)
    TabLayout tablayoutButler;
    @BindView(R.id.vp_butler)
    ViewPager vpButler;

    /**
     * The order is fixed: position 0 is the butler page and 1 the agent page, matching the titles
     * and the "index" extra.
     */
    private ArrayList<Fragment> mFViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_butler);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mFViews.add(new PersonalButlerFragment());
        mFViews.add(AgentFragment.newInstance(getIntent().getStringExtra("agent")));
        String[] titles = {getString(R.string.myRece12), getString(R.string.myRece16)};
        vpButler.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), titles, mFViews));
        // ViewPager clamps the item to the pages that exist, so an out-of-range index still shows
        // a valid page.
        int index = getIntent().getIntExtra("index", 0);
        vpButler.setCurrentItem(index);
        // Set once here because the page listener only fires on later page changes, not for the
        // starting page.
        mSwipeBackHelper.setSwipeBackEnable(index == 0);
        tablayoutButler.setupWithViewPager(vpButler);
        vpButler.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只在第一页侧滑返回，其余页左右滑动翻页
                mSwipeBackHelper.setSwipeBackEnable(0 == position);
            }
        });
    }

    /**
     * Exposes the base class's swipe-back helper to this activity's pages.
     */
    public BGASwipeBackHelper getBgaSwipeBackHelper() {
        return mSwipeBackHelper;
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
