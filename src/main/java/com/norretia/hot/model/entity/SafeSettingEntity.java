package com.norretia.hot.model.entity;

/**
 * Reply handed to the safety-setting views.
 */
public class SafeSettingEntity {
}
