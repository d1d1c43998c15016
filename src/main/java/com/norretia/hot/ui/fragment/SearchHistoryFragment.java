/*
 * Shows the user's past searches and a list of popular searches, and hands a chosen term to the
 * host through SearchHistoryCallBack. Past searches are kept oldest-first in searchHistory and
 * saved as a JSON string array through MyApplication.getSpApp(). They are copied newest-first into
 * resultHistory, which the grid adapter displays. Each change to the history ends in
 * setSearchHistoryData, whether it comes from a tap, a new search or the clear button; that method
 * updates visibility, reverses the display copy and writes the JSON back. Popular terms arrive
 * through getHotSearchSuccess after initDatas asks the presenter for them when the view is
 * created.
 */
package com.norretia.hot.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.HotSearchAdapter;
import com.norretia.hot.adapter.SearchRecordAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.model.entity.HotSearchEntity;
import com.norretia.hot.presenter.HotSearchPresenter;
import com.norretia.hot.presenter.view.HotSearchView;
import com.norretia.hot.widget.MyGridView;
import com.norretia.hot.widget.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryFragment extends MVPBaseFragment<HotSearchView, HotSearchPresenter> implements HotSearchView {

    private View mView;
    private Unbinder unbinder;
    @BindView(R.id.ll_searchHistory)
    LinearLayout ll_searchHistory;
    @BindView(R.id.gv_search)
    MyGridView gv_search;
    @BindView(R.id.rv_popularSearch)
    MyListView rv_popularSearch;
    @BindView(R.id.sv_searchHistory)
    ScrollView sv_searchHistory;

    /**
     * Raw JSON string read from storage in initViews; empty means nothing was saved.
     */
    private String searchHistoryFromSP = "";//搜索历史
    /**
     * Oldest-first list of past searches, the order that is persisted; new and re-used terms are
     * appended at the end.
     */
    private List<String> searchHistory;
    /**
     * Display copy for the grid, refilled from searchHistory and then reversed in
     * setSearchHistoryData so it runs newest-first. The same instance is handed to the adapter
     * each time.
     */
    private ArrayList<String> resultHistory = new ArrayList<>();
    /**
     * Popular-search names in server order; both the popular adapter and its click handler index
     * into this list.
     */
    private ArrayList<String> hotSearchLists = new ArrayList<>();
    private SearchRecordAdapter searchRecordAdapter;//搜索历史adapter
    private HotSearchAdapter hotSearchAdapter;//热门搜索adapter
    private List<HotSearchEntity.HotSearchResult> hotSearchResults;

    /**
     * Host listener; the tap handlers call it without a null check, so it must be set before the
     * user can tap.
     */
    private SearchHistoryCallBack callBack;

    public SearchHistoryCallBack getCallBack() {
        return callBack;
    }


    public void setCallBack(SearchHistoryCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_seahistory, container, false);
        unbinder = ButterKnife.bind(this, mView);
        autoJumpLogin = false;
        // initViews uses the views bound just above, so bind must come first.
        initViews();
        initDatas();

        return mView;
    }

    private void initViews() {

        // Looks up a view in the host activity, not in this fragment's layout, so the host must
        // contain ll_search; ImmersionBar then treats it as the title bar for the immersive status
        // bar.
        LinearLayout ll_search = (LinearLayout) getActivity().findViewById(R.id.ll_search);
        ImmersionBar.setTitleBar(getActivity(), ll_search);

        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // Replaces the empty list only when something was saved; for example ["a","b"] gives
        // searchHistory [a, b] with b the newest.
        searchHistoryFromSP = MyApplication.getSpApp().getSearchHistory();
        if (!TextUtils.isEmpty(searchHistoryFromSP)) {
            searchHistory = new Gson().fromJson(
                    searchHistoryFromSP, new TypeToken<List<String>>() {
                    }.getType());
        }

        // Seeded once here; setSearchHistoryData reverses it, so [a, b] is shown as b, a.
        resultHistory.addAll(searchHistory);
        setSearchHistoryData();

        if (searchRecordAdapter == null) {
            searchRecordAdapter = new SearchRecordAdapter(resultHistory, getActivity());
        } else {
            searchRecordAdapter.setSearchHistory(resultHistory);
            searchRecordAdapter.notifyDataSetChanged();
        }
        // Grid positions index resultHistory, which is newest-first.
        gv_search.setAdapter(searchRecordAdapter);

        gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the newest-first display list, not searchHistory.
                String searchContent = resultHistory.get(position);
                // Moves the tapped term to the end of the oldest-first list so it becomes newest;
                // for example [a, b, c] with a tapped gives [b, c, a], shown as a, c, b.
                if (searchHistory.contains(searchContent)) {
                    searchHistory.remove(searchContent);
                    searchHistory.add(searchContent);
                }
                // The display copy is rebuilt from the reordered history before
                // setSearchHistoryData reverses and saves it.
                resultHistory.clear();
                resultHistory.addAll(searchHistory);
                setSearchHistoryData();

                // The host is only asked to search for non-empty terms.
                if (!TextUtils.isEmpty(searchContent)) {
                    callBack.goToSearch(searchContent);
                }
            }
        });


        sv_searchHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only drag moves are handled: on each one the host gets true while the scroll
                // view sits at its top, otherwise false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (sv_searchHistory.getScrollY() == 0) {//滚到最顶部
                            callBack.setViewGone(true);
                        } else {
                            callBack.setViewGone(false);
                        }
                        break;

                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });

    }

    @OnClick({R.id.iv_clearSearchHistory})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clearSearchHistory:
                searchHistory.clear();
                resultHistory.clear();
                // The setSearchHistoryData call below then writes the JSON of the empty list,
                // which initViews reads back as an empty history.
                MyApplication.getSpApp().setSearchHistory("");

                setSearchHistoryData();
                break;
        }
    }

    private void initDatas() {
        // Popular terms are filled in later by getHotSearchSuccess, this class's HotSearchView
        // callback.
        mvpPresenter.getHotSearchData();
    }

    /**
     * 执行搜索
     *
     * @param content 搜索内容
     */
    public void et_toSearch(String content) {
        // 若搜索内容为空,不记录搜索历史
        if (!TextUtils.isEmpty(content)) {
            /**
             * 搜索时对搜索内容进行处理
             * 如果已有该搜索内容,就将该记录移到最新位置,否则新增该记录.
             */
            if (!checkName(content)) {
                // Reached only when checkName found no match, so the term is new and goes at the
                // newest end.
                searchHistory.add(content);
                resultHistory.clear();
                resultHistory.addAll(searchHistory);
            }
            // 在搜索历史记录有重复记录时:在校验后会删除该记录并将新搜索内容放入最新位置。
            // 在有6条以上搜索记录了之后,每增加一条就要删除一条旧的数据:删除第一条
            if (searchHistory.size() > 6) {
                // Caps history at six entries by dropping index 0, the oldest; for example [a..f]
                // plus g gives [b..g]. One removal suffices because each call adds at most one
                // term.
                searchHistory.remove(0);
                resultHistory.clear();
                resultHistory.addAll(searchHistory);
            }
            // 将json格式的搜索历史存放在sp文件中
            setSearchHistoryData();
        }
    }

    /**
     * Returns true after moving an exact, case-sensitive match to the end and refreshing
     * resultHistory; on false, both lists are left untouched.
     */
    protected boolean checkName(String search) {
        boolean isCheck = false;
        // 如果searchHistory存在这条记录,就将其移到最新位置
        for (int i = 0; i < searchHistory.size(); i++) {
            if (search.equals(searchHistory.get(i))) {
                // The break matters: after remove and add, later indexes have shifted and the term
                // now sits at the end, where the loop would meet it again.
                searchHistory.remove(i);
                searchHistory.add(search);
                resultHistory.clear();
                resultHistory.addAll(searchHistory);
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    /**
     * Expects resultHistory to have just been refilled oldest-first, because it reverses the list
     * in place; two calls without a refill would flip the order back. It shows the history section
     * only when there is at least one entry, and it creates the adapter on first use.
     */
    private void setSearchHistoryData() {
        if (resultHistory != null && resultHistory.size() > 0) {
            ll_searchHistory.setVisibility(View.VISIBLE);
        } else {
            ll_searchHistory.setVisibility(View.GONE);
        }
        Collections.reverse(resultHistory);
        if (searchRecordAdapter == null) {
            searchRecordAdapter = new SearchRecordAdapter(resultHistory, getActivity());
        } else {
            searchRecordAdapter.setSearchHistory(resultHistory);
            searchRecordAdapter.notifyDataSetChanged();
        }
        // Saves the oldest-first searchHistory, not the reversed display copy, so a reload starts
        // from the same order.
        MyApplication.getSpApp().setSearchHistory(new Gson().toJson(searchHistory));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }


    @Override
    protected HotSearchPresenter createPresenter() {
        return new HotSearchPresenter();
    }

    @Override
    public void getHotSearchSuccess(HotSearchEntity entity) {
        // Each result contributes its service name; a null or empty result list leaves the popular
        // list as it was.
        hotSearchResults = entity.getHotSearchResult();
        if (hotSearchResults != null && hotSearchResults.size() > 0) {
            for (int i = 0; i < hotSearchResults.size(); i++) {
                HotSearchEntity.HotSearchResult hotSearchResult = hotSearchResults.get(i);
                hotSearchLists.add(hotSearchResult.getServiceName());
            }
        }
        hotSearchAdapter = new HotSearchAdapter(hotSearchLists, getActivity());
        rv_popularSearch.setAdapter(hotSearchAdapter);
        rv_popularSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The term first joins the history through et_toSearch; then the host is asked to
                // search for it if it is non-empty.
                et_toSearch(hotSearchLists.get(position));
                if (!TextUtils.isEmpty(hotSearchLists.get(position))){
                    callBack.goToSearch(hotSearchLists.get(position));
                }
            }
        });
    }

    @Override
    public void getHotSearchFail(HotSearchEntity entity) {

    }

    /**
     * Implemented by the host: goToSearch receives the chosen term, and setViewGone receives true
     * while the history scroll view is dragged at its top.
     */
    public interface SearchHistoryCallBack {
        void goToSearch(String type);

        void setViewGone(boolean isShow);
    }
}
