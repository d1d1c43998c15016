/*
 * Drives the order-fill screen by building a month-by-month calendar list for the view, keeping
 * the chosen start and end days, traveller counts and city choice, and sending the sign-up
 * request. initDate fetches rest-day and work-day data for the user, and whatever the outcome it
 * hands getDays' list to the view, with holiday data only on success. getDays and copyList set the
 * shared startDate and endDate fields, which signAndReserve later reads to build the joinDate
 * text. If neither has run and the setters were not called, no date is sent. The constructor fills
 * the city lists that searchCityPosition indexes into.
 */
package com.norretia.hot.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.ActiveServiceEntity;
import com.norretia.hot.model.entity.DateEntity;
import com.norretia.hot.model.entity.HolidWorkEntity;
import com.norretia.hot.model.entity.InterestSignEntity;
import com.norretia.hot.model.entity.RestWorkEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.OrderFillView;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.FestivalUtil;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 订单填写页面  逻辑处理
 */

public class OrderFillPresenter extends BasePresenter<OrderFillView> {

    /**
     * Used only to read string resources: city names, the rest and work labels, and the festival
     * texts compared in getDays.
     */
    Context context;
    /**
     * 开始时间
     */
    private DateEntity startDate, endDate;
    /**
     * Holds the day cell built just before the current one in getDays; when the current cell's
     * festival equals the newYear string, this earlier cell is relabelled with the cx string.
     * Being a field, the link crosses month blocks and also survives between getDays calls.
     */
    private DateEntity cxDateEntity;
    /**
     * 成人人数
     */
    private int adultNum = 1;
    /**
     * 儿童人数
     */
    private int childNum;
    /**
     * 宝宝人数
     */
    private int babyNum = 0;
    /**
     * 国内城市
     */
    private int internalCity = 3;
    /**
     * 国外城市
     */
    private int foreignCity = 3;
    /**
     * Sent as serviceCity only when reservationTemplet is "1"; it is set through
     * searchCityPosition or setCityName and is null until then.
     */
    private String cityName;
    /**
     * 城市类型 0为国内 1为国外
     */
    private String cityType = "0";
    /**
     * 城市类型选项
     */
    private String[] citytypes;
    /**
     * 国内
     */
    private ArrayList<String> internalList = new ArrayList<>();
    /**
     * 国外
     */
    private ArrayList<String> foreignList = new ArrayList<>();
    /**
     * 扩展月份
     */
    private int expandMonth = 12;


    public OrderFillPresenter(Context context) {
        // Must be assigned before initLocationList runs, because every label there is read through
        // it.
        this.context = context;
        initLocationList();
    }

    /**
     * Does nothing when validStartTime is 0, so no calendar reaches the view. Otherwise the same
     * two times are passed to getDays as both the valid range and the selected range. When
     * invalidEndTime is non-zero, the cell whose timestamp equals validStartTime is marked as the
     * start, and the one equal to invalidEndTime as the end.
     */
    public void initDate( @NonNull long validStartTime, long invalidEndTime) {
        if (validStartTime != 0) {
            getView().showLoadDialog();
            JSONObject actReq = new JSONObject();
            try {
                actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            } catch (JSONException ignore) {
            }
            // Request code 100000067 asks for the rest-day and work-day lists; each of the three
            // outcome callbacks still builds the calendar, and onFinish closes the dialog opened
            // above.
            addDisposable(mTelperApiStores.restWork(HttpUtils.initHttpRequestJson( "100000067", actReq)), new ApiCallback<BaseResponseEntity<RestWorkEntity>>(getView()) {
                @Override
                public void onSuccess(BaseResponseEntity<RestWorkEntity> model) {
                    getView().initCalenderList(getDays(validStartTime, invalidEndTime,validStartTime,invalidEndTime, model.getData()), startDate);
                }

                @Override
                public void onFailure(BaseResponseEntity<RestWorkEntity> data) {
                    // Without holiday data judgeWork returns at once, so cells carry only
                    // FestivalUtil labels and no work flag.
                    getView().initCalenderList(getDays(validStartTime, invalidEndTime,validStartTime,invalidEndTime, null), startDate);
                }

                @Override
                public void onNetFailure(String defaultPageCode) {
                    getView().initCalenderList(getDays(validStartTime, invalidEndTime,validStartTime,invalidEndTime, null), startDate);
                }

                @Override
                public void onFinish() {
                    getView().dismissLoadDialog();
                }
            });


        }
    }

    /**
     * 报名操作
     */
    public void signAndReserve( @NonNull ActiveServiceEntity.DataBean dataBean,String severmark,final String reservationTemplet) {
        getView().showLoadDialog();
        JSONObject actReq = new JSONObject();
        try {
            // Becomes "start", "start - end", or an empty string when no start was chosen; with
            // only an end set it reads " - end".
            String ActivityTime = "";
            if (startDate != null) {
                ActivityTime = DateUtils.dateToStrYMdE(startDate.getDate());
            }
            if (endDate != null) {
                ActivityTime = String.format("%s - %s", ActivityTime, DateUtils.dateToStrYMdE(endDate.getDate()));
            }
            actReq.put("psType", dataBean.getServiceType());
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            actReq.put("serviceCode", dataBean.getServiceCode());
            actReq.put("serviceName", dataBean.getServiceName());
            actReq.put("privateServiceId", dataBean.getPrivateServiceId());
            // Template "1" sends the date, traveller counts and city, and template "2" sends only
            // the date. Any other value sends neither, just the remark and the template.
            if("1".equals(reservationTemplet)){
                actReq.put("joinDate", ActivityTime);
                actReq.put("adultAmount", adultNum);
                // Zero children or babies are sent as an empty string instead of 0; adults always
                // go as a number, 1 by default.
                actReq.put("childrenAmount", childNum > 0 ? childNum : "");
                actReq.put("babyAmount", babyNum > 0 ? babyNum : "");
                actReq.put("serviceCity", cityName);
            }else if("2".equals(reservationTemplet)){
                actReq.put("joinDate", ActivityTime);
            }
            actReq.put("serviceRemark",severmark);
            actReq.put("reservationTemplet",reservationTemplet);

        } catch (JSONException ignore) {
        }
        // Request code 100000012 posts the sign-up.
        addDisposable(mTelperApiStores.activeStatus(HttpUtils.initHttpRequestJson( "100000012", actReq)), new ApiCallback<BaseResponseEntity<InterestSignEntity>>(getView()) {
            @Override
            public void onNext(BaseResponseEntity<InterestSignEntity> model) {
                // Response code 16 is handled here alone: it shows the rank dialog, and
                // super.onNext is not called for it.
                if ("16".equals(model.getRespCode())) {
                    //操作太过频繁
                    getView().showRankDialog();
                } else {
                    super.onNext(model);
                }
            }

            @Override
            public void onSuccess(BaseResponseEntity<InterestSignEntity> model) {
                //报名成功
                getView().activeSignUpSuccess(model.getData());

            }

            @Override
            public void onFailure(BaseResponseEntity<InterestSignEntity> data) {
                // Reads the error text from the response data, so this depends on data being
                // present in a failed response.
                ToastUtils.showToastShot(data.getData().getErrorMsg());
            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();

            }

        });
    }

    /**
     * 根据有效开始时间 无效结束时间 选中的开始时间 选中的结束时间 初始化日历list
     *
     * @param validStartTime   有效开始时间
     * @param invalidEndTime   无效结束时间
     * @param selectedStartD   选中的开始时间
     * @param selectedEndD     选中的结束时间
     */
    private List<DateEntity> getDays(long validStartTime, long invalidEndTime, long selectedStartD, long selectedEndD, RestWorkEntity dateData) {
        List<DateEntity> databean = new ArrayList<>();
        // Holds the last moment to cover, validStartTime plus expandMonth months. It shadows the
        // endDate field, which only the this.endDate assignment below touches.
        Date endDate;
        // Any exception ends the build silently, and the list filled so far is still returned.
        try {
            Calendar calendar = Calendar.getInstance();
            //开始时间
            if (selectedEndD != 0&& selectedStartD != 0) {
                calendar.setTimeInMillis(selectedStartD);
            }
            calendar.setTimeInMillis(validStartTime);
            //多少个月后
            calendar.add(Calendar.MONTH, expandMonth);
            endDate = new Date(calendar.getTimeInMillis());
            //开始设置
            calendar.setTimeInMillis(validStartTime);
            // Month blocks start on the first of the start month but keep validStartTime's time of
            // day, so every day cell carries that same time. This is what lets the
            // exact-millisecond comparisons with validStartTime below match.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            //月份设置
            Calendar todayZeroTimer = Calendar.getInstance();
            while (calendar.getTimeInMillis() <= endDate.getTime()) {
                // Index of this month's header in the list; each day cell of the month stores it
                // as monthPosition.
                int monthPosition = databean.size();
                DateEntity datePickerBean = new DateEntity();
                datePickerBean.setDate(calendar.getTime());
                datePickerBean.setYear(calendar.get(Calendar.YEAR));
                datePickerBean.setMonth(calendar.get(Calendar.MONTH) + 1);
                // Item type 2 marks the month header; day and placeholder cells do not set a type
                // here.
                datePickerBean.setItemType(2);
                databean.add(datePickerBean);
                // The first of the month plus one month minus one day gives the month's last day,
                // held in today; for February 2024 this yields 29 February.
                todayZeroTimer.setTime(calendar.getTime());
                todayZeroTimer.set(Calendar.DAY_OF_MONTH, 1);
                todayZeroTimer.add(Calendar.MONTH, +1);
                todayZeroTimer.add(Calendar.DAY_OF_MONTH, -1);
                Date today = todayZeroTimer.getTime();
                // Back to day 1 to walk through the month.
                todayZeroTimer.set(Calendar.DAY_OF_MONTH, 1);
                while (todayZeroTimer.getTimeInMillis() <= today.getTime()) {
                    int week = todayZeroTimer.get(Calendar.DAY_OF_WEEK);
                    // Before day 1, blanks fill the columns from Sunday onward: a month starting
                    // on Wednesday gets 3 and one starting on Sunday gets none, so rows are seven
                    // wide with Sunday first.
                    if (todayZeroTimer.get(Calendar.DAY_OF_MONTH) == 1) {
                        switch (week) {
                            case Calendar.MONDAY:
                                addDatePlaceholder(databean, 1, datePickerBean);
                                break;
                            case Calendar.TUESDAY:
                                addDatePlaceholder(databean, 2, datePickerBean);
                                break;
                            case Calendar.WEDNESDAY:
                                addDatePlaceholder(databean, 3, datePickerBean);
                                break;
                            case Calendar.THURSDAY:
                                addDatePlaceholder(databean, 4, datePickerBean);
                                break;
                            case Calendar.FRIDAY:
                                addDatePlaceholder(databean, 5, datePickerBean);
                                break;
                            case Calendar.SATURDAY:
                                addDatePlaceholder(databean, 6, datePickerBean);
                                break;
                        }
                    }
                    DateEntity datePickerBean2 = new DateEntity();
                    // A cell is selectable when it falls on or after validStartTime and, unless
                    // invalidEndTime is 0 or negative, not after it.
                    datePickerBean2.setCanSelect(isCanSelect(todayZeroTimer.getTimeInMillis(), validStartTime, invalidEndTime));
                    datePickerBean2.setDate(todayZeroTimer.getTime());
                    datePickerBean2.setYear(datePickerBean.getYear());
                    datePickerBean2.setMonth(datePickerBean.getMonth());
                    // Stored as text: judgeWork compares it, trimmed, against the server's day
                    // strings, and FestivalUtil gets it back as an int.
                    datePickerBean2.setDay(Integer.toString(todayZeroTimer.get(Calendar.DAY_OF_MONTH)));
                    // The Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday.
                    datePickerBean2.setWeek(week);
                    datePickerBean2.setMonthPosition(monthPosition);
                    datePickerBean2.setFestival(FestivalUtil.getFestival(datePickerBean2.getYear(), datePickerBean2.getMonth(), Integer.valueOf(datePickerBean2.getDay())));
                    // When the current cell is the newYear festival, the previous cell gets the cx
                    // label; that cell may be the last day of the prior month.
                    if (cxDateEntity != null && context.getString(R.string.newYear).equals(datePickerBean2.getFestival())) {
                        cxDateEntity.setFestival(context.getString(R.string.cx));
                    }
                    cxDateEntity = datePickerBean2;
                    // Holiday data may set the work flag and, where no festival exists, a rest or
                    // work label.
                    judgeWork(datePickerBean2,dateData);
                    // Selection states are set only when an end time exists: 1 for the start, 2
                    // for the end and 3 for days strictly between. Matching is by exact
                    // millisecond, and a match also updates the startDate or endDate field.
                    if (selectedEndD != 0) {
                        long time = todayZeroTimer.getTimeInMillis();
                        if (time == selectedStartD) {
                            datePickerBean2.setItemState(1);
                            startDate = datePickerBean2;
                        } else if (time == selectedEndD) {
                            datePickerBean2.setItemState(2);
                            this.endDate = datePickerBean2;
                        } else if (time > selectedStartD && time < selectedEndD) {
                            datePickerBean2.setItemState(3);
                        }

                    }
                    databean.add(datePickerBean2);
                    // After the last day, blanks complete the final row, mirroring the leading
                    // blanks: a month ending on Monday adds 5 and one ending on Saturday adds
                    // none.
                    if (todayZeroTimer.getTimeInMillis() == today.getTime()) {
                        switch (week) {
                            case Calendar.SUNDAY:
                                addDatePlaceholder(databean, 6, datePickerBean);
                                break;
                            case Calendar.MONDAY:
                                addDatePlaceholder(databean, 5, datePickerBean);
                                break;
                            case Calendar.TUESDAY:
                                addDatePlaceholder(databean, 4, datePickerBean);
                                break;
                            case Calendar.WEDNESDAY:
                                addDatePlaceholder(databean, 3, datePickerBean);
                                break;
                            case Calendar.THURSDAY:
                                addDatePlaceholder(databean, 2, datePickerBean);
                                break;
                            case Calendar.FRIDAY:
                                addDatePlaceholder(databean, 1, datePickerBean);
                                break;
                        }
                    }
                    todayZeroTimer.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Moves to the next header; since the day is already 1, no month-end clamping
                // happens.
                calendar.add(Calendar.MONTH, 1);
            }
        } catch (Exception e) {
        }
        return databean;
    }

    /**
     * 判断工作日
     *
     * @param datePickerBean2 日期实体
     */
    private String judgeWork(DateEntity datePickerBean2,RestWorkEntity data) {
        //1 工作日 2 休息日
        if (data == null) {
            // With no server data the cell gets no work flag.
            return null;
        }
        HolidWorkEntity holidaysEnty = data.getHolidays();
        HolidWorkEntity workdaysEnty = data.getWorkdays();
        try {
            // Holiday lists are checked first, so a day listed in both sets gets "2". Year and
            // month are parsed from strings, and a parse failure or missing list throws; the
            // exception is swallowed below, so the cell gets no flag from any check not yet
            // reached.
            if (datePickerBean2.getYear() == Integer.valueOf(holidaysEnty.getYear())) {
                for (int i = 0; i < holidaysEnty.getMonths().size(); i++) {
                    if (datePickerBean2.getMonth() == Integer.valueOf(holidaysEnty.getMonths().get(i).getMonth())) {
                        for (int j = 0; j < holidaysEnty.getMonths().get(i).getDay().size(); j++) {
                            if (datePickerBean2.getDay().trim().equals(holidaysEnty.getMonths().get(i).getDay().get(j).trim())) {
                                datePickerBean2.setWork("2");
                                // An existing festival name wins over the rest label.
                                if (TextUtils.isEmpty(datePickerBean2.getFestival())) {
                                    datePickerBean2.setFestival(context.getString(R.string.rest));
                                }
                                return "2";
                            }
                        }
                    }
                }
            }
            // Reached only when no holiday entry matched.
            if (datePickerBean2.getYear() == Integer.valueOf(workdaysEnty.getYear())) {
                for (int i = 0; i < workdaysEnty.getMonths().size(); i++) {
                    if (datePickerBean2.getMonth() == Integer.valueOf(workdaysEnty.getMonths().get(i).getMonth())) {
                        for (int j = 0; j < workdaysEnty.getMonths().get(i).getDay().size(); j++) {
                            if (datePickerBean2.getDay().trim().equals(workdaysEnty.getMonths().get(i).getDay().get(j).trim())) {
                                datePickerBean2.setWork("1");
                                if (TextUtils.isEmpty(datePickerBean2.getFestival())) {
                                    datePickerBean2.setFestival(context.getString(R.string.work));
                                }
                                return "1";
                            }
                        }
                    }
                }

            }
        }catch (Exception ignore){

        }

        // No list contains this day, or the data could not be read.
        return null;
    }

    /**
     * 可以选择 假如大于有效开始时间小于有效结束时间的时间
     *
     * @param datePickerBean     需要判断的时间
     * @param validStartTime     有效时间_开始
     * @param invalidEndTime     有效时间_结束
     */
    private boolean isCanSelect(long datePickerBean, long validStartTime, long invalidEndTime) {
        // A day at validStartTime itself is selectable, and with invalidEndTime 0 there is no
        // upper bound.
        return datePickerBean >= validStartTime && (invalidEndTime <= 0 || datePickerBean <= invalidEndTime);
    }

    /**
     * Adds offset blank cells that carry only the header's month and year, with no date, day or
     * selection flag; an offset of 0 or less adds none.
     */
    private void addDatePlaceholder(List<DateEntity> databean, int offset, DateEntity datePickerBean) {
        for (int i = offset; i > 0; i--) {
            DateEntity datePickerBean2 = new DateEntity();
            datePickerBean2.setMonth(datePickerBean.getMonth());
            datePickerBean2.setYear(datePickerBean.getYear());
            databean.add(datePickerBean2);
        }
    }


    /**
     * Builds new entity objects field by field, so changing a copy's fields leaves the source
     * entities as they were. The startDate and endDate fields are repointed to the copies whose
     * state is 1 or 2, and stay unchanged when no such copy exists.
     */
    public ArrayList<DateEntity> copyList(ArrayList<DateEntity> datas) {
        ArrayList<DateEntity> dateBeanList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            DateEntity dateBean = new DateEntity();
            dateBean.setWork(datas.get(i).getWork());
            dateBean.setFestival(datas.get(i).getFestival());
            dateBean.setCanSelect(datas.get(i).isCanSelect());
            dateBean.setDay(datas.get(i).getDay());
            dateBean.setItemState(datas.get(i).getItemState());
            dateBean.setItemType(datas.get(i).getItemType());
            dateBean.setMonth(datas.get(i).getMonth());
            dateBean.setWeek(datas.get(i).getWeek());
            dateBean.setDate(datas.get(i).getDate());
            dateBean.setYear(datas.get(i).getYear());
            dateBean.setMonthPosition(datas.get(i).getMonthPosition());
            dateBeanList.add(dateBean);
            if (1 == datas.get(i).getItemState()) {
                startDate = dateBean;
            }
            if (2 == datas.get(i).getItemState()) {
                endDate = dateBean;
            }
        }
        return dateBeanList;
    }

    /**
     * 初始化地位列表，用于选择城市使用
     */
    private void initLocationList() {
        //目的地类型
        citytypes = new String[]{context.getString(R.string.gn), context.getString(R.string.gj)};
        //国内
        internalList.add(context.getString(R.string.sh));
        // List order fixes the indices stored by searchCityPosition; the default of 3 for both
        // index fields refers to the fourth entry of each list.
        internalList.add(context.getString(R.string.gz));
        internalList.add(context.getString(R.string.sz));
        internalList.add(context.getString(R.string.bj));
        internalList.add(context.getString(R.string.wh));
        internalList.add(context.getString(R.string.kunm));
        internalList.add(context.getString(R.string.cd));
        //国外
        foreignList.add(context.getString(R.string.yg));
        foreignList.add(context.getString(R.string.rb));
        foreignList.add(context.getString(R.string.xjp));
        foreignList.add(context.getString(R.string.mg));
        foreignList.add(context.getString(R.string.tg));
        foreignList.add(context.getString(R.string.dg));
        foreignList.add(context.getString(R.string.fg));
    }


    /**
     * 判断与选择国内/国外 坐标
     */
    public void searchCityPosition(String cityType, String city) {
        // An empty or null type leaves the type, the name and both indices unchanged.
        if (!TextUtils.isEmpty(cityType)) {
            this.cityType = cityType;
            this.cityName = city;
            if ("0".equals(cityType)) {
                // indexOf gives -1 when the name is not in the list.
                this.internalCity = internalList.indexOf(city);
            } else {
                // Any type other than "0" is treated as foreign.
                this.foreignCity = foreignList.indexOf(city);

            }
        }
    }

    public DateEntity getStartDate() {
        return startDate;
    }

    /**
     * Replaces the start cell whose date signAndReserve sends.
     */
    public void setStartDate(DateEntity startDate) {
        this.startDate = startDate;
    }

    public DateEntity getEndDate() {
        return endDate;
    }

    public void setEndDate(DateEntity endDate) {
        this.endDate = endDate;
    }

    public int getAdultNum() {
        return adultNum;
    }

    /**
     * Sent as adultAmount for template "1"; the value is not range-checked.
     */
    public void setAdultNum(int adultNum) {
        this.adultNum = adultNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public int getBabyNum() {
        return babyNum;
    }

    public void setBabyNum(int babyNum) {
        this.babyNum = babyNum;
    }

    public int getInternalCity() {
        return internalCity;
    }

    public void setInternalCity(int internalCity) {
        this.internalCity = internalCity;
    }

    public int getForeignCity() {
        return foreignCity;
    }

    public void setForeignCity(int foreignCity) {
        this.foreignCity = foreignCity;
    }

    /**
     * Sets the city sent as serviceCity without updating either index field.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityType() {
        return cityType;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public String[] getCitytypes() {
        return citytypes;
    }

    public ArrayList<String> getInternalList() {
        return internalList;
    }

    public ArrayList<String> getForeignList() {
        return foreignList;
    }

    public int getExpandMonth() {
        return expandMonth;
    }

    /**
     * Changes how many months past validStartTime the next getDays call covers; 0 yields only the
     * start month.
     */
    public void setExpandMonth(int expandMonth) {
        this.expandMonth = expandMonth;
    }
}
