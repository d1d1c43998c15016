/*
 * Implements AppPreferences on top of Android SharedPreferences. A constructor opens a private
 * file, each getter reads one key with the same default the interface declares, and each setter
 * opens a fresh Editor, puts one value and calls commit. Every accessor goes through mPreferences,
 * so all accessors of one instance share that file, and two instances opened with the same name
 * see each other's writes. Because each setter commits on its own, updating several fields is
 * several separate disk writes rather than one atomic change.
 */
package com.norretia.hot.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class AppPreferences__Treasure implements AppPreferences {

    private Converter.Factory mConverterFactory;
    /**
     * The single backing store for every accessor; it is set once in either constructor and never
     * reassigned.
     */
    private SharedPreferences mPreferences;

    private SharedPreferences mConfigPreferences;

    /**
     * Opens the default file "apppreferences" in MODE_PRIVATE; getSharedPreferences returns the
     * same cached instance for the same name within a process.
     */
    public AppPreferences__Treasure(Context context, Converter.Factory converterFactory) {
        mPreferences = context
                .getSharedPreferences("apppreferences", Context.MODE_PRIVATE);
        mConverterFactory = converterFactory;
    }

    /**
     * Opens a separate file per name: name "user" gives "apppreferences_user", so values stored
     * there and clear() on it do not touch the default file; a null name yields
     * "apppreferences_null" by string concatenation.
     */
    public AppPreferences__Treasure(Context context, Converter.Factory converterFactory, String name) {
        mConverterFactory = converterFactory;
        mPreferences = context.getSharedPreferences("apppreferences" + "_" + name, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // Clears every key of this file only and commits synchronously; getters then return their
        // defaults, e.g. getFirstInstall becomes true again and getSysMsgFlag returns "1".
        mPreferences.edit().clear().commit();
    }

    @Override
    public String getVersion() {
        // Returns "" when the key is absent; because putString with null removes the key, this
        // getter does not hand back null.
        return mPreferences.getString("version", "");
    }

    @Override
    public void setVersion(String version) {
        // commit blocks until the write finishes and returns a success flag that is discarded
        // here; putting null removes the key, so the next getVersion returns "".
        mPreferences.edit().putString("version", version).commit();
    }

    @Override
    public boolean getFirstInstall() {
        // Defaults to true, so the first read on a new install, or after clear, reports a first
        // install until setFirstInstall(false) is committed.
        return mPreferences.getBoolean("firstinstall", true);
    }

    @Override
    public void setFirstInstall(boolean isFirstInstall) {
        mPreferences.edit().putBoolean("firstinstall", isFirstInstall).commit();
    }

    @Override
    public String getJPushRegId() {
        return mPreferences.getString("jpushregid", "");
    }

    @Override
    public void setJPushRegId(String JPushRegId) {
        mPreferences.edit().putString("jpushregid", JPushRegId).commit();
    }

    @Override
    public String getToken() {
        return mPreferences.getString("token", "");
    }

    @Override
    public void setToken(String token) {
        mPreferences.edit().putString("token", token).commit();
    }

    @Override
    public String getSysMsgFlag() {
        // Message flags are Strings defaulting to "1", not booleans; any string may be stored and
        // is returned unchanged.
        return mPreferences.getString("sysmsgflag", "1");
    }

    @Override
    public void setSysMsgFlag(String sysMsg) {
        mPreferences.edit().putString("sysmsgflag", sysMsg).commit();
    }

    @Override
    public String getBehaveMsgFlag() {
        return mPreferences.getString("behavemsgflag", "1");
    }

    @Override
    public void setBehaveMsgFlag(String annoMsg) {
        mPreferences.edit().putString("behavemsgflag", annoMsg).commit();
    }

    @Override
    public String getHouseKeepMsgFlag() {
        return mPreferences.getString("housekeepmsgflag", "1");
    }

    @Override
    public void setHouseKeepMsgFlag(String soundFlag) {
        mPreferences.edit().putString("housekeepmsgflag", soundFlag).commit();
    }

    @Override
    public String getLatitude() {
        return mPreferences.getString("latitude", "");
    }

    @Override
    public void putLatitude(String s) {
        mPreferences.edit().putString("latitude", s).commit();
    }

    @Override
    public String getLongtitude() {
        // The key keeps the interface's spelling "longtitude"; renaming it would orphan values
        // already stored under that key.
        return mPreferences.getString("longtitude", "");
    }

    @Override
    public void putLongtitude(String s) {
        mPreferences.edit().putString("longtitude", s).commit();
    }

    @Override
    public String getProvince() {
        return mPreferences.getString("province", "");
    }

    @Override
    public void putProvince(String s) {
        mPreferences.edit().putString("province", s).commit();
    }

    @Override
    public String getCity() {
        return mPreferences.getString("city", "");
    }

    @Override
    public void putCity(String s) {
        mPreferences.edit().putString("city", s).commit();
    }

    @Override
    public String getBaiduAdd() {
        return mPreferences.getString("baiduadd", "");
    }

    @Override
    public void putBaiduAdd(String s) {
        mPreferences.edit().putString("baiduadd", s).commit();
    }

    @Override
    public String getLoginSpecies() {
        // Stored as a String with default "0", unlike loginway, which is an int.
        return mPreferences.getString("loginspecies", "0");
    }

    @Override
    public void setLoginSpecies(String species) {
        mPreferences.edit().putString("loginspecies", species).commit();
    }

    @Override
    public boolean getFingerTurnONOrOff() {
        return mPreferences.getBoolean("fingerturnonoroff", false);
    }

    @Override
    public void setFingerTurnONOrOff(boolean turn) {
        mPreferences.edit().putBoolean("fingerturnonoroff", turn).commit();
    }

    @Override
    public boolean getFaceTurnONOrOff() {
        return mPreferences.getBoolean("faceturnonoroff", false);
    }

    @Override
    public void setFaceTurnONOrOff(boolean turn) {
        mPreferences.edit().putBoolean("faceturnonoroff", turn).commit();
    }

    @Override
    public int getLoginWay() {
        // Uses getInt; if "loginway" were written with another type, this throws
        // ClassCastException instead of returning 1.
        return mPreferences.getInt("loginway", 1);
    }

    @Override
    public void setLoginWay(int way) {
        mPreferences.edit().putInt("loginway", way).commit();
    }

    @Override
    public String getCheckUserId() {
        return mPreferences.getString("checkuserid", "");
    }

    @Override
    public void setCheckUserId(String checkUserId) {
        mPreferences.edit().putString("checkuserid", checkUserId).commit();
    }

    @Override
    public String getStepUserId() {
        return mPreferences.getString("stepuserid", "");
    }

    @Override
    public void setStepUserId(String userId) {
        mPreferences.edit().putString("stepuserid", userId).commit();
    }

    @Override
    public float getBaseStep() {
        // The int literal 0 widens to 0.0f as the float default, matching the interface's
        // @Default("0").
        return mPreferences.getFloat("basestep", 0);
    }

    @Override
    public void setBaseStep(float baseSteps) {
        // Float storage keeps about seven significant digits, so a step count like 16777217 reads
        // back as 16777216.
        mPreferences.edit().putFloat("basestep", baseSteps).commit();
    }

    @Override
    public String getBaseStepTime() {
        return mPreferences.getString("basesteptime", "");
    }

    @Override
    public void setBaseStepTime(String time) {
        mPreferences.edit().putString("basesteptime", time).commit();
    }

    @Override
    public String getOldDate() {
        return mPreferences.getString("olddate", "");
    }

    @Override
    public void setOldDate(String date) {
        mPreferences.edit().putString("olddate", date).commit();
    }

    @Override
    public String getSearchHistory() {
        // Holds the whole search history as one String, so callers encode and decode any list
        // themselves, and each update rewrites the whole value.
        return mPreferences.getString("searchhistory", "");
    }

    @Override
    public void setSearchHistory(String searchHistory) {
        mPreferences.edit().putString("searchhistory", searchHistory).commit();
    }

    @Override
    public String getCityCode() {
        return mPreferences.getString("citycode", "");
    }

    @Override
    public void setCityCode(String citycode) {
        mPreferences.edit().putString("citycode", citycode).commit();
    }

    @Override
    public String getSearchCityHistory() {
        return mPreferences.getString("searchcityhistory", "");
    }

    @Override
    public void setSearchCityHistory(String searchCityHistory) {
        mPreferences.edit().putString("searchcityhistory", searchCityHistory).commit();
    }

    @Override
    public String getCityListModel() {
        // Stores a model as a String; any serialization happens in callers, and "" means nothing
        // has been stored.
        return mPreferences.getString("citylistmodel", "");
    }

    @Override
    public void setCityListModel(String cityListModel) {
        mPreferences.edit().putString("citylistmodel", cityListModel).commit();
    }

    @Override
    public String getCityListAModel() {
        return mPreferences.getString("citylistamodel", "");
    }

    @Override
    public void setCityListAModel(String cityListAModel) {
        mPreferences.edit().putString("citylistamodel", cityListAModel).commit();
    }

    @Override
    public String getOneDayTime() {
        return mPreferences.getString("onedaytime", "");
    }

    @Override
    public void setOneDayTime(String oneDayTime) {
        mPreferences.edit().putString("onedaytime", oneDayTime).commit();
    }

    @Override
    public String getLocationAdd() {
        return mPreferences.getString("locationadd", "");
    }

    @Override
    public void setLocationAdd(String locationAdd) {
        mPreferences.edit().putString("locationadd", locationAdd).commit();
    }

    @Override
    public String getLocationPlace() {
        // The key "locationplace" is distinct from "locationadd" above, so the two location
        // strings are stored independently.
        return mPreferences.getString("locationplace", "");
    }

    @Override
    public void putLocationPlace(String s) {
        mPreferences.edit().putString("locationplace", s).commit();
    }

    @Override
    public String getCityName() {
        return mPreferences.getString("cityname", "");
    }

    @Override
    public void putCityName(String s) {
        mPreferences.edit().putString("cityname", s).commit();
    }

    @Override
    public String getCityLong() {
        return mPreferences.getString("citylong", "");
    }

    @Override
    public void putCityLong(String s) {
        mPreferences.edit().putString("citylong", s).commit();
    }

    @Override
    public String getCityLat() {
        return mPreferences.getString("citylat", "");
    }

    @Override
    public void putCityLat(String s) {
        mPreferences.edit().putString("citylat", s).commit();
    }

    @Override
    public boolean getFirstCityList() {
        // Defaults to false, unlike firstinstall, so a fresh or cleared store reports false here.
        return mPreferences.getBoolean("firstcitylist", false);
    }

    @Override
    public void putFirstCityList(boolean key) {
        mPreferences.edit().putBoolean("firstcitylist", key).commit();
    }

    @Override
    public boolean getIsLocation() {
        // Defaults to false; putIsLocation(true) persists until it is overwritten or clear is
        // called.
        return mPreferences.getBoolean("islocation", false);
    }

    @Override
    public void putIsLocation(boolean key) {
        // Like the other setters, this commits immediately, so calling it on the main thread waits
        // on disk I/O.
        mPreferences.edit().putBoolean("islocation", key).commit();
    }
}
