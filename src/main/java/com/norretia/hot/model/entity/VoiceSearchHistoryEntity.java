/*
 * Describes one list item built in code, not parsed from a reply. A new instance starts with type,
 * typeTag and animTag at 0, first false and history null until the setters run.
 */
package com.norretia.hot.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One bubble of the voice search screen (built locally).
 */
public class VoiceSearchHistoryEntity implements MultiItemEntity {
    /**
     * Serves as both getType and the adapter item type, so setType must run before the item
     * reaches the adapter; otherwise the item is drawn as type 0.
     */
    private int type;
    private int typeTag;
    private int animTag;
    private boolean first;
    private String history;

    /** 0 an answer, 1 the help card (VoiceHistoryAdapter). */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeTag() {
        return typeTag;
    }

    public void setTypeTag(int typeTag) {
        this.typeTag = typeTag;
    }

    public int getAnimTag() {
        return animTag;
    }

    public void setAnimTag(int animTag) {
        this.animTag = animTag;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
