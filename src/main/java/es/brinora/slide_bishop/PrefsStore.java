/*
 * Opens the app's private SharedPreferences file under a fixed name and keeps it in a field.
 */
package es.brinora.slide_bishop;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE);
    }
}
