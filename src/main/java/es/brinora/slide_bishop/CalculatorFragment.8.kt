package es.brinora.slide_bishop

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository

/**
 * Input screen for the slope calculation. Each dialog writes its values into the fields below, and
 * the calc button sends them to calcEngine only if credits remain or a subscription is active.
 */
class CalculatorFragment : Fragment(), View.OnClickListener {
    companion object {
        /**
         * Held in the companion object, so all instances of this fragment share it. It is
         * overwritten from preferences on every calc click, so it is never a running count in
         * memory.
         */
        private var calcCredits = 0
    }

    private lateinit var calcEngine: SlopeCallback
    private lateinit var forceText: TextView
    private lateinit var momentText: TextView
    private lateinit var resultView: TextView
    private var depthTop = 0.0
    private var friction = 0.0
    private var cohesion = 0.0
    private var density = 0.0
    private var bondStrength = 0.0
    private lateinit var angleField: EditText
    private lateinit var heightInput: EditText
    private lateinit var heightLabel: TextView
    private lateinit var slopeInput: EditText
    private lateinit var hSlopeInput: EditText
    private var slopeAngle = 0.0
    private var height = 0.0
    private lateinit var lengthInput: EditText
    private var depthTerm = 0.0
    private lateinit var depthInput2: EditText
    private lateinit var minLevelInput: EditText
    private lateinit var loadSwitch: Switch
    private lateinit var coneSwitch: Switch
    private lateinit var seismicText: TextView
    private var loadForce = 0.0
    private var loadA = 0.0
    private var loadB = 0.0
    private var maxSide = 0
    private var magnitudeIndex = 0
    private var seismicEnabled = false
    private var ismicY = 0.0
    private var ismicYBase = 0.0
    private lateinit var ismicXInput: EditText
    private var cohesionEnabled = false
    private lateinit var cohesionInput: EditText
    private lateinit var soilSpinner: Spinner
    private lateinit var anchorSpinner: Spinner
    private var force = 0.0
    private lateinit var depthInput3: EditText
    private var reinforcementSpacing = 0.0
    private var reinforcementAnchor = 0.0
    private var bondForce = 0.0
    private var bearing = 0.0
    private var deltaX = 0.0
    private var gap = 0.0
    private var angle = 0.0
    private lateinit var unitSwitch: Switch
    private lateinit var rootView: View
    private lateinit var prefValues: Array<String?>
    private var imperial = false
    private var dirty = false
    private var previewActive = false
    private lateinit var slopeRow: TableRow

    override fun onClick(v: View) {
        val b: Button
        val dialogbuilder: AlertDialog.Builder
        val inflater: LayoutInflater
        val receta: View
        var dialog: AlertDialog
        when (v.id) {
            // Each sub-dialog opens only when the angle and height text passes validation.
            R.id.tvReinforcement -> if (validateAngleHeightText()) buildReinforcementDialog(
                activity, loadSwitch.isChecked
            )
            R.id.button_calc -> {
                // Cleared before the credit check, so the done flag is reset even when the
                // calculation is blocked.
                CalcState.setDone(false)
                val prefs = requireActivity().getSharedPreferences(
                    "es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE
                )
                // The key is built from the device ID and "2". The stored value is decoded and
                // then parsed as an integer, so decoded text that is not numeric makes
                // Integer.valueOf throw.
                calcCredits = Integer.valueOf(
                    decodeString(
                        prefs.getString(
                            encodeString(app_preferences.getDeviceID2(activity)), encodeString(2.toString())
                        )
                    )
                )
                // The count shown is calcCredits - 1, the credits left after this run; a stored 5
                // shows 4. With exactly 1 credit no message appears, but the calculation still
                // runs.
                if (BillingRepository.currentSubscriptions.isSubscribed()) Snackbar.make(
                    rootView.findViewById(R.id.btTalud),
                    getString(R.string.CalculationUnlimited), Snackbar.LENGTH_LONG
                ).k() else if (calcCredits > 1) Snackbar.make(
                    rootView.findViewById(R.id.btTalud),
                    getString(R.string.CalculationLeft) + (calcCredits - 1).toString(),
                    Snackbar.LENGTH_LONG
                ).k()
                // A subscription overrides the credit count. Only zero or fewer credits without a
                // subscription leads to the purchase screen instead of a calculation.
                if (calcCredits < 1 && !BillingRepository.currentSubscriptions.isSubscribed()) {
                    Snackbar.make(
                        rootView.findViewById(R.id.LinearLayoutData),
                        getString(R.string.Calculationempty), Snackbar.LENGTH_LONG
                    ).k()
                    MainActivity.logEvent(
                        "NO CREDITS", "NO CREDITS", "NO CREDITS"
                    )
                    // Passes the calculation count and subscription state to the purchase screen.
                    val bundle = Bundle()
                    bundle.putInt("numcalcs", BillingRepository.numberCalcs)
                    bundle.putBoolean("mIsSubscrition", BillingRepository.currentSubscriptions.isSubscribed())
                    val fragment: Fragment = MakePurchaseFragment()
                    fragment.m(bundle)
                    A().b().a(
                        R.id.fragment_container, fragment
                    ).a()
                } else {
                    // Must run before onSlopeInput, because the engine receives these fields as
                    // they are at call time.
                    validateSlopeInput()
                    // Arguments are positional and marked with their index; dirty is 29. Most are
                    // Double or Boolean, so swapping two still compiles, and any reordering must
                    // match SlopeCallback exactly.
                    calcEngine.onSlopeInput(slopeAngle,  // 0
                        height,  // 1
                        friction,  // 2
                        cohesion,  // 3
                        density,  // 4
                        previewActive,  // 5
                        depthTop,  // 6
                        bondStrength,  // 7
                        depthTerm,  // 8
                        loadForce,  // 9
                        loadA,  // 10
                        loadB,  // 11
                        coneSwitch.isChecked,  // 12
                        maxSide,  // 13
                        magnitudeIndex,  // 14
                        MainActivity.calcSetting(),  // 15
                        seismicEnabled,  // 16
                        gap,  // 17
                        ismicY,  // 18
                        cohesionEnabled,  // 19
                        force,  // 20
                        reinforcementSpacing,  // 21
                        reinforcementAnchor,  // 22
                        bondForce,  // 23
                        angle,  // 24
                        ismicYBase,  // 25
                        deltaX,  // 26
                        bearing,  // 27
                        imperial,  // 28
                        dirty
                    )
                    // Cleared only after onSlopeInput returns.
                    MainActivity.setBusy(false)
                    MainActivity.logEvent(
                        "Calculation", "Calculation", "OK"
                    )
                }
            }
            R.id.btTalud -> {
                dialogbuilder = AlertDialog.Builder(activity)
                inflater = requireActivity().layoutInflater
                receta = inflater.inflate(R.layout.dialog_slope_vh, null)
                dialogbuilder.setView(receta)
                angleField = receta.findViewById(R.id.edSlopeAngle)
                heightInput = receta.findViewById(R.id.edSlopeHeight)
                heightLabel = receta.findViewById(R.id.tvHeight)
                angleField.setFilters(arrayOf<InputFilter>(DecimalInputFilter(5, 2)))
                heightInput.setFilters(arrayOf<InputFilter>(DecimalInputFilter(5, 2)))
                if (imperial) heightLabel.setText(R.string.SlopeHeight_imp) else heightLabel.setText(
                    R.string.SlopeHeight
                )
                angleField.setText(slopeAngle.toString())
                heightInput.setText(height.toString())
                slopeRow = receta.findViewById(R.id.tableRow_sl3)
                // Starts hidden. The switch listener flips the row's visibility and the angle
                // field's enabled state on every change, so the two stay paired.
                slopeRow.setVisibility(View.GONE)
                unitSwitch = receta.findViewById(R.id.swTalud)
                unitSwitch.setOnCheckedChangeListener(object :
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
                        if (z) {
                            toggleVisibility(slopeRow)
                            toggleEnabled(angleField)
                        }
                        if (!z) {
                            toggleVisibility(slopeRow)
                            toggleEnabled(angleField)
                        }
                    }
                })
                slopeInput = receta.findViewById(R.id.edSlopeV)
                slopeInput.setFilters(
                    arrayOf<InputFilter>(
                        DecimalInputFilter(3, 1), RangeInputFilter("1", "999")
                    )
                )
                hSlopeInput = receta.findViewById(R.id.edSlopeH)
                hSlopeInput.setFilters(
                    arrayOf<InputFilter>(
                        DecimalInputFilter(3, 1), RangeInputFilter("1", "999")
                    )
                )
                slopeInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {}
                    override fun beforeTextChanged(
                        s: CharSequence, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        isPeriodAvailable
                    }
                })
                hSlopeInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {}
                    override fun beforeTextChanged(
                        s: CharSequence, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        isPeriodAvailable
                    }
                })
                // Empty handlers only create the buttons. The real positive handler is attached
                // after show(), so the dialog does not close on its own when OK is pressed.
                dialogbuilder.setPositiveButton(
                    resources.getString(R.string.OK)
                ) { _, _ -> }
                dialogbuilder.setNegativeButton(
                    resources.getString(R.string.Cancel)
                ) { _, _ -> }
                dialog = dialogbuilder.create()
                // Back and outside taps cannot dismiss the dialog; only its buttons can.
                dialog.setCancelable(false)
                dialog.show()
                // AlertDialog buttons exist only after show(), so this lookup must follow it.
                b = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                b.setOnClickListener(View.OnClickListener {
                    if (!isPeriodAvailable) unitSwitch.isChecked
                    // The dialog closes only when this check passes. The text update and
                    // resetCalculation below run on every OK press regardless.
                    if (isResonanceAvailable) dialog.dismiss()
                    aText.setText(slopeAngle.toString())
                    hText.setText(height.toString())
                    resetCalculation()
                })
            }
            R.id.tvLoad -> if (validateAngleHeightText()) buildLoadDialog(activity)
            R.id.tvSeismic -> if (validateAngleHeightText()) showSeismicDialog(activity)
            R.id.tvWater -> if (validateAngleHeightText()) showWaterDialog(activity)
            R.id.btSoil -> {
                dialogbuilder = AlertDialog.Builder(activity)
                inflater = requireActivity().layoutInflater
                receta = inflater.inflate(R.layout.dialog_soil, null)
                dialogbuilder.setView(receta)
                soilSpinner = receta.findViewById(R.id.spSoil)
                anchorSpinner = receta.findViewById(R.id.spDrained)
                momentText = receta.findViewById(R.id.tvSoilFric)
                forceText = receta.findViewById(R.id.tvSoilCoh)
                resultView = receta.findViewById(R.id.tvSoilDens)
                var soilAdapter = ArrayAdapter(
                    requireActivity(), android.R.layout.simple_spinner_item, resources.getStringArray(R.array.SoilTypes)
                )
                soilAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                soilSpinner.setAdapter(soilAdapter)
                // prefValues[5] and prefValues[9] hold the saved spinner positions as text. A null
                // or non-numeric entry makes Integer.valueOf throw.
                soilSpinner.setSelection(Integer.valueOf(prefValues[5]))
                soilSpinner.setOnItemSelectedListener(SpinnerListener())
                val drainedAdapter = ArrayAdapter(
                    requireActivity(), android.R.layout.simple_spinner_item, resources.getStringArray(R.array.Drained)
                )
                drainedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                anchorSpinner.setAdapter(drainedAdapter)
                anchorSpinner.setSelection(Integer.valueOf(prefValues[9]))
                anchorSpinner.setOnItemSelectedListener(SpinnerListener())
                dialogbuilder.setPositiveButton(
                    resources.getString(R.string.OK)
                ) { _, _ -> }
                dialogbuilder.setNeutralButton(
                    resources.getString(R.string.Cancel)
                ) { _, _ -> }
                // Cancel is a neutral button with no handler, so it only dismisses and copies
                // nothing.
                dialog = dialogbuilder.create()
                dialog.setCancelable(false)
                dialog.show()
                b = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // Copies the values shown in the soil dialog into the main inputs: tvSoilFric goes
                // to depthInput, tvSoilDens to densityInput, and tvSoilCoh to cohesionInput.
                b.setOnClickListener(View.OnClickListener {
                    depthInput.setText(momentText.getText())
                    densityInput.setText(resultView.getText())
                    cohesionInput.setText(forceText.getText())
                    dialog.dismiss()
                })
            }
            else -> {
            }
        }
    }
}
