/*
 * Runs a search screen that switches one container between a history fragment and a result
 * fragment. A query can start from the keyboard enter key, the search button or a pick in the
 * history list. Each path hands the shared searchResultEntity to the result fragment, shows that
 * fragment and asks the presenter for results. The presenter callbacks then replace that entity
 * and either refresh the result fragment or show the error view, and a reload from the error view
 * repeats the keyword captured at failure. Emptying the text box switches back to history, and a
 * "key" extra opens the screen straight on results.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.presenter.SearchResultPresenter;
import com.norretia.hot.presenter.view.SearchResultView;
import com.norretia.hot.ui.fragment.SearchHistoryFragment;
import com.norretia.hot.ui.fragment.SearchResultFragment;
import com.norretia.hot.widget.tablayout.TabLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the presenter's view and as the history fragment's callback, so history picks and
 * shadow changes come back through goToSearch and setViewGone.
 */
public class SearchActivity extends MVPBaseActivity<SearchResultView, SearchResultPresenter> implements SearchResultView, SearchHistoryFragment.SearchHistoryCallBack {
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    LinearLayout iv_clear;
    @BindView(R.id.iv_mike)
    ImageView iv_mike;
    @BindView(R.id.shadow_up)
    View shadow_up;

    @BindView(R.id.iv_voice)
    LinearLayout iv_voice;

    Unbinder unbinder;
    private SearchHistoryFragment searchHistoryFragment;
    private SearchResultFragment searchResultFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * This list and the next are used only to test whether the latest response held any items; a
     * success points them at the response's own lists.
     */
    private List<SearchResultEntity.ServiceListBean> serviceListBeans = new ArrayList<>();
    private List<SearchResultEntity.ReferenceListBean> referenceItemEntities = new ArrayList<>();
    /**
     * Starts as an empty entity so the result fragment has something to show before the first
     * response; each successful response replaces it.
     */
    private SearchResultEntity searchResultEntity = new SearchResultEntity();
    private SearchResultEntity entity;
    /**
     * Set only when a search fails, and onReload searches for it again; it stays null until the
     * first failure.
     */
    private String keyWord;
    /**
     * Overwritten in onCreate by getStringExtra, which returns null when the extra is absent;
     * TextUtils.isEmpty treats that like an empty string.
     */
    private String intentString = "";
    private TabLayout tableLayout;
    private BGASwipeBackHelper bgaSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        autoJumpLogin = false;

        intentString = getIntent().getStringExtra("key");

        initViews();
        // Opens the keyboard on the search box half a second after creation rather than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSoftInput(et_search);

            }
        }, 500);
    }

    @Override
    protected SearchResultPresenter createPresenter() {
        return new SearchResultPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        addErrorView(fl_content, 1);
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // Both fields hold the fragments restored after recreation, if any, so new ones are
        // created and added only on a fresh start.
        searchHistoryFragment = (SearchHistoryFragment) fragmentManager.findFragmentByTag("History");
        searchResultFragment = (SearchResultFragment) fragmentManager.findFragmentByTag("Result");
        boolean restored = searchHistoryFragment != null && searchResultFragment != null;
        if (searchHistoryFragment == null) {
            searchHistoryFragment = new SearchHistoryFragment();
        }
        // Set on every creation, including on a restored fragment, so history picks reach this
        // activity instance.
        searchHistoryFragment.setCallBack(this);

        // Without a query in the intent, the result fragment gets tag 0 and starts hidden behind
        // the history list.
        if (TextUtils.isEmpty(intentString)) {
            if (searchResultFragment == null) {
                searchResultFragment = new SearchResultFragment();
                Bundle b = new Bundle();
                b.putInt("tag", 0);
                searchResultFragment.setArguments(b);
            }
            if (!restored) {
                transaction.add(R.id.fl_content, searchHistoryFragment, "History");
                transaction.add(R.id.fl_content, searchResultFragment, "Result");
                transaction.hide(searchResultFragment).show(searchHistoryFragment).commit();
            }
        } else {
            iv_voice.setVisibility(View.GONE);
            iv_clear.setVisibility(View.VISIBLE);
            et_search.setText(intentString);
            et_search.setSelection(intentString.length());

            // With a query, the entity passed in the "result" extra goes to a new result fragment
            // with error message "1001", and that fragment is shown first.
            entity = (SearchResultEntity) getIntent().getSerializableExtra("result");
            if (searchResultFragment == null) {
                entity.setErrorMsg("1001");
                searchResultFragment = new SearchResultFragment();
                Bundle b = new Bundle();
                b.putInt("tag", 1);
                b.putSerializable("entity", entity);
                b.putString("key", intentString);
                searchResultFragment.setArguments(b);
            }
            if (!restored) {
                transaction.add(R.id.fl_content, searchHistoryFragment, "History");
                transaction.add(R.id.fl_content, searchResultFragment, "Result");
                transaction.hide(searchHistoryFragment).show(searchResultFragment).commit();
            }
        }
        // Only the ACTION_DOWN of Enter searches, so a single press does not run twice; returning
        // false lets the box still handle the key.
        et_search.setOnKeyListener(new View.OnKeyListener() {//输入完后按键盘上的搜索键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    clickSearch();
                }
                return false;
            }
        });
        // All three callbacks run the same check; beforeTextChanged reads the text as it was
        // before the edit, the other two read it after.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                etIsVisableOrGone();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etIsVisableOrGone();
            }

            @Override
            public void afterTextChanged(Editable s) {
                etIsVisableOrGone();
            }
        });
    }

    /**
     * When results are hidden, empty text does nothing; otherwise the history fragment gets the
     * trimmed query, the result fragment is shown and a request is sent. When results are already
     * showing, only the data and the request are refreshed.
     */
    private void clickSearch() {
        hintKbJust();
        if (searchResultFragment.isHidden()) {
            if (!TextUtils.isEmpty(et_search.getText().toString())) {
                searchResultEntity.setErrorMsg("1002");
                searchHistoryFragment.et_toSearch(et_search.getText().toString().trim());
                searchResultFragment.setData(searchResultEntity, et_search.getText().toString().trim());

                fragmentManager.beginTransaction().hide(searchHistoryFragment).show(searchResultFragment).commit();

                shadow_up.setVisibility(View.GONE);
                hideErrorView();
                initSearchResultData(et_search.getText().toString().trim());
            }
        } else {
            searchHistoryFragment.et_toSearch(et_search.getText().toString().trim());

            searchResultEntity.setErrorMsg("1002");
            searchResultFragment.setData(searchResultEntity, et_search.getText().toString().trim());

            hideErrorView();
            initSearchResultData(et_search.getText().toString().trim());
        }
    }

    private void initSearchResultData(String content) {

        mvpPresenter.getSearchResultData(content, "0", 1, 10);
        // Needs the "Result" fragment's view to exist, because its tab layout is hidden for every
        // new request.
        tableLayout = (TabLayout) getSupportFragmentManager().findFragmentByTag("Result").getView().findViewById(R.id.tablayout_searchResult);
        tableLayout.setVisibility(View.GONE);
    }

    /**
     * Trimmed text decides the state: when "tea" loses its last letter, the clear button hides,
     * the voice button shows and, if results were visible, history replaces them.
     */
    private void etIsVisableOrGone() {
        String content = et_search.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            hideErrorView();

            iv_clear.setVisibility(View.GONE);
            iv_voice.setVisibility(View.VISIBLE);
            if (!searchResultFragment.isHidden()) {
                fragmentManager.beginTransaction().hide(searchResultFragment).show(searchHistoryFragment).commit();
                shadow_up.setVisibility(View.GONE);
            }
        } else {
            iv_voice.setVisibility(View.GONE);
            iv_clear.setVisibility(View.VISIBLE);

        }
    }

    @OnClick({R.id.iv_clear, R.id.ll_back, R.id.tv_toSearch, R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                et_search.getText().clear();
                break;
            case R.id.ll_back:
                hintKbJust();
                finish();
                break;
            // Tints the mike icon and then finishes this screen after starting the voice screen;
            // onResume clears the tint.
            case R.id.iv_voice:
                hintKbJust();
                Intent intent = new Intent(this, VoiceActivity.class);
                startActivity(intent);
                iv_mike.setColorFilter(getResources().getColor(R.color.text_666));
                finish();
                break;
            case R.id.tv_toSearch:
                clickSearch();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Called by the history fragment with a chosen entry; setText fires the text watcher, which
     * shows the clear button before the search runs.
     */
    @Override
    public void goToSearch(String etcontent) {

        et_search.setText(etcontent);
        et_search.setSelection(etcontent.length());
        hintKbJust();

        searchResultEntity.setErrorMsg("1002");
        searchResultFragment.setData(searchResultEntity, et_search.getText().toString().trim());

        fragmentManager.beginTransaction().hide(searchHistoryFragment).show(searchResultFragment).commit();
        shadow_up.setVisibility(View.GONE);
        hideErrorView();
        initSearchResultData(et_search.getText().toString().trim());
    }

    /**
     * Lets the history fragment show or hide the top shadow.
     */
    @Override
    public void setViewGone(boolean isGone) {
        if (isGone) {
            shadow_up.setVisibility(View.GONE);
        } else {
            shadow_up.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The clear calls empty whatever list each field holds, which after the first success is the
     * previous response's list. If the new entity's list is null, the field keeps that emptied
     * list. Example: a null service list and an empty reference list leave both fields empty, so
     * error view "6" is shown.
     */
    @Override
    public void getSearchResultSuccess(SearchResultEntity entity) {
        searchResultEntity = entity;
        searchResultEntity.setErrorMsg("1001");
        if (serviceListBeans != null && serviceListBeans.size() > 0) {
            serviceListBeans.clear();
        }
        if (entity.getServiceList() != null) {
            serviceListBeans = entity.getServiceList();
        }

        if (referenceItemEntities != null && referenceItemEntities.size() > 0) {
            referenceItemEntities.clear();
        }
        if (entity.getReferenceList() != null) {
            referenceItemEntities = entity.getReferenceList();
        }
        if ((serviceListBeans != null && serviceListBeans.size() != 0) || (referenceItemEntities != null && referenceItemEntities.size() != 0)) {

            searchResultFragment.setData(searchResultEntity, et_search.getText().toString().trim());


        } else {
            showErrorView("6");

        }
    }

    /**
     * Keeps the trimmed text so a reload repeats this query even if the box changes later.
     */
    @Override
    public void getSearchResultFail(SearchResultEntity entity) {
        keyWord = et_search.getText().toString().trim();
        showErrorView("2");
    }

    @Override
    public void netFailOnError() {

    }

    @Override
    public void showShareDialog(ShareDataEntity data) {

    }

    /**
     * Stores the base class's swipe-back helper in a field and returns it.
     */
    public BGASwipeBackHelper getBgaSwipeBackHelper() {
        bgaSwipeBackHelper = mSwipeBackHelper;
        return bgaSwipeBackHelper;
    }

    /**
     * Searches again with the keyword saved at failure, not with the current text.
     */
    @Override
    public void onReload() {
        hideErrorView();
        initSearchResultData(keyWord);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iv_mike.clearColorFilter();
        // Page start here and page end in onPause use the same name, so analytics counts the time
        // between resume and pause.
        TCAgent.onPageStart(this, "搜索");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "搜索");
    }

    /**
     * The presenter's message is passed straight to the error view as its code, after the keyword
     * is saved for reload.
     */
    @Override
    public void getSearchResultNetFail(String msg) {
        keyWord = et_search.getText().toString().trim();

        showErrorView(msg);

    }
}
