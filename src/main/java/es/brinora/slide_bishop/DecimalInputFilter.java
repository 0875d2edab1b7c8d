package es.brinora.slide_bishop;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter{

    Pattern pattern;

    /**
     * Limits the digits before and after the decimal point in the text that an edit leaves.
     */
    public DecimalInputFilter(int digitsBeforeZero,int digitsAfterZero) {
        // With 5 and 3: up to 5 integer digits and 3 decimals;
        // empty text also matches.
        pattern=Pattern.compile("[-+]?[0-9]{0,"+ digitsBeforeZero+"}+((\\.[0-9]{0,"+digitsAfterZero+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // An empty field takes its text as given, as setText fills it with a stored value.
        if (dest.length() == 0)
            return null;
        Matcher matcher=pattern.matcher(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()));
        if(!matcher.matches())
            return "";
        return null;
    }

}
