/*
 * Dialog button listener that closes the dialog it belongs to, whichever button index it receives.
 */
package es.brinora.slide_bishop;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
