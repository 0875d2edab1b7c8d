package es.brinora.slide_bishop

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TableRow
import android.widget.TextView

import androidx.fragment.app.Fragment

/**
 * Screen that reads slope, water, load and seismic inputs, clamps them to allowed ranges and
 * writes them into prefValues by fixed index. Each validate method returns false at the first
 * empty field and marks only that field with an error.
 */
class CalculatorFragment : Fragment(), View.OnClickListener
{
    // MAIN INPUTS
    private var angle: Double = 0.0
    private var height: Double = 0.0
    private var friction: Double = 0.0
    private var cohesion: Double = 0.0
    private var density: Double = 0.0

    // OTHER FREE INPUTS - water levels, load and seismic coefficients
    private var depthTop: Double = 0.0                      // Minimum water level
    private var bondStrength: Double = 0.0                  // Maximum water level
    private var depthTerm: Double = 0.0                     // Horizontal position of the water
    private var loadForce: Double = 0.0
    private var loadA: Double = 0.0
    private var loadB: Double = 0.0
    private var gap: Double = 0.0                           // Seismic coefficient Kx
    private var ky: Double = 0.0                            // Seismic coefficient Ky
    private var bondForce: Double = 0.0
    private var reinforcementAnchor: Double = 0.0
    private var bearing: Double = 0.0
    private var safetyFactor: Double = 0.0
    private var reinforcementSpacing: Double = 0.0
    private var deltaX: Double = 0.0
    private var minFactor: Double = 0.0
    private var maxFactor: Double = 0.0
    private var units = false                               // Unit of measure (false: metric; true: imperial)
    private var previewActive = false                       // Water level enabled
    private var seismicEnabled: Boolean = false
    private var loadEnabled: Boolean = false
    private var cohesionEnabled: Boolean = false
    private var coneEnabled: Boolean = false
    private var magStep: Int = 0
    private var avgStep: Int = 0
    private var model: Int = 0
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var maxValue: Int = 0

    private var _view: View? = null
    private var soilSpinner: Spinner? = null
    private var anchorSpinner: Spinner? = null
    private var elementContainer: LinearLayout? = null
    private var seismicSwitch: Switch? = null
    private var pressureSwitch: Switch? = null
    private var coneSwitch: Switch? = null
    private var pressureAltSwitch: Switch? = null
    private var anchorSwitch: Switch? = null
    private var unitSwitch: Switch? = null
    private var calculateButton: Button? = null
    private var heightInput: EditText? = null
    private var hSlopeInput: EditText? = null
    private var frictionInput: EditText? = null
    private var densityInput: EditText? = null
    private var cohesionInput: EditText? = null
    private var labelInput: EditText? = null
    private var pressureAltInput: EditText? = null
    private var loadFInput: EditText? = null
    private var loadAInput: EditText? = null
    private var loadBInput: EditText? = null
    private var minLevelInput: EditText? = null
    private var slopeInput: EditText? = null
    private var seismicXInput: EditText? = null
    private var seismicYInput: EditText? = null
    private var maxLevelInput: EditText? = null
    private var waterMaxXInput: EditText? = null
    private var midBondInput: EditText? = null
    private var lengthInput: EditText? = null
    private var bondDiameterInput: EditText? = null
    private var periodInput: EditText? = null
    private var dampingInput: EditText? = null
    private var depthInput: EditText? = null
    private var forceText: TextView? = null
    private var cohesionText: TextView? = null
    private var densityText: TextView? = null
    private var angleText: TextView? = null
    private var heightText: TextView? = null
    private var frictionText: TextView? = null
    private var loadText: TextView? = null
    private var waterText: TextView? = null
    private var seismicText: TextView? = null
    private var pressureText: TextView? = null
    private var logView: TextView? = null
    private var maximumSlopeHeightText: TextView? = null
    private var resultTextView: TextView? = null
    private var previewImage: ImageView? = null
    //TableRows
    private var resultRow: TableRow? = null
    private var loadRow: TableRow? = null
    private var depthRow: TableRow? = null
    private var anchorTypeRow: TableRow? = null
    private var anchorLengthRow: TableRow? = null
    // Must be assigned before any validate method runs, because reading a lateinit property
    // earlier throws UninitializedPropertyAccessException. Indices written here are 6 to 8 for the
    // load, 10 to 13 for water, 15 for load status and 16 to 18 for seismic.
    private lateinit var prefValues: Array<String>
    private var preferences: DefInputs? = null
    private var calculator: SlopeCallback? = null

    private fun startTask()
    {
        DiagramTask().execute()
    }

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
        MainActivity.setSlopeName(slopeInput!!.text.toString())
        angle = angleText!!.text.toString().toDouble()
        // The angle is kept within (0, 90]. For example, 95 becomes 90.0 and 0 or a negative value
        // becomes 0.1. The field is rewritten so it shows the clamped value.
        if (angle > 90) {
            angle = 90.0
            angleText!!.setText("90.0")
        }
        if (angle <= 0)
        {
            angle = 0.1
            angleText!!.setText("0.1")
        }
        height = heightText!!.text.toString().toDouble()

        friction = frictionInput!!.text.toString().toDouble()
        cohesion = cohesionInput!!.text.toString().toDouble()
        density = densityInput!!.text.toString().toDouble()
        return true
    }

    private fun validateSeismicInput(): Boolean{
                if (seismicXInput!!.text.isEmpty()) {
                    seismicXInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                if (seismicYInput!!.text.isEmpty()) {
                    seismicYInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                // Text that cannot be parsed gets the same FillIn message as an empty field.
                try {
                    gap = seismicXInput!!.text.toString().toDouble()
                } catch (error: NumberFormatException) {
                    seismicXInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                try {
                    ky = seismicYInput!!.text.toString().toDouble()
                } catch (error: NumberFormatException) {
                    seismicYInput!!.error = resources.getString(R.string.FillIn)
                    return false
                }
                seismicText!!.text = "Kx = " + gap.toString() + " - Ky = " + ky.toString()
                // The status is saved even when seismic is off. In that case the coefficients are
                // stored as "0", while gap and ky keep the parsed values and seismicText still
                // shows them.
                prefValues[16] = seismicEnabled.toString() //Store status in the preferences
                if (!seismicEnabled) {
                    prefValues[17] = "0"
                    prefValues[18] = "0"
                } else {
                    prefValues[17] = gap.toString()
                    prefValues[18] = ky.toString()
                }
                preferences!!.saveAll(prefValues)
            return true
    }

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
                depthTop = minLevelInput!!.text.toString().toDouble()
                // The cap comes from the current height, so the slope input has to be validated
                // first for the cap to match it. With height 10 the cap is 15, so an entered 20
                // becomes 15 and the toast shows both values. With height 0, any positive level is
                // cut to 0.
                if (depthTop > height * 1.5) {
                    val warning = resources.getString(R.string.tvWminLevel)
                    showWaterHeightToast(warning, depthTop, height * 1.5)
                    depthTop = height * 1.5
                    minLevelInput!!.setText((height * 1.5).toString())
                }
                bondStrength = maxLevelInput!!.text.toString().toDouble()
                if (bondStrength > height * 1.5) {
                    val warning = resources.getString(R.string.tvWmaxLevel)
                    showWaterHeightToast(warning, bondStrength, height * 1.5)
                    bondStrength = height * 1.5
                    maxLevelInput!!.setText((height * 1.5).toString())
                }
                depthTerm = waterMaxXInput!!.text.toString().toDouble()
                // The horizontal position of the water cannot be negative and is reset to 0.
                if (depthTerm < 0) {
                    val warning = resources.getString(R.string.tvWmaxLevel)
                    showWaterHeightToast(warning, depthTerm, 0.0)
                    depthTerm = 0.0
                    waterMaxXInput!!.setText("0")
                }
                // Water counts as enabled only when the maximum level is nonzero. A nonzero
                // minimum level alone leaves it disabled.
                if (bondStrength != 0.0) {
                    if (units) waterText!!.text =
                        (depthTop.toString() + "ft - " + bondStrength + "ft") else waterText!!.text =
                        (depthTop.toString() + "m - " + bondStrength + "m") //Make a presentation of input
                    previewActive = true
                } else {
                    waterText!!.text = "" //Make empty the presentation of water inputs, waterLevel not enable
                    previewActive = false
                }
                // When water is disabled, its stored levels and position are cleared, so a reload
                // does not bring back stale values.
                if (previewActive) {
                    prefValues[10] = depthTop.toString()
                    prefValues[11] = bondStrength.toString()
                    prefValues[12] = previewActive.toString()
                    prefValues[13] = depthTerm.toString()
                } else {
                    prefValues[10] = ""
                    prefValues[11] = ""
                    prefValues[12] = "0"
                    prefValues[13] = ""
                }
                preferences!!.saveAll(prefValues)
            return true
    }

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
                // These values are parsed without range checks. A zero force turns the load off,
                // whatever a and b hold.
                loadForce = loadFInput!!.text.toString().toDouble()
                loadA = loadAInput!!.text.toString().toDouble()
                loadB = loadBInput!!.text.toString().toDouble()
                // These indices are stored even when the force is zero. This method updates
                // prefValues but does not call saveAll.
                prefValues[6] = loadForce.toString()
                prefValues[7] = loadA.toString()
                prefValues[8] = loadB.toString()
                if (loadForce != 0.0) {
                    if (units) loadText!!.text = (loadForce.toString() + "lbf/ft \n@ a=" + loadA + "ft; b=" + loadB + "ft") else loadText!!.text =
                        (loadForce.toString() + "kN/m \n@ a=" + loadA + "m; b=" + loadB + "m") //Make a presentation of input
                    loadEnabled = true
                    prefValues[15] = true.toString() //Store status in the preferences
                    // A new DiagramTask is started only when a load is present.
                    startTask()
                    loadRow!!.visibility = View.VISIBLE
                } else {
                    loadEnabled = false
                    prefValues[15] = false.toString() //Store status in the preferences
                    loadRow!!.visibility = View.GONE
                    loadText!!.text = ""
                }

                return true
    }

    companion object {
        private var counter: Int = 0
    }
}
