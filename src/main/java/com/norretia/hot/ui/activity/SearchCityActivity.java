/*
 * Looks up cities by typed text and lists the matches in a RecyclerView. The search starts on the
 * Enter key or the search button, goes to the presenter, and the callbacks refill the list or show
 * the error view. Tapping a city posts two EventBus events carrying its name and id, then closes
 * the screen. The error view sits in llContent and is attached in onStart, and its reload repeats
 * the search with the current text.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norretia.hot.R;
import com.norretia.hot.adapter.SearchCityAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.model.entity.CitySearchEntity;
import com.norretia.hot.model.entity.SearchMidEntity;
import com.norretia.hot.presenter.SearchCityPresenter;
import com.norretia.hot.presenter.view.SearchCityView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCityActivity extends MVPBaseActivity<SearchCityView, SearchCityPresenter> implements SearchCityView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv_pri_service)
    RecyclerView mRecycler;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    LinearLayout ivClear;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_city_search)
    LinearLayout llCitySearch;
    @BindView(R.id.shadow_up)
    View shadowUp;
    Unbinder unbinder;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * The adapter is built on this list, so results are changed in place with clear and addAll,
     * followed by a notify call.
     */
    private List<CitySearchEntity.CityDataBean> mCitySearchEntityList = new ArrayList<>();
    private SearchCityAdapter mSearchCityAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        initViews();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSoftInput(etSearch);

            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "城市搜索");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "城市搜索");
    }

    /**
     * Checks the raw text but sends it with every space removed, so "a b " becomes "ab", and text
     * made only of spaces is sent as an empty string.
     */
    private void initData() {
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            mvpPresenter.RequestSearchCity(etSearch.getText().toString().replaceAll(" ", ""));
        }
    }


    @Override
    protected SearchCityPresenter createPresenter() {
        return new SearchCityPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        addErrorView(llContent, 2);
    }

    private void initViews() {
        mSearchCityAdapter = new SearchCityAdapter(this, R.layout.item_searchcity_item, mCitySearchEntityList);
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(mSearchCityAdapter);
        mSearchCityAdapter.setOnItemClickListener(this);
        // Searches on Enter key-down only, so one press runs once, and returns false so the box
        // still gets the key.
        etSearch.setOnKeyListener(new View.OnKeyListener() {//输入完后按键盘上的搜索键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    clickSearch();
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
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

    private void clickSearch() {
        hintKbJust();
        initData();
    }


    /**
     * Empty trimmed text hides the clear button and the error view but leaves any listed cities in
     * place.
     */
    private void etIsVisableOrGone() {
        String content = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            hideErrorView();
            ivClear.setVisibility(View.GONE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_clear, R.id.ll_back, R.id.tv_toSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etSearch.getText().clear();
                break;
            case R.id.ll_back:
                hintKbJust();
                finish();
                break;
            case R.id.tv_toSearch:
                clickSearch();
                break;
        }
    }

    @Override
    public void getCitySearchSuccess(CitySearchEntity data) {
        // A null or empty city list shows error view "6" and keeps the earlier results in the
        // adapter.
        if (data.getCityData() != null && data.getCityData().size() > 0) {
            mCitySearchEntityList.clear();
            mCitySearchEntityList.addAll(data.getCityData());
            mSearchCityAdapter.notifyDataSetChanged();
        } else {
            showErrorView("6");
        }
    }

    /**
     * An error view appears only when nothing is listed, so a failed search leaves earlier results
     * visible.
     */
    @Override
    public void getCitySearchFail(CitySearchEntity data) {
        if (mCitySearchEntityList == null || mCitySearchEntityList.size() <= 0) {
            showErrorView("2");
        }
    }

    /**
     * Empties the list first, so the error view with its reload button replaces any earlier
     * results.
     */
    @Override
    public void getCitySearchNetFail(String defaultPageCode) {
        mCitySearchEntityList.clear();
        mSearchCityAdapter.notifyDataSetChanged();
        if (mCitySearchEntityList == null || mCitySearchEntityList.size() <= 0) {
            showErrorView(defaultPageCode);
            errorView.setBtnText(getString(R.string.reload));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both events carry the tapped row's Chinese name and id; the first fills its remaining
        // two fields with empty strings.
        EventBus.getDefault().post(new CityListEntity.CityDataBean.CityArrBean(mCitySearchEntityList.get(position).getCityCn(), mCitySearchEntityList.get(position).getCityId(), "", ""));
        EventBus.getDefault().post(new SearchMidEntity(mCitySearchEntityList.get(position).getCityCn(), mCitySearchEntityList.get(position).getCityId()));

        finish();
    }

    /**
     * Unlike the failure handlers, this reload searches with whatever text is in the box now.
     */
    @Override
    public void onReload() {
        super.onReload();
        hintKbJust();
        initData();
    }
}
