/*
 * Dialog button listener that only closes the dialog, whichever button index is clicked.
 */
package es.brinora.slide_bishop;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    DismissOnClickListener() {}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
