/*
 * Holds one row of the list that RealAdapter shows. Its item type decides which adapter creates
 * and binds the row, index and indexTitle feed the letter bar and the title rows, and data with
 * originalPosition go back to the content click listener.
 */
package com.norretia.hot.widget.indexable;

/**
 * One row of the indexed list: a group title (the index letter or a header's title) or a content
 * item, with the index it belongs to and, for list items, where the item stood in the caller's
 * list.
 */
public class EntityWrapper<T> {
    /**
     * RealAdapter tests these two values before it looks up a header adapter, so no header's view
     * type may equal either of them.
     */
    public static final int TYPE_TITLE = Integer.MAX_VALUE;
    public static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private String index;
    private String indexTitle;
    /**
     * The initials of the whole indexed field, which MODE_ALL_LETTERS compares; title and header
     * rows leave it null.
     */
    private String pinyin;
    private T data;
    /**
     * Stays -1 until transform sets it, so title rows and header rows keep -1.
     */
    private int originalPosition = -1;
    /**
     * New rows are content rows unless the constructor or setItemType says otherwise; header
     * adapters replace this with their own view type.
     */
    private int itemType = TYPE_CONTENT;
    private boolean header;

    public EntityWrapper() {
    }

    public EntityWrapper(String index, int itemType) {
        this.index = index;
        this.itemType = itemType;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public void setIndexTitle(String indexTitle) {
        this.indexTitle = indexTitle;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public void setOriginalPosition(int originalPosition) {
        this.originalPosition = originalPosition;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isTitle() {
        return itemType == TYPE_TITLE;
    }

    /**
     * True for the rows of a header adapter, false for the rows built from the indexed list.
     */
    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
