package es.brinora.slide_bishop

import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment

// Calculator screen: validates the entered values, stores them in the preferences,
// measures the display and writes the result text.
class CalculatorFragment : Fragment(), View.OnClickListener {
    // Views
    private var angleInput: EditText? = null
    private var heightInput: EditText? = null
    private var slopeInput: EditText? = null
    private var hSlopeInput: EditText? = null
    private var distanceInput: EditText? = null
    private var pressureAltInput: EditText? = null
    private var dampingInput: EditText? = null
    private var periodInput: EditText? = null
    private var bondInput: EditText? = null
    private var lengthInput: EditText? = null
    private var bondDiameterInput: EditText? = null
    private var angleText: TextView? = null
    private var heightText: TextView? = null
    private var angleField: EditText? = null
    private var forceText: TextView? = null
    private var seismicText: TextView? = null
    private var pressureText: TextView? = null
    private var waterSwitch: Switch? = null
    private var loadSwitch: Switch? = null
    private var advancedSwitch: Switch? = null
    private var anchorSwitch: Switch? = null
    private var coneSwitch: Switch? = null
    private var unitSwitch: Switch? = null
    private var resultRow: TableRow? = null
    private var slopeRow: TableRow? = null
    private var loadRow: TableRow? = null
    private var depthRow: TableRow? = null
    private var cohesionRow: TableRow? = null
    private var soilSpinner: Spinner? = null
    private var anchorSpinner: Spinner? = null
    private var depthInput: EditText? = null

    private var prefStore: SettingsStore? = null
    /**
     * Must be assigned before any validate method runs, since they index into it and save it.
     */
    private lateinit var prefValues: Array<String>

    // Scalar state
    private var imperial = false
    private var ismicYBase = 0.0
    private var slopeAngle = 0.0
    private var force = 0.0
    private var height = 0.0
    private var bearing = 0.0
    private var reinforcementAnchor = 0.0
    private var reinforcementSpacing = 0.0
    private var deltaX = 0.0
    private var angle = 0.0
    private var maxSide = 0
    private var screenWidth = 0
    private var magnitudeIndex = 0
    private var modelIndex = 0
    private var gap = 0.0
    private var cohesionEnabled = false
    private var screenHeight = 0
    private var dirty = false
    private var bondForce = 0.0
    private var depthInput2: EditText? = null
    /**
     * These accessors give other classes access to private views and fields. The view getters
     * return null until the views are assigned.
     */
    companion object {
        fun getDepthInput(fragment: CalculatorFragment): EditText? {
            return fragment.depthInput2
        }

        fun getRowCount(fragment: CalculatorFragment): Int {
            return fragment.modelIndex
        }

        fun getAnchorSpinner(fragment: CalculatorFragment): Spinner? {
            return fragment.anchorSpinner
        }
        fun getUnitSpinner(fragment: CalculatorFragment): Spinner? {
            return fragment.soilSpinner
        }

        fun getConeSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.coneSwitch
        }
        fun getLoadSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.loadSwitch
        }
        fun getSlopeSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.anchorSwitch
        }
        fun getUnitSwitch(fragment: CalculatorFragment): Switch? {
            return fragment.unitSwitch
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
            return fragment.depthRow
        }
        fun getRow4(fragment: CalculatorFragment): TableRow? {
            return fragment.cohesionRow
        }
        fun getResultRow(fragment: CalculatorFragment): TableRow? {
            return fragment.resultRow
        }

        fun getResultText(fragment: CalculatorFragment): TextView? {
            return fragment.pressureText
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
            return fragment.forceText
        }
    }

    // ── Validation & preference persistence ──────────────────────────────────

    private fun validateAndSave(): Boolean {
        // Parsing starts only when all eight fields hold text. If any is empty, nothing is stored,
        // the result row is hidden and its text cleared.
        if (isFilled(periodInput!!) && isFilled(pressureAltInput!!) && isFilled(distanceInput!!)
            && isFilled(bondInput!!) && isFilled(bondDiameterInput!!)
            && isFilled(angleInput!!) && isFilled(lengthInput!!) && isFilled(dampingInput!!)
        ) {
            force = dampingInput!!.text.toString().toDouble()
            bondForce = bondInput!!.text.toString().toDouble()
            bearing = bondDiameterInput!!.text.toString().toDouble()
            reinforcementAnchor = periodInput!!.text.toString().toDouble()
            reinforcementSpacing = pressureAltInput!!.text.toString().toDouble()
            deltaX = distanceInput!!.text.toString().toDouble()
            angle = angleInput!!.text.toString().toDouble()
            ismicYBase = lengthInput!!.text.toString().toDouble()
            dirty = advancedSwitch!!.isChecked()

            // Only slots 19 to 27 and 29 are written here; slot 28 keeps its earlier value. The
            // whole array is then saved in one call, so prefValues needs at least 30 entries.
            prefValues[19] = loadSwitch!!.isChecked().toString()
            prefValues[20] = force.toString()
            prefValues[21] = reinforcementSpacing.toString()
            prefValues[22] = reinforcementAnchor.toString()
            prefValues[23] = bondForce.toString()
            prefValues[24] = angle.toString()
            prefValues[25] = ismicYBase.toString()
            prefValues[26] = deltaX.toString()
            prefValues[27] = bearing.toString()
            prefValues[29] = dirty.toString()
            prefStore!!.saveAll(prefValues)

            // The unit labels follow imperial: ft and lbf when set, m and kN otherwise. With
            // length 3.0, angle 20.0 and force 50.0 in metric this gives "<rowCount> x 3.0m @
            // 20.0º 50.0kN".
            pressureText!!.text = if (imperial) SlopeCalc.Calc.rowCount(deltaX, reinforcementSpacing, height).toString() + " x " + ismicYBase.toString() + "ft @ " + angle.toString() + "º " + force.toString() + "lbf"
            else SlopeCalc.Calc.rowCount(deltaX, reinforcementSpacing, height).toString() + " x " + ismicYBase.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"

            // This flag is set before startTask() so the task sees it enabled.
            cohesionEnabled = true
            startTask()
            return true
        }
        resultRow!!.visibility = View.GONE
        pressureText!!.text = ""
        return false
    }

    private fun validateAngleHeight(): Boolean {
        if (angleField!!.text.length == 0 || heightInput!!.text.length == 0) {
            // Only the first empty field is flagged. The height error appears only once the angle
            // is filled.
            if (angleField!!.text.length == 0) angleField!!.error = requireContext().getString(R.string.FillIn)
            else if (heightInput!!.text.length == 0) heightInput!!.error = requireContext().getString(R.string.FillIn)
            return false
        } else {
            slopeAngle = angleField!!.getText().toString().toDouble()
            // Angles are kept in (0, 90]. Above 90 becomes 90 and zero or negative becomes 0.1,
            // for example -5 becomes 0.1. The field text is rewritten so the screen matches the
            // stored value.
            if (slopeAngle > 90) {
                slopeAngle = 90.0
                angleField!!.setText(90.toDouble().toString())
            }
            if (slopeAngle <= 0) {
                slopeAngle = 0.1
                angleField!!.setText(0.1.toString())
            }
            height = heightInput!!.getText().toString().toDouble()
            // Angle and height go to slots 3 and 4 and are saved right away, separately from the
            // slots written by validateAndSave.
            prefValues[3] = slopeAngle.toString()
            prefValues[4] = height.toString()
            prefStore!!.saveAll(prefValues)
            return true
        }
    }

    private fun computeAngleFromSlopes(): Boolean {
        if (slopeInput!!.text.length == 0 || hSlopeInput!!.text.length == 0) {
            if (slopeInput!!.text.length == 0) slopeInput!!.error = requireContext().getString(R.string.FillIn)
            else if (hSlopeInput!!.text.length == 0) hSlopeInput!!.error = requireContext().getString(R.string.FillIn)
            return false
        } else {
            val num: Double = slopeInput!!.getText().toString().toDouble()
            val denom: Double = hSlopeInput!!.getText().toString().toDouble()
            // The rise over run ratio becomes an angle in degrees. For example, 1 and 2 give
            // atan(0.5), about 26.565º.
            var deg = Math.toDegrees(Math.atan(num / denom))
            if (deg > 90) deg = 90.0
            if (deg <= 0) deg = 0.1
            // The toast shows the unrounded angle, while the field receives the value passed
            // through SlopeCalc.Calc.round with 1. Nothing is stored in the preferences here.
            val txt = SlopeCalc.Calc.round(deg, 1).toString()
            Toast.makeText(
                activity, deg.toString(), Toast.LENGTH_SHORT
            ).show()
            angleField!!.setText(txt)
            return true
        }
    }

    private fun validateAngleHeightText(): Boolean {
        if (angleText!!.text.length == 0 || heightText!!.text.length == 0) {
            if (angleText!!.text.length == 0) angleText!!.error = requireContext().getString(R.string.FillIn)
            else if (heightText!!.text.length == 0) heightText!!.error = requireContext().getString(R.string.FillIn)
            return false
        } else {
            // Unlike validateAngleHeight, this clamps only the upper bound and stores nothing in
            // the preferences.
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
        val api = Build.VERSION.SDK_INT
        val dm = activity!!.windowManager.defaultDisplay
        // From API 17 getRealSize reports the full display, including system bar areas. getSize on
        // API 13 to 16 and getWidth/getHeight below 13 report the area available to the app.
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
        // maxSide is 80% of the longer side and magnitudeIndex 80% of the shorter. On a 1080x1920
        // display that gives 1536 and 864; the fractions are truncated by toInt().
        maxSide = Math.max(
            (0.8 * screenWidth.toDouble()).toInt(),
            (0.8 * screenHeight.toDouble()).toInt()
        )
        magnitudeIndex = Math.min(
            (0.8 * screenWidth.toDouble()).toInt(),
            (0.8 * screenHeight.toDouble()).toInt()
        )
        @Suppress("UNUSED_VARIABLE") val widthSnapshot = screenWidth
        @Suppress("UNUSED_VARIABLE") val heightSnapshot = screenHeight
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        @Suppress("UNUSED_VARIABLE") val graphicWidth = screenWidth
    }

}
