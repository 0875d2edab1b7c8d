package es.brinora.slide_bishop;

import android.content.DialogInterface;

import androidx.fragment.app.x0;

import com.google.android.material.snackbar.Snackbar;

final class ResultsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity.ProcessTask owner;

    ResultsDialogListener(MainActivity.ProcessTask receiver) {
        this.owner = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

        // Nothing is shown when results are null, but orientation is still released below.
        if (owner.activity.getResults() != null) {

            // Both branches show results and the bitmap; only the first installs a fresh
            // AdsController, the second shows a Snackbar instead.
            if (!MainActivity.getFragmentManager(owner.activity).w()) {
                MainActivity.setActiveFragment(owner.activity, new AdsController());
                x0 fragmentTransaction = MainActivity.getFragmentManager(owner.activity).b();

                fragmentTransaction.a(R.id.fragment_container, MainActivity.getAdsController(owner.activity));

                fragmentTransaction.a();

                owner.activity.setResultsVisible(true);
                owner.activity.setSlopeBitmap(MainActivity.getBitmap(owner.activity));

            } else {
                owner.activity.setResultsVisible(true);
                owner.activity.setSlopeBitmap(MainActivity.getBitmap(owner.activity));

                Snackbar.a(owner.activity.findViewById(R.id.drawer_layout),
                            R.string.pleaseLookResults, Snackbar.LENGTH_SHORT).k();
            }
        }

        // Orientation follows the sensor again
        owner.activity.setRequestedOrientation(4);
    }

}
