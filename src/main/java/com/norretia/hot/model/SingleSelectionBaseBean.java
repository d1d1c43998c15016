package com.norretia.hot.model;

/**
 * An item of a single-choice dialog list (DialogSingleSelectionAdapter); the adapter reads no member.
 */
public class SingleSelectionBaseBean {
}
