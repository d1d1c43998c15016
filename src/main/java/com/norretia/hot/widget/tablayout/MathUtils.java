/*
 * Clamps a value into low..high inclusive: constrain(7, 0, 5) gives 5, and constrain(-2, 0, 5)
 * gives 0.
 */
package com.norretia.hot.widget.tablayout;

class MathUtils {
    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
