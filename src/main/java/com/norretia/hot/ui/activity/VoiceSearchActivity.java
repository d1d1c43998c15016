/*
 * Shows voice search results, passed in by Intent, as up to two swipeable pages: one for service
 * items and one for reference items. Each page is an ItemSearchRefFragment built from the keyword
 * and the whole result entity. onCreate binds the views and reads the "result" and "key" extras
 * into fields. initViews then chooses the pages and the tab strip height according to which lists
 * are non-empty. Clicks either finish this screen with a result code or replace it with
 * SearchActivity or VoiceActivity, while onResume and onPause bracket the page for TCAgent
 * tracking.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.DynamicTabFragmentPagerAdapter;
import com.norretia.hot.base.BaseActivity;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.ui.fragment.ItemSearchRefFragment;
import com.norretia.hot.widget.tablayout.TabLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceSearchActivity extends BaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.ll_searcResult)
    LinearLayout ll_searchResult;
    // 服务资讯界面
    @BindView(R.id.ll_tablayout)
    LinearLayout ll_tablayout;

    private ItemSearchRefFragment serviceFragment;
    private ItemSearchRefFragment referenceFragment;

    private List<SearchResultEntity.ServiceListBean> fromServData;
    private List<SearchResultEntity.ReferenceListBean> fromRefData;

    @BindView(R.id.vp_searchresult)
    ViewPager vp_searchresult;

    // 指示器
    @BindView(R.id.tablayout_searchResult)
    TabLayout tableLayout_searchResult;
    //指示器内容
    private String[] mFabs;
    private ArrayList<String> tabList;
    private ArrayList<Fragment> mFViews = new ArrayList<>();
    private DynamicTabFragmentPagerAdapter mfpAdapter;

    /**
     * Set from the "key" extra in onCreate. getItemSearchFrag reads this field rather than a
     * parameter, so it must be set before initViews runs.
     */
    private String keyWord = "";
    /**
     * The same object is handed to every fragment and forwarded to SearchActivity, carrying the
     * error message set in initViews.
     */
    private SearchResultEntity entity;

    @BindView(R.id.et_search)
    TextView tv_search;
    @BindView(R.id.iv_mike)
    ImageView iv_mike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voicesearchresult);
        // Must follow setContentView, because the annotated views are looked up in the layout it
        // inflates.
        unbinder = ButterKnife.bind(this);
        // The caller must supply a SearchResultEntity under "result"; initViews dereferences it
        // without a null check.
        entity = (SearchResultEntity) getIntent().getSerializableExtra("result");
        keyWord = getIntent().getStringExtra("key");
        initViews(entity, keyWord);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // hideBar runs on stop only when the manufacturer string is exactly "HMD Global".
        if (Build.MANUFACTURER.equals("HMD Global")) {
            hideBar();
        }
    }

    /**
     * Expects a non-null entity; either list may be null, and a null list is logged as size 0.
     */
    private void initViews(SearchResultEntity actLists, String et_search) {
        tv_search.setText(et_search);
        // Overwrites the entity's error message before the entity is handed on, so each fragment
        // receives it carrying "1001".
        actLists.setErrorMsg("1001");
        tabList = new ArrayList<>();
        fromServData = actLists.getServiceList();
        fromRefData = actLists.getReferenceList();
        KLog.e("传递的数据大小，服务数据" + (fromServData == null ? 0 : fromServData.size()) + "      资讯数据" + (fromRefData == null ? 0 : fromRefData.size()));
        // Fragments are created only for non-empty lists, so neither fragment field is null when
        // it is added to mFViews below.
        if (fromServData != null && fromServData.size() != 0) {
            serviceFragment = getItemSearchFrag("2", actLists);
        }
        if (fromRefData != null && fromRefData.size() != 0) {
            referenceFragment = getItemSearchFrag("3", actLists);
        }
        // When both lists are non-empty, the tab strip gets the dimen_40 height and the service
        // page comes first. For example, 3 services and 5 references give the tabs [service,
        // reference].
        if (fromServData != null && fromServData.size() != 0 && fromRefData != null && fromRefData.size() != 0) {
            // 既有服务也有资讯
            ViewGroup.LayoutParams layoutParams = tableLayout_searchResult.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.dimen_40);
            tableLayout_searchResult.setLayoutParams(layoutParams);
            mFViews.add(serviceFragment);
            tabList.add(getString(R.string.enjoy_service));
            mFViews.add(referenceFragment);
            tabList.add(getString(R.string.base_reference));
        } else {
            ViewGroup.LayoutParams layoutParams = tableLayout_searchResult.getLayoutParams();
            // A height of 0 hides the tab strip when at most one page exists. If both lists are
            // empty or null, no page is added and the pager stays empty.
            layoutParams.height = 0;
            tableLayout_searchResult.setLayoutParams(layoutParams);
            if (fromRefData != null && fromRefData.size() > 0) {
                // 仅有资讯
                mFViews.add(referenceFragment);
                tabList.add(getString(R.string.base_reference));
            }
            if (fromServData != null && fromServData.size() > 0) {
                // 仅有服务
                mFViews.add(serviceFragment);
                tabList.add(getString(R.string.enjoy_service));
            }
        }
        mfpAdapter = new DynamicTabFragmentPagerAdapter(getSupportFragmentManager(), tabList, mFViews);
        // The limit is at least the page count, so neither of the at most two pages is destroyed
        // while swiping between them.
        vp_searchresult.setOffscreenPageLimit(2);
        vp_searchresult.setAdapter(mfpAdapter);
        tableLayout_searchResult.setupWithViewPager(vp_searchresult);
        vp_searchresult.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only while the first page is shown; for example, selecting
                // position 1 disables it.
                mSwipeBackHelper.setSwipeBackEnable(position == 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes any tint that the iv_voice click set on iv_mike.
        iv_mike.clearColorFilter();
        // Page start and end use the same page name and must stay paired with onPause.
        TCAgent.onPageStart(VoiceSearchActivity.this, "语音搜索结果");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(VoiceSearchActivity.this, "语音搜索结果");
    }

    @OnClick({R.id.tv_cancle, R.id.et_search, R.id.ll_back, R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_cancle:
                // Each exit gives the caller a different result code: 1003 for cancel and 1001 for
                // back. The search and voice paths finish without setting one.
                setResult(1003);
                finish();
                break;
            case R.id.ll_back:
                setResult(1001);
                finish();
                break;
            case R.id.et_search:
                String msg = "msg";
                // Posts the string "msg" on the default EventBus before leaving, which reaches
                // subscribers registered for String events.
                EventBus.getDefault().post(msg);
                Intent intent = new Intent(this, SearchActivity.class);
                KLog.e("传递过去的key    " + keyWord);
                // Forwards the same result and keyword under the extra names this activity reads,
                // so SearchActivity receives the current results.
                intent.putExtra("result", entity);
                intent.putExtra("key", keyWord);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_voice:
                String msgg = "msg";
                EventBus.getDefault().post(msgg);
                startActivity(this, VoiceActivity.class);
                iv_mike.setColorFilter(getResources().getColor(R.color.text_666));
                finish();
                break;
        }
    }

    // type 2 代表服务，3 代表资讯
    private ItemSearchRefFragment getItemSearchFrag(String type, SearchResultEntity entity) {

        // Arguments go into a Bundle rather than a constructor, so the fragment can still read
        // them after the system recreates it.
        ItemSearchRefFragment itemSearchRefFrag = new ItemSearchRefFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        bundle.putString("type", type);
        bundle.putString("style", "VoiceSearchActivity");
        bundle.putSerializable("result", entity);
        itemSearchRefFrag.setArguments(bundle);
        return itemSearchRefFrag;
    }
}
