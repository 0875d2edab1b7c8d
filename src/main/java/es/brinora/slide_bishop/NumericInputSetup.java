/*
 * Shared, stateless binder for an EditTextPreference. Each time the preference's edit field is
 * bound, it sets that field's raw input type.
 */
package es.brinora.slide_bishop;

import android.widget.EditText;

import androidx.preference.EditTextPreference;

final class NumericInputSetup implements EditTextPreference.OnBindEditTextListener {
    public static final NumericInputSetup INSTANCE = new NumericInputSetup();

    NumericInputSetup() {
    }

    @Override
    public final void onBindEditText(EditText editText) {
        // Numeric keyboard that also allows a decimal point
        editText.setRawInputType(8194);
    }
}
