/*
 * Declares no fields or methods; implementing Serializable lets instances pass through Java object
 * serialization.
 */
package com.norretia.hot.model.entity;

import java.io.Serializable;

public class TurnOffEntity implements Serializable {
}
