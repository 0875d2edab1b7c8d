/*
 * Dialog button listener that finishes the activity held by its EulaDialog. It reaches that
 * activity through the static EulaDialog.getActivity accessor.
 */
package es.brinora.slide_bishop;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final EulaDialog owner;

    FinishOnClickListener(EulaDialog receiver) {
        this.owner = receiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EulaDialog.getActivity(owner).finish();
    }
}
