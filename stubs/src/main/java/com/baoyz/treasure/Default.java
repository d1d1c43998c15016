/* Stand-in for Treasure's @Default annotation (com.baoyz.treasure is not served): the value a getter returns when nothing is stored. */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Default {
    String[] value();
}
