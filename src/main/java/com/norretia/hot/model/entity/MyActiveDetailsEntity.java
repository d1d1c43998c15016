package com.norretia.hot.model.entity;

/**
 * Reply to getMyActiveDetalis (declared, never called).
 */
public class MyActiveDetailsEntity {
}
