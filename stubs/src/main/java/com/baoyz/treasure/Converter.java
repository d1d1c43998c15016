/* Stand-in for Treasure's Converter (com.baoyz.treasure is not served): turns a stored object to and from its preference string; a Factory hands out converters per type. */
package com.baoyz.treasure;

import java.lang.reflect.Type;

public interface Converter<F, T> {

    T convert(F value);

    interface Factory {
        Converter<Object, String> fromType(Type type);

        Converter<String, Object> toType(Type type);
    }
}
