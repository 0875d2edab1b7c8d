/*
 * Button listener for the dialog that ends a ProcessTask run. It closes the dialog, then, if the
 * activity holds results, makes them visible and sets the slope bitmap. Finally it lets the screen
 * orientation follow the sensor again.
 */
package es.brinora.slide_bishop;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

final class ResultsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity.ProcessTask owner;

    ResultsDialogListener(MainActivity.ProcessTask receiver) {
        this.owner = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Closes the dialog first, so the steps below act on the activity alone.
        dialog.cancel();

        if (owner.activity.getResults() != null) {

            // Committing a fragment transaction after the activity's state has been saved throws
            // IllegalStateException. In that case the other branch shows the results without
            // swapping the fragment and prompts the user with a snackbar instead.
            if (!owner.activity.getSupportFragmentManager().isStateSaved()) {
                // A new AdsController is stored in the activity before the replace, so
                // getAdsController returns the same instance that is committed into
                // fragment_container.
                owner.activity.setAdsController(new AdsController());
                FragmentTransaction fragmentTransaction = owner.activity.getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.fragment_container, owner.activity.getAdsController());

                fragmentTransaction.commit();

                owner.activity.setResultsVisible(true);
                owner.activity.setSlopeBitmap(owner.activity.getBitmap());

            } else {
                owner.activity.setResultsVisible(true);
                owner.activity.setSlopeBitmap(owner.activity.getBitmap());

                Snackbar.make(owner.activity.findViewById(R.id.drawer_layout),
                            R.string.pleaseLookResults, Snackbar.LENGTH_SHORT).show();
            }
        }

        // Orientation follows the sensor again
        owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

}
