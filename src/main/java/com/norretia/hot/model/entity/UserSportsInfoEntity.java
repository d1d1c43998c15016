/*
 * Holds one ranking row. Rank and step count are strings, so sorting or totals need a parse and
 * must handle null or non-numeric text.
 */
package com.norretia.hot.model.entity;

/**
 * One user of the step ranking (part of StepRankEntity).
 */
public class UserSportsInfoEntity {
    /**
     * rankFlag and stageNameFlag are kept exactly as sent; nothing here interprets them.
     */
    private String rankFlag;
    private String stageNameFlag;
    private String sportRank;
    private String userName;
    private String step;
    private String iconUrl;

    public String getRankFlag() {
        return rankFlag;
    }

    public String getStageNameFlag() {
        return stageNameFlag;
    }

    public String getSportRank() {
        return sportRank;
    }

    public String getUserName() {
        return userName;
    }

    public String getStep() {
        return step;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
