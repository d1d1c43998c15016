/*
 * Holds the mutable state that screens share through Const.commonConstEntity. Each field has a
 * plain getter and setter and no further logic. Login, token, jump and step values can be set from
 * anywhere. The screen size and page URLs have package-private setters, so only classes in this
 * package can write them, and Const.init is the one that does.
 */
package com.norretia.hot.common;

import com.norretia.hot.model.entity.CheckLoginResponseEntity;

/**
 * The runtime state shared by the screens (Const.commonConstEntity): login, jump target, steps,
 * chosen city, screen size and the URLs read from settings.
 */
public class CommonConstEntity {
    /**
     * The user id, token and both tags start as "" instead of null, so they can be compared or
     * joined before login.
     */
    private String USER_ID = "";
    private String TOKEN = "";
    /**
     * Booleans start false, and the ints and floats other than CURRENT_STEP start at 0 until set.
     */
    private boolean REQUEST_LOGIN_OK;
    private String RESERVE_TAG = "";
    private String JumpTag = "";
    private boolean IsIconOpen;
    private boolean IsRunning;
    /**
     * The field has the same name as its type. In the setter, the simple name on the left refers
     * to the field, not the type.
     */
    private CheckLoginResponseEntity CheckLoginResponseEntity;
    /** -2 until the step sensor has given a first value (first install). */
    private float CURRENT_STEP = -2;
    /**
     * STEP_COUNT and SERVICE_STEP have no link to CURRENT_STEP inside this class.
     */
    private float STEP_COUNT;
    private float SERVICE_STEP;
    /**
     * City name and coordinates are strings, null until first set, and the coordinates are not
     * parsed here.
     */
    private String CityName;
    private String CityLong;
    private String CityLat;
    private int LocationTyple;
    private int HighToNormalAlertFlag;
    private boolean REFRESH_LIST;
    /**
     * The screen size stays 0 and every URL below stays null until Const.init has run.
     */
    private int ScreenHeight;
    private int ScreenWidth;
    private String SdkBaseUrl;
    private String HappyList;
    private String UserLevel;
    private String MySafeguard;
    private String MyRights;
    private String SportData;

    /**
     * Returns the field as it is, so after setUSER_ID(null) it is null despite starting as "".
     */
    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public boolean getREQUEST_LOGIN_OK() {
        return REQUEST_LOGIN_OK;
    }

    public void setREQUEST_LOGIN_OK(boolean REQUEST_LOGIN_OK) {
        this.REQUEST_LOGIN_OK = REQUEST_LOGIN_OK;
    }

    public String getRESERVE_TAG() {
        return RESERVE_TAG;
    }

    public void setRESERVE_TAG(String RESERVE_TAG) {
        this.RESERVE_TAG = RESERVE_TAG;
    }

    public String getJumpTag() {
        return JumpTag;
    }

    public void setJumpTag(String jumpTag) {
        JumpTag = jumpTag;
    }

    public boolean getIsIconOpen() {
        return IsIconOpen;
    }

    public void setIsIconOpen(boolean isIconOpen) {
        IsIconOpen = isIconOpen;
    }

    public boolean getIsRunning() {
        return IsRunning;
    }

    public void setIsRunning(boolean isRunning) {
        IsRunning = isRunning;
    }

    public CheckLoginResponseEntity getCheckLoginResponseEntity() {
        return CheckLoginResponseEntity;
    }

    public void setCheckLoginResponseEntity(CheckLoginResponseEntity checkLoginResponseEntity) {
        CheckLoginResponseEntity = checkLoginResponseEntity;
    }

    /**
     * Because it starts at -2 and not 0, a count of 0 is still a real reading.
     */
    public float getCURRENT_STEP() {
        return CURRENT_STEP;
    }

    public void setCURRENT_STEP(float CURRENT_STEP) {
        this.CURRENT_STEP = CURRENT_STEP;
    }

    public float getSTEP_COUNT() {
        return STEP_COUNT;
    }

    public void setSTEP_COUNT(float STEP_COUNT) {
        this.STEP_COUNT = STEP_COUNT;
    }

    public float getSERVICE_STEP() {
        return SERVICE_STEP;
    }

    public void setSERVICE_STEP(float SERVICE_STEP) {
        this.SERVICE_STEP = SERVICE_STEP;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityLong() {
        return CityLong;
    }

    public void setCityLong(String cityLong) {
        CityLong = cityLong;
    }

    public String getCityLat() {
        return CityLat;
    }

    public void setCityLat(String cityLat) {
        CityLat = cityLat;
    }

    public int getLocationTyple() {
        return LocationTyple;
    }

    public void setLocationTyple(int locationTyple) {
        LocationTyple = locationTyple;
    }

    public int getHighToNormalAlertFlag() {
        return HighToNormalAlertFlag;
    }

    public void setHighToNormalAlertFlag(int highToNormalAlertFlag) {
        HighToNormalAlertFlag = highToNormalAlertFlag;
    }

    public boolean getREFRESH_LIST() {
        return REFRESH_LIST;
    }

    public void setREFRESH_LIST(boolean REFRESH_LIST) {
        this.REFRESH_LIST = REFRESH_LIST;
    }

    public int getScreenHeight() {
        return ScreenHeight;
    }

    void setScreenHeight(int screenHeight) {
        ScreenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return ScreenWidth;
    }

    void setScreenWidth(int screenWidth) {
        ScreenWidth = screenWidth;
    }

    public String getSdkBaseUrl() {
        return SdkBaseUrl;
    }

    void setSdkBaseUrl(String sdkBaseUrl) {
        SdkBaseUrl = sdkBaseUrl;
    }

    /** H5 list page of the happiness appointments. */
    public String getHappyList() {
        return HappyList;
    }

    void setHappyList(String happyList) {
        HappyList = happyList;
    }

    /** H5 page template, String.format(token, userId). */
    public String getUserLevel() {
        return UserLevel;
    }

    void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }

    /** H5 page template, String.format(token, userId). */
    public String getMySafeguard() {
        return MySafeguard;
    }

    void setMySafeguard(String mySafeguard) {
        MySafeguard = mySafeguard;
    }

    /** H5 page template, String.format(token, userId, partyId). */
    public String getMyRights() {
        return MyRights;
    }

    void setMyRights(String myRights) {
        MyRights = myRights;
    }

    /** H5 page template, String.format(token, userId). */
    public String getSportData() {
        return SportData;
    }

    void setSportData(String sportData) {
        SportData = sportData;
    }
}
