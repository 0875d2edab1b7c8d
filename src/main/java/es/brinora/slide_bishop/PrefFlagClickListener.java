/*
 * Dialog button listener that, on click, stores true under one fixed preference key and then
 * dismisses the dialog.
 */
package es.brinora.slide_bishop;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class PrefFlagClickListener implements DialogInterface.OnClickListener {
    final SharedPreferences preferences;
    final String key;

    PrefFlagClickListener(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(dialogInterface, "dialogInterface");
        SharedPreferences.Editor editor = preferences.edit();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(editor, "prefs.edit()");
        editor.putBoolean(key, true);
        // commit() writes synchronously, so the flag is saved before the dialog is dismissed on
        // the next line.
        editor.commit();
        dialogInterface.dismiss();
    }
}
