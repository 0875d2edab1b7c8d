/*
 * Drives the slope input screen, which holds five main soil and geometry values plus optional
 * load, water, seismic and reinforcement groups, each edited through its own dialog and kept in
 * fields of the fragment. The validate methods write accepted values into the positional
 * prefValues array and persist it through SettingsStore.saveAll, and onViewCreated reads the same
 * slots back to restore fields, switches and summary rows before any switch listener is attached.
 * After a change, startTask queues a DiagramTask that renders the current fields into previewImage
 * through SlopeCalc.Calc. The calc button reads an XOR and Base64 encoded credit count from shared
 * preferences. When credits remain or BillingRepository reports a subscription, it passes every
 * field positionally to the host through SlopeCallback; otherwise it shows MakePurchaseFragment.
 */
package es.brinora.slide_bishop

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.github.florent37.viewtooltip.ViewTooltip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository
import java.io.UnsupportedEncodingException
import java.util.Locale

// Calculator screen: validates the entered values, stores them in the preferences,
// measures the display and writes the result text.
/**
 * Screen that reads slope, water, load and seismic inputs, clamps them to allowed ranges and
 * writes them into prefValues by fixed index. Each validate method returns false at the first
 * empty field and marks only that field with an error.
 *
 * Slope settings screen: restores each option from the positional string array kept by SettingsStore,
 * shows its summary row, and writes the whole array back whenever a switch changes.
 *
 * Input screen for the slope calculation. Each dialog writes its values into the fields below, and
 * the calc button sends them to calcEngine only if credits remain or a subscription is active.
 */
class CalculatorFragment : Fragment(), View.OnClickListener {
    // MAIN INPUTS
    private var slopeAngle = 0.0
    /**
     * Slope height in whichever unit system imperial names. validateWaterInput caps both water
     * levels at 1.5 times it, countSteps receives it for every reinforcement summary, and
     * updateUnits rescales it with converter entry 0.
     */
    private var height = 0.0
    /**
     * Friction angle as entered. validateSlopeInput rewrites 90 or more to 89.9, and updateUnits
     * leaves it unscaled, unlike cohesion and density, which it converts.
     */
    private var friction = 0.0
    private var cohesion = 0.0
    private var density = 0.0

    // OTHER FREE INPUTS - water levels, load and seismic coefficients
    // waterMinLevel is the minimum water level, waterMaxLevel the maximum water level and waterMaxX
    // the horizontal position of the water; seismicKx and seismicKy are the seismic coefficients Kx and Ky.
    private var waterMinLevel = 0.0
    /**
     * validateWaterInput turns waterEnabled off whenever this ends up exactly 0.0, even if the
     * minimum level and the horizontal position hold values.
     */
    private var waterMaxLevel = 0.0
    private var waterMaxX = 0.0
    /**
     * Stored in slot 6. validateLoadInput, showLoadDialog and onViewCreated treat any nonzero
     * value as a set load, while the loadingSwitch listener skips the dialog only for values above
     * zero.
     */
    private var loadForce = 0.0
    private var loadA = 0.0
    private var loadB = 0.0
    /**
     * Kx and Ky are not scaled by updateUnits, so they keep their value across a change of unit
     * system. Slots 17 and 18 store them, or "0" when the seismic dialog was closed through
     * NoSeismic.
     */
    private var seismicKx = 0.0
    private var seismicKy = 0.0
    /**
     * Bond force in slot 23. updateUnits scales it with converter entry 2, the same entry it uses
     * for loadForce and cohesion.
     */
    private var bondForce = 0.0
    private var horizontalSpacing = 0.0
    private var bondDiameter = 0.0
    private var safetyFactor: Double = 0.0
    private var reinforcementSpacing = 0.0
    /**
     * Offset passed to countSteps as its first argument, together with reinforcementSpacing and
     * height, for every reinforcement summary; stored in slot 26.
     */
    private var deltaX = 0.0
    private var minFactor: Double = 0.0
    private var maxFactor: Double = 0.0
    private var magStep: Int = 0
    private var avgStep: Int = 0
    private var model: Int = 0
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var maxValue: Int = 0

    // user values
    private var force = 0.0
    /**
     * Reinforcement angle, stored in slot 24. The summaries print it with a degree sign, and
     * updateUnits does not scale it.
     */
    private var angle = 0.0
    /**
     * Reinforcement length in slot 25. It appears verbatim in the summary, so 3.0 gives "x 3.0m @"
     * in metric units or "x 3.0ft @" in imperial units.
     */
    private var nailLength = 0.0

    // Scalar state
    private var maxSide = 0
    /**
     * Pixel sizes from measureScreen. Outside that method only maxSide and minSide, which are
     * derived from these, reach the renderer and onSlopeInput.
     */
    private var screenWidth = 0
    private var minSide = 0
    private var drainedIndex = 0
    private var soilIndex = 0
    private var screenHeight = 0
    private var gridCount = 5
    private var ismicXBase = 0.0
    private var baseOffset = 0.0
    private var storedValue = 0.0
    private var otherValue = 0.0
    private var extraValue = 0.0

    // external data
    private var imperial = false

    // state
    private var waterEnabled = false
    /**
     * Feeds DiagramTask and argument 16 of onSlopeInput. Slot 16 stores it as "true" or "false",
     * and onViewCreated treats any text other than "false" or an empty string as on.
     */
    private var seismicEnabled = false
    /**
     * DiagramTask draws the load from this flag, while both dialog previews and onSlopeInput read
     * loadingSwitch.isChecked instead.
     */
    private var loadEnabled = false
    /**
     * Set true by validateAndSave and by the reinforcement switch when stored values exist.
     * DiagramTask and slot 19 read it, while the reinforcement preview passes a literal true.
     */
    private var reinforcementEnabled = false
    private var coneEnabled: Boolean = false

    // states
    private var anchorPlate = false
    private var previewRequested = false

    // Views
    private var _view: View? = null
    /**
     * Assigned in onCreateView. onCreateOptionsMenu and the calc snackbars look up views through
     * it, so they depend on onCreateView having run first.
     */
    private lateinit var rootView: View
    /**
     * Target of DiagramTask.onPostExecute, which sets both its bitmap and its layout height.
     */
    private var previewImage: ImageView? = null
    private var elementContainer: LinearLayout? = null
    private var slopeButton: LinearLayout? = null
    private var soilButton: Button? = null

    // switches and spinners
    private lateinit var soilSpinner: Spinner
    /**
     * drainedSpinner and soilSpinner are bound only when the soil dialog opens. Reading them
     * earlier, as getAnchorSpinner and getUnitSpinner do, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var drainedSpinner: Spinner
    private var modelSpinner: Spinner? = null
    private var spinner: Spinner? = null

    //Switches
    private var seismicSwitch: Switch? = null
    private var pressureSwitch: Switch? = null
    private var loadingSwitch: Switch? = null
    private var pressureAltSwitch: Switch? = null
    private var seismicToggle: Switch? = null
    private var waterSwitch: Switch? = null
    private var reinforcementSwitch: Switch? = null
    /**
     * Bound when the slope dialog opens. getUnitSwitch returns it and throws
     * UninitializedPropertyAccessException if that dialog has not been shown yet.
     */
    private lateinit var slopeRatioSwitch: Switch
    private var extraSwitch: Switch? = null
    private var optionSwitch: Switch? = null
    private var anchorPlateSwitch: Switch? = null

    // inputs
    private var frictionInput: EditText? = null
    private var densityInput: EditText? = null
    private var cohesionInput: EditText? = null
    private var projectNameInput: EditText? = null
    private lateinit var depthInput3: EditText
    private var midBondInput: EditText? = null
    private var extraInput: EditText? = null
    private var firstInput: EditText? = null
    private var secondInput: EditText? = null

    //DialogComponents
    private lateinit var angleField: EditText
    private lateinit var heightInput: EditText
    private lateinit var slopeInput: EditText
    private lateinit var hSlopeInput: EditText
    /**
     * The water fields are rebound by each showWaterDialog call, so validateWaterInput reads the
     * dialog that was opened last.
     */
    private var minLevelInput: EditText? = null
    private var depthInput: EditText? = null
    private var maxLevelInput: EditText? = null
    private var waterMaxXInput: EditText? = null
    /**
     * Rebound by each showSeismicDialog call, so validateSeismicInput reads the seismic dialog
     * that was opened last.
     */
    private var seismicXInput: EditText? = null
    private var seismicYInput: EditText? = null
    private var ismicXInput2: EditText? = null
    /**
     * tensileInput through lengthInput belong to the reinforcement dialog and are rebound each
     * time it opens. validateAndSave, which reads them, is only called from that dialog's
     * handlers.
     */
    private var tensileInput: EditText? = null
    private var bondInput: EditText? = null
    private var bondDiameterInput: EditText? = null
    private var separationInput: EditText? = null
    private var verticalSeparationInput: EditText? = null
    private var distanceInput: EditText? = null
    private var angleInput: EditText? = null
    private var lengthInput: EditText? = null
    /**
     * Load dialog fields, rebound per showLoadDialog call. validateLoadInput, which reads them, is
     * only called from that dialog's OK handler.
     */
    private var loadFInput: EditText? = null
    private var loadAInput: EditText? = null
    private var loadBInput: EditText? = null

    //text for calculated values
    private var soilCohesionText: TextView? = null
    /**
     * soilFrictionText, soilDensityText and soilCohesionText are bound from the soil dialog.
     * SpinnerListener fills them, and the dialog's OK copies their text into the main inputs.
     */
    private lateinit var soilFrictionText: TextView
    private lateinit var soilDensityText: TextView
    private lateinit var heightLabel: TextView

    // ui components
    private var cohesionText: TextView? = null
    private var densityText: TextView? = null
    private var angleText: TextView? = null
    private var heightText: TextView? = null
    private var frictionText: TextView? = null
    /**
     * loadText, waterText, seismicText and reinforcementText are summaries that also act as
     * buttons: onViewCreated makes this fragment their click listener, and onClick opens the
     * matching dialog by view id.
     */
    private var loadText: TextView? = null
    private var waterText: TextView? = null
    private var seismicText: TextView? = null
    private var reinforcementText: TextView? = null
    private var logView: TextView? = null
    private var maximumSlopeHeightText: TextView? = null
    private var resultTextView: TextView? = null

    // appareance
    private var cohesionLabel: TextView? = null
    private var densityLabel: TextView? = null
    private var slopeHeightLabel: TextView? = null

    //TableRows
    private var reinforcementRow: TableRow? = null
    /**
     * Rows that show or hide each optional group. updateUnits rewrites a summary only while its
     * row is not GONE.
     */
    private var loadRow: TableRow? = null
    private var waterRow: TableRow? = null
    private var seismicRow: TableRow? = null
    private lateinit var slopeRow: TableRow
    private var anchorTypeRow: TableRow? = null
    private var anchorLengthRow: TableRow? = null
    private var advButtonsLayout: TableRow? = null
    private var tableRow: TableRow? = null

    // Shared prefs
    // Must be assigned before any validate method runs, because reading a lateinit property
    // earlier throws UninitializedPropertyAccessException. Indices written here are 0 to 4 and 14
    // for the main inputs, 6 to 8 for the load, 10 to 13 for water, 15 for load status and 16 to
    // 18 for seismic.
    private lateinit var prefValues: Array<String>
    /**
     * Created in both onViewCreated and onActivityCreated. Every validate method ends with saveAll
     * on it, writing the whole prefValues array back.
     */
    private var prefStore: SettingsStore? = null

    // essentials
    private lateinit var calcEngine: SlopeCallback

    /**
     * These accessors give other classes access to private views and fields. The view getters
     * return null (or throw, for the lateinit views) until the views are assigned.
     */
    companion object {
        private var counter: Int = 0

        /**
         * Companion fields are shared by every CalculatorFragment instance. This one is written
         * only by setSelectedIndex.
         */
        private var selectedIndex: Int = 0

        /**
         * Also shared across instances. The calc button reloads it from shared preferences on
         * every press, so it holds the most recently decoded count.
         */
        private var calcCredits = 0

        fun getDepthInput(fragment: CalculatorFragment): EditText? {
            return fragment.frictionInput
        }

        fun getRowCount(fragment: CalculatorFragment): Int {
            return fragment.drainedIndex
        }

        fun getAnchorSpinner(fragment: CalculatorFragment): Spinner? {
            return fragment.drainedSpinner
        }
        fun getUnitSpinner(fragment: CalculatorFragment): Spinner? {
            return fragment.soilSpinner
        }

        fun getConeSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.loadingSwitch
        }
        fun getLoadSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.reinforcementSwitch
        }
        fun getSlopeSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.seismicToggle
        }
        fun getUnitSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.slopeRatioSwitch
        }
        fun getFlagSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.waterSwitch
        }

        fun getRow1(fragment: CalculatorFragment): TableRow? {
            return fragment.slopeRow
        }
        fun getLoadRow(fragment: CalculatorFragment): TableRow? {
            return fragment.loadRow
        }
        fun getRow3(fragment: CalculatorFragment): TableRow? {
            return fragment.waterRow
        }
        fun getRow4(fragment: CalculatorFragment): TableRow? {
            return fragment.seismicRow
        }
        fun getResultRow(fragment: CalculatorFragment): TableRow? {
            return fragment.reinforcementRow
        }

        fun getResultText(fragment: CalculatorFragment): TextView? {
            return fragment.reinforcementText
        }
        fun getSummaryText(fragment: CalculatorFragment): TextView? {
            return fragment.seismicText
        }
        fun getAngleText(fragment: CalculatorFragment): TextView? {
            return fragment.angleText
        }
        fun getHeightText(fragment: CalculatorFragment): TextView? {
            return fragment.heightText
        }
        fun getTitleText(fragment: CalculatorFragment): TextView? {
            return fragment.soilCohesionText
        }

        // The key is derived from the device ID.
        fun encodeText(context: Context, text: String): String {
            // XORs the UTF-8 bytes of text with the UTF-8 bytes of
            // SettingsStore.getKeyPrefix(context), repeating the key as needed, then
            // Base64-encodes the result. Because XOR with the same key undoes itself,
            // decodeText(context, encodeText(context, s)) returns s as long as the key prefix is
            // unchanged. Base64.DEFAULT wraps long output with line breaks, and decode accepts
            // that form.
            var textBytes = ByteArray(0)
            try {
                textBytes = text.toByteArray(Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: Throwable) {
            }
            // The key bytes are fetched on each call, so stored values only decode correctly while
            // getKeyPrefix returns the same string for the app.
            val keyBytes = SettingsStore.getKeyPrefix(context).toByteArray(Charsets.UTF_8)

            val encodedBytes = xorWithKey(textBytes, keyBytes)

            return Base64.encodeToString(encodedBytes, Base64.DEFAULT)
        }

        /**
         * Reverses encodeText by Base64-decoding, XORing with the same key bytes and reading the
         * bytes as UTF-8. Malformed Base64 makes Base64.decode throw IllegalArgumentException,
         * which happens before the try block.
         */
        fun decodeText(context: Context, encodedText: String): String {
            val encodedBytes = Base64.decode(encodedText, Base64.DEFAULT)
            val keyBytes = SettingsStore.getKeyPrefix(context).toByteArray(Charsets.UTF_8)

            val decodedBytes = xorWithKey(encodedBytes, keyBytes)

            return try {
                String(decodedBytes, Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * The output has the length of data, and byte i is combined with key[i % key.size]. With 5
         * data bytes and a 3-byte key, the key indices used are 0, 1, 2, 0, 1.
         */
        private fun xorWithKey(data: ByteArray, key: ByteArray): ByteArray {
            val output = ByteArray(data.size)
            for (i in data.indices) {
                output[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
            }
            return output
        }
    }

    /**
     * Each call creates a new DiagramTask. AsyncTask.execute() runs tasks one at a time on the
     * shared serial executor, so several calls in a row render in order and the last onPostExecute
     * decides what previewImage shows. Each task reads the fragment fields when its doInBackground
     * starts, not when it was queued.
     */
    private fun startTask()
    {
        DiagramTask().execute()
    }

    /**
     * Slope angle and height come from the main-screen texts and the soil values from the three
     * main inputs. The angle is clamped, and then all five values plus the project name are saved
     * in one saveAll.
     */
    private fun validateSlopeInput(): Boolean {
        if (angleText!!.text.isEmpty()) {
            angleText!!.error = resources.getString(R.string.FillIn)
            return false
        }
        if (heightText!!.text.isEmpty()) {
            heightText!!.error = resources.getString(R.string.FillIn)
            return false
        }
        // Friction angle is limited below 90 degrees
        if (frictionInput!!.text.isNotEmpty() && frictionInput!!.text.toString().toDouble() >= 90) {
            frictionInput!!.setText("89.9")
            friction = 89.9
        }

        if (frictionInput!!.text.isEmpty()) {
            frictionInput!!.error = resources.getString(R.string.FillIn)
            return false
        }
        if (densityInput!!.text.isEmpty()) {
            densityInput!!.error = resources.getString(R.string.FillIn)
            return false
        }
        if (cohesionInput!!.text.isEmpty()) {
            cohesionInput!!.error = resources.getString(R.string.FillIn)
            return false
        }
        // The project name is kept on MainActivity, and onClick passes it as argument 15 of
        // onSlopeInput.
        MainActivity.slopeName = projectNameInput!!.text.toString()
        slopeAngle = angleText!!.text.toString().toDouble()
        // Example: 120 becomes 90.0, while 0 or -5 becomes 0.1. Both slopeAngle and the text are
        // updated, so the screen shows the clamped value. Height has no such limit.
        if (slopeAngle > 90) {
            slopeAngle = 90.0
            angleText!!.setText("90.0")
        }
        if (slopeAngle <= 0)
        {
            slopeAngle = 0.1
            angleText!!.setText("0.1")
        }
        height = heightText!!.text.toString().toDouble()

        friction = frictionInput!!.text.toString().toDouble()
        cohesion = cohesionInput!!.text.toString().toDouble()
        density = densityInput!!.text.toString().toDouble()
        // The main inputs are stored as well, so they come back on the next start.
        prefValues[0] = friction.toString()
        prefValues[1] = cohesion.toString()
        prefValues[2] = density.toString()
        prefValues[3] = slopeAngle.toString()
        prefValues[4] = height.toString()
        prefValues[14] = projectNameInput!!.text.toString()
        prefStore!!.saveAll(prefValues)
        return true
    }

    /**
     * Validates and stores the seismic coefficients. The status and values reach slots 16 to 18 in
     * one saveAll, and nothing is saved when either field is empty or unparsable.
     */
    private fun validateSeismicInput(): Boolean{
                if (seismicXInput!!.text.isEmpty()) {
                    seismicXInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                if (seismicYInput!!.text.isEmpty()) {
                    seismicYInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                try {
                    seismicKx = seismicXInput!!.text.toString().toDouble()
                } catch (error: NumberFormatException) {
                    seismicXInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                try {
                    seismicKy = seismicYInput!!.text.toString().toDouble()
                } catch (error: NumberFormatException) {
                    seismicYInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                // Example: Kx 0.15 and Ky 0.1 give the summary "Kx = 0.15 - Ky = 0.1".
                seismicText!!.text = "Kx = " + seismicKx.toString() + " - Ky = " + seismicKy.toString()
                // The status is saved even when seismic is off. In that case the coefficients are
                // stored as "0", while seismicKx and seismicKy keep the parsed values and seismicText still
                // shows them.
                prefValues[16] = seismicEnabled.toString() //Store status in the preferences
                if (!seismicEnabled) {
                    prefValues[17] = "0"
                    prefValues[18] = "0"
                } else {
                    prefValues[17] = seismicKx.toString()
                    prefValues[18] = seismicKy.toString()
                }
                prefStore!!.saveAll(prefValues)
            return true
    }

    /**
     * Both water levels are capped at 1.5 times the current height, with a toast for each cut, and
     * a negative horizontal position is raised to 0. Example: with height 6.0 the cap is 9.0, so a
     * minimum level of 10 becomes 9.0, the field shows 9.0, and the toast ends in "10.0->9.0".
     */
    private fun validateWaterInput(): Boolean {
                if (minLevelInput!!.text.isEmpty()) {
                    minLevelInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                if (maxLevelInput!!.text.isEmpty()) {
                    maxLevelInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                if (waterMaxXInput!!.text.isEmpty()) {
                    waterMaxXInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                // Water levels are limited to 1.5 times the slope height
                waterMinLevel = minLevelInput!!.text.toString().toDouble()
                // height is whatever was last read. The water dialog is opened through
                // validateAngleHeightText, which refreshes height from the main screen just
                // before.
                if (waterMinLevel > height * 1.5) {
                    val warning = resources.getString(R.string.tvWminLevel)
                    showWaterReducedToast(warning, waterMinLevel, height * 1.5)
                    waterMinLevel = height * 1.5
                    minLevelInput!!.setText((height * 1.5).toString())
                }
                waterMaxLevel = maxLevelInput!!.text.toString().toDouble()
                if (waterMaxLevel > height * 1.5) {
                    val warning = resources.getString(R.string.tvWmaxLevel)
                    showWaterReducedToast(warning, waterMaxLevel, height * 1.5)
                    waterMaxLevel = height * 1.5
                    maxLevelInput!!.setText((height * 1.5).toString())
                }
                waterMaxX = waterMaxXInput!!.text.toString().toDouble()
                if (waterMaxX < 0) {
                    // The tvWmaxLevel label is reused for the horizontal position, so an entry of
                    // -2 produces a toast ending in "-2.0->0.0".
                    val warning = resources.getString(R.string.tvWmaxLevel)
                    showWaterReducedToast(warning, waterMaxX, 0.0)
                    waterMaxX = 0.0
                    waterMaxXInput!!.setText("0")
                }
                // Example in metric units: levels 1.0 and 3.0 give "1.0m - 3.0m". The imperial
                // form uses ft instead.
                if (waterMaxLevel != 0.0) {
                    if (imperial) waterText!!.text =
                        (waterMinLevel.toString() + "ft - " + waterMaxLevel + "ft") else waterText!!.text =
                        (waterMinLevel.toString() + "m - " + waterMaxLevel + "m") //Make a presentation of input
                    waterEnabled = true
                } else {
                    waterText!!.text = "" //Make empty the presentation of water inputs, waterLevel not enable
                    waterEnabled = false
                }
                if (waterEnabled) {
                    prefValues[10] = waterMinLevel.toString()
                    prefValues[11] = waterMaxLevel.toString()
                    prefValues[12] = waterEnabled.toString()
                    prefValues[13] = waterMaxX.toString()
                } else {
                    // The off state is stored as empty strings plus "0" in slot 12. On the next
                    // start the empty slot 10 makes onViewCreated's parse fail, and
                    // "0".toBoolean() is false anyway, so water restores as off.
                    prefValues[10] = ""
                    prefValues[11] = ""
                    prefValues[12] = "0"
                    prefValues[13] = ""
                }
                prefStore!!.saveAll(prefValues)
            return true
    }

    /**
     * Reads the force and its two positions and stores them in slots 6 to 8 whatever the force is.
     * A nonzero force shows the load row with a summary such as 10.0kN/m, a line break, then "@
     * a=1.0m; b=3.0m", and queues a diagram. A zero force hides the row and clears the summary.
     */
    private fun validateLoadInput(): Boolean{
                if (loadFInput!!.text.isEmpty()) {
                    loadFInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                if (loadAInput!!.text.isEmpty()) {
                    loadAInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                if (loadBInput!!.text.isEmpty()) {
                    loadBInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                loadForce = loadFInput!!.text.toString().toDouble()
                loadA = loadAInput!!.text.toString().toDouble()
                loadB = loadBInput!!.text.toString().toDouble()
                // These indices are stored even when the force is zero, and saved with the status
                // below.
                prefValues[6] = loadForce.toString()
                prefValues[7] = loadA.toString()
                prefValues[8] = loadB.toString()
                // Any nonzero force, negative values included, counts as a load here. The
                // loadingSwitch listener, by contrast, only skips the dialog for forces above
                // zero.
                if (loadForce != 0.0) {
                    if (imperial) loadText!!.text = (loadForce.toString() + "lbf/ft \n@ a=" + loadA + "ft; b=" + loadB + "ft") else loadText!!.text =
                        (loadForce.toString() + "kN/m \n@ a=" + loadA + "m; b=" + loadB + "m") //Make a presentation of input
                    loadEnabled = true
                    prefValues[15] = true.toString() //Store status in the preferences
                    startTask()
                    loadRow!!.visibility = View.VISIBLE
                } else {
                    loadEnabled = false
                    prefValues[15] = false.toString() //Store status in the preferences
                    loadRow!!.visibility = View.GONE
                    loadText!!.text = ""
                }
                prefStore!!.saveAll(prefValues)

                return true
    }

    /**
     * Called after each accepted input change: the last result no longer matches the inputs, and
     * the live preview is drawn again.
     */
    private fun resetCalculation() {
        MainActivity.recalculate = false
        startTask()
    }

    // ── Validation & preference persistence ──────────────────────────────────

    private fun validateAndSave(): Boolean {
        // The && chain stops at the first empty field, so only that one gets the FillIn error. The
        // check order is horizontal separation, vertical separation, distance, bond, bond
        // diameter, angle, length and then tensile force.
        if (isFilled(separationInput!!) && isFilled(verticalSeparationInput!!) && isFilled(distanceInput!!)
            && isFilled(bondInput!!) && isFilled(bondDiameterInput!!)
            && isFilled(angleInput!!) && isFilled(lengthInput!!) && isFilled(tensileInput!!)
        ) {
            force = tensileInput!!.text.toString().toDouble()
            bondForce = bondInput!!.text.toString().toDouble()
            bondDiameter = bondDiameterInput!!.text.toString().toDouble()
            horizontalSpacing = separationInput!!.text.toString().toDouble()
            reinforcementSpacing = verticalSeparationInput!!.text.toString().toDouble()
            deltaX = distanceInput!!.text.toString().toDouble()
            angle = angleInput!!.text.toString().toDouble()
            nailLength = lengthInput!!.text.toString().toDouble()
            // anchorPlate comes from the dialog's own switch and is saved to slot 29. Slot 28 is
            // left to the unit flag that updateUnits writes.
            anchorPlate = anchorPlateSwitch!!.isChecked()

            // Slot 19 takes the main reinforcementSwitch state at this moment, not
            // reinforcementEnabled, so a preview made while the switch is off stores false
            // together with the fresh values.
            prefValues[19] = reinforcementSwitch!!.isChecked().toString()
            prefValues[20] = force.toString()
            prefValues[21] = reinforcementSpacing.toString()
            prefValues[22] = horizontalSpacing.toString()
            prefValues[23] = bondForce.toString()
            prefValues[24] = angle.toString()
            prefValues[25] = nailLength.toString()
            prefValues[26] = deltaX.toString()
            prefValues[27] = bondDiameter.toString()
            prefValues[29] = anchorPlate.toString()
            prefStore!!.saveAll(prefValues)

            // The leading count comes from SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing,
            // height), so height must already hold the current main-screen value, which the
            // opener's validateAngleHeightText call provides.
            reinforcementText!!.text = if (imperial) SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing, height).toString() + " x " + nailLength.toString() + "ft @ " + angle.toString() + "º " + force.toString() + "lbf"
            else SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing, height).toString() + " x " + nailLength.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"

            // Because both the preview and OK pass through here, a preview alone is enough to make
            // the next diagram include reinforcement.
            reinforcementEnabled = true
            startTask()
            return true
        }
        // With a missing field, the main-screen row is hidden and its summary cleared while the
        // dialog itself stays open with the typed values.
        reinforcementRow!!.visibility = View.GONE
        reinforcementText!!.text = ""
        return false
    }

    /**
     * Reads the slope dialog's own fields. When both are empty, only angleField is marked because
     * of the else-if. Clamping matches validateSlopeInput, but only slots 3 and 4 are saved here.
     */
    private fun validateAngleHeight(): Boolean {
        if (angleField!!.text.length == 0 || heightInput!!.text.length == 0) {
            if (angleField!!.text.length == 0) angleField!!.error = requireContext().getString(R.string.FillIn)
            else if (heightInput!!.text.length == 0) heightInput!!.error = requireContext().getString(R.string.FillIn)
            return false
        } else {
            slopeAngle = angleField!!.getText().toString().toDouble()
            if (slopeAngle > 90) {
                slopeAngle = 90.0
                angleField!!.setText(90.toDouble().toString())
            }
            if (slopeAngle <= 0) {
                slopeAngle = 0.1
                angleField!!.setText(0.1.toString())
            }
            height = heightInput!!.getText().toString().toDouble()
            prefValues[3] = slopeAngle.toString()
            prefValues[4] = height.toString()
            prefStore!!.saveAll(prefValues)
            return true
        }
    }

    /**
     * Turns the vertical and horizontal ratio fields into an angle with atan and writes it to
     * angleField. Example: 3 and 4 give atan(0.75), about 36.87 degrees, and 1 and 1 give 45. A
     * horizontal 0 makes the Double division Infinity and the angle exactly 90, which the > 90
     * test keeps, while a vertical 0 gives 0, which is raised to 0.1.
     */
    private fun computeAngleFromSlopes(): Boolean {
        if (slopeInput!!.text.length == 0 || hSlopeInput!!.text.length == 0) {
            if (slopeInput!!.text.length == 0) slopeInput!!.error = requireContext().getString(R.string.FillIn)
            else if (hSlopeInput!!.text.length == 0) hSlopeInput!!.error = requireContext().getString(R.string.FillIn)
            return false
        } else {
            val num: Double = slopeInput!!.getText().toString().toDouble()
            val denom: Double = hSlopeInput!!.getText().toString().toDouble()
            var deg = Math.toDegrees(Math.atan(num / denom))
            if (deg > 90) deg = 90.0
            if (deg <= 0) deg = 0.1
            // The toast shows the unrounded angle, while the field receives the value passed
            // through SlopeCalc.Calc.roundTo with 1. Nothing is stored in the preferences here.
            val txt = SlopeCalc.Calc.roundTo(deg, 1).toString()
            // Both TextWatchers call this method on every change, so a toast appears for each
            // character typed into either ratio field.
            Toast.makeText(
                activity, deg.toString(), Toast.LENGTH_SHORT
            ).show()
            angleField!!.setText(txt)
            return true
        }
    }

    /**
     * Gate used before opening the load, seismic, water and reinforcement dialogs. It refreshes
     * slopeAngle and height from the main-screen texts so the dialogs' clamps, summaries and
     * previews use them. Unlike validateAngleHeight, it has no 0.1 floor and saves nothing.
     */
    private fun validateAngleHeightText(): Boolean {
        if (angleText!!.text.length == 0 || heightText!!.text.length == 0) {
            if (angleText!!.text.length == 0) angleText!!.error = requireContext().getString(R.string.FillIn)
            else if (heightText!!.text.length == 0) heightText!!.error = requireContext().getString(R.string.FillIn)
            return false
        } else {
            slopeAngle = angleText!!.text.toString().toDouble()
            if (slopeAngle > 90) {
                slopeAngle = 90.0
                angleText!!.setText(90.toDouble().toString())
            }
            height = heightText!!.text.toString().toDouble()
            return true
        }
    }

    // ── Screen helpers ───────────────────────────────────────────────────────

    private fun measureScreen() {
        // Screen size in pixels. API 17 and up use getRealSize for the whole display, API 13 to 16
        // use getSize, and older versions use getWidth and getHeight.
        val api = Build.VERSION.SDK_INT
        // activity!! requires the fragment to be attached. This method is only called from
        // onViewCreated, where that holds.
        val dm = activity!!.windowManager.defaultDisplay
        if (api >= 17) {
            val s = Point()
            dm.getRealSize(s)
            screenWidth = s.x
            screenHeight = s.y
            @Suppress("UNUSED_VARIABLE") val halfH = screenHeight / 2
        } else if (api < 13) {
            @Suppress("UNUSED_VARIABLE") val mw = dm.getWidth()
            @Suppress("UNUSED_VARIABLE") val mh = dm.getHeight() / 2
            screenWidth = dm.getWidth()
            screenHeight = dm.getHeight()
        } else {
            val s = Point()
            dm.getSize(s)
            screenWidth = s.x
            screenHeight = s.y
            @Suppress("UNUSED_VARIABLE") val halfH = screenHeight / 2
        }
        // maxSide is 80% of the longer side and minSide 80% of the shorter. On a 1080x1920
        // display that gives 1536 and 864; the fractions are truncated by toInt().
        maxSide = Math.max(
            (0.8 * screenWidth.toDouble()).toInt(),
            (0.8 * screenHeight.toDouble()).toInt()
        )
        minSide = Math.min(
            (0.8 * screenWidth.toDouble()).toInt(),
            (0.8 * screenHeight.toDouble()).toInt()
        )
        @Suppress("UNUSED_VARIABLE") val widthSnapshot = screenWidth
        @Suppress("UNUSED_VARIABLE") val heightSnapshot = screenHeight
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        @Suppress("UNUSED_VARIABLE") val graphicWidth = screenWidth
    }

    /**
     * Builds the load dialog with unit-specific titles and prefills it when a load already exists.
     * setCancelable(false) blocks back presses and outside taps, so the dialog can only close
     * through a valid OK or through NoLoad.
     */
    private fun showLoadDialog(hostActivity: FragmentActivity) {
        val dialogBuilder = AlertDialog.Builder(hostActivity)
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_load, null)
        dialogBuilder.setView(dialogView)
        val fTitle = dialogView.findViewById<View>(R.id.tvLForce) as TextView
        val fATitle = dialogView.findViewById<View>(R.id.tvLLoca) as TextView
        val fBTitle = dialogView.findViewById<View>(R.id.tvLLocb) as TextView
        if (imperial) {
            fTitle.setText(R.string.tvLForce_imp)
            fATitle.setText(R.string.tvLFromA_imp)
            fBTitle.setText(R.string.tvLToB_imp)
        } else {
            fTitle.setText(R.string.tvLForce)
            fATitle.setText(R.string.tvLFromA)
            fBTitle.setText(R.string.tvLToB)
        }
        loadFInput = dialogView.findViewById<View>(R.id.edLForce) as EditText
        loadFInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        loadAInput = dialogView.findViewById<View>(R.id.edLa) as EditText
        loadAInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 2))
        loadBInput = dialogView.findViewById<View>(R.id.edLb) as EditText
        loadBInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 2))
        // With a zero force the three fields stay empty, so the first use shows blank fields
        // rather than zeros.
        if (loadForce != 0.0) {
            loadFInput!!.setText(SlopeCalc.Calc.roundTo(loadForce, 2).toString())
            loadAInput!!.setText(SlopeCalc.Calc.roundTo(loadA, 2).toString())
            loadBInput!!.setText(SlopeCalc.Calc.roundTo(loadB, 2).toString())
        }
        // The empty lambdas only make the buttons exist. getButton returns them only after show(),
        // which is why the real handlers are attached further down.
        dialogBuilder.setPositiveButton(requireContext().getString(R.string.OK)) { _, _ -> }
        dialogBuilder.setNeutralButton(
            requireContext().getString(R.string.NoLoad)
        ) { _, _ -> }
        val alertDialog = dialogBuilder.create()

        alertDialog.setCancelable(false)
        alertDialog.show()

        // Buttons are rebound after show() so that the dialog only closes when the input is valid
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            if (validateLoadInput()) {
                alertDialog.dismiss()
            }
        })
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(View.OnClickListener {
            // NoLoad keeps loadForce, loadA and loadB as they are. Unchecking loadingSwitch fires
            // its listener when the switch was on, which hides the row, stores "false" in slot 15
            // and redraws.
            alertDialog.dismiss()
            loadingSwitch!!.isChecked = false
            loadEnabled = false
        })
    }

    /**
     * Shows the reinforcement dialog. activeLoad is the reinforcementSwitch state to restore if the user
     * cancels.
     */
    private fun showReinforcementDialog(hostActivity: FragmentActivity, activeLoad: Boolean) {
        val dialogBuilder = AlertDialog.Builder(hostActivity)
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_reinforcement, null)

        dialogBuilder.setView(dialogView)
        val previewButton = dialogView.findViewById<View>(R.id.btRFPreview) as Button

        val tvForce = dialogView.findViewById<View>(R.id.tvReinfTensile_unit) as TextView
        val tvBond = dialogView.findViewById<View>(R.id.tvReinfBond_unit) as TextView
        val tvBondDiam = dialogView.findViewById<View>(R.id.tvReinfBondDiam_unit) as TextView
        val tvSeparation = dialogView.findViewById<View>(R.id.tvReinfSeparation_unit) as TextView
        val tvVertSeparation = dialogView.findViewById<View>(R.id.tvReinfVertSepar_unit) as TextView
        val tvDeltaX = dialogView.findViewById<View>(R.id.tvReinfDistFirstNail_unit) as TextView
        val tvSlength = dialogView.findViewById<View>(R.id.tvReinfLength_unit) as TextView

        // One length unit label is shared by the bondDiameter, separation, vertical spacing,
        // first-offset and length fields.
        val lengthUnit: String
        if (imperial) {
            tvForce.text = "[lbf]"
            tvBond.text = "[lbf/ft\u00B2]"
            lengthUnit = "[ft]"
        } else {
            tvForce.text = "[kN]"
            tvBond.text = "[kPa]"
            lengthUnit = "[m]"
        }
        tvBondDiam.text = lengthUnit
        tvSeparation.text = lengthUnit
        tvVertSeparation.text = lengthUnit
        tvDeltaX.text = lengthUnit
        tvSlength.text = lengthUnit

        tensileInput = dialogView.findViewById<View>(R.id.edReinfTensile) as EditText
        bondInput = dialogView.findViewById<View>(R.id.edReinfBond) as EditText
        bondDiameterInput = dialogView.findViewById<View>(R.id.edReinfBondDiam) as EditText
        separationInput = dialogView.findViewById<View>(R.id.edReinfSeparation) as EditText
        verticalSeparationInput = dialogView.findViewById<View>(R.id.edReinfVertSepar) as EditText
        distanceInput = dialogView.findViewById<View>(R.id.edReinfDistFirstNail) as EditText
        angleInput = dialogView.findViewById<View>(R.id.edReinfAngle) as EditText
        lengthInput = dialogView.findViewById<View>(R.id.edReinfLength) as EditText
        anchorPlateSwitch = dialogView.findViewById<View>(R.id.swRFPlate) as Switch

        tensileInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        bondInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        separationInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        verticalSeparationInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        distanceInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        angleInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 2))
        lengthInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        bondDiameterInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 3))
        // Each field is prefilled only when its value is nonzero, except the angle, which is
        // always set, so the angle field is never empty when the dialog opens.
        if (force != 0.0) {
            tensileInput!!.setText(SlopeCalc.Calc.roundTo(force, 2).toString())
        }
        if (bondForce != 0.0) {
            bondInput!!.setText(SlopeCalc.Calc.roundTo(bondForce, 2).toString())
        }
        if (horizontalSpacing != 0.0) {
            separationInput!!.setText(SlopeCalc.Calc.roundTo(horizontalSpacing, 2).toString())
        }
        if (reinforcementSpacing != 0.0) {
            verticalSeparationInput!!.setText(SlopeCalc.Calc.roundTo(reinforcementSpacing, 2).toString())
        }
        if (deltaX != 0.0) {
            distanceInput!!.setText(SlopeCalc.Calc.roundTo(deltaX, 2).toString())
        }
        angleInput!!.setText(SlopeCalc.Calc.roundTo(angle, 2).toString())
        if (nailLength != 0.0) {
            lengthInput!!.setText(SlopeCalc.Calc.roundTo(nailLength, 2).toString())
        }
        if (bondDiameter != 0.0) {
            // The bond diameter is shown with three decimals, while the other fields use two.
            bondDiameterInput!!.setText(SlopeCalc.Calc.roundTo(bondDiameter, 3).toString())
        }
        anchorPlateSwitch!!.isChecked = anchorPlate
        // The preview opens as a second dialog on top of this one and leaves the entered values
        // untouched. Nothing happens when validateAndSave() is false.
        previewButton.setOnClickListener(View.OnClickListener {
            if (validateAndSave()) {
                // The preview passes true for reinforcement and reads the loading, water and
                // seismic switches directly rather than loadEnabled, waterEnabled and
                // seismicEnabled, so it matches what the switches show.
                val soilPath = SlopeCalc.Calc.computeRectangleCorners(slopeAngle, height)
                previewRequested = true
                val waterPath = SlopeCalc.Calc.computeSlopeCorners(
                    slopeAngle,
                    height,
                    waterMinLevel,
                    waterMaxLevel,
                    waterMaxX,
                    waterEnabled
                )
                val bitmap = SlopeCalc.Calc.renderWallSection(
                    maxSide,
                    minSide,
                    soilPath,
                    slopeAngle,
                    height,
                    loadForce,
                    loadA,
                    loadB,
                    loadingSwitch!!.isChecked,
                    waterPath,
                    waterSwitch!!.isChecked,
                    seismicToggle!!.isChecked,
                    seismicKx,
                    seismicKy,
                    true,
                    force,
                    reinforcementSpacing,
                    horizontalSpacing,
                    bondForce,
                    angle,
                    nailLength,
                    deltaX,
                    bondDiameter,
                    imperial
                )
                val image = ImageView(context)
                image.setImageBitmap(bitmap)
                AlertDialog.Builder(context).setView(image).create().show()
            }
        })
        // As in the load dialog, these empty listeners only create the three buttons, and their
        // real handlers are attached after show().
        dialogBuilder.setPositiveButton(requireContext().getString(R.string.OK)) { _, _ -> }
        dialogBuilder.setNegativeButton(
            requireContext().getString(R.string.Cancel)
        ) { _, _ -> }
        dialogBuilder.setNeutralButton(
            requireContext().getString(R.string.NoRF)
        ) { _, _ -> }
        val dialog = dialogBuilder.create()

        dialog.show()

        // OK closes the dialog only when validateAndSave() holds. Otherwise the dialog stays open
        // with the typed values.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            if (validateAndSave()) {
                val forceUnit = if (imperial) {
                    "lbf"
                } else {
                    "kN"
                }
                // The summary reads count, spacing, angle and force. For example "4 x 1.5m @ 15.0º
                // 100.0kN", or the same with ft and lbf in imperial units.
                val value = if (imperial) {
                    SlopeCalc.Calc.countSteps(
                        deltaX,
                        reinforcementSpacing,
                        height
                    ).toString() +
                        " x " +
                        nailLength.toString() +
                        ("ft") +
                        " @ " +
                        angle.toString() +
                        "\u00BA " +
                        force.toString() +
                        forceUnit
                } else {
                    SlopeCalc.Calc.countSteps(
                        deltaX,
                        reinforcementSpacing,
                        height
                    ).toString() +
                        " x " +
                        nailLength.toString() +
                        ("m") +
                        " @ " +
                        angle.toString() +
                        "\u00BA " +
                        force.toString() +
                        forceUnit
                }
                reinforcementText!!.text = value
                reinforcementRow!!.visibility = View.VISIBLE
                startTask()
                dialog.dismiss()
            }
        })
        // NoRF always clears reinforcementSwitch, whatever it was before.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            reinforcementSwitch!!.isChecked = false
        })
        // Cancel puts reinforcementSwitch back to the state it had when the dialog was opened, which undoes
        // any toggle that opened it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(View.OnClickListener {
            reinforcementSwitch!!.isChecked = activeLoad
            dialog.dismiss()
        })
    }

    /**
     * The message reads the Waterheightreduced string, "!!", a line break, then the field label
     * and the old and new values, for example a label followed by ": 10.0->9.0".
     */
    private fun showWaterReducedToast(waterlevel: String, previuosWH: Double, newWH: Double) {
        Toast.makeText(
            activity,
            requireContext().getString(R.string.Waterheightreduced) + "!! \n" + waterlevel + ": " + previuosWH + "->" + newWH,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * An empty text gets the FillIn error and false. Whitespace counts as filled, because only
     * isEmpty is checked, and a null argument makes etText!! throw.
     */
    private fun isFilled(etText: EditText?): Boolean {
        val str = etText!!.text.toString()
        if (str.isEmpty()) {
            etText.error = requireContext().getString(R.string.FillIn)
            return false
        }
        return true
    }

    /**
     * The fields are always prefilled from seismicKx and seismicKy through roundTo, even before
     * any seismic input exists. setCancelable(false) is applied after show(), which leaves OK and
     * NoSeismic as the only exits.
     */
    private fun showSeismicDialog(context: FragmentActivity) {
        val builder = AlertDialog.Builder(context)
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_seismic, null)

        builder.setView(view)

        // The new dialog's fields replace seismicXInput and seismicYInput, so validateSeismicInput
        // reads this dialog's values.
        val xx = view.findViewById(R.id.edSXcomp) as EditText
        seismicXInput = xx
        seismicXInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 2))
        val aY = view.findViewById(R.id.edSYcomp) as EditText
        seismicYInput = aY
        seismicYInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 2))

        seismicXInput!!.setText(SlopeCalc.Calc.roundTo(seismicKx, 2).toString())
        seismicYInput!!.setText(SlopeCalc.Calc.roundTo(seismicKy,2).toString())

        builder.setPositiveButton(resources.getString(R.string.OK)) { _, _ -> }
        builder.setNeutralButton(resources.getString(R.string.NoSeismic)) { _, _ -> }

        val dialog = builder.create()
        dialog.show()
        dialog.setCancelable(false)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Set before the check, because validateSeismicInput() saves it with the values.
                seismicEnabled = true
                if (validateSeismicInput()) {
                    seismicRow!!.setVisibility(View.VISIBLE)
                    dialog.dismiss()
                }
            }
        })
        // This opts out of the seismic case. The validation result is ignored here, the row is
        // hidden and seismicToggle is unchecked, so the screen shows no seismic input.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                seismicEnabled = false
                // validateSeismicInput runs with seismicEnabled false, so slot 16 becomes "false"
                // and slots 17 and 18 "0". If a field is empty or unparsable, it returns before
                // saving anything.
                validateSeismicInput()
                dialog.dismiss()
                seismicRow!!.setVisibility(View.GONE)
                // Unchecking fires the seismic switch listener when the switch was on, which saves
                // slot 16 again and calls resetCalculation.
                seismicToggle!!.setChecked(false)
            }
        })

    }


    /**
     * Builds the water dialog with unit labels, fields prefilled from the current levels, a
     * preview button and OK/NoWater buttons. Like the load and seismic dialogs, it cannot be
     * cancelled.
     */
    private fun showWaterDialog(context: FragmentActivity) {
        val builder = AlertDialog.Builder(context)
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_water, null)

        builder.setView(view)

        val wminL = view.findViewById(R.id.tvWminLevel) as TextView
        val wmaxL = view.findViewById(R.id.tvWmaxLevel) as TextView
        val wmxdL = view.findViewById(R.id.tvWmaxXLevel) as TextView
        if (imperial)
        {
            wminL.setText(R.string.tvWminLevel_imp)
            wmaxL.setText(R.string.tvWmaxLevel_imp)
            wmxdL.setText(R.string.tvWmaxXLevel_imp)
        }else{
            wminL.setText(R.string.tvWminLevel)
            wmaxL.setText(R.string.tvWmaxLevel)
            wmxdL.setText(R.string.tvWmaxXLevel)
        }
        val prev = view.findViewById(R.id.btWaterPreview) as Button
        val wminInput = view.findViewById(R.id.edWminLevel) as EditText
        minLevelInput = wminInput
        minLevelInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 2))
        val wmaxXInput = view.findViewById(R.id.edWmaxX) as EditText
        waterMaxXInput = wmaxXInput
        waterMaxXInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 2))
        val wmaxInput = view.findViewById(R.id.edWmaxLevel) as EditText
        maxLevelInput = wmaxInput
        maxLevelInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 2))


        // A waterMaxLevel of 0.0 means no earlier water input, so the fields are left empty.
        // Otherwise the stored values are restored, rounded to 2 decimals.
        if (waterMaxLevel != 0.0) {
            minLevelInput!!.setText(SlopeCalc.Calc.roundTo(waterMinLevel, 2).toString())
            maxLevelInput!!.setText(SlopeCalc.Calc.roundTo(waterMaxLevel,2).toString())
            waterMaxXInput!!.setText(SlopeCalc.Calc.roundTo(waterMaxX, 2).toString())
        }

        prev.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The preview goes through validateWaterInput, so clicking it already clamps the
                // levels, updates waterText and saves the slots.
                if (validateWaterInput()) {
                    // A non-positive slope angle does not stop the preview. It is set to 0.1
                    // and shown in angleText.
                    if (slopeAngle <= 0) {
                        slopeAngle = 0.1
                        angleText!!.text = slopeAngle.toString()
                    }
                    val soilPath = (SlopeCalc.Calc.computeRectangleCorners(slopeAngle, height))
                    // waterEnabled is set before computeSlopeCorners() because that call takes it as its
                    // last argument.
                    waterEnabled = true
                    val waterPath = SlopeCalc.Calc.computeSlopeCorners( slopeAngle, height, waterMinLevel, waterMaxLevel, waterMaxX, waterEnabled)


                    // As in the reinforcement preview, the switches are read directly, while
                    // reinforcementEnabled is passed as it stands.
                    val bitmap = SlopeCalc.Calc.renderWallSection(maxSide, minSide, soilPath, slopeAngle, height,
                        loadForce, loadA, loadB, loadingSwitch!!.isChecked, waterPath, waterSwitch!!.isChecked,
                        seismicToggle!!.isChecked, seismicKx, seismicKy, reinforcementEnabled, force, reinforcementSpacing,
                        horizontalSpacing, bondForce, angle, nailLength, deltaX, bondDiameter, imperial)                               //doPreview
                    val image = ImageView(context)
                    image.setImageBitmap(bitmap)
                    val dialogBuilder = AlertDialog.Builder(context)
                        .setView(image)
                    dialogBuilder.create().show()
                }
                // Logged on every preview click, whether or not validation passed.
                Log.e("WaterPrev", "WaterPrev")
            }
        })

        builder.setPositiveButton(resources.getString(R.string.OK)) { _, _ -> }
        builder.setNeutralButton(resources.getString(R.string.NoWater)) { _, _ -> }

        val dialog = builder.create()
        dialog.show()
        dialog.setCancelable(false)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // After the dialog closes, resetCalculation clears MainActivity.recalculate and
                // queues a diagram drawn with the accepted levels.
                if (validateWaterInput()) {
                    waterRow!!.setVisibility(View.VISIBLE)
                    waterEnabled = true
                    dialog.dismiss()
                    resetCalculation()
                }
            }
        })
        // This opts out of the water case. waterEnabled is cleared and waterSwitch is unchecked,
        // whatever the validation returns.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                waterEnabled = false
                // validateWaterInput still stores the typed values. Unchecking waterSwitch fires
                // its listener when the switch was on, which clears waterEnabled and saves "false"
                // to slot 12.
                validateWaterInput()
                dialog.dismiss()
                waterSwitch!!.setChecked(false)
            }
        })
    }


    /**
     * Takes the first two letters of the language name as written in the default locale, so
     * "English" gives "en" and "Deutsch" gives "de". Any other prefix, such as "fr" from
     * "français", falls back to "en".
     */
    fun getLanguageCode(): String {
        val locale = Locale.getDefault()
        val lc= locale.displayLanguage.substring(0,2).lowercase(Locale.getDefault())
        var lcds = arrayOf<String>("de", "es", "en")
        val lci = lcds.indexOf(lc)
        return if (lci >=0) lc else "en"

    }

    override fun onDestroyView()  {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is also kept in rootView.
        rootView = inflater.inflate(R.layout.data_entry, container, false)
        return rootView

    }

    /**
     * Hides the Send item and shows settings in the host's menu, then shows a hint tooltip below
     * entry_platzhalter that hides itself after 1500 ms. It reads rootView, so onCreateView must
     * have run.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        menu.findItem(R.id.Send).setVisible(false)
        menu.findItem(R.id.settings).setVisible(true)
        val tooltip = ViewTooltip.on(this, rootView.findViewById(R.id.entry_platzhalter))
        tooltip.autoHide(true, 1500L)
        tooltip.corner(30)
        tooltip.position(ViewTooltip.Position.BOTTOM)
        tooltip.text(R.string.entryHint)
        tooltip.show()

    }

    /**
     * Binds the main views, loads the stored array and restores each group's values, switches and
     * rows from their slots. Only then does it attach the switch listeners, so restoring a switch
     * with setChecked triggers no dialog, save or redraw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getLanguageCode()
        // measureScreen runs before any startTask below, because every diagram is sized from
        // maxSide and minSide.
        measureScreen()
        previewImage = view.findViewById<View>(R.id.iv_preview) as ImageView
        angleText = view.findViewById<View>(R.id.tvSlopeAngle) as TextView
        heightText = view.findViewById<View>(R.id.tvSlopeHeigth) as TextView
        slopeHeightLabel = view.findViewById<View>(R.id.tvSlopeHeigthtx) as TextView
        loadText = view.findViewById<View>(R.id.tvLoad) as TextView
        // Summary texts act as buttons, and onClick routes them by view id.
        loadText!!.setOnClickListener(this)
        waterText = view.findViewById<View>(R.id.tvWater) as TextView
        waterText!!.setOnClickListener(this)
        waterSwitch = view.findViewById<View>(R.id.swWater) as Switch
        seismicText = view.findViewById<View>(R.id.tvSeismic) as TextView
        seismicText!!.setOnClickListener(this)
        seismicToggle = view.findViewById<View>(R.id.swSeismic) as Switch
        reinforcementText = view.findViewById<View>(R.id.tvReinforcement) as TextView
        cohesionLabel = view.findViewById<View>(R.id.tvSoilCoh) as TextView
        densityLabel = view.findViewById<View>(R.id.tvSoilDens) as TextView
        reinforcementText!!.setOnClickListener(this)
        reinforcementSwitch = view.findViewById<View>(R.id.swReinforcement) as Switch
        slopeButton = view.findViewById<View>(R.id.btTalud) as LinearLayout
        slopeButton!!.setOnClickListener(this)
        soilButton = view.findViewById<View>(R.id.btSoil) as Button
        soilButton!!.setOnClickListener(this)
        projectNameInput = view.findViewById<View>(R.id.edProjectName) as EditText
        frictionInput = view.findViewById<View>(R.id.edSoilFric) as EditText
        densityInput = view.findViewById<View>(R.id.edSoilDens) as EditText
        cohesionInput = view.findViewById<View>(R.id.edSoilCoh) as EditText
        loadRow = view.findViewById<View>(R.id.tableRow3_2) as TableRow
        waterRow = view.findViewById<View>(R.id.tableRow3_4) as TableRow
        seismicRow = view.findViewById<View>(R.id.tableRow3_6) as TableRow
        reinforcementRow = view.findViewById<View>(R.id.tableRow3_8) as TableRow
        loadingSwitch = view.findViewById<View>(R.id.swLoading) as Switch
        // prefValues must be loaded before any slot is read below. onActivityCreated loads it
        // again afterwards.
        prefStore = SettingsStore(requireActivity().applicationContext)
        prefValues = prefStore!!.loadAll()
        // The unit flag is taken from SlopeCalc.Calc.isImperialUnits here, so the first onResume
        // finds no difference and updateUnits does nothing. Only the labels change, and stored
        // values are used as they are.
        if (SlopeCalc.Calc.isImperialUnits(requireContext())) {
            imperial = true
            slopeHeightLabel!!.setText(R.string.SlopeHeight_imp)
            cohesionLabel!!.setText(R.string.SoilCohesion_imp)
            densityLabel!!.setText(R.string.SoilDensity_imp)
        } else {
            imperial = false
        }

        //cargamos los datos iniciales
        try {
            // If any of the five main slots fails to parse, all five take the defaults, including
            // those already read. Example: slot 3 "30" and slot 4 "" set slopeAngle to 30, then
            // the height parse fails, and slopeAngle ends at 25.0.
            slopeAngle = prefValues[3].toDouble()
            height = prefValues[4].toDouble()
            friction = prefValues[0].toDouble()
            cohesion = prefValues[1].toDouble()
            density = prefValues[2].toDouble()
        } catch (ignored: NumberFormatException) {
            slopeAngle = 25.0
            height = 6.0
            friction = 32.0
            cohesion = 5.0
            density = 18.0
        }





        //carga de datos
        if (prefValues[15] == true.toString()) {
            loadRow!!.setVisibility(View.VISIBLE)
            loadingSwitch!!.setChecked(true)
            loadEnabled = true
        } else {
            loadRow!!.setVisibility(View.GONE)
            loadingSwitch!!.setChecked(false)
            loadEnabled = false
        }


        // Slot 19 "true" restores the stored reinforcement values. These parses sit outside any
        // try, so they need slots 20 to 27 to hold numbers whenever slot 19 is "true".
        if (prefValues[19] == true.toString()) {
            reinforcementRow!!.setVisibility(View.VISIBLE)
            force = prefValues[20].toDouble()
            reinforcementSpacing = prefValues[21].toDouble()
            horizontalSpacing = prefValues[22].toDouble()
            bondForce = prefValues[23].toDouble()
            angle = prefValues[24].toDouble()
            nailLength = prefValues[25].toDouble()
            deltaX = prefValues[26].toDouble()
            bondDiameter = prefValues[27].toDouble()
            // toBoolean accepts "true" in any letter case and treats every other string as false.
            anchorPlate = prefValues[29].toBoolean()

            // Summary has the form "<rows> x <nailLength>m @ <angle>º <force>kN". With nailLength
            // 3.0, angle 15.0 and force 50.0 it reads "<rows> x 3.0m @ 15.0º 50.0kN", with "ft"
            // and "lbf" in imperial units.
            reinforcementText!!.setText(if (imperial) {
                SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing, height).toString() +
                        " x " + nailLength.toString() + "ft @ " + angle.toString() + "º " + force.toString() + "lbf"
            } else {
                SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing, height).toString() +
                        " x " + nailLength.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"
            })

            reinforcementSwitch!!.setChecked(true)
            reinforcementEnabled = true

            // A diagram is queued here and again at the end of this method. With the serial
            // executor both run in order, so the last one decides the preview.
            startTask()
        } else {
            reinforcementRow!!.setVisibility(View.GONE)
            reinforcementSwitch!!.setChecked(false)
        }

        // Load values are restored whenever slot 6 is non-empty, even if slot 15 says the load is
        // off. The summary text is only built for a nonzero force.
        if (prefValues[6] != "") {
            loadForce = prefValues[6].toDouble()
            loadA = prefValues[7].toDouble()
            loadB = prefValues[8].toDouble()
            if (loadForce != 0.0) {
                val datoscarga = StringBuilder()
                datoscarga.append(loadForce.toString())
                if (imperial) {
                    datoscarga.append("lbf/ft \n@ a=")
                    datoscarga.append(loadA)
                    datoscarga.append("ft; b=")
                    datoscarga.append(loadB)
                    datoscarga.append("ft")
                } else {
                    datoscarga.append("kN/m \n@ a=")
                    datoscarga.append(loadA)
                    datoscarga.append("m; b=")
                    datoscarga.append(loadB)
                    datoscarga.append("m")
                }
                loadText!!.setText(datoscarga.toString())
            }
        }

        // Parsing stops at the first bad entry. Earlier fields keep the new values, later ones
        // keep their defaults, and index 12 is read last so a bad depth leaves waterEnabled
        // false.
        try {
            waterMinLevel = prefValues[10].toDouble()
            waterMaxLevel = prefValues[11].toDouble()
            waterMaxX = prefValues[13].toDouble()
            waterEnabled = prefValues[12].toBoolean()
        } catch (ignored: NumberFormatException) {
        }


        if (waterEnabled == false) {
            waterRow!!.setVisibility(View.GONE)
            waterSwitch!!.setChecked(false)
        } else {

            waterRow!!.setVisibility(View.VISIBLE)
            // These slots already parsed in the try above, because waterEnabled, read last there,
            // can only be true once 10, 11 and 13 succeeded.
            waterMinLevel = prefValues[10].toDouble()
            waterMaxLevel = prefValues[11].toDouble()
            waterMaxX = prefValues[13].toDouble()

            val data = StringBuilder()
            if (imperial) {
                data.append(waterMinLevel.toString())
                data.append("ft - ")
                data.append(waterMaxLevel)
                data.append("ft")
            } else {
                data.append(waterMinLevel.toString())
                data.append("m - ")
                data.append(waterMaxLevel)
                data.append("m")
            }
            waterText!!.setText(data.toString())


            waterSwitch!!.setChecked(true)
            waterEnabled = true

            startTask()
        }

        // On a parse failure Kx and Ky keep their earlier values, which are 0.0 on a fresh
        // fragment.
        try {
            seismicKx = prefValues[17].toDouble()
            seismicKy = prefValues[18].toDouble()
        } catch (ignored2: NumberFormatException) {
        }

        // Trace: "false" turns seismic off, while "true" or any other text turns it on with the
        // summary. An empty slot turns it on in this block and off again in the next one. No
        // listener is attached yet, so these setChecked calls have no side effects.
        if (prefValues[16] == false.toString()) {
            seismicEnabled = false
            seismicToggle!!.setChecked(false)
            seismicRow!!.setVisibility(View.GONE)
        } else {
            seismicText!!.setText("Kx = $seismicKx - Ky = $seismicKy")
            seismicEnabled = true
            seismicToggle!!.setChecked(true)
            seismicRow!!.setVisibility(View.VISIBLE)
        }
        if (prefValues[16] == "") {
            seismicEnabled = false
            seismicToggle!!.setChecked(false)
            seismicRow!!.setVisibility(View.GONE)
        }


        //damos funcion a loadingSwitch
        loadingSwitch!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Reads isChecked rather than the checked argument. With a positive force the row
            // reappears and slots 6 to 8 and 15 are saved. Otherwise the load dialog opens and the
            // return skips resetCalculation, leaving the switch on until the dialog's NoLoad
            // unchecks it or its OK adds a load.
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                if (loadingSwitch!!.isChecked()) {
                    if (loadForce > 0) {
                        loadRow!!.setVisibility(View.VISIBLE)
                        prefValues[6] = loadForce.toString()
                        prefValues[7] = loadA.toString()
                        prefValues[8] = loadB.toString()
                        prefValues[15] = loadingSwitch!!.isChecked().toString()
                        prefStore!!.saveAll(prefValues)
                        loadEnabled = true
                    } else {
                        showLoadDialog(requireActivity())
                        return
                    }
                } else {
                    loadRow!!.setVisibility(View.GONE)
                    prefValues[15] = loadingSwitch!!.isChecked().toString()
                    prefStore!!.saveAll(prefValues)
                    loadEnabled = false
                }

                resetCalculation()
            }
        })


        //damos funcion a aguaSwitch
        waterSwitch!!.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                if (waterSwitch!!.isChecked()) {
                    // Reads slots 10, 11, 13 and 12 in that order. An all-zero, disabled set or a
                    // parse failure opens the water dialog. Because show() does not block, the
                    // code below still runs at once: waterEnabled becomes true and the row shows
                    // the current levels before the dialog is answered.
                    try {
                        waterMinLevel = prefValues[10].toDouble()
                        waterMaxLevel = prefValues[11].toDouble()
                        waterMaxX = prefValues[13].toDouble()
                        waterEnabled = prefValues[12].toBoolean()
                        if (waterMinLevel == 0.0 && waterMaxLevel == 0.0 && waterMaxX == 0.0 && !waterEnabled) {
                            showWaterDialog(requireActivity())
                        }
                        prefStore!!.saveAll(prefValues)
                    } catch (e: NumberFormatException) {
                        showWaterDialog(requireActivity())
                    }
                    waterEnabled = true
                    val unit = if (imperial) "ft" else "m"
                    // The summary uses the levels loaded above. When the dialog was opened, the
                    // screen keeps those old or zero levels until the dialog's OK or preview runs
                    // validateWaterInput, which rewrites waterText.
                    waterText!!.setText(waterMinLevel.toString() + unit + " - " + waterMaxLevel + unit)
                    waterRow!!.setVisibility(View.VISIBLE)
                } else {
                    waterRow!!.setVisibility(View.GONE)
                    waterEnabled = false
                    // Only the status slot changes. The levels in 10, 11 and 13 stay stored, so
                    // switching back on restores them without opening the dialog.
                    prefValues[12] = false.toString()
                    prefStore!!.saveAll(prefValues)
                }
                resetCalculation()
            }
        })


        /* Listener sismico  */
        seismicToggle!!.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                // A successful parse re-enables seismic with the stored coefficients. After
                // NoSeismic, slots 17 and 18 hold "0", which parses, so switching on gives Kx =
                // 0.0 and Ky = 0.0 without a dialog. Only unparsable slots, such as empty ones,
                // open the seismic dialog.
                if (seismicToggle!!.isChecked()) {
                    try {
                        seismicKx = prefValues[17].toDouble()
                        seismicKy = prefValues[18].toDouble()
                        seismicText!!.setText("Kx = " + seismicKx.toString() + " - Ky = " + seismicKy.toString())
                        seismicEnabled = true

                        prefValues[16] = seismicEnabled.toString()
                        prefValues[17] = seismicKx.toString()
                        prefValues[18] = seismicKy.toString()
                        prefStore!!.saveAll(prefValues)

                        seismicRow!!.setVisibility(View.VISIBLE)
                    } catch (x: NumberFormatException) {
                        showSeismicDialog(requireActivity())
                    }
                } else {
                    // Switching off touches only slot 16, so the coefficients remain for the next
                    // switch-on.
                    seismicRow!!.setVisibility(View.GONE)
                    seismicEnabled = false
                    prefValues[16] = seismicEnabled.toString()
                    prefStore!!.saveAll(prefValues)
                }

                resetCalculation()
            }
        })


        reinforcementSwitch!!.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                if (checked) {
                    try {
                        // Stored values are reloaded on each switch-on, replacing any values in
                        // the fields that were never saved.
                        force = prefValues[20].toDouble()
                        reinforcementSpacing = prefValues[21].toDouble()
                        horizontalSpacing = prefValues[22].toDouble()
                        bondForce = prefValues[23].toDouble()
                        angle = prefValues[24].toDouble()
                        nailLength = prefValues[25].toDouble()
                        deltaX = prefValues[26].toDouble()
                        bondDiameter = prefValues[27].toDouble()
                        anchorPlate = prefValues[29].toBoolean()

                        // The angle in index 24 is not part of the "nothing entered" test. An
                        // all-zero set opens the dialog, leaves reinforcementEnabled as it was, and
                        // that value is what index 19 receives.
                        if (force == 0.0 && reinforcementSpacing == 0.0 && horizontalSpacing == 0.0 && bondForce == 0.0 && nailLength == 0.0 && deltaX == 0.0 && bondDiameter == 0.0) {
                            showReinforcementDialog(requireActivity(), false)
                        } else {
                            reinforcementText!!.setText(
                                if (imperial) {
                                    SlopeCalc.Calc.countSteps(
                                        deltaX,
                                        reinforcementSpacing,
                                        height
                                    ).toString() +
                                            " x " + nailLength.toString() + "ft @ " + angle.toString() + "º " + force.toString() + "lbf"
                                } else {
                                    SlopeCalc.Calc.countSteps(
                                        deltaX,
                                        reinforcementSpacing,
                                        height
                                    ).toString() +
                                            " x " + nailLength.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"
                                }
                            )
                            reinforcementEnabled = true
                        }

                        prefValues[19] = reinforcementEnabled.toString()
                        prefStore!!.saveAll(prefValues)

                        // The row is shown even when the dialog was opened for an all-zero set.
                        // The dialog's Cancel or NoRF then unchecks the switch, and this
                        // listener's off branch hides the row again.
                        reinforcementRow!!.setVisibility(View.VISIBLE)
                    } catch (x: NumberFormatException) {
                        // A parse failure, such as empty slots on first use, also opens the
                        // dialog, with false as the state Cancel restores.
                        showReinforcementDialog(requireActivity(), false)
                    }
                } else {
                    reinforcementRow!!.setVisibility(View.GONE)
                    // Switching off keeps slots 20 to 29, so a later switch-on restores the same
                    // values.
                    reinforcementEnabled = false
                    prefValues[19] = reinforcementEnabled.toString()
                    prefStore!!.saveAll(prefValues)
                }

                resetCalculation()
            }
        })






        //Inicializamos filtros
        frictionInput!!.setFilters(arrayOf<InputFilter?>(DecimalInputFilter(3, 2)))
        // The filters are installed before the setText calls below, and TextView.setText passes
        // text through them, so restored values go through the same filters as typed ones.
        densityInput!!.setFilters(arrayOf<InputFilter?>(DecimalInputFilter(3, 2)))
        cohesionInput!!.setFilters(arrayOf<InputFilter?>(DecimalInputFilter(5, 2)))

        // Slot 14 holds the project name that validateSlopeInput saves.
        projectNameInput!!.setText(prefValues[14])

        // When the store could not be parsed, the main screen shows the defaults: angle 25.0,
        // height 6.0, friction 32.0, density 18.0 and cohesion 5.0.
        angleText!!.setText(slopeAngle.toString())
        heightText!!.setText(height.toString())
        frictionInput!!.setText(friction.toString())
        densityInput!!.setText(density.toString())
        cohesionInput!!.setText(cohesion.toString())
        // The calc button shares onClick with the summary texts, the slope button and the soil
        // button.
        view.findViewById<FloatingActionButton>(R.id.button_calc).setOnClickListener(this)
        // This one runs with every field restored.
        startTask()
    }

    /**
     * Runs after onViewCreated, so the array loaded there is replaced by a fresh one from the same
     * store. The listeners read the prefValues field rather than a captured copy, so later saves
     * go through this array.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host activity must implement SlopeCallback, or this cast throws.
        calcEngine = activity as SlopeCallback
        prefStore = SettingsStore(requireActivity().applicationContext)
        prefValues = prefStore!!.loadAll()
        // Stops at the first stored value that is not a number.
        try {
            // These reads repeat the reinforcement restore from onViewCreated in every case, not
            // only when slot 19 is "true".
            force = prefValues[20].toDouble()
            reinforcementSpacing = prefValues[21].toDouble()
            horizontalSpacing = prefValues[22].toDouble()
            bondForce = prefValues[23].toDouble()
            angle = prefValues[24].toDouble()
            nailLength = prefValues[25].toDouble()
            deltaX = prefValues[26].toDouble()
            bondDiameter = prefValues[27].toDouble()
            anchorPlate = prefValues[29].toBoolean()
        } catch (nfe: NumberFormatException) {
            return
        }
    }

    /**
     * setHasOptionsMenu(true) is what makes the host call onCreateOptionsMenu for this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    // Back from the settings screen, the values follow the unit system chosen there.
    override fun onResume() {
        super.onResume()
        updateUnits(true)
    }

    /**
     * The slope dialog pairs this with toggleViewVisibility, so the angle field is disabled while
     * the ratio row is showing.
     */
    fun toggleViewEnabled(view: View) {
        view.isEnabled = !view.isEnabled
    }

    /**
     * VISIBLE becomes GONE, and both GONE and INVISIBLE become VISIBLE.
     */
    fun toggleViewVisibility(view: View) {
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * A neutral OK with a null listener only closes the dialog. updateUnits uses this to announce
     * the new unit system.
     */
    fun showMessage(message: String) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setNeutralButton("OK", null)
        alertDialogBuilder.create().show()
    }

    /**
     * This is the only place in this class that writes selectedIndex.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * Acts only when the cached imperial flag differs from SlopeCalc.Calc.isImperialUnits, so
     * repeated resumes without a settings change do nothing. Going to imperial divides by entries
     * of si_imp_converter, and going to metric multiplies by the same entries. Each result is
     * rounded to two decimals, so switching back and forth can drift in the last digit.
     */
    fun updateUnits(flag: Boolean) {
        // update all units and values and shiz
        if (imperial != SlopeCalc.Calc.isImperialUnits(requireContext())) {
            // change units
            imperial = SlopeCalc.Calc.isImperialUnits(requireContext())
            if (imperial) {
                showMessage(getString(R.string.ImpSystem))
                // convert everithing back to imperial
                slopeHeightLabel!!.setText(R.string.SlopeHeight_imp)
                // Entry 0 scales every length: height, load positions, water levels, reinforcement
                // spacings, offset, length and bond diameter. Entry 1 scales the reinforcement
                // force, entry 2 the load force, bond force and cohesion, and entry 4 density.
                // Slope angle, friction and the seismic coefficients are not scaled.
                height = SlopeCalc.Calc.roundTo(height / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                heightText!!.setText(height.toString())
                loadA = SlopeCalc.Calc.roundTo(loadA / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                loadB = SlopeCalc.Calc.roundTo(loadB / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                loadForce = SlopeCalc.Calc.roundTo(loadForce / resources.getStringArray(R.array.si_imp_converter)[2].toDouble(), 2)
                // Hidden rows keep their old summary text, which still carries the previous units.
                if (loadRow!!.visibility != View.GONE) loadText!!.setText("$loadForce" + "lbf/ft \n@ a=" + loadA + "ft; b=" + loadB + "ft")
                waterMaxLevel = SlopeCalc.Calc.roundTo(waterMaxLevel / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                waterMaxX = SlopeCalc.Calc.roundTo(waterMaxX / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                waterMinLevel = SlopeCalc.Calc.roundTo(waterMinLevel / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                // This row shows waterMinLevel and waterMaxLevel as a range, not waterMaxX.
                if (waterRow!!.visibility != View.GONE) waterText!!.setText("$waterMinLevel" + "ft - " + waterMaxLevel + "ft")
                force = SlopeCalc.Calc.roundTo(force / resources.getStringArray(R.array.si_imp_converter)[1].toDouble(), 2)
                bondForce = SlopeCalc.Calc.roundTo(bondForce / resources.getStringArray(R.array.si_imp_converter)[2].toDouble(), 2)
                horizontalSpacing = SlopeCalc.Calc.roundTo(horizontalSpacing / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                reinforcementSpacing = SlopeCalc.Calc.roundTo(reinforcementSpacing / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                deltaX = SlopeCalc.Calc.roundTo(deltaX / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                nailLength = SlopeCalc.Calc.roundTo(nailLength / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                // The result text below reads deltaX, reinforcementSpacing, height, nailLength and
                // force. All of them must be converted before it is rebuilt. angle is in degrees
                // and needs no conversion.
                bondDiameter = SlopeCalc.Calc.roundTo(bondDiameter / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                // results
                if (reinforcementRow!!.visibility != View.GONE) reinforcementText!!.setText(
                    if (imperial) SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing, height)
                        .toString() + " x " + nailLength.toString() + "ft @ " + angle.toString() + "º " + force.toString() + "lbf"
                    else SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing, height).toString() + " x " + nailLength.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"
                )
                cohesion = SlopeCalc.Calc.roundTo(cohesion / resources.getStringArray( R.array.si_imp_converter)[2].toDouble(), 2)
                density = SlopeCalc.Calc.roundTo(density / resources.getStringArray( R.array.si_imp_converter)[4].toDouble(), 2)
                // Of the main inputs, only heightText, cohesionInput and densityInput are
                // rewritten, while angleText and frictionInput keep their text.
                cohesionInput!!.setText(cohesion.toString())
                densityInput!!.setText(density.toString())
                cohesionLabel!!.setText(R.string.SoilCohesion_imp)
                densityLabel!!.setText(R.string.SoilDensity_imp)
            } else {
                // convert everithing back to metric
                showMessage(getString(R.string.SISystem))
                slopeHeightLabel!!.setText(R.string.SlopeHeight)
                height = SlopeCalc.Calc.roundTo(height * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                heightText!!.setText(height.toString())
                loadA = SlopeCalc.Calc.roundTo(loadA * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                loadB = SlopeCalc.Calc.roundTo(loadB * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                loadForce = SlopeCalc.Calc.roundTo(loadForce * resources.getStringArray( R.array.si_imp_converter)[2].toDouble(), 2)
                if (loadRow!!.visibility != View.GONE) loadText!!.setText("$loadForce" + "kN/m \n@ a=" + loadA + "m; b=" + loadB + "m")
                waterMaxLevel = SlopeCalc.Calc.roundTo(waterMaxLevel * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                waterMaxX = SlopeCalc.Calc.roundTo(waterMaxX * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                waterMinLevel = SlopeCalc.Calc.roundTo(waterMinLevel * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                if (waterRow!!.visibility != View.GONE) waterText!!.setText("$waterMinLevel" + "m - " + waterMaxLevel + "m")
                force = SlopeCalc.Calc.roundTo(force * resources.getStringArray( R.array.si_imp_converter)[1].toDouble(), 2)
                bondForce = SlopeCalc.Calc.roundTo(bondForce * resources.getStringArray( R.array.si_imp_converter)[2].toDouble(), 2)
                horizontalSpacing = SlopeCalc.Calc.roundTo( horizontalSpacing * resources.getStringArray(R.array.si_imp_converter)[0].toDouble(),2)
                reinforcementSpacing = SlopeCalc.Calc.roundTo( reinforcementSpacing * resources.getStringArray(R.array.si_imp_converter)[0].toDouble(),2)
                deltaX = SlopeCalc.Calc.roundTo(deltaX * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                nailLength = SlopeCalc.Calc.roundTo(nailLength * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                bondDiameter = SlopeCalc.Calc.roundTo(bondDiameter * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                // results
                if (reinforcementRow!!.visibility != View.GONE) reinforcementText!!.setText(
                    SlopeCalc.Calc.countSteps( deltaX,reinforcementSpacing, height).toString() + " x " + nailLength.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"
                )
                cohesion = SlopeCalc.Calc.roundTo(cohesion * resources.getStringArray( R.array.si_imp_converter)[2].toDouble(), 2)
                density = SlopeCalc.Calc.roundTo(density * resources.getStringArray( R.array.si_imp_converter)[4].toDouble(), 2)
                cohesionInput!!.setText(cohesion.toString())
                densityInput!!.setText(density.toString())
                cohesionLabel!!.setText(R.string.SoilCohesion)
                densityLabel!!.setText(R.string.SoilDensity)
            }
            // The diagram is queued before the save below, but it reads only fields, and those are
            // already converted.
            startTask()
            // The prefValues indices must match what SettingsStore loads. Slots not written here keep
            // their previous content when saveAll persists the whole array.
            prefValues[1] = cohesion.toString();prefValues[2] = density.toString();prefValues[4]=height.toString();prefValues[6] = loadForce.toString()
            // Slots 0, 3 and 24, which hold friction, slope angle and reinforcement angle, are not
            // rewritten, matching the values left unscaled.
            prefValues[7] = loadA.toString();prefValues[8] = loadB.toString();prefValues[10] = waterMinLevel.toString();prefValues[11] = waterMaxLevel.toString()
            prefValues[13] = waterMaxX.toString();prefValues[20]=force.toString();prefValues[21]=reinforcementSpacing.toString();prefValues[22]=horizontalSpacing.toString()
            prefValues[23] = bondForce.toString();prefValues[25] = nailLength.toString();prefValues[26] = deltaX.toString();prefValues[27] = bondDiameter.toString()
            prefValues[28] = imperial.toString();prefStore!!.saveAll(prefValues)
            // also convert the stored min depth to the current unit system
            val mySharedPreferences = requireContext().getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE)
            if (imperial) resources.getStringArray(R.array.si_imp_converter)[0].toDouble()
            // MinDepth is read as a string from the same preference file the calc button uses. The
            // Double.MAX_VALUE default marks it as absent, and only a present value is scaled with
            // entry 0 and rounded to five decimals.
            var myMinDepth:Double = mySharedPreferences.getString("MinDepth", Double.MAX_VALUE.toString())!!.toDouble()
            if (myMinDepth != Double.MAX_VALUE) {
                if (imperial) myMinDepth=SlopeCalc.Calc.roundTo(myMinDepth/ resources.getStringArray(R.array.si_imp_converter)[0].toDouble(),5)
                else myMinDepth=SlopeCalc.Calc.roundTo( myMinDepth*resources.getStringArray(R.array.si_imp_converter)[0].toDouble(),5)
                val editor = mySharedPreferences.edit()
                editor.putString("MinDepth", myMinDepth.toString())
                // apply() writes to disk asynchronously, but the in-memory preferences return the
                // new value at once.
                editor.apply()
            }
        }
    }

    /**
     * Dispatches on the clicked view id. The summary texts first refresh slopeAngle and height
     * through validateAngleHeightText and open their dialog only when both main texts are filled.
     */
    override fun onClick(v: View) {
        val b: Button
        val dialogbuilder: AlertDialog.Builder
        val inflater: LayoutInflater
        val dialogView: View
        var dialog: AlertDialog
        when (v.id) {
            // The current switch state is passed so that Cancel in the dialog can put it back.
            R.id.tvReinforcement -> if (validateAngleHeightText()) showReinforcementDialog(
                requireActivity(), reinforcementSwitch!!.isChecked
            )
            R.id.button_calc -> {
                AdsController.calculated = false
                // Same preference file that updateUnits uses for MinDepth.
                val prefs = requireActivity().getSharedPreferences(
                    "es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE
                )
                // The credit count is stored under a key that is itself encoded, with an encoded
                // "2" as the default, so a missing entry decodes to 2. Example: 2 shows
                // CalculationLeft followed by 1, 1 shows no snackbar and still calculates, and 0
                // without a subscription opens MakePurchaseFragment.
                calcCredits = Integer.valueOf(
                    decodeText(requireActivity(),
                        prefs.getString(
                            encodeText(requireActivity(), SettingsStore.getKeyPrefix(requireActivity())), encodeText(requireActivity(), 2.toString())
                        )
                    )
                )
                // Subscribers see the unlimited message and reach the calculation whatever
                // calcCredits holds.
                if (BillingRepository.currentSubscriptions.isSubscribed()) Snackbar.make(
                    rootView.findViewById(R.id.btTalud),
                    getString(R.string.CalculationUnlimited), Snackbar.LENGTH_LONG
                ).show() else if (calcCredits > 1) Snackbar.make(
                    rootView.findViewById(R.id.btTalud),
                    getString(R.string.CalculationLeft) + (calcCredits - 1).toString(),
                    Snackbar.LENGTH_LONG
                ).show()
                if (calcCredits < 1 && !BillingRepository.currentSubscriptions.isSubscribed()) {
                    Snackbar.make(
                        rootView.findViewById(R.id.LinearLayoutData),
                        getString(R.string.Calculationempty), Snackbar.LENGTH_LONG
                    ).show()
                    MainActivity.logEvent(
                        "NO CREDITS", "NO CREDITS", "NO CREDITS"
                    )
                    // The purchase screen receives the counter from BillingRepository and the
                    // subscription state as arguments, and it replaces the content of
                    // fragment_container.
                    val bundle = Bundle()
                    bundle.putInt("numcalcs", BillingRepository.numberCalcs)
                    bundle.putBoolean("mIsSubscrition", BillingRepository.currentSubscriptions.isSubscribed())
                    val fragment: Fragment = MakePurchaseFragment()
                    fragment.arguments = bundle
                    parentFragmentManager.beginTransaction().replace(
                        R.id.fragment_container, fragment
                    ).commit()
                } else {
                    // validateSlopeInput reads the five main values from the screen and saves them
                    // to slots 0 to 4 and 14 before they are sent.
                    validateSlopeInput()
                    // Arguments are positional and marked with their index; anchorPlate is 29. Most are
                    // Double or Boolean, so swapping two still compiles, and any reordering must
                    // match SlopeCallback exactly.
                    calcEngine.onSlopeInput(slopeAngle,  // 0
                        height,  // 1
                        friction,  // 2
                        cohesion,  // 3
                        density,  // 4
                        waterEnabled,  // 5
                        waterMinLevel,  // 6
                        waterMaxLevel,  // 7
                        waterMaxX,  // 8
                        loadForce,  // 9
                        loadA,  // 10
                        loadB,  // 11
                        loadingSwitch!!.isChecked,  // 12
                        maxSide,  // 13
                        minSide,  // 14
                        MainActivity.slopeName,  // 15
                        seismicEnabled,  // 16
                        seismicKx,  // 17
                        seismicKy,  // 18
                        reinforcementEnabled,  // 19
                        force,  // 20
                        reinforcementSpacing,  // 21
                        horizontalSpacing,  // 22
                        bondForce,  // 23
                        angle,  // 24
                        nailLength,  // 25
                        deltaX,  // 26
                        bondDiameter,  // 27
                        imperial,  // 28
                        anchorPlate
                    )
                    MainActivity.recalculate = false
                    MainActivity.logEvent(
                        "Calculation", "Calculation", "OK"
                    )
                }
            }
            // Each press inflates a new slope dialog and rebinds the lateinit dialog fields to it.
            // The angle and height fields start from the current slopeAngle and height.
            R.id.btTalud -> {
                dialogbuilder = AlertDialog.Builder(activity)
                inflater = requireActivity().layoutInflater
                dialogView = inflater.inflate(R.layout.dialog_slope_vh, null)
                dialogbuilder.setView(dialogView)
                angleField = dialogView.findViewById(R.id.edSlopeAngle)
                heightInput = dialogView.findViewById(R.id.edSlopeHeight)
                heightLabel = dialogView.findViewById(R.id.tvHeight)
                angleField.setFilters(arrayOf<InputFilter>(DecimalInputFilter(5, 2)))
                heightInput.setFilters(arrayOf<InputFilter>(DecimalInputFilter(5, 2)))
                if (imperial) heightLabel.setText(R.string.SlopeHeight_imp) else heightLabel.setText(
                    R.string.SlopeHeight
                )
                angleField.setText(slopeAngle.toString())
                heightInput.setText(height.toString())
                // slopeRow is the ratio input row, and it starts GONE so the dialog opens with
                // direct angle entry.
                slopeRow = dialogView.findViewById(R.id.tableRow_sl3)
                slopeRow.setVisibility(View.GONE)
                slopeRatioSwitch = dialogView.findViewById(R.id.swTalud)
                // Both branches run the same two toggles, so every change flips the ratio row and
                // the angle field's enabled state. Starting from a hidden row and an enabled
                // field, checking shows the ratio inputs and disables direct angle entry, and
                // unchecking reverses it.
                slopeRatioSwitch.setOnCheckedChangeListener(object :
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                        if (isChecked) {
                            toggleViewVisibility(slopeRow)
                            toggleViewEnabled(angleField)
                        }
                        if (!isChecked) {
                            toggleViewVisibility(slopeRow)
                            toggleViewEnabled(angleField)
                        }
                    }
                })
                slopeInput = dialogView.findViewById(R.id.edSlopeV)
                slopeInput.setFilters(
                    arrayOf<InputFilter>(
                        DecimalInputFilter(3, 1), RangeInputFilter("1", "999")
                    )
                )
                hSlopeInput = dialogView.findViewById(R.id.edSlopeH)
                hSlopeInput.setFilters(
                    arrayOf<InputFilter>(
                        DecimalInputFilter(3, 1), RangeInputFilter("1", "999")
                    )
                )
                // Every change to either ratio field recomputes the angle. While the other field
                // is still empty, computeAngleFromSlopes marks the empty one, the vertical field
                // first, and returns false.
                slopeInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {}
                    override fun beforeTextChanged(
                        s: CharSequence, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        computeAngleFromSlopes()
                    }
                })
                hSlopeInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {}
                    override fun beforeTextChanged(
                        s: CharSequence, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        computeAngleFromSlopes()
                    }
                })
                dialogbuilder.setPositiveButton(
                    resources.getString(R.string.OK)
                ) { _, _ -> }
                dialogbuilder.setNegativeButton(
                    resources.getString(R.string.Cancel)
                ) { _, _ -> }
                dialog = dialogbuilder.create()
                dialog.setCancelable(false)
                dialog.show()
                b = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // angleText and heightText are written from slopeAngle and height on every press,
                // and resetCalculation runs either way. When validation fails those fields still
                // hold their earlier values, so the main screen stays as it was while the dialog
                // remains open.
                b.setOnClickListener(View.OnClickListener {
                    if (!computeAngleFromSlopes()) slopeRatioSwitch.isChecked
                    if (validateAngleHeight()) dialog.dismiss()
                    angleText!!.setText(slopeAngle.toString())
                    heightText!!.setText(height.toString())
                    resetCalculation()
                })
            }
            R.id.tvLoad -> if (validateAngleHeightText()) showLoadDialog(requireActivity())
            R.id.tvSeismic -> if (validateAngleHeightText()) showSeismicDialog(requireActivity())
            R.id.tvWater -> if (validateAngleHeightText()) showWaterDialog(requireActivity())
            // The soil dialog restores both spinner positions from slots 5 and 9, and
            // Integer.valueOf needs those slots to hold whole numbers.
            R.id.btSoil -> {
                dialogbuilder = AlertDialog.Builder(activity)
                inflater = requireActivity().layoutInflater
                dialogView = inflater.inflate(R.layout.dialog_soil, null)
                dialogbuilder.setView(dialogView)
                soilSpinner = dialogView.findViewById(R.id.spSoil)
                drainedSpinner = dialogView.findViewById(R.id.spDrained)
                soilFrictionText = dialogView.findViewById(R.id.tvSoilFric)
                soilCohesionText = dialogView.findViewById(R.id.tvSoilCoh)
                soilDensityText = dialogView.findViewById(R.id.tvSoilDens)
                var soilAdapter = ArrayAdapter(
                    requireActivity(), android.R.layout.simple_spinner_item, resources.getStringArray(R.array.SoilTypes)
                )
                soilAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                soilSpinner.setAdapter(soilAdapter)
                soilSpinner.setSelection(Integer.valueOf(prefValues[5]))
                // The listener is attached after setSelection, but Spinner still reports its
                // selection once laid out. That fills the three value texts and saves slots 5 and
                // 9 as soon as the dialog appears.
                soilSpinner.setOnItemSelectedListener(SpinnerListener())
                val drainedAdapter = ArrayAdapter(
                    requireActivity(), android.R.layout.simple_spinner_item, resources.getStringArray(R.array.Drained)
                )
                drainedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                drainedSpinner.setAdapter(drainedAdapter)
                drainedSpinner.setSelection(Integer.valueOf(prefValues[9]))
                drainedSpinner.setOnItemSelectedListener(SpinnerListener())
                dialogbuilder.setPositiveButton(
                    resources.getString(R.string.OK)
                ) { _, _ -> }
                // Cancel only closes the dialog. The spinner choices are already saved by
                // SpinnerListener, but the main inputs keep their values.
                dialogbuilder.setNeutralButton(
                    resources.getString(R.string.Cancel)
                ) { _, _ -> }
                dialog = dialogbuilder.create()
                dialog.setCancelable(false)
                dialog.show()
                b = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // Copies the values shown in the soil dialog into the main inputs: tvSoilFric goes
                // to frictionInput, tvSoilDens to densityInput, and tvSoilCoh to cohesionInput.
                b.setOnClickListener(View.OnClickListener {
                    frictionInput!!.setText(soilFrictionText.getText())
                    densityInput!!.setText(soilDensityText.getText())
                    cohesionInput!!.setText(soilCohesionText!!.getText())
                    dialog.dismiss()
                })
            }
            else -> {
            }
        }
    }

    /**
     * Builds the slope diagram off the main thread; the result is handed over through diagram
     * rather than the String result.
     */
    private inner class DiagramTask : AsyncTask<String?, String?, String?>() {
        lateinit var diagram: Bitmap
        /**
         * Assigns diagram, which onPostExecute reads, so this must finish without throwing or
         * that read fails on an uninitialised lateinit.
         */
        override fun doInBackground(vararg params: String?): String? {
            Log.e(MainActivity.tag, "RFBool  " + reinforcementEnabled)

            // Both paths are built from the same slopeAngle and height as the bitmap, so the
            // outlines line up with the drawn scale.
            val soilPath = SlopeCalc.Calc.computeRectangleCorners(slopeAngle, height)
            // computeSlopeCorners gets true here whatever waterEnabled says, while
            // renderWallSection is passed waterEnabled itself.
            val waterPath = SlopeCalc.Calc.computeSlopeCorners(slopeAngle, height, waterMinLevel, waterMaxLevel,
                waterMaxX, true)
            // The flags passed are the fields loadEnabled, waterEnabled, seismicEnabled and
            // reinforcementEnabled, not the switch states that the dialog previews use.
            diagram = SlopeCalc.Calc.renderWallSection(
                maxSide,
                minSide,
                soilPath,
                slopeAngle,
                height,
                loadForce,
                loadA,
                loadB,
                loadEnabled,
                waterPath,
                waterEnabled,
                seismicEnabled,
                seismicKx,
                seismicKy,
                reinforcementEnabled,
                force,
                reinforcementSpacing,
                horizontalSpacing,
                bondForce,
                angle,
                nailLength,
                deltaX,
                bondDiameter,
                imperial
            )
            // The return value is unused; onPostExecute only relies on diagram.
            return null
        }

        /**
         * The ImageView's layout height becomes half the bitmap height in pixels, so a
         * 1000-pixel-high diagram gives a 500-pixel view.
         */
        override fun onPostExecute(str: String?) {
            super.onPostExecute(str)
            previewImage!!.setImageBitmap(diagram)
            previewImage!!.layoutParams.height = diagram.height / 2
        }
    }

    /**
     * Shared by both spinners in the soil dialog. It tells them apart by view id and fills
     * soilFrictionText, soilDensityText and soilCohesionText from the resource arrays at the
     * chosen soil position.
     */
    inner class SpinnerListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parentView: AdapterView<*>,
            selectedItemView: View?,
            position: Int,
            id: Long
        ) {
            when (parentView.id) {
                R.id.spDrained -> {
                    // drainedIndex keeps the drainage choice; position 0 selects the drained soil
                    // arrays, any other position the undrained ones.
                    drainedIndex = position
                    if (position == 0) {
                        // soilIndex is the last soil position, so every soil array must list soils
                        // in the same order as the soil spinner.
                        soilFrictionText!!.text = resources.getStringArray(R.array.SoilFriction)[soilIndex]
                        soilDensityText!!.text = if (imperial) {
                            // In imperial units the stored value is divided by a converter entry
                            // (index 4 for density, index 2 for cohesion) and rounded to two
                            // decimals, e.g. 3.14159 shows as 3.14.
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.SoilDensity)
                                    .get(soilIndex).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[4]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.SoilDensity)[soilIndex]
                        }
                        soilCohesionText!!.text = if (imperial) {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.SoilCohesion)
                                    .get(soilIndex).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[2]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.SoilCohesion)[soilIndex]
                        }
                    } else {
                        soilFrictionText!!.text =
                            resources.getStringArray(R.array.UndrSoilFriction)[soilIndex]
                        soilCohesionText!!.text = if (imperial) {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.UndrSoilCohesion)
                                    .get(soilIndex).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[2]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.UndrSoilCohesion)[soilIndex]
                        }
                        // Density comes from the same SoilDensity array in both drainage states
                        // and is converted the same way.
                        soilDensityText!!.text = if (imperial) {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.SoilDensity)
                                    .get(soilIndex).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[4]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.SoilDensity)[soilIndex]
                        }
                    }
                    // Slot 5 holds the soil selection, slot 9 the drainage selection
                    prefValues[5] = soilIndex.toString()
                    prefValues[9] = drainedSpinner!!.selectedItemPosition.toString()
                    prefStore!!.saveAll(prefValues)
                }

                R.id.spSoil -> {
                    // Labels follow the drainage state last stored in drainedIndex, not a fresh read
                    // of the drainage spinner.
                    soilIndex = position
                    if (drainedIndex == 0) {
                        // Friction is shown as stored in both unit systems and is never converted.
                        soilFrictionText!!.text = resources.getStringArray(R.array.SoilFriction)[position]
                        soilDensityText!!.text = if (imperial) {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.SoilDensity)
                                    .get(position).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[4]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.SoilDensity)[position]
                        }
                        // Cohesion switches arrays with the drainage state, using SoilCohesion for
                        // drained and UndrSoilCohesion otherwise, and is divided by converter
                        // entry 2 in imperial units.
                        soilCohesionText!!.text = if (!imperial) {
                            resources.getStringArray(R.array.SoilCohesion)[position]
                        } else {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.SoilCohesion)
                                    .get(position).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[2]
                                            .toDouble(), 2
                            )
                                .toString()
                        }
                    } else {
                        soilFrictionText!!.text =
                            resources.getStringArray(R.array.UndrSoilFriction)[position]
                        soilDensityText!!.text = if (imperial) {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.SoilDensity)
                                    .get(position).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[4]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.SoilDensity)[position]
                        }
                        soilCohesionText!!.text = if (!imperial) {
                            resources.getStringArray(R.array.UndrSoilCohesion)[position]
                        } else {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.UndrSoilCohesion)
                                    .get(position).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[2]
                                            .toDouble(), 2
                            )
                                .toString()
                        }
                    }
                    soilIndex = position
                    // Slot 5 takes the soil spinner's selected position, which equals position
                    // here, and slot 9 the remembered drainage position.
                    prefValues[5] = soilSpinner!!.selectedItemPosition.toString()
                    prefValues[9] = drainedIndex.toString()
                    prefStore!!.saveAll(prefValues)
                }

                else -> {}
            }
        }

        /**
         * With no selection, the three texts keep what they showed.
         */
        override fun onNothingSelected(parentView: AdapterView<*>?) {}
    }
}
