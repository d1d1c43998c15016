/*
 * Connects HomeFragment's view fields to the widgets of an already inflated layout, and routes
 * taps on sixteen of those widgets into the fragment's single onViewClicked handler. The
 * constructor looks up each widget by resource id in the given source view, casts it to the
 * field's type and stores it on the fragment. For the clickable widgets it also keeps its own
 * reference and installs a debouncing click listener. unbind reverses this: it drops the fragment
 * reference, nulls every bound field and detaches each stored listener. The binding is built once
 * per layout and may be unbound at most once.
 */
package com.norretia.hot.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.norretia.hot.R;
import com.norretia.hot.widget.CustomScrollView;
import com.norretia.hot.widget.ProgressRefreshHeader;
import com.norretia.hot.widget.tablayout.TabLayout;

/**
 * Implements Butter Knife's Unbinder so the owner can release every view reference with one call.
 * The fragment fields are assigned directly, so they must stay visible to this class in the same
 * package and must not be private.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in. It is set in the constructor and cleared first in
     * unbind, so null here means the bindings were already released, and a second unbind call is
     * rejected.
     */
    private HomeFragment target;

    /**
     * The binding's own references to the sixteen clickable widgets. They are kept apart from the
     * fragment's fields because unbind nulls those fields before it detaches the listeners. Each
     * one is set before the constructor returns, and unbind relies on that when it calls
     * setOnClickListener(null) on them without a null check.
     */
    private View homeTitleSearchView;
    private View tvPritravelView;
    private View tvPriconpanyView;
    private View tvPrilawyerView;
    private View tvPrihealthView;
    private View tvPricollectionView;
    private View btCheckHealthView;
    private View btCheckTravelView;
    private View btCheckLaywerView;
    private View btCheckCollectionView;
    private View btCheckCompanyView;
    private View ivPrihousekeeperView;
    private View rlLocationView;
    private View llVoiceView;
    private View rlTowardshappinessView;
    private View tvSeeallView;

    /**
     * Must run on the main thread because it attaches listeners to views. source is the root of
     * the inflated layout and must contain every id below. Lookups run in the listed order. The
     * first missing id or wrong widget type stops construction with an exception, and the fields
     * assigned before it stay set on the fragment.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType combines the id lookup with the cast. The quoted description only
        // goes into the error message when the id is absent or the widget has another type, for
        // example a banner_home view that is not a ConvenientBanner.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'banner'", ConvenientBanner.class);
        target.srlHome = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'srlHome'", SmartRefreshLayout.class);
        target.prhHeader = Utils.findRequiredViewAsType(source, R.id.prh_header, "field 'prhHeader'", ProgressRefreshHeader.class);
        target.llAdvertising = Utils.findRequiredViewAsType(source, R.id.ll_advertising, "field 'llAdvertising'", LinearLayout.class);
        target.nedSrollView = Utils.findRequiredViewAsType(source, R.id.ned_scrollView, "field 'nedSrollView'", CustomScrollView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        // Clickable widgets take two steps instead. findRequiredView fetches the plain View so it
        // can be stored for listener removal, and castView then types it for the fragment field.
        // The local variable view is reused for each of these widgets below.
        View view = Utils.findRequiredView(source, R.id.home_title_search, "field 'homeTitleSearch' and method 'onViewClicked'");
        target.homeTitleSearch = Utils.castView(view, R.id.home_title_search, "field 'homeTitleSearch'", RelativeLayout.class);
        // Stored before the listener is attached, so unbind can detach it later whatever the
        // fragment does with homeTitleSearch in the meantime.
        homeTitleSearchView = view;
     // Every listener forwards the tapped View to the same onViewClicked, so any branching per
     // widget has to be done on that View argument. DebouncingOnClickListener filters rapid
     // repeated taps before doClick runs.
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            // Uses the constructor's final parameter, not this.target, so the callback still
            // reaches the fragment after unbind has cleared the field. Detaching the listener in
            // unbind is what stops these calls.
            target.onViewClicked(v);
          }
        });
        // line, viewBelowTab, viewShadowUp, viewSpace1 and viewSpace are bound as plain View with
        // no cast, so a widget of any type with these ids is accepted.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.rlUnmoreLoad = Utils.findRequiredViewAsType(source, R.id.rl_unmore_load, "field 'rlUnmoreLoad'", RelativeLayout.class);
        // TabLayout here is the class from com.norretia.hot.widget.tablayout, so the tab_home
        // widget in the layout must be an instance of that class or the cast fails.
        target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", TabLayout.class);
        target.llPritabs = Utils.findRequiredViewAsType(source, R.id.ll_pritabs, "field 'llPritabs'", LinearLayout.class);
        target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
        target.llPriHousekeeper = Utils.findRequiredViewAsType(source, R.id.ll_priHousekeeper, "field 'llPriHousekeeper'", LinearLayout.class);
        target.llPriTravel = Utils.findRequiredViewAsType(source, R.id.ll_priTravel, "field 'llPriTravel'", LinearLayout.class);
        target.llPriCompany = Utils.findRequiredViewAsType(source, R.id.ll_priCompany, "field 'llPriCompany'", LinearLayout.class);
        target.llPriLaywer = Utils.findRequiredViewAsType(source, R.id.ll_priLaywer, "field 'llPriLaywer'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.llPriHealth = Utils.findRequiredViewAsType(source, R.id.ll_priHealth, "field 'llPriHealth'", LinearLayout.class);
        target.llPriCollection = Utils.findRequiredViewAsType(source, R.id.ll_priCollection, "field 'llPriCollection'", LinearLayout.class);
        target.llPriTravelList = Utils.findRequiredViewAsType(source, R.id.ll_priTravel_list, "field 'llPriTravelList'", LinearLayout.class);
        target.llPriCompanyList = Utils.findRequiredViewAsType(source, R.id.ll_priCompany_list, "field 'llPriCompanyList'", LinearLayout.class);
        target.llPriLaywerList = Utils.findRequiredViewAsType(source, R.id.ll_priLaywer_list, "field 'llPriLaywerList'", LinearLayout.class);
        target.llPriHealthList = Utils.findRequiredViewAsType(source, R.id.ll_priHealth_list, "field 'llPriHealthList'", LinearLayout.class);
        target.llPriCollectionList = Utils.findRequiredViewAsType(source, R.id.ll_priCollection_list, "field 'llPriCollectionList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_pritravel, "field 'tvPritravel' and method 'onViewClicked'");
        target.tvPritravel = Utils.castView(view, R.id.tv_pritravel, "field 'tvPritravel'", TextView.class);
        tvPritravelView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_priconpany, "field 'tvPriconpany' and method 'onViewClicked'");
        target.tvPriconpany = Utils.castView(view, R.id.tv_priconpany, "field 'tvPriconpany'", TextView.class);
        tvPriconpanyView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_prilawyer, "field 'tvPrilawyer' and method 'onViewClicked'");
        target.tvPrilawyer = Utils.castView(view, R.id.tv_prilawyer, "field 'tvPrilawyer'", TextView.class);
        tvPrilawyerView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_prihealth, "field 'tvPrihealth' and method 'onViewClicked'");
        target.tvPrihealth = Utils.castView(view, R.id.tv_prihealth, "field 'tvPrihealth'", TextView.class);
        tvPrihealthView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_pricollection, "field 'tvPricollection' and method 'onViewClicked'");
        target.tvPricollection = Utils.castView(view, R.id.tv_pricollection, "field 'tvPricollection'", TextView.class);
        tvPricollectionView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.bt_check_health, "field 'btCheckHealth' and method 'onViewClicked'");
        target.btCheckHealth = Utils.castView(view, R.id.bt_check_health, "field 'btCheckHealth'", TextView.class);
        btCheckHealthView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.bt_check_travel, "field 'btCheckTravel' and method 'onViewClicked'");
        target.btCheckTravel = Utils.castView(view, R.id.bt_check_travel, "field 'btCheckTravel'", TextView.class);
        btCheckTravelView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.bt_check_laywer, "field 'btCheckLaywer' and method 'onViewClicked'");
        target.btCheckLaywer = Utils.castView(view, R.id.bt_check_laywer, "field 'btCheckLaywer'", TextView.class);
        btCheckLaywerView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.bt_check_collection, "field 'btCheckCollection' and method 'onViewClicked'");
        target.btCheckCollection = Utils.castView(view, R.id.bt_check_collection, "field 'btCheckCollection'", TextView.class);
        btCheckCollectionView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.bt_check_company, "field 'btCheckCompany' and method 'onViewClicked'");
        target.btCheckCompany = Utils.castView(view, R.id.bt_check_company, "field 'btCheckCompany'", TextView.class);
        btCheckCompanyView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.iv_prihousekeeper, "field 'ivPrihousekeeper' and method 'onViewClicked'");
        target.ivPrihousekeeper = Utils.castView(view, R.id.iv_prihousekeeper, "field 'ivPrihousekeeper'", ImageView.class);
        ivPrihousekeeperView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        target.ivCloudLeft = Utils.findRequiredViewAsType(source, R.id.iv_cloud_left, "field 'ivCloudLeft'", ImageView.class);
        target.ivCloudRight = Utils.findRequiredViewAsType(source, R.id.iv_cloud_right, "field 'ivCloudRight'", ImageView.class);
        target.viewBelowTab = Utils.findRequiredView(source, R.id.view_below_tab, "field 'viewBelowTab'");
        target.viewShadowUp = Utils.findRequiredView(source, R.id.view_shadow_up, "field 'viewShadowUp'");
        target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_cityName, "field 'tvCityName'", TextView.class);
        // rlLocation sits among non-clickable lookups but follows the same find, cast, store and
        // listen steps. The order of lookups only decides which missing id is reported first.
        view = Utils.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onViewClicked'");
        target.rlLocation = Utils.castView(view, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
        rlLocationView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        target.llHappinessSport = Utils.findRequiredViewAsType(source, R.id.ll_happinessSport, "field 'llHappinessSport'", LinearLayout.class);
        target.rlStepUnlogin = Utils.findRequiredViewAsType(source, R.id.rl_step_unlogin, "field 'rlStepUnlogin'", RelativeLayout.class);
        target.tvSetps = Utils.findRequiredViewAsType(source, R.id.tv_setps, "field 'tvSetps'", TextView.class);
        target.rlStepLogin = Utils.findRequiredViewAsType(source, R.id.rl_step_login, "field 'rlStepLogin'", RelativeLayout.class);
        target.viewSpace1 = Utils.findRequiredView(source, R.id.view_space1, "field 'viewSpace1'");
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
        target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
        llVoiceView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.rl_towardshappiness, "field 'rlTowardshappiness' and method 'onViewClicked'");
        target.rlTowardshappiness = Utils.castView(view, R.id.rl_towardshappiness, "field 'rlTowardshappiness'", RelativeLayout.class);
        rlTowardshappinessView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvApiLevel = Utils.findRequiredViewAsType(source, R.id.tv_api_level, "field 'tvApiLevel'", TextView.class);
        target.iv_mike = Utils.findRequiredViewAsType(source, R.id.iv_mike, "field 'iv_mike'", ImageView.class);
        target.ivSecondFloor = Utils.findRequiredViewAsType(source, R.id.iv_second_floor, "field 'ivSecondFloor'", ImageView.class);
        target.twoLevelHeader = Utils.findRequiredViewAsType(source, R.id.tlh_header, "field 'twoLevelHeader'", TwoLevelHeader.class);
        target.rvHappiness = Utils.findRequiredViewAsType(source, R.id.rv_happiness, "field 'rvHappiness'", RecyclerView.class);
        // tvSeeall is the last clickable widget, and its place here matches the order in which
        // unbind removes the listeners.
        view = Utils.findRequiredView(source, R.id.tv_seeall, "field 'tvSeeall' and method 'onViewClicked'");
        target.tvSeeall = Utils.castView(view, R.id.tv_seeall, "field 'tvSeeall'", TextView.class);
        tvSeeallView = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        target.rlHappiness = Utils.findRequiredViewAsType(source, R.id.rl_happiness, "field 'rlHappiness'", RelativeLayout.class);
        // Last lookup. Reaching the end means every required id was present with the expected type
        // and all sixteen listeners are attached.
        target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    }

    /**
     * Call this once the fragment's views are no longer used, and at most once. A subclass that
     * overrides it has to call this version. Afterwards neither the binding nor the fragment
     * fields hold the old view hierarchy.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reads the fragment into a local and clears the field before any other work. A repeated
        // call then hits the null check and throws IllegalStateException instead of clearing
        // twice.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled, including those of the clickable widgets. Fragment code
        // that reads these fields afterwards gets null, so it must not touch views after unbind.
        target.banner = null;
        target.srlHome = null;
        target.prhHeader = null;
        target.llAdvertising = null;
        target.nedSrollView = null;
        target.llTitle = null;
        target.homeTitleSearch = null;
        target.line = null;
        target.rlUnmoreLoad = null;
        target.tabHome = null;
        target.llPritabs = null;
        target.llRecommend = null;
        target.llPriHousekeeper = null;
        target.llPriTravel = null;
        target.llPriCompany = null;
        target.llPriLaywer = null;
        target.llContent = null;
        target.llPriHealth = null;
        target.llPriCollection = null;
        target.llPriTravelList = null;
        target.llPriCompanyList = null;
        target.llPriLaywerList = null;
        target.llPriHealthList = null;
        target.llPriCollectionList = null;
        target.tvPritravel = null;
        target.tvPriconpany = null;
        target.tvPrilawyer = null;
        target.tvPrihealth = null;
        target.tvPricollection = null;
        target.btCheckHealth = null;
        target.btCheckTravel = null;
        target.btCheckLaywer = null;
        target.btCheckCollection = null;
        target.btCheckCompany = null;
        target.ivPrihousekeeper = null;
        target.ivCloudLeft = null;
        target.ivCloudRight = null;
        target.viewBelowTab = null;
        target.viewShadowUp = null;
        target.tvCityName = null;
        target.rlLocation = null;
        target.llHappinessSport = null;
        target.rlStepUnlogin = null;
        target.tvSetps = null;
        target.rlStepLogin = null;
        target.viewSpace1 = null;
        target.iv = null;
        target.llVoice = null;
        target.rlTowardshappiness = null;
        target.tvTemperature = null;
        target.tvApiLevel = null;
        target.iv_mike = null;
        target.ivSecondFloor = null;
        target.twoLevelHeader = null;
        target.rvHappiness = null;
        target.tvSeeall = null;
        target.rlHappiness = null;
        target.viewSpace = null;

        // Listeners are removed through the binding's own references because the fragment fields
        // were just cleared. Setting null detaches the anonymous listener and, with it, the
        // captured fragment, so a stray tap can no longer reach onViewClicked.
        homeTitleSearchView.setOnClickListener(null);
        homeTitleSearchView = null;
        tvPritravelView.setOnClickListener(null);
        tvPritravelView = null;
        tvPriconpanyView.setOnClickListener(null);
        tvPriconpanyView = null;
        tvPrilawyerView.setOnClickListener(null);
        tvPrilawyerView = null;
        tvPrihealthView.setOnClickListener(null);
        tvPrihealthView = null;
        tvPricollectionView.setOnClickListener(null);
        tvPricollectionView = null;
        btCheckHealthView.setOnClickListener(null);
        btCheckHealthView = null;
        btCheckTravelView.setOnClickListener(null);
        btCheckTravelView = null;
        btCheckLaywerView.setOnClickListener(null);
        btCheckLaywerView = null;
        btCheckCollectionView.setOnClickListener(null);
        btCheckCollectionView = null;
        btCheckCompanyView.setOnClickListener(null);
        btCheckCompanyView = null;
        ivPrihousekeeperView.setOnClickListener(null);
        ivPrihousekeeperView = null;
        rlLocationView.setOnClickListener(null);
        rlLocationView = null;
        llVoiceView.setOnClickListener(null);
        llVoiceView = null;
        rlTowardshappinessView.setOnClickListener(null);
        rlTowardshappinessView = null;
        // Last of the sixteen pairs. A widget added to the constructor with a listener needs a
        // matching field here, a setOnClickListener(null) call and a nulling step. Without them,
        // its listener keeps a reference to the fragment.
        tvSeeallView.setOnClickListener(null);
        tvSeeallView = null;
    }
}
