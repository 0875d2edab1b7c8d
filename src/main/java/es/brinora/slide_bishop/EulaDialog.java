/*
 * Shows the licence text for the installed package version in an AlertDialog, titled with the app
 * name and version name. showEula shows it only while the boolean preference for the "eula_" key
 * of the current version code is false. Before showing it, showEula resets the calculator
 * preferences, and it passes the accept button to a PrefFlagClickListener built with that key.
 * showEulaDialog shows the text on every call. Both methods read version data through
 * getPackageInfo2.
 */
package es.brinora.slide_bishop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public final class EulaDialog {
    private final Activity activity;
    private final String eulaPrefix = "eula_";


    public EulaDialog(Activity context) {
        activity = context;
    }

    public static final Activity getActivity(EulaDialog eulaDialog) {
        return eulaDialog.activity;
    }

    private PackageInfo getPackageInfo2() {
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package. On NameNotFoundException it prints the stack trace
            // and returns null.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName()
                    , PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * Shows the EULA once per version code until it has been accepted.
     */
    public final void showEula() {

        PackageInfo packageInfo = getPackageInfo2();

        // The key depends on the version code, so version 12 gives "eula_12" and every new version
        // code has an unset key of its own.
        String epf = eulaPrefix + packageInfo.versionCode;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        if (!preferences.getBoolean(epf, false)) {

            // Runs every time the dialog is about to be shown, which means whenever the key for
            // this version is still unset.
            SlopeCalc.Calc.resetPreferences(activity);

            String title = activity.getString(R.string.app_name).toString() + " v" + packageInfo.versionName;

            String message = activity.getString(R.string.updates).toString() + "\n\n" + activity.getString(R.string.EULA);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new PrefFlagClickListener(preferences, epf))
                    .setNeutralButton(android.R.string.no, new FinishOnClickListener2(this));

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Always show ToS and EULA
     */
    public final void showEulaDialog(boolean showDecline) {

        PackageInfo packageInfo = this.getPackageInfo2();

        String epf = eulaPrefix + packageInfo.versionCode;

        String title = activity.getString(R.string.app_name).toString() + " v" + packageInfo.versionName;

        String message = activity.getString(R.string.updates).toString() + "\n\n" + activity.getString(R.string.EULA);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DismissClickListener())
                .setNegativeButton(android.R.string.no, new FinishOnClickListener(this));

        // Without a decline option the builder is made again from scratch. This leaves a dialog
        // that can be cancelled and has only an OK button.
        if (!showDecline) {
            builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DismissOnClickListener());
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
