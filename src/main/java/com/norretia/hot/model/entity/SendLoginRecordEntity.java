/*
 * An empty type that declares no fields or methods, so it carries no data.
 */
package com.norretia.hot.model.entity;

public class SendLoginRecordEntity {
}
