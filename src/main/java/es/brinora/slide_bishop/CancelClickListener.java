/*
 * Handles a click that cancels the owning ProcessTask. It marks the task as cancelled, asks the
 * activity's solver to stop, and then cancels the task itself.
 */
package es.brinora.slide_bishop;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final MainActivity.ProcessTask owner;

    CancelClickListener(MainActivity.ProcessTask receiver) {
        this.owner = receiver;
    }

    @Override
    public final void onClick(View v) {
        owner.setCancelled(true);
        owner.activity.getSolver().setCancelRequested(true);
        owner.cancel(true);
    }
}
