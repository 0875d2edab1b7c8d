package es.brinora.slide_bishop;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter{

    Pattern pattern;

    /**
     * Limits the digits before and after the decimal point; only dest is inspected, not source.
     */
    public DecimalInputFilter(int digitsBeforeZero,int digitsAfterZero) {
        // Each count must be at least 1. With 5 and 3: up to 4 integer digits and 2 decimals;
        // empty text also matches.
        pattern=Pattern.compile("[-+]?[0-9]{0,"+ (digitsBeforeZero -1)+"}+((\\.[0-9]{0,"+(digitsAfterZero-1)+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        Matcher matcher=pattern.matcher(dest);
        if(!matcher.matches())
            return "";
        return null;
    }

}
