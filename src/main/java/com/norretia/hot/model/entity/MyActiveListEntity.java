package com.norretia.hot.model.entity;

/**
 * Reply to getMyActiveListData (declared, never called).
 */
public class MyActiveListEntity {
}
