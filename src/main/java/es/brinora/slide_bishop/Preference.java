package es.brinora.slide_bishop;

import android.os.Bundle;

import androidx.fragment.app.x0;
import androidx.preference.EditTextPreference;

public final class Preference extends androidx.appcompat.app.y {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hosts SettingsFragment directly in android.R.id.content, so this activity needs no
        // layout of its own.
        x0 transaction = k().b();

        transaction.a(android.R.id.content, new SettingsFragment());

        transaction.a();

    }

    public static final class SettingsFragment extends androidx.preference.k_2 {

        @Override
        public void a(Bundle savedInstanceState, String rootKey) {
            a(R.xml.app_preferences, rootKey);

            // The cast requires app_preferences to define key MinDepth as an EditTextPreference.
            EditTextPreference editTextPreference = (EditTextPreference) a("MinDepth");
            editTextPreference.a(NumericInputSetup.INSTANCE);
        }

    }
}
