/*
 * Shows search results in a ViewPager with at most two pages, a service page and a reference page,
 * each an ItemSearchRefFragment set up through its arguments. Page fragments and titles live in
 * mFViews and tabList, the same list objects given to the pager adapter in initViews. setData and
 * setVoiceData therefore clear and refill those lists in place and then notify the adapter. The
 * tab strip gets a fixed height only when both kinds of results exist. When the "tag" argument is
 * 1, the entity and key come from the arguments and are shown at creation; otherwise results
 * arrive later through setData.
 */
package com.norretia.hot.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.barlibrary.ImmersionBar;
import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.DynamicTabFragmentPagerAdapter;
import com.norretia.hot.base.BaseFragment;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.ui.activity.SearchActivity;
import com.norretia.hot.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {


    private View mView;
    private Unbinder unbinder;

    @BindView(R.id.tablayout_searchResult)
    TabLayout tableLayout_searchResult;
    @BindView(R.id.vp_searchresult)
    ViewPager vp_searchresult;
    @BindView(R.id.ll_searcResult)
    LinearLayout ll_searchResult;
    @BindView(R.id.ll_tablayout)
    LinearLayout ll_tablayout;

    /**
     * Taken from the host SearchActivity in initViews; swipe-back is enabled only while the first
     * page is shown.
     */
    private BGASwipeBackHelper mSwipeBackHelper;//滑动返回手势帮助类

    private String[] mFabs;
    /**
     * Pages of the pager, shared by reference with mfpAdapter, so after initViews the list is
     * refilled in place rather than reassigned.
     */
    private ArrayList<Fragment> mFViews = new ArrayList<>();
    private DynamicTabFragmentPagerAdapter mfpAdapter;
    /**
     * Tab titles, shared with mfpAdapter like mFViews; index i titles page i.
     */
    private ArrayList<String> tabList;
    private ItemSearchRefFragment referenceFragment;//服务--参考
    private ItemSearchRefFragment serviceFragment;//服务--服务
    private ItemSearchRefFragment activeRyerFragment;//活动--热门

    private List<SearchResultEntity.ReferenceListBean> fromRefData;
    private List<SearchResultEntity.ServiceListBean> fromServData;
    private String keyWord = "";
    private SearchResultEntity entity;
    /**
     * Search text read from the arguments when tag is 1.
     */
    private String key;
    /**
     * Read in onCreateView before initViews, because getItemSearchFrag copies it into each page's
     * arguments.
     */
    private int tag = 0;

    /**
     * Rebuilds the pages for new results. Both kinds give two pages with the service page first;
     * one kind gives a single page under a zero-height tab strip; none gives no pages. For
     * example, three services and no references give only the service fragment.
     */
    public void setData(SearchResultEntity actLists, String et_search) {
        if (tabList == null) {
            tabList = new ArrayList<>();
        } else {
            tabList.clear();
        }
        if (mFViews == null) {
            mFViews = new ArrayList<>();
        } else {
            mFViews.clear();
        }
        tableLayout_searchResult.removeAllTabs();
        // The strip is hidden while the pages are rebuilt and shown again at the end.
        tableLayout_searchResult.setVisibility(View.GONE);

        fromServData = actLists.getServiceList();
        fromRefData = actLists.getReferenceList();
        if (fromServData != null && fromServData.size() != 0 && fromRefData != null && fromRefData.size() != 0) {
            ViewGroup.LayoutParams layoutParams = tableLayout_searchResult.getLayoutParams();
            // The dimension resource is cast to whole pixels, so any fraction is dropped.
            layoutParams.height = (int) getActivity().getResources().getDimension(R.dimen.dimen_40);
            tableLayout_searchResult.setLayoutParams(layoutParams);
            mFViews.add(serviceFragment);
            tabList.add(getString(R.string.enjoy_service));
            mFViews.add(referenceFragment);
            tabList.add(getString(R.string.base_reference));
        } else {
            ViewGroup.LayoutParams layoutParams = tableLayout_searchResult.getLayoutParams();
            // Zero height collapses the strip, since a single page needs no tabs.
            layoutParams.height = 0;
            tableLayout_searchResult.setLayoutParams(layoutParams);
            if (fromRefData != null && fromRefData.size() > 0) {
                mFViews.add(referenceFragment);
                tabList.add(getString(R.string.base_reference));
            }
            if (fromServData != null && fromServData.size() > 0) {
                mFViews.add(serviceFragment);
                tabList.add(getString(R.string.enjoy_service));
            }
        }

        for (int i = 0; i < tabList.size(); i++) {
            mfpAdapter.getPageTitle(i);
        }
        // The adapter picks up the refilled shared lists here; page data is handed over
        // afterwards.
        mfpAdapter.notifyDataSetChanged();

        if (fromServData != null && fromServData.size() != 0) {
            // Each page gets the whole entity, not just its own list, together with the search
            // text.
            serviceFragment.setFromData(actLists, et_search);
        }
        if (fromRefData != null && fromRefData.size() != 0) {
            referenceFragment.setFromData(actLists, et_search);
        }
        if (tableLayout_searchResult != null) {
            if (tabList != null && mFViews != null && mFViews.size() > 0) {
                // Guarded by a non-empty page list so that a first tab exists to select.
                tableLayout_searchResult.getTabAt(0).select();
            }
            tableLayout_searchResult.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(mActivity)
                .fitsSystemWindows(false)
                .init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_searchresult, container, false);
        unbinder = ButterKnife.bind(this, mView);
        KLog.e("创建了条目的fragment      走了创建 ");

        // getArguments() must be non-null here; a missing "tag" reads as 0.
        tag = getArguments().getInt("tag");//0 搜索进入搜索结果页，  1 语音进入搜索结果页
        if (tag == 1) {
            // entity and key are read before initViews because getItemSearchFrag copies tag and
            // entity into the pages' arguments.
            entity = (SearchResultEntity) getArguments().getSerializable("entity");
            KLog.e("传递过来的entity" + entity);
            key = getArguments().getString("key");
            initViews();
            // Unlike setData, this path does not call setFromData; the pages receive the entity
            // through their arguments.
            setVoiceData(entity, key);
        } else {
            initViews();
        }

        return mView;
    }

    /**
     * Same page and tab rebuild as setData, used when the fragment is created with tag 1.
     */
    public void setVoiceData(SearchResultEntity actLists, String et_search) {
        if (tabList == null) {
            tabList = new ArrayList<>();
        } else {
            tabList.clear();
        }
        if (mFViews == null) {
            mFViews = new ArrayList<>();
        } else {
            mFViews.clear();
        }
        tableLayout_searchResult.removeAllTabs();
        tableLayout_searchResult.setVisibility(View.GONE);

        fromServData = actLists.getServiceList();
        fromRefData = actLists.getReferenceList();
        if (fromServData != null && fromServData.size() != 0 && fromRefData != null && fromRefData.size() != 0) {
            ViewGroup.LayoutParams layoutParams = tableLayout_searchResult.getLayoutParams();
            layoutParams.height = (int) getActivity().getResources().getDimension(R.dimen.dimen_40);
            tableLayout_searchResult.setLayoutParams(layoutParams);
            mFViews.add(serviceFragment);
            tabList.add(getString(R.string.enjoy_service));
            mFViews.add(referenceFragment);
            tabList.add(getString(R.string.base_reference));
        } else {
            ViewGroup.LayoutParams layoutParams = tableLayout_searchResult.getLayoutParams();
            layoutParams.height = 0;
            tableLayout_searchResult.setLayoutParams(layoutParams);
            if (fromRefData != null && fromRefData.size() > 0) {
                mFViews.add(referenceFragment);
                tabList.add(getString(R.string.base_reference));
            }
            if (fromServData != null && fromServData.size() > 0) {
                mFViews.add(serviceFragment);
                tabList.add(getString(R.string.enjoy_service));
            }
        }

        for (int i = 0; i < tabList.size(); i++) {
            mfpAdapter.getPageTitle(i);
        }
        mfpAdapter.notifyDataSetChanged();

        if (tableLayout_searchResult != null) {
            if (tabList != null && mFViews != null && mFViews.size() > 0) {
                tableLayout_searchResult.getTabAt(0).select();
            }
            tableLayout_searchResult.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When hidden, the strip is emptied and made invisible; setData and setVoiceData make it
     * visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (tableLayout_searchResult != null) {
                if (mFabs != null && mFViews != null && mFViews.size() > 0) {
                    tableLayout_searchResult.getTabAt(0).select();
                }
                tableLayout_searchResult.removeAllTabs();
                tableLayout_searchResult.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initViews() {
        tabList = new ArrayList<>();
        // Page fragments are built once here; setData and setVoiceData only choose which of them
        // appear in mFViews.
        activeRyerFragment = getItemSearchFrag("1");
        serviceFragment = getItemSearchFrag("2");
        referenceFragment = getItemSearchFrag("3");

        // The adapter holds tabList and mFViews themselves, which is why later updates clear and
        // refill them.
        mfpAdapter = new DynamicTabFragmentPagerAdapter(getChildFragmentManager(), tabList, mFViews);
        // A limit of 3 exceeds the two pages ever added, so no page is destroyed while the user
        // swipes between them.
        vp_searchresult.setOffscreenPageLimit(3);
        vp_searchresult.setAdapter(mfpAdapter);
        tableLayout_searchResult.setupWithViewPager(vp_searchresult);

        // The cast throws ClassCastException unless the host is a SearchActivity.
        SearchActivity parentActivity = (SearchActivity) getActivity();
        mSwipeBackHelper = parentActivity.getBgaSwipeBackHelper();
        vp_searchresult.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // True only for page 0, so a swipe on a later page cannot trigger swipe-back.
                mSwipeBackHelper.setSwipeBackEnable(position == 0);
            }
        });
    }

    /**
     * Builds a page whose arguments carry its type, keyWord, the fixed style
     * "SearchResultFragment" and tag, plus the entity when tag is 1. Fields are read at call time,
     * so tag and entity must already be set.
     */
    private ItemSearchRefFragment getItemSearchFrag(String type) {
        ItemSearchRefFragment itemSearchRefFrag = new ItemSearchRefFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);//传值管理条目的搜索内容
        bundle.putString("type", type);
        bundle.putString("style", "SearchResultFragment");
        bundle.putInt("tag", tag);
        if (tag == 1) {
            bundle.putSerializable("entity", entity);
        }
        itemSearchRefFrag.setArguments(bundle);
        KLog.e("创建了条目的fragment       " + type);
        return itemSearchRefFrag;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }

}
