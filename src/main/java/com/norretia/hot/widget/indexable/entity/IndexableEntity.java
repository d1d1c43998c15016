/*
 * Get and set pairs for an item's index text and its pinyin form.
 */
package com.norretia.hot.widget.indexable.entity;

public interface IndexableEntity {
    void setFieldIndexBy(String indexField);
    String getFieldIndexBy();
    void setFieldPinyinIndexBy(String pinyin);
    String getFieldPinyinIndexBy();
}
