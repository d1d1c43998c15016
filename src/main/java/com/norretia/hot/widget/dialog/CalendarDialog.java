/*
 * A bottom-sheet dialog wrapping a CalendarListLayout for choosing a start and end date. setData
 * stores the list, the current range and a scroll target before showing; onCreateView wires the
 * views and registers this dialog as the calendar's selection callback; setUiBeforShow then pushes
 * the stored data into the calendar. Each selection from the calendar replaces the stored range
 * and list. Confirming passes them to the registered OnCalendarListener and dismisses, while
 * cancel or a tap on the gray area dismisses without a callback.
 */
package com.norretia.hot.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.DateEntity;
import com.norretia.hot.widget.CalendarListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历dialog
 */

public class CalendarDialog extends BottomBaseDialog<CalendarDialog> implements View.OnClickListener, CalendarListLayout.OnDateSelected {
    Context context;
    CalendarListLayout viewCalendar;
    private View viewGray;
    private Button btnSure;
    private DateEntity mStartDate;
    private DateEntity mEndDate;
    private List<DateEntity> calendarList;
    /**
     * Month position the calendar scrolls to; -1 when setData got no enableStartDay.
     */
    private int scrollPosition = -1;
    private OnCalendarListener mListener;

    public CalendarDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.calendar_dialog, null);
        btnSure = view.findViewById(R.id.btn_sure);
        viewGray = view.findViewById(R.id.view_gray);
        viewCalendar = view.findViewById(R.id.view_calendar);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        btnSure.setOnClickListener(this);
        viewGray.setOnClickListener(this);
        viewCalendar.setOnDateSelected(this);
        viewCalendar.init(context);
        return view;
    }

    /**
     * Must be called before the dialog is shown, because setUiBeforShow calls calendarList.size()
     * and would fail on a null list.
     */
    public void setData(List<DateEntity> calendarList, DateEntity enableStartDay, DateEntity startDateEntity, DateEntity endDateEntity) {
        this.calendarList = calendarList;
        mStartDate = startDateEntity;
        mEndDate = endDateEntity;
        if (enableStartDay != null) {
            scrollPosition = enableStartDay.getMonthPosition();
        } else {
            scrollPosition = -1;
        }
    }

    @Override
    public void setUiBeforShow() {
        viewCalendar.setStartDay(calendarList, scrollPosition, mStartDate, mEndDate);

        // From 45 entries upward the calendar gets a fixed height from resources and the gray area
        // becomes visible, giving a tap target that closes the dialog.
        if (calendarList.size() >= 45) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewCalendar.getLayoutParams(); //取控件view当前的布局参数
            linearParams.height = context.getResources().getDimensionPixelSize(R.dimen.width_theme_margin_314);
            viewCalendar.setLayoutParams(linearParams);
            viewGray.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.view_gray:
                dismiss();
                break;
            // Reports the latest range, which is still the setData values if the user never picked
            // a date.
            case R.id.btn_sure:
                if (mListener != null) {
                    mListener.confirmed(mStartDate, mEndDate, calendarList);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void selected(DateEntity startDate, DateEntity endDate, ArrayList<DateEntity> calendarList) {
        mStartDate = startDate;
        mEndDate = endDate;
        this.calendarList = calendarList;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        getWindow().setDimAmount(0.0f);
    }

    public void registCalendarListener(OnCalendarListener listener) {
        mListener = listener;
    }


    public interface OnCalendarListener {
        void confirmed(DateEntity startDate, DateEntity endDate, List<DateEntity> calendarList);
    }
}
