/*
 * Holds an unread count, a level name and sign, and a new-message flag, each with a getter and
 * setter.
 */
package com.norretia.hot.model.entity;

public class UnReadMessageEntity {
    private String notReadCount;

    private String levelName;

    private String newMsgFlag;

    /**
     * An int, so absent input reads as 0, while notReadCount beside it is a string and needs
     * parsing before any arithmetic.
     */
    private int levelSign;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getLevelSign() {
        return levelSign;
    }

    public void setLevelSign(int levelSign) {
        this.levelSign = levelSign;
    }

    public String getNewMsgFlag() {
        return newMsgFlag;
    }

    public void setNewMsgFlag(String newMsgFlag) {
        this.newMsgFlag = newMsgFlag;
    }

    public String getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }
}
