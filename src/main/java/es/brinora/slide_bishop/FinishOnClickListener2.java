/*
 * Dialog button listener that finishes the activity obtained from EulaDialog.getActivity(owner),
 * closing the whole screen rather than only the dialog.
 */
package es.brinora.slide_bishop;

import android.content.DialogInterface;

public final class FinishOnClickListener2 implements DialogInterface.OnClickListener {
    final EulaDialog owner;

    FinishOnClickListener2(EulaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EulaDialog.getActivity(owner).finish();
    }
}
