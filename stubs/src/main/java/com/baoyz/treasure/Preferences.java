/* Stand-in for Treasure's @Preferences annotation (com.baoyz.treasure is not served): marks a preferences interface whose implementation (Name__Treasure) is committed. */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Preferences {

    enum Edit { APPLY, COMMIT }

    Edit edit() default Edit.APPLY;
}
