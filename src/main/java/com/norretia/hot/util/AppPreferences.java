/*
 * Declares the app's stored settings as getter and setter pairs. Each @Default value is what a
 * getter returns before anything has been stored. AppPreferences__Treasure implements every method
 * against one SharedPreferences file, using keys formed from the lowercased property name; for
 * example, getCityLat and putCityLat both use "citylat". Setters, whether named set or put, only
 * store a value, and clear wipes the whole file.
 */
package com.norretia.hot.util;

import com.baoyz.treasure.Clear;
import com.baoyz.treasure.Default;
import com.baoyz.treasure.Preferences;

/**
 * COMMIT makes every write go through SharedPreferences.Editor.commit, which writes synchronously,
 * so a value is on disk when its setter returns.
 */
@Preferences(edit = Preferences.Edit.COMMIT)
public interface AppPreferences {

    @Default("")
    String getVersion();

    void setVersion(String s);

    /**
     * Defaults are written as strings even for boolean, int and float properties; "true" here
     * means a fresh install, or one after clear, reports firstinstall as true.
     */
    @Default("true")
    boolean getFirstInstall();

    void setFirstInstall(boolean b);

    @Default("")
    String getJPushRegId();

    void setJPushRegId(String s);

    @Default("")
    String getToken();

    void setToken(String s);

    @Default("1")
    String getSysMsgFlag();

    void setSysMsgFlag(String s);


    @Default("1")
    String getBehaveMsgFlag();

    void setBehaveMsgFlag(String s);


    @Default("1")
    String getHouseKeepMsgFlag();

    void setHouseKeepMsgFlag(String s);

    @Default("")
    String getLatitude();

    void putLatitude(String s);


    @Default("")
    String getLongtitude();

    void putLongtitude(String s);


    @Default("")
    String getProvince();

    void putProvince(String s);


    @Default("")
    String getCity();

    void putCity(String s);


    @Default("")
    String getBaiduAdd();

    void putBaiduAdd(String s);

    @Default("")
    String getCityLong();

    void putCityLong(String s);

    @Default("")
    String getCityLat();

    void putCityLat(String s);

    @Default("")
    String getCityName();

    void putCityName(String s);

    /**
     * Login fields use two types: loginspecies is a String defaulting to "0", while loginway below
     * is an int defaulting to 1, so each must be read with its own getter.
     */
    @Default("0")
    String getLoginSpecies();


    void setLoginSpecies(String s);


    @Default("")
    String getLocationPlace();

    void putLocationPlace(String s);

    @Default("false")
    boolean getFingerTurnONOrOff();

    void setFingerTurnONOrOff(boolean b);

    @Default("false")
    boolean getFaceTurnONOrOff();

    void setFaceTurnONOrOff(boolean b);


    @Default("1")
    int getLoginWay();

    void setLoginWay(int i);


    @Default("")
    String getCheckUserId();

    void setCheckUserId(String s);

    @Default("")
    String getStepUserId();

    void setStepUserId(String s);


    /**
     * Read with getFloat, so a value stored under "basestep" with a different type makes this
     * getter throw ClassCastException.
     */
    @Default("0")
    float getBaseStep();

    void setBaseStep(float s);


    @Default("")
    String getBaseStepTime();

    void setBaseStepTime(String s);


    @Default("")
    String getOldDate();

    void setOldDate(String s);


    @Default("")
    String getSearchHistory();

    void setSearchHistory(String s);


    @Default("")
    String getCityCode();

    void setCityCode(String s);

    @Default("")
    String getSearchCityHistory();

    void setSearchCityHistory(String s);

    @Default("")
    String getCityListModel();

    void setCityListModel(String s);

    @Default("")
    String getCityListAModel();

    void setCityListAModel(String s);

    @Default("")
    String getOneDayTime ();


    void setOneDayTime (String s);


    @Default("")
    String getLocationAdd ();


    void setLocationAdd (String s);



    @Default("false")
    boolean getFirstCityList();

    void putFirstCityList(boolean key);

    @Default("false")
    boolean getIsLocation();

    void putIsLocation(boolean key);




    @Clear
    void clear();
}
