/*
 * Input filter that accepts an edit only when the whole text it would leave parses as a float
 * within the constructor's bounds. Otherwise it rejects the edit by returning an empty
 * replacement.
 */
package es.brinora.slide_bishop;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter{

    private float min;
    private float max;

    /**
     * Both bounds are parsed right away, so a string that is not a number throws
     * NumberFormatException here.
     */
    public RangeInputFilter(String min, String max) {
        this.min = Float.parseFloat(min);
        this.max = Float.parseFloat(max);
    }

    private boolean isInRange(float a, float b, float c) {
        // The bounds may come in either order. With a=10, b=0 and c=5, the second branch checks
        // that 5 >= 0 and 5 <= 10.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                float input = Float.parseFloat(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) { }
            return "";
        }
    }
