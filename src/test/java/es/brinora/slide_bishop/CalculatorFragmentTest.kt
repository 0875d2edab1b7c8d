/*
 * Drives the input screen under Robolectric. start builds MainActivity through a controller,
 * accepts the terms and returns the fragment. The view helpers read the activity's views, the
 * AlertDialog extensions type into a dialog and press its buttons, and the enter helpers fill each
 * optional dialog with one fixed set of values. Tests check errors, the texts shown, row
 * visibility and entries at fixed positions of SettingsStore.loadAll. Later tests combine several
 * dialogs, rebuild the activity or switch units.
 */
package es.brinora.slide_bishop

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * The input screen as a user runs it: MainActivity starts, shows CalculatorFragment, and the test
 * taps its views and fills its dialogs.
 */
@RunWith(RobolectricTestRunner::class)
class CalculatorFragmentTest {

    /**
     * Kept so a test can pause, resume or destroy the activity. activity reads it on every access,
     * so after a second start it returns the new activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun drawPreviewsAtOnce() {
        // The live preview is an AsyncTask; run it on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app, accepts the terms, and returns the input screen. */
    private fun start(): CalculatorFragment {
        // setup takes the activity through create, start, post-create, resume and visible in one
        // call.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // The terms dialog is pressed only when it is showing, so a start where it is not shown
        // goes straight on.
        val eula = ShadowAlertDialog.getLatestAlertDialog()
        if (eula != null && eula.isShowing) {
            eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as CalculatorFragment
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE
    private fun tap(id: Int) { view<View>(id).performClick(); idle() }
    /**
     * Tests read this list by position, so reordering the stored values moves every index the
     * asserts use. Positions 3 and 4 hold the slope, 5 and 9 the soil choices, 6 and 15 change
     * with the load, 10 to 13 hold the water, 16 to 18 the seismic values, 19 to 29 the nails, and
     * 28 changes with the units.
     */
    private fun stored() = SettingsStore(activity).loadAll()
    private fun fillIn() = activity.getString(R.string.FillIn)

    /**
     * getLatestAlertDialog gives the last dialog shown, whether or not it is still open. Once a
     * second dialog appears, a test must keep its own reference to the first.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * Each field gets its whole text at once through setText, replacing what it held.
     */
    private fun AlertDialog.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, value) ->
        findViewById<EditText>(id).setText(value)
    }

    /**
     * Idles after the click so the dialog's listeners and any posted work have run before the test
     * checks.
     */
    private fun AlertDialog.press(button: Int) { getButton(button).performClick(); idle() }

    /** The bitmap that a preview button opens in a dialog of its own. */
    private fun AlertDialog.preview(button: Int): BitmapDrawable {
        findViewById<View>(button).performClick()
        idle()
        val preview = dialog()
        // The preview must be a dialog of its own, not the one whose button was clicked.
        assertNotSame(this, preview)
        val drawable = (shadowOf(preview).view as ImageView).drawable as BitmapDrawable
        // Dismissed so the calling dialog is on top again; the bitmap stays readable through the
        // returned drawable.
        preview.dismiss()
        return drawable
    }

    private fun enterLoad() {
        tap(R.id.swLoading)
        dialog().type(R.id.edLForce to "10", R.id.edLa to "1", R.id.edLb to "2")
        dialog().press(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * Returns the dialog unpressed so a caller can open its preview first. Once pressed, these
     * values show as 1.0m - 9.0m, because the 20 m top level is capped.
     */
    private fun enterWater(): AlertDialog {
        tap(R.id.swWater)
        val water = dialog()
        water.type(R.id.edWminLevel to "1", R.id.edWmaxLevel to "20", R.id.edWmaxX to "2")
        return water
    }

    private fun enterSeismic() {
        tap(R.id.swSeismic)
        dialog().type(R.id.edSXcomp to "0.1", R.id.edSYcomp to "0.05")
        dialog().press(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * Also returned unpressed, for the same reason. Once pressed, these values give six rows of
     * nails.
     */
    private fun enterReinforcement(): AlertDialog {
        tap(R.id.swReinforcement)
        val nails = dialog()
        nails.type(R.id.edReinfTensile to "100", R.id.edReinfBond to "50", R.id.edReinfBondDiam to "0.1",
            R.id.edReinfSeparation to "1.5", R.id.edReinfVertSepar to "1", R.id.edReinfDistFirstNail to "0.5",
            R.id.edReinfAngle to "15", R.id.edReinfLength to "4")
        return nails
    }

    @Test
    fun slopeDialogTakesAngleAndHeightOrAVHRatio() {
        start()
        tap(R.id.btTalud)
        val slope = dialog()
        // With nothing stored yet, the angle starts at 25.0.
        assertEquals("25.0", slope.findViewById<EditText>(R.id.edSlopeAngle).text.toString())
        slope.type(R.id.edSlopeAngle to "")
        // An empty angle sets the FillIn error on the field and keeps the dialog open.
        slope.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(fillIn(), slope.findViewById<EditText>(R.id.edSlopeAngle).error)
        assertTrue(slope.isShowing)
        // Key by key, the angle takes five digits and two decimals, and no more.
        val angle = slope.findViewById<EditText>(R.id.edSlopeAngle)
        "12345.678".forEach { angle.text.append(it) }
        // The last key, an 8 after two decimals, is refused, and the keys before it stay.
        assertEquals("12345.67", angle.text.toString())

        slope.type(R.id.edSlopeAngle to "35", R.id.edSlopeHeight to "8")
        slope.press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(slope.isShowing)
        assertEquals("35.0", text(R.id.tvSlopeAngle))
        assertEquals("8.0", text(R.id.tvSlopeHeigth))
        // The slope is stored as text at positions 3 (angle) and 4 (height), with one decimal as
        // shown.
        assertEquals("35.0", stored()[3])
        assertEquals("8.0", stored()[4])

        // V:H 1:2 gives atan(0.5) = 26.565º, shown rounded to one decimal.
        tap(R.id.btTalud)
        val ratio = dialog()
        // The ratio row stays hidden until the switch is on. After that the angle field is
        // disabled, since the angle is filled in from V and H.
        assertFalse(ratio.findViewById<View>(R.id.tableRow_sl3).isShown)
        ratio.findViewById<Switch>(R.id.swTalud).performClick()
        assertTrue(ratio.findViewById<View>(R.id.tableRow_sl3).isShown)
        assertFalse(ratio.findViewById<EditText>(R.id.edSlopeAngle).isEnabled)
        ratio.type(R.id.edSlopeV to "6", R.id.edSlopeH to "99")
        // The range is checked on the text that an edit leaves: "12" in place of "99".
        ratio.findViewById<EditText>(R.id.edSlopeH).text.replace(0, 2, "12")
        // The angle is filled in as V and H are edited, before OK is pressed, and OK stores that
        // same rounded text.
        assertEquals("26.6", ratio.findViewById<EditText>(R.id.edSlopeAngle).text.toString())
        ratio.press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(ratio.isShowing)
        assertEquals("26.6", text(R.id.tvSlopeAngle))
        assertEquals("26.6", stored()[3])
    }

    @Test
    fun soilDialogFillsFrictionCohesionAndDensity() {
        start()
        tap(R.id.btSoil)
        val soil = dialog()
        // Choosing an item fills the three read-only values as soon as the selection is handled,
        // without OK.
        soil.findViewById<Spinner>(R.id.spSoil).setSelection(6)   // stiff clay
        idle()
        assertEquals("26", soil.findViewById<TextView>(R.id.tvSoilFric).text.toString())
        assertEquals("10", soil.findViewById<TextView>(R.id.tvSoilCoh).text.toString())
        assertEquals("20", soil.findViewById<TextView>(R.id.tvSoilDens).text.toString())
        // Undrained sets friction to 0 and cohesion to 100 but leaves density at 20.
        soil.findViewById<Spinner>(R.id.spDrained).setSelection(1)   // undrained
        idle()
        assertEquals("0", soil.findViewById<TextView>(R.id.tvSoilFric).text.toString())
        assertEquals("100", soil.findViewById<TextView>(R.id.tvSoilCoh).text.toString())
        // Both choices are stored before OK is pressed: position 5 holds the soil item and 9 the
        // drained choice.
        assertEquals("6", stored()[5])
        assertEquals("1", stored()[9])

        soil.press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(soil.isShowing)
        // On OK the main screen takes the dialog's values, including the undrained 0 and 100.
        assertEquals("0", text(R.id.edSoilFric))
        assertEquals("100", text(R.id.edSoilCoh))
        assertEquals("20", text(R.id.edSoilDens))
    }

    @Test
    fun loadDialogRejectsAnEmptyFieldAndStoresTheLoad() {
        start()
        tap(R.id.swLoading)
        val load = dialog()
        // OK on an empty dialog marks the force field and leaves the dialog open.
        load.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(fillIn(), load.findViewById<EditText>(R.id.edLForce).error)
        assertTrue(load.isShowing)

        load.type(R.id.edLForce to "10", R.id.edLa to "1", R.id.edLb to "2")
        load.press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(load.isShowing)
        // Each number is shown with one decimal even when typed as an integer, and the load row is
        // now visible.
        assertEquals("10.0kN/m \n@ a=1.0m; b=2.0m", text(R.id.tvLoad))
        assertTrue(visible(R.id.tableRow3_2))
        // Position 6 keeps the force, and 15 turns to "true" with the load.
        assertEquals("10.0", stored()[6])
        assertEquals("true", stored()[15])
    }

    @Test
    fun waterDialogCapsTheLevelsShowsAPreviewAndStoresThem() {
        start()
        tap(R.id.swWater)
        val water = dialog()
        water.press(AlertDialog.BUTTON_POSITIVE)
        // The error lands on the minimum level field.
        assertEquals(fillIn(), water.findViewById<EditText>(R.id.edWminLevel).error)

        water.type(R.id.edWminLevel to "1", R.id.edWmaxLevel to "20", R.id.edWmaxX to "2")
        // The preview is drawn from the values typed so far, before OK is pressed.
        assertNotNull(water.preview(R.id.btWaterPreview).bitmap)
        water.press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(water.isShowing)
        // The levels are capped at 1.5 times the slope height of 6 m.
        assertEquals("1.0m - 9.0m", text(R.id.tvWater))
        assertTrue(visible(R.id.tableRow3_4))
        val values = stored()
        // The stored maximum is the capped 9.0, not the 20 that was typed.
        assertEquals(listOf("1.0", "9.0", "true", "2.0"), listOf(values[10], values[11], values[12], values[13]))
    }

    @Test
    fun seismicDialogRejectsAnEmptyFieldAndStoresKxKy() {
        start()
        tap(R.id.swSeismic)
        val seismic = dialog()
        // Clearing only the X field is enough for the error.
        seismic.type(R.id.edSXcomp to "")
        seismic.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(fillIn(), seismic.findViewById<EditText>(R.id.edSXcomp).error)

        seismic.type(R.id.edSXcomp to "0.1", R.id.edSYcomp to "0.05")
        seismic.press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(seismic.isShowing)
        // Kx and Ky are shown as typed, not padded to a fixed number of decimals.
        assertEquals("Kx = 0.1 - Ky = 0.05", text(R.id.tvSeismic))
        assertTrue(visible(R.id.tableRow3_6))
        val values = stored()
        // Position 16 turns to "true", and 17 and 18 hold Kx and Ky.
        assertEquals(listOf("true", "0.1", "0.05"), listOf(values[16], values[17], values[18]))
    }

    @Test
    fun reinforcementDialogRejectsAnEmptyFieldShowsAPreviewAndStoresTheNails() {
        start()
        tap(R.id.swReinforcement)
        val nails = dialog()
        nails.press(AlertDialog.BUTTON_POSITIVE)
        // On an empty dialog the error is expected on the separation field, not on the tensile
        // field that comes first in the typing order.
        assertEquals(fillIn(), nails.findViewById<EditText>(R.id.edReinfSeparation).error)
        assertTrue(nails.isShowing)

        nails.type(R.id.edReinfTensile to "100", R.id.edReinfBond to "50", R.id.edReinfBondDiam to "0.1",
            R.id.edReinfSeparation to "1.5", R.id.edReinfVertSepar to "1", R.id.edReinfDistFirstNail to "0.5",
            R.id.edReinfAngle to "15", R.id.edReinfLength to "4")
        assertNotNull(nails.preview(R.id.btRFPreview).bitmap)
        nails.press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(nails.isShowing)
        // Rows at 0.5, 1.5 ... 5.5 m on a 6 m slope.
        assertEquals("6 x 4.0m @ 15.0º 100.0kN", text(R.id.tvReinforcement))
        assertTrue(visible(R.id.tableRow3_8))
        val values = stored()
        // The stored order differs from the typing order: 20 tensile, 21 vertical spacing, 22
        // separation, 23 bond, 24 angle, 25 length, 26 first-nail distance and 27 bond diameter.
        // Position 28, the units flag, is left out.
        assertEquals(listOf("true", "100.0", "1.0", "1.5", "50.0", "15.0", "4.0", "0.5", "0.1", "false"),
            listOf(values[19], values[20], values[21], values[22], values[23], values[24], values[25],
                values[26], values[27], values[29]))
    }

    @Test
    fun theFourSwitchesShowAndHideTheirRows() {
        start()
        enterLoad()
        enterWater().press(AlertDialog.BUTTON_POSITIVE)
        enterSeismic()
        enterReinforcement().press(AlertDialog.BUTTON_POSITIVE)
        val rows = mapOf(R.id.swLoading to R.id.tableRow3_2, R.id.swWater to R.id.tableRow3_4,
            R.id.swSeismic to R.id.tableRow3_6, R.id.swReinforcement to R.id.tableRow3_8)
        // The reinforcement dialog is the last one shown, and every later dialog() must still
        // return it.
        val lastDialog = dialog()
        for ((switch, row) in rows) {
            assertTrue(visible(row))
            tap(switch)
            assertFalse(view<Switch>(switch).isChecked)
            // Off hides the row with GONE, so it takes no space, rather than INVISIBLE.
            assertEquals(View.GONE, view<View>(row).visibility)
            // With the values stored, switching on again shows the row without a dialog.
            tap(switch)
            assertTrue(visible(row))
            assertSame(lastDialog, dialog())
        }
    }

    @Test
    fun theLivePreviewIsDrawnAndRedrawnAfterAChange() {
        start()
        // The first preview is drawn during start, before any dialog is used.
        val first = (view<ImageView>(R.id.iv_preview).drawable as BitmapDrawable).bitmap
        assertNotNull(first)
        enterSeismic()
        // A change yields a new bitmap object rather than drawing into the old one.
        assertNotSame(first, (view<ImageView>(R.id.iv_preview).drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun theValuesComeBackWhenTheActivityIsMadeAnew() {
        start()
        enterLoad()
        enterWater().press(AlertDialog.BUTTON_POSITIVE)
        enterSeismic()
        enterReinforcement().press(AlertDialog.BUTTON_POSITIVE)
        // The activity is destroyed, so the second start builds a new one and every value must
        // come back from storage.
        controller.pause().stop().destroy()

        start()
        assertEquals("10.0kN/m \n@ a=1.0m; b=2.0m", text(R.id.tvLoad))
        assertEquals("1.0m - 9.0m", text(R.id.tvWater))
        assertEquals("Kx = 0.1 - Ky = 0.05", text(R.id.tvSeismic))
        assertEquals("6 x 4.0m @ 15.0º 100.0kN", text(R.id.tvReinforcement))
        for (switch in listOf(R.id.swLoading, R.id.swWater, R.id.swSeismic, R.id.swReinforcement)) {
            assertTrue(view<Switch>(switch).isChecked)
        }
        for (row in listOf(R.id.tableRow3_2, R.id.tableRow3_4, R.id.tableRow3_6, R.id.tableRow3_8)) {
            assertTrue(visible(row))
        }
    }

    @Test
    fun switchingTheUnitsConvertsValuesAndLabelsBetweenMetricAndImperial() {
        start()
        enterLoad()
        // The units flag is read from this preference file.
        val settings = activity.getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE)

        // The user switches the units on the settings screen and comes back.
        settings.edit().putBoolean("use_imperialUnits", true).commit()
        // The resume is what makes the screen read the flag again and announce the unit system in
        // a dialog.
        controller.pause().resume()
        idle()
        assertEquals(activity.getString(R.string.ImpSystem), shadowOf(dialog()).message)
        // Values are converted, not reset. 6 m shows as 19.69, cohesion 5 as 104.43, density 18 as
        // 114.59, and a and b of 1 and 2 m as 3.28 and 6.56 ft.
        assertEquals("19.69", text(R.id.tvSlopeHeigth))
        assertEquals(activity.getString(R.string.SlopeHeight_imp), text(R.id.tvSlopeHeigthtx))
        assertEquals("104.43", text(R.id.edSoilCoh))
        assertEquals(activity.getString(R.string.SoilCohesion_imp), text(R.id.tvSoilCoh))
        assertEquals("114.59", text(R.id.edSoilDens))
        assertEquals(activity.getString(R.string.SoilDensity_imp), text(R.id.tvSoilDens))
        assertEquals("208.85lbf/ft \n@ a=3.28ft; b=6.56ft", text(R.id.tvLoad))
        // Position 28 holds the units flag.
        assertEquals("true", stored()[28])

        settings.edit().putBoolean("use_imperialUnits", false).commit()
        controller.pause().resume()
        idle()
        assertEquals(activity.getString(R.string.SISystem), shadowOf(dialog()).message)
        // Going back gives the original 6.0, 5.0 and 18.0 and the original load text, so
        // converting there and back does not drift at the shown precision.
        assertEquals("6.0", text(R.id.tvSlopeHeigth))
        assertEquals(activity.getString(R.string.SlopeHeight), text(R.id.tvSlopeHeigthtx))
        assertEquals("5.0", text(R.id.edSoilCoh))
        assertEquals("18.0", text(R.id.edSoilDens))
        assertEquals("10.0kN/m \n@ a=1.0m; b=2.0m", text(R.id.tvLoad))
    }
}
