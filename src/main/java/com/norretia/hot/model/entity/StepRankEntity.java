/*
 * Holds two lists of UserSportsInfoEntity, userSportsInfo and allUserSportsInfo, with getters
 * only, so each stays null unless set by reflection.
 */
package com.norretia.hot.model.entity;

import java.util.List;

public class StepRankEntity {

    private List<UserSportsInfoEntity> userSportsInfo;
    private List<UserSportsInfoEntity> allUserSportsInfo;

    public List<UserSportsInfoEntity> getUserSportsInfo() {
        return userSportsInfo;
    }

    public List<UserSportsInfoEntity> getAllUserSportsInfo() {
        return allUserSportsInfo;
    }


}
