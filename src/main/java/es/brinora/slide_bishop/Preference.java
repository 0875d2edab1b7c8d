/*
 * Settings screen: on creation the activity puts a SettingsFragment in place of its content view.
 * The fragment loads the preference tree from the app_preferences XML resource and gives the
 * MinDepth entry the numeric-input binder.
 */
package es.brinora.slide_bishop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;

public final class Preference extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(android.R.id.content, new SettingsFragment());

        transaction.commit();

    }

    public static final class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.app_preferences, rootKey);

            // The MinDepth key must exist in app_preferences, because findPreference returns null
            // for a key it cannot find and the next line calls a method on the result.
            EditTextPreference editTextPreference = findPreference("MinDepth");
            editTextPreference.setOnBindEditTextListener(NumericInputSetup.INSTANCE);
        }

    }
}
