/* Stand-in for Treasure's entry point (com.baoyz.treasure is not served): builds the committed Name__Treasure implementation of a @Preferences interface, with a Gson-based Converter.Factory. */
package com.baoyz.treasure;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class Treasure {

    private Treasure() {
    }

    public static <T> T get(Context context, Class<T> preferencesInterface) {
        try {
            Class<?> impl = Class.forName(preferencesInterface.getName() + "__Treasure");
            Object instance = impl.getConstructor(Context.class, Converter.Factory.class)
                    .newInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                            new GsonConverterFactory());
            return preferencesInterface.cast(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no implementation for " + preferencesInterface.getName(), e);
        }
    }

    /** Stores objects as JSON strings. */
    static final class GsonConverterFactory implements Converter.Factory {

        private final Gson gson = new Gson();

        @Override
        public Converter<Object, String> fromType(Type type) {
            return new Converter<Object, String>() {
                @Override
                public String convert(Object value) {
                    return gson.toJson(value);
                }
            };
        }

        @Override
        public Converter<String, Object> toType(final Type type) {
            return new Converter<String, Object>() {
                @Override
                public Object convert(String value) {
                    return value == null ? null : gson.fromJson(value, type);
                }
            };
        }
    }
}
