package es.brinora.slide_bishop

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TableRow
import android.widget.TextView

import androidx.fragment.app.Fragment

class CalculatorFragment : Fragment(), View.OnClickListener {
    // Shared prefs
    private lateinit var prefValues: Array<String>;private var dirty=false;private var prefStore: AppPrefs? = null
    private var imperial = false
    private var heightText: TextView? = null;private var slopeHeightLabel: TextView? = null
    private var loadText: TextView? = null;private var loadRow: TableRow? = null;private var cohesionRow: TableRow? = null
    private var waterText: TextView? = null;private var depthRow: TableRow? = null;private var resultRow: TableRow? = null
    private var height=0.0;private var cohesionInput: EditText? = null;private var cohesion=0.0;private var loadA=0.0;private var bondForce=0.0
    private var densityInput: EditText? = null;private var depthTerm=0.0;private var bearing=0.0;private var bondStrength=0.0
    private var densityLabel: TextView? = null;private var pressureText: TextView? = null;private var cohesionLabel: TextView? = null
    private var gap = 0.0;private var density = 0.0;private var loadForce=0.0;private var ismicYBase = 0.0;private var force = 0.0
    private var depthInput: EditText? = null;private var loadB = 0.0;private var reinforcementAnchor=0.0
    private var reinforcementSpacing =0.0;private var deltaX = 0.0;private var depthTop = 0.0;private var angle = 0.0
    private var anchorSwitch: Switch? = null

    companion object

    /**
     * Converts every stored value and label between SI and imperial, but only when the unit
     * setting differs from the one this fragment last applied. Otherwise it does nothing.
     * requireContext throws if the fragment is not attached.
     */
    fun updateUnits(flag: Boolean) {
        // update all units and values and shiz
        if (imperial != SlopeCalc.Calc.isImperialUnits(requireContext())) {
            // change units
            imperial = SlopeCalc.Calc.isImperialUnits(requireContext())
            // Going to imperial divides by the converter factor and going back multiplies by it.
            // So each factor is SI units per imperial unit.
            if (imperial) {
                showMessage(getString(R.string.ImpSystem))
                // convert everithing back to imperial
                slopeHeightLabel!!.setText(R.string.SlopeHeight_imp)
                // Index 0 is used for every length, 1 for force, 2 for line load, cohesion and
                // bondForce, and 4 for density. Keep each value on the same index in both branches
                // or a round trip will not return the original.
                height = SlopeCalc.Calc.roundTo(height / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                heightText!!.setText(height.toString())
                // Each toggle rounds to 2 decimals, so switching back and forth can drift from the
                // original value.
                loadA = SlopeCalc.Calc.roundTo(loadA / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                loadB = SlopeCalc.Calc.roundTo(loadB / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                loadForce = SlopeCalc.Calc.roundTo(loadForce / resources.getStringArray(R.array.si_imp_converter)[2].toDouble(), 2)
                // Hidden rows keep their old text, but their values are still converted so they
                // are correct when the row is shown again.
                if (loadRow!!.visibility != View.GONE) loadText!!.setText("$loadForce" + "lbf/ft \n@ a=" + loadA + "ft; b=" + loadB + "ft")
                bondStrength = SlopeCalc.Calc.roundTo(bondStrength / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                depthTerm = SlopeCalc.Calc.roundTo(depthTerm / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                depthTop = SlopeCalc.Calc.roundTo(depthTop / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                // This row shows depthTop and bondStrength as a range, not depthTerm.
                if (depthRow!!.visibility != View.GONE) waterText!!.setText("$depthTop" + "ft - " + bondStrength + "ft")
                force = SlopeCalc.Calc.roundTo(force / resources.getStringArray(R.array.si_imp_converter)[1].toDouble(), 2)
                bondForce = SlopeCalc.Calc.roundTo(bondForce / resources.getStringArray(R.array.si_imp_converter)[2].toDouble(), 2)
                reinforcementAnchor = SlopeCalc.Calc.roundTo(reinforcementAnchor / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                reinforcementSpacing = SlopeCalc.Calc.roundTo(reinforcementSpacing / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                deltaX = SlopeCalc.Calc.roundTo(deltaX / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                ismicYBase = SlopeCalc.Calc.roundTo(ismicYBase / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                // The result text below reads deltaX, reinforcementSpacing, height, ismicYBase and
                // force. All of them must be converted before it is rebuilt. angle is in degrees
                // and needs no conversion.
                bearing = SlopeCalc.Calc.roundTo(bearing / resources.getStringArray(R.array.si_imp_converter)[0].toDouble(), 2)
                // results
                if (resultRow!!.visibility != View.GONE) pressureText!!.setText(
                    if (imperial) SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing, height)
                        .toString() + " x " + ismicYBase.toString() + "ft @ " + angle.toString() + "º " + force.toString() + "lbf"
                    else SlopeCalc.Calc.countSteps(deltaX, reinforcementSpacing, height).toString() + " x " + ismicYBase.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"
                )
                // Cohesion and density are typed by the user, so the converted numbers are written
                // back into their input fields as well as their labels.
                cohesion = SlopeCalc.Calc.roundTo(cohesion / resources.getStringArray( R.array.si_imp_converter)[2].toDouble(), 2)
                density = SlopeCalc.Calc.roundTo(density / resources.getStringArray( R.array.si_imp_converter)[4].toDouble(), 2)
                cohesionInput!!.setText(cohesion.toString())
                densityInput!!.setText(density.toString())
                cohesionLabel!!.setText(R.string.SoilCohesion_imp)
                densityLabel!!.setText(R.string.SoilDensity_imp)
            } else {
                // convert everithing back to metric
                showMessage(getString(R.string.SISystem))
                // Mirrors the imperial branch with multiplication. Labels switch back to the SI
                // strings.
                slopeHeightLabel!!.setText(R.string.SlopeHeight)
                height = SlopeCalc.Calc.roundTo(height * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                heightText!!.setText(height.toString())
                loadA = SlopeCalc.Calc.roundTo(loadA * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                loadB = SlopeCalc.Calc.roundTo(loadB * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                loadForce = SlopeCalc.Calc.roundTo(loadForce * resources.getStringArray( R.array.si_imp_converter)[2].toDouble(), 2)
                if (loadRow!!.visibility != View.GONE) loadText!!.setText("$loadForce" + "kN/m \n@ a=" + loadA + "m; b=" + loadB + "m")
                bondStrength = SlopeCalc.Calc.roundTo(bondStrength * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                depthTerm = SlopeCalc.Calc.roundTo(depthTerm * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                depthTop = SlopeCalc.Calc.roundTo(depthTop * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                if (depthRow!!.visibility != View.GONE) waterText!!.setText("$depthTop" + "m - " + bondStrength + "m")
                force = SlopeCalc.Calc.roundTo(force * resources.getStringArray( R.array.si_imp_converter)[1].toDouble(), 2)
                bondForce = SlopeCalc.Calc.roundTo(bondForce * resources.getStringArray( R.array.si_imp_converter)[2].toDouble(), 2)
                reinforcementAnchor = SlopeCalc.Calc.roundTo( reinforcementAnchor * resources.getStringArray(R.array.si_imp_converter)[0].toDouble(),2)
                reinforcementSpacing = SlopeCalc.Calc.roundTo( reinforcementSpacing * resources.getStringArray(R.array.si_imp_converter)[0].toDouble(),2)
                deltaX = SlopeCalc.Calc.roundTo(deltaX * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                ismicYBase = SlopeCalc.Calc.roundTo(ismicYBase * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                bearing = SlopeCalc.Calc.roundTo(bearing * resources.getStringArray( R.array.si_imp_converter)[0].toDouble(), 2)
                // results
                if (resultRow!!.visibility != View.GONE) pressureText!!.setText(
                    SlopeCalc.Calc.countSteps( deltaX,reinforcementSpacing, height).toString() + " x " + ismicYBase.toString() + "m @ " + angle.toString() + "º " + force.toString() + "kN"
                )
                cohesion = SlopeCalc.Calc.roundTo(cohesion * resources.getStringArray( R.array.si_imp_converter)[2].toDouble(), 2)
                density = SlopeCalc.Calc.roundTo(density * resources.getStringArray( R.array.si_imp_converter)[4].toDouble(), 2)
                cohesionInput!!.setText(cohesion.toString())
                densityInput!!.setText(density.toString())
                cohesionLabel!!.setText(R.string.SoilCohesion)
                densityLabel!!.setText(R.string.SoilDensity)
            }
            startTask()
            // The prefValues indices must match what AppPrefs loads. Slots not written here keep
            // their previous content when saveAll persists the whole array.
            prefValues[1] = cohesion.toString();prefValues[2] = density.toString();prefValues[4]=height.toString();prefValues[6] = loadForce.toString()
            prefValues[7] = loadA.toString();prefValues[8] = loadB.toString();prefValues[10] = depthTop.toString();prefValues[11] = bondStrength.toString()
            prefValues[13] = depthTerm.toString();prefValues[20]=force.toString();prefValues[21]=reinforcementSpacing.toString();prefValues[22]=reinforcementAnchor.toString()
            prefValues[23] = bondForce.toString();prefValues[25] = ismicYBase.toString();prefValues[26] = deltaX.toString();prefValues[27] = bearing.toString()
            // Saving the imperial flag with the values records which unit system the saved numbers
            // are in.
            prefValues[28] = imperial.toString();prefStore!!.saveAll(prefValues)
            // also convert the stored min depth to the current unit system
            val mySharedPreferences = requireContext().getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE)
            if (imperial) resources.getStringArray(R.array.si_imp_converter)[0].toDouble()
            var myMinDepth:Double = mySharedPreferences.getString("MinDepth", Double.MAX_VALUE.toString())!!.toDouble()
            // An unset MinDepth is left as the marker. Converting it would change the marker
            // value.
            if (myMinDepth != Double.MAX_VALUE) {
                // MinDepth is rounded to 5 decimals rather than 2, so repeated toggles lose less
                // precision.
                if (imperial) myMinDepth=SlopeCalc.Calc.roundTo(myMinDepth/ resources.getStringArray(R.array.si_imp_converter)[0].toDouble(),5)
                else myMinDepth=SlopeCalc.Calc.roundTo( myMinDepth*resources.getStringArray(R.array.si_imp_converter)[0].toDouble(),5)
                val editor = mySharedPreferences.edit()
                editor.putString("MinDepth", myMinDepth.toString())
                // apply writes asynchronously. A read right after it still sees the new value in
                // memory.
                editor.apply()
            }
        }
    }
}
