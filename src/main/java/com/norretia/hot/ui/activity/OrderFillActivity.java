/*
 * Reads the service bean from the intent and shows only the fields its template needs. The
 * presenter holds the form state: dates, traveller counts and city choice, which the activity
 * reads and writes through getters and setters. For date templates the presenter builds the
 * calendar from today and returns it through initCalenderList. Submit checks the date, then calls
 * signAndReserve, and the presenter answers with activeSignUpSuccess or showRankDialog. Each of
 * these posts a WebEventEntity over EventBus before showing its dialog.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.ActiveServiceEntity;
import com.norretia.hot.model.entity.DateEntity;
import com.norretia.hot.model.entity.InterestSignEntity;
import com.norretia.hot.model.entity.WebEventEntity;
import com.norretia.hot.presenter.OrderFillPresenter;
import com.norretia.hot.presenter.view.OrderFillView;
import com.norretia.hot.util.ButtonUtils;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.dialog.CalendarDialog;
import com.norretia.hot.widget.dialog.CityChoseDialog;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.norretia.hot.widget.dialog.TravelNumDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Booking form opened by the detail page's "book now" with the service ("BookingMsg"). The
 * service's reservation template picks the fields: "1" a date range, travellers and destination,
 * "2" a date only, any other only the remark.
 */
public class OrderFillActivity extends MVPBaseActivity<OrderFillView, OrderFillPresenter> implements OrderFillView {
    @BindView(R.id.tv_service_name)
    TextView tvServiceName;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Cast straight from the intent with no null check, so the opener must always put
     * "BookingMsg".
     */
    private ActiveServiceEntity.DataBean dataBean;
    private String templet;
    /**
     * Empty until initCalenderList runs; showCalendar does nothing while it is empty.
     */
    private ArrayList<DateEntity> calendarList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_fill);
        ButterKnife.bind(this);
        dataBean = (ActiveServiceEntity.DataBean) getIntent().getSerializableExtra("BookingMsg");
        templet = dataBean.getReservationTemplet();
        tvServiceName.setText(dataBean.getServiceName());
        if ("1".equals(templet) || "2".equals(templet)) {
            llDate.setVisibility(View.VISIBLE);
            // Days from today on can be picked, with no last day.
            Calendar today = Calendar.getInstance();
            // Time is zeroed so the range starts at midnight, e.g. 15:20 today becomes 00:00
            // today, and today itself can be picked.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            mvpPresenter.initDate(today.getTimeInMillis(), 0);
        }
        if ("1".equals(templet)) {
            llNum.setVisibility(View.VISIBLE);
            llCity.setVisibility(View.VISIBLE);
            // Fills the traveller label with the presenter's current counts before the dialog is
            // ever opened.
            showTravelNum();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "填写预约");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "填写预约");
    }

    @Override
    protected OrderFillPresenter createPresenter() {
        return new OrderFillPresenter(this);
    }

    @OnClick({R.id.app_back, R.id.ll_date, R.id.ll_num, R.id.ll_city, R.id.tv_submit})
    public void onViewClicked(View view) {
        // The double-click guard covers every button here, back included, so a quick second tap is
        // dropped.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.ll_date:
                showCalendar();
                break;
            case R.id.ll_num: {
                TravelNumDialog dialog = new TravelNumDialog(this);
                dialog.setBack(new TravelNumDialog.TravelNumBack() {
                    @Override
                    public void traveNum(int adult, int child, int baby) {
                        // The three counts are stored in the presenter, which keeps the form
                        // state, and then the label is redrawn from it.
                        mvpPresenter.setAdultNum(adult);
                        mvpPresenter.setChildNum(child);
                        mvpPresenter.setBabyNum(baby);
                        showTravelNum();
                    }
                });
                dialog.showDialog(mvpPresenter.getAdultNum(), mvpPresenter.getChildNum(), mvpPresenter.getBabyNum());
                break;
            }
            case R.id.ll_city: {
                CityChoseDialog dialog = new CityChoseDialog(this, mvpPresenter.getCitytypes(),
                        mvpPresenter.getInternalList(), mvpPresenter.getForeignList());
                dialog.setSureResult(new CityChoseDialog.SureResult() {
                    @Override
                    public void setSureResult(String content, int position, String type) {
                        // The chosen name and its type go to the presenter, and the label shows
                        // the name; reopening reads the presenter's city state back into the
                        // dialog.
                        mvpPresenter.searchCityPosition(type, content);
                        tvCity.setText(content);
                    }
                });
                dialog.showDialog(mvpPresenter.getInternalCity(), mvpPresenter.getForeignCity(), mvpPresenter.getCityType());
                break;
            }
            case R.id.tv_submit:
                // A date is required only for templates "1" and "2"; other templates submit with
                // just the trimmed remark.
                if (("1".equals(templet) || "2".equals(templet)) && mvpPresenter.getStartDate() == null) {
                    ToastUtils.showToastShot(this, R.string.order_choose_date);
                    return;
                }
                mvpPresenter.signAndReserve(dataBean, etRemark.getText().toString().trim(), templet);
                break;
        }
    }

    /**
     * The dialog works on a copy of the calendar, so a cancelled pick leaves the form as it was.
     */
    private void showCalendar() {
        if (calendarList.isEmpty()) {
            return;
        }
        // The dialog gets a copy; calendarList is only replaced when a pick is confirmed.
        ArrayList<DateEntity> copy = mvpPresenter.copyList(calendarList);
        CalendarDialog dialog = new CalendarDialog(this);
        dialog.setData(copy, mvpPresenter.getStartDate(), mvpPresenter.getStartDate(), mvpPresenter.getEndDate());
        dialog.registCalendarListener(new CalendarDialog.OnCalendarListener() {
            @Override
            public void confirmed(DateEntity startDate, DateEntity endDate, List<DateEntity> list) {
                // The confirmed list becomes the stored one, so the next open shows this pick.
                calendarList = new ArrayList<>(list);
                mvpPresenter.setStartDate(startDate);
                // The date-only template keeps the first day picked.
                mvpPresenter.setEndDate("1".equals(templet) ? endDate : null);
                showDate();
            }
        });
        // Sets how dark the screen behind the calendar becomes.
        dialog.getWindow().setDimAmount(0.55f);
        dialog.show();
    }

    private void showDate() {
        // Three cases: no start clears the label, a start alone shows one date, and a start with
        // an end shows "start - end".
        DateEntity start = mvpPresenter.getStartDate();
        DateEntity end = mvpPresenter.getEndDate();
        if (start == null) {
            tvDate.setText("");
        } else if (end == null) {
            tvDate.setText(DateUtils.dateToStrYMdE(start.getDate()));
        } else {
            tvDate.setText(String.format("%s - %s", DateUtils.dateToStrYMdE(start.getDate()), DateUtils.dateToStrYMdE(end.getDate())));
        }
    }

    private void showTravelNum() {
        tvNum.setText(getString(R.string.order_num_format, mvpPresenter.getAdultNum(), mvpPresenter.getChildNum(), mvpPresenter.getBabyNum()));
    }

    @Override
    public void initCalenderList(List<DateEntity> list, DateEntity dateEntity) {
        // The list is copied into this activity's own list, and the label is drawn from the
        // presenter's current dates, which are empty on the first load.
        calendarList = new ArrayList<>(list);
        showDate();
    }

    @Override
    public void activeSignUpSuccess(InterestSignEntity interestSignEntity) {
        // The detail page fetches its status again and shows the booking state.
        EventBus.getDefault().post(new WebEventEntity(1, true));
        // A crm code of "3" picks the agent text; any other value gets the general success text.
        String content = "3".equals(interestSignEntity.getCrmCode()) ? getString(R.string.order_success_agent)
                : getString(R.string.order_success_content);
        final CustomDialog qlDialog = new CustomDialog(this);
        qlDialog.setTitle(getString(R.string.order_success_title)).setBtnNum(1)
                .setBtnTextColor(getResources().getColor(R.color.theme_color_E7453C))
                .setBtnText(getString(R.string.got_it))
                .setContentIsShow(true).setContent(content)
                .setContentColor(getResources().getColor(R.color.text_666))
                .show();
        // The dialog can't be cancelled, so the only way out is its button, which dismisses it and
        // finishes the form.
        qlDialog.setCanceledOnTouchOutside(false);
        qlDialog.setCancelable(false);
        qlDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                qlDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void showRankDialog() {
        // The detail page then answers "book now" with this dialog without opening the form.
        EventBus.getDefault().post(new WebEventEntity(2, true));
        final CustomDialog qlDialog = new CustomDialog(this);
        qlDialog.setTitle(getString(R.string.title_nohigncustom)).setBtnNum(1)
                .setBtnTextColor(getResources().getColor(R.color.theme_color_E7453C))
                .setBtnText(getString(R.string.got_it))
                .setContentIsShow(true).setContent(getString(R.string.content_nohigncustom))
                .setContentColor(getResources().getColor(R.color.text_666))
                .show();
        // Only outside touches are blocked here, and no button listener is set in this method.
        qlDialog.setCanceledOnTouchOutside(false);
    }
}
