package es.brinora.slide_bishop

import android.text.InputFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TableRow
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Slope settings screen: restores each option from the positional string array kept by AppPrefs,
 * shows its summary row, and writes the whole array back whenever a switch changes.
 */
class CalculatorFragment : Fragment(), View.OnClickListener {
    // external data
    private var imperial = false
    private var slopeAngle = 0.0
    private var height = 0.0
    private var friction = 0.0
    private var cohesion = 0.0
    private var density = 0.0
    private var loadForce = 0.0
    private var loadA = 0.0
    private var loadB = 0.0
    private var gap = 0.0
    private var ismicY = 0.0
    private var ismicYBase = 0.0
    private var deltaX = 0.0
    private var angle = 0.0

    // external data
    private var bearing = 0.0

    // ui components
    private var angleText: TextView? = null
    private var heightText: TextView? = null
    private var loadText: TextView? = null
    private var waterText: TextView? = null
    private var seismicText: TextView? = null
    private var pressureText: TextView? = null
    private var previewImage: ImageView? = null
    private var loadRow: TableRow? = null
    private var depthRow: TableRow? = null
    private var cohesionRow: TableRow? = null
    private var resultRow: TableRow? = null
    private var containerLayout: LinearLayout? = null
    private var calculateButton: Button? = null

    // state
    private var loadEnabled = false
    private var previewActive = false
    private var cohesionEnabled = false
    private var seismicEnabled = false

    // appareance
    private var cohesionLabel: TextView? = null
    private var densityLabel: TextView? = null
    private var slopeHeightLabel: TextView? = null

    // switches and spinners
    private var coneSwitch: Switch? = null
    private var waterSwitch: Switch? = null
    private var anchorSwitch: Switch? = null
    private var loadSwitch: Switch? = null
    private var optionSwitch: Switch? = null
    private var anchorSpinner: Spinner? = null
    private var soilSpinner: Spinner? = null

    // user values
    private var depthTop = 0.0
    private var bondStrength = 0.0
    private var depthTerm = 0.0
    private var force = 0.0
    private var reinforcementSpacing = 0.0
    private var reinforcementAnchor = 0.0
    private var bondForce = 0.0

    // inputs
    private var ismicYInput: EditText? = null
    private var loadBInput: EditText? = null
    private var labelInput: EditText? = null
    private var cohesionInput: EditText? = null
    private var depthInput2: EditText? = null
    private var densityInput: EditText? = null
    private var depthInput: EditText? = null
    private var depthInput3: EditText? = null

    // essentials
    private lateinit var prefValues: Array<String>
    private var prefStore: AppPrefs? = null

    // states
    private var dirty = false

    companion object

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getLanguageCode()
        measureScreen()
        previewImage = view.findViewById<View>(R.id.iv_preview) as ImageView
        angleText = view.findViewById<View>(R.id.tvSlopeAngle) as TextView
        heightText = view.findViewById<View>(R.id.tvSlopeHeigth) as TextView
        slopeHeightLabel = view.findViewById<View>(R.id.tvSlopeHeigthtx) as TextView
        loadText = view.findViewById<View>(R.id.tvLoad) as TextView
        loadText!!.setOnClickListener(this)
        waterText = view.findViewById<View>(R.id.tvWater) as TextView
        waterText!!.setOnClickListener(this)
        waterSwitch = view.findViewById<View>(R.id.swWater) as Switch
        seismicText = view.findViewById<View>(R.id.tvSeismic) as TextView
        seismicText!!.setOnClickListener(this)
        anchorSwitch = view.findViewById<View>(R.id.swSeismic) as Switch
        pressureText = view.findViewById<View>(R.id.tvReinforcement) as TextView
        cohesionLabel = view.findViewById<View>(R.id.tvSoilCoh) as TextView
        densityLabel = view.findViewById<View>(R.id.tvSoilDens) as TextView
        pressureText!!.setOnClickListener(this)
        loadSwitch = view.findViewById<View>(R.id.swReinforcement) as Switch
        containerLayout = view.findViewById<View>(R.id.btTalud) as LinearLayout
        containerLayout!!.setOnClickListener(this)
        calculateButton = view.findViewById<View>(R.id.btSoil) as Button
        calculateButton!!.setOnClickListener(this)
        labelInput = view.findViewById<View>(R.id.edProjectName) as EditText
        depthInput2 = view.findViewById<View>(R.id.edSoilFric) as EditText
        densityInput = view.findViewById<View>(R.id.edSoilDens) as EditText
        cohesionInput = view.findViewById<View>(R.id.edSoilCoh) as EditText
        loadRow = view.findViewById<View>(R.id.tableRow3_2) as TableRow
        depthRow = view.findViewById<View>(R.id.tableRow3_4) as TableRow
        cohesionRow = view.findViewById<View>(R.id.tableRow3_6) as TableRow
        resultRow = view.findViewById<View>(R.id.tableRow3_8) as TableRow
        coneSwitch = view.findViewById<View>(R.id.swLoading) as Switch
        prefStore = AppPrefs(requireActivity().applicationContext)
        prefValues = prefStore!!.loadAll()
        // Only the imperial case relabels. Metric keeps the labels already set in the layout.
        if (SlopeCalc.Calc.isImperialUnits(requireContext())) {
            imperial = true
            slopeHeightLabel!!.setText(R.string.SlopeHeight_imp)
            cohesionLabel!!.setText(R.string.SoilCohesion_imp)
            densityLabel!!.setText(R.string.SoilDensity_imp)
        } else {
            imperial = false
        }





        //carga de datos
        if (prefValues[15] == true.toString()) {
            // Index 15 is the load flag. Any value other than exactly "true" hides the row.
            loadRow!!.setVisibility(View.VISIBLE)
            coneSwitch!!.setChecked(true)
            loadEnabled = true
        } else {
            loadRow!!.setVisibility(View.GONE)
            coneSwitch!!.setChecked(false)
            loadEnabled = false
        }


        // Index 19 enables reinforcement and indices 20–27 and 29 hold its values. None of these
        // parses is inside a try, unlike the blocks below.
        if (prefValues[19] == true.toString()) {
            resultRow!!.setVisibility(View.VISIBLE)
            force = prefValues[20].toDouble()
            reinforcementSpacing = prefValues[21].toDouble()
            reinforcementAnchor = prefValues[22].toDouble()
            bondForce = prefValues[23].toDouble()
            angle = prefValues[24].toDouble()
            ismicYBase = prefValues[25].toDouble()
            deltaX = prefValues[26].toDouble()
            bearing = prefValues[27].toDouble()
            dirty = prefValues[29].toBoolean()

            // Summary has the form "<rows> x <ismicYBase>m @ <angle>º <force>kN". With ismicYBase
            // 3.0, angle 15.0 and force 50.0 it reads "<rows> x 3.0m @ 15.0º 50.0kN", with "ft"
            // and "lbf" in imperial units.
            pressureText!!.setText(if (imperial) {
                SlopeCalc.Calc.reinforcementRows(deltaX, reinforcementSpacing, height).toString() +
                        " x " + ismicYBase.toString() + "ft @ " + angle.toString() + "º " + force.toString() + "lbf"
            } else {
                SlopeCalc.Calc.reinforcementRows(deltaX, reinforcementSpacing, height).toString() +
                        " x " + ismicYBase.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"
            })

            loadSwitch!!.setChecked(true)
            cohesionEnabled = true

            startTask()
        } else {
            resultRow!!.setVisibility(View.GONE)
            loadSwitch!!.setChecked(false)
        }

        // An empty index 6 means no load was ever entered, so indices 7 and 8 are not read.
        if (prefValues[6] != "") {
            loadForce = prefValues[6].toDouble()
            loadA = prefValues[7].toDouble()
            loadB = prefValues[8].toDouble()
            // A zero force leaves the label with its layout text. For example, 10.0, 1.5 and 2.0
            // show "10.0kN/m" and "@ a=1.5m; b=2.0m" on two lines.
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
        // keep their defaults, and index 12 is read last so a bad depth leaves previewActive
        // false.
        try {
            depthTop = prefValues[10].toDouble()
            bondStrength = prefValues[11].toDouble()
            depthTerm = prefValues[13].toDouble()
            previewActive = prefValues[12].toBoolean()
        } catch (ignored: NumberFormatException) {
        }


        if (previewActive == false) {
            depthRow!!.setVisibility(View.GONE)
            waterSwitch!!.setChecked(false)
        } else {

            depthRow!!.setVisibility(View.VISIBLE)
            depthTop = prefValues[10].toDouble()
            bondStrength = prefValues[11].toDouble()
            depthTerm = prefValues[13].toDouble()

            val data = StringBuilder()
            if (imperial) {
                data.append(depthTop.toString())
                data.append("ft - ")
                data.append(bondStrength)
                data.append("ft")
            } else {
                data.append(depthTop.toString())
                data.append("m - ")
                data.append(bondStrength)
                data.append("m")
            }
            waterText!!.setText(data.toString())


            waterSwitch!!.setChecked(true)
            previewActive = true

            startTask()
        }

        try {
            gap = prefValues[17].toDouble()
            ismicY = prefValues[18].toDouble()
        } catch (ignored2: NumberFormatException) {
        }

        // Only "false" and the empty string hide the seismic row. Any other value shows it with Kx
        // from index 17 and Ky from index 18, e.g. "Kx = 0.1 - Ky = 0.05".
        if (prefValues[16] == false.toString()) {
            seismicEnabled = false
            anchorSwitch!!.setChecked(false)
            cohesionRow!!.setVisibility(View.GONE)
        } else {
            seismicText!!.setText("Kx = $gap - Ky = $ismicY")
            seismicEnabled = true
            anchorSwitch!!.setChecked(true)
            cohesionRow!!.setVisibility(View.VISIBLE)
        }
        // Checked after the block above so that an empty value overrides the "else" branch, which
        // would otherwise show the row.
        if (prefValues[16] == "") {
            seismicEnabled = false
            anchorSwitch!!.setChecked(false)
            cohesionRow!!.setVisibility(View.GONE)
        }


        //damos funcion a coneSwitch
        coneSwitch!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Listeners are attached only after every switch has been restored. The setChecked
            // calls above therefore trigger no saves, dialogs or resets.
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                if (coneSwitch!!.isChecked()) {
                    // Enabling needs a positive stored force. Otherwise the load dialog opens and
                    // the early return skips both the save and resetCalculation.
                    if (loadForce > 0) {
                        loadRow!!.setVisibility(View.VISIBLE)
                        prefValues[6] = loadForce.toString()
                        prefValues[7] = loadA.toString()
                        prefValues[8] = loadB.toString()
                        prefValues[15] = coneSwitch!!.isChecked().toString()
                        prefStore!!.saveAll(prefValues)
                        loadEnabled = true
                    } else {
                        openLoadDialog(g())
                        return
                    }
                } else {
                    // The load values in indices 6–8 are kept when the switch is turned off, so
                    // turning it back on restores them without the dialog.
                    loadRow!!.setVisibility(View.GONE)
                    prefValues[15] = coneSwitch!!.isChecked().toString()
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
                    try {
                        depthTop = prefValues[10].toDouble()
                        bondStrength = prefValues[11].toDouble()
                        depthTerm = prefValues[13].toDouble()
                        previewActive = prefValues[12].toBoolean()
                        // All-zero depths with the flag off mean nothing was entered yet. The
                        // dialog opens, but the row is still shown and marked active.
                        if (depthTop == 0.0 && bondStrength == 0.0 && depthTerm == 0.0 && !previewActive) {
                            showWaterDialogFor(g())
                        }
                        prefStore!!.saveAll(prefValues)
                    } catch (e: NumberFormatException) {
                        showWaterDialogFor(g())
                    }
                    previewActive = true
                    val unit = if (imperial) "ft" else "m"
                    waterText!!.setText(depthTop.toString() + unit + " - " + bondStrength + unit)
                    depthRow!!.setVisibility(View.VISIBLE)
                } else {
                    depthRow!!.setVisibility(View.GONE)
                    previewActive = false
                    // Only the flag is cleared. The depths in indices 10, 11 and 13 are kept for
                    // the next time the switch is turned on.
                    prefValues[12] = false.toString()
                    prefStore!!.saveAll(prefValues)
                }
                resetCalculation()
            }
        })


        /* Listener sismico  */
        anchorSwitch!!.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                // If Kx or Ky does not parse, the dialog opens and neither the flag nor the row
                // changes, but resetCalculation still runs.
                if (anchorSwitch!!.isChecked()) {
                    try {
                        gap = prefValues[17].toDouble()
                        ismicY = prefValues[18].toDouble()
                        seismicText!!.setText("Kx = " + gap.toString() + " - Ky = " + ismicY.toString())
                        seismicEnabled = true

                        prefValues[16] = seismicEnabled.toString()
                        prefValues[17] = gap.toString()
                        prefValues[18] = ismicY.toString()
                        prefStore!!.saveAll(prefValues)

                        cohesionRow!!.setVisibility(View.VISIBLE)
                    } catch (x: NumberFormatException) {
                        showSeismicDialogFor(g())
                    }
                } else {
                    cohesionRow!!.setVisibility(View.GONE)
                    seismicEnabled = false
                    prefValues[16] = seismicEnabled.toString()
                    prefStore!!.saveAll(prefValues)
                }

                resetCalculation()
            }
        })


        loadSwitch!!.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                if (checked) {
                    try {
                        force = prefValues[20].toDouble()
                        reinforcementSpacing = prefValues[21].toDouble()
                        reinforcementAnchor = prefValues[22].toDouble()
                        bondForce = prefValues[23].toDouble()
                        angle = prefValues[24].toDouble()
                        ismicYBase = prefValues[25].toDouble()
                        deltaX = prefValues[26].toDouble()
                        bearing = prefValues[27].toDouble()
                        dirty = prefValues[29].toBoolean()

                        // The angle in index 24 is not part of the "nothing entered" test. An
                        // all-zero set opens the dialog, leaves cohesionEnabled as it was, and
                        // that value is what index 19 receives.
                        if (force == 0.0 && reinforcementSpacing == 0.0 && reinforcementAnchor == 0.0 && bondForce == 0.0 && ismicYBase == 0.0 && deltaX == 0.0 && bearing == 0.0) {
                            openReinforcementDialog(g(), false)
                        } else {
                            pressureText!!.setText(
                                if (imperial) {
                                    SlopeCalc.Calc.reinforcementRows(
                                        deltaX,
                                        reinforcementSpacing,
                                        height
                                    ).toString() +
                                            " x " + ismicYBase.toString() + "ft @ " + angle.toString() + "º " + force.toString() + "lbf"
                                } else {
                                    SlopeCalc.Calc.reinforcementRows(
                                        deltaX,
                                        reinforcementSpacing,
                                        height
                                    ).toString() +
                                            " x " + ismicYBase.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"
                                }
                            )
                            cohesionEnabled = true
                        }

                        // Reached on both branches above, so the row is shown even when the dialog
                        // was opened.
                        prefValues[19] = cohesionEnabled.toString()
                        prefStore!!.saveAll(prefValues)

                        resultRow!!.setVisibility(View.VISIBLE)
                    } catch (x: NumberFormatException) {
                        openReinforcementDialog(g(), false)
                    }
                } else {
                    // Only the flag in index 19 is cleared. The reinforcement values stay stored.
                    resultRow!!.setVisibility(View.GONE)
                    cohesionEnabled = false
                    prefValues[19] = cohesionEnabled.toString()
                    prefStore!!.saveAll(prefValues)
                }

                resetCalculation()
            }
        })






        //Inicializamos filtros
        depthInput2!!.setFilters(arrayOf<InputFilter?>(DecimalInputFilter(3, 2)))
        densityInput!!.setFilters(arrayOf<InputFilter?>(DecimalInputFilter(3, 2)))
        cohesionInput!!.setFilters(arrayOf<InputFilter?>(DecimalInputFilter(5, 2)))

        //cargamos los datos iniciales
        try {
            // A single bad entry resets all five values to 25, 6, 32, 5 and 18, including any that
            // had already parsed.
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

        // Index 14 holds the project name and is shown as stored, with no parsing.
        labelInput!!.setText(prefValues[14])

        angleText!!.setText(slopeAngle.toString())
        heightText!!.setText(height.toString())
        depthInput2!!.setText(friction.toString())
        densityInput!!.setText(density.toString())
        cohesionInput!!.setText(cohesion.toString())
        view.findViewById<FloatingActionButton>(R.id.button_calc).setOnClickListener(this)
        // The earlier startTask calls run before the slope and soil values are loaded. This one
        // runs with every field restored.
        startTask()
    }
}
