package es.brinora.slide_bishop

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import f.b.a.a.j_2
import f.b.a.a.s
import kotlinx.android.synthetic.main.data_entry.*
import java.util.Locale

class CalculatorFragment : Fragment(), View.OnClickListener {

    private var previewImage: ImageView? = null
    private  var previewActive = false

    private var soilSpinner: Spinner? = null
    private var modelSpinner: Spinner? = null
    private var bearing: Double = 0.0
    private var imperial: Boolean = false


    private var maxSide: Int = 0
    private var prefStore: AppPrefs? = null
    private  var gridCount = 0
    private lateinit var prefValues: Array<String>
    private var magnitudeIndex = 0
    private var modelIndex = 0
    private var cohesionEnabled = false
    private var reducedWaterHeight = 0.0

    //Switches
    private var seismicEnabled = false
    private var loadEnabled = false
    private var dirty = false

    //DialogComponents
    private var ismicXInput: EditText? = null
    private var ismicYInput: EditText? = null
    private var ismicX = 0.0
    private var ismicY = 0.0
    private var ismicYBase = 0.0
    private var waterMaxXInput: EditText? = null
    private var depthInput: EditText? = null
    private var minLevelInput: EditText? = null
    private var distanceInput: EditText? = null
    private var pressureAltInput: EditText? = null
    private var dampingInput: EditText? = null
    private var bondInput: EditText? = null
    private var periodInput: EditText? = null
    private var angleInput: EditText? = null
    private var ismicXInput2: EditText? = null

    //text for calculated values
    private var momentText: TextView? = null
    private var safetyFactor: TextView? = null

    private var rootView: View? = null
    private var angle = 0.0
    private var slopeAngle = 0.0
    private var loadForce = 0.0
    private var bondForce = 0.0
    private var loadA= 0.0
    private var loadB = 0.0
    private var depthTop = 0.0
    private var force = 0.0
    private var bondStrength= 0.0
    private var depthTerm = 0.0
    private var deltaX = 0.0
    private var  reinforcementSpacing = 0.0
    private var reinforcementAnchor = 0.0

    //Switches
    private var waterSwitch: Switch? = null
    private var anchorSwitch: Switch? = null
    private var advancedSwitch: Switch? = null


    private fun showSeismicDialog(context: FragmentActivity) {
        val builder = AlertDialog.Builder(context)
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_seismic, null)

        builder.setView(view)

        val xx = view.findViewById(R.id.edSXcomp) as EditText
        ismicXInput = xx
        ismicXInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 2))
        val aY = view.findViewById(R.id.edSYcomp) as EditText
        ismicYInput = aY
        ismicYInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 2))

        ismicXInput!!.setText(SlopeCalc.Calc.round(ismicX, 2).toString())
        ismicYInput!!.setText(SlopeCalc.Calc.round(ismicY,2).toString())

        builder.setPositiveButton(resources.getString(R.string.OK)) { _, _ -> }
        builder.setNeutralButton(resources.getString(R.string.NoSeismic)) { _, _ -> }

        val dialog = builder.create()
        dialog.show()
        // The dialog cannot be dismissed by back or an outside tap, so it only closes through the
        // OK or No-seismic buttons.
        dialog.setCancelable(false)
        // The listener is replaced after show() so that a failed validation keeps the dialog open.
        // getButton() returns null before show(), and the empty lambdas above are needed for the
        // buttons to exist at all.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (validateSeismicInput()) {
                    // row4 and slopeSwitch are synthetic views resolved through the fragment's
                    // view. The dialog must therefore close while that view still exists, or these
                    // `!!` calls throw.
                    row4!!.setVisibility(View.VISIBLE)
                    seismicEnabled = true
                    dialog.dismiss()
                }
            }
        })
        // This opts out of the seismic case. The validation result is ignored here, the row is
        // hidden and slopeSwitch is unchecked, so the screen shows no seismic input.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                seismicEnabled = false
                validateSeismicInput()
                dialog.dismiss()
                row4!!.setVisibility(View.GONE)
                slopeSwitch!!.setChecked(false)
            }
        })

    }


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
        depthInput = wmaxInput
        depthInput!!.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 2))


        // A bondStrength of 0.0 means no earlier water input, so the fields are left empty.
        // Otherwise the stored values are restored, rounded to 2 decimals.
        if (bondStrength != 0.0) {
            minLevelInput!!.setText(SlopeCalc.Calc.round(depthTop, 2).toString())
            depthInput!!.setText(SlopeCalc.Calc.round(bondStrength,2).toString())
            waterMaxXInput!!.setText(SlopeCalc.Calc.round(depthTerm, 2).toString())
        }

        prev.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (validateWaterInput()) {
                    // A non-positive bearing does not stop the preview. It only sets
                    // reducedWaterHeight to 0.1 and shows the value in angleText.
                    if (bearing <= 0) {
                        reducedWaterHeight = 0.1
                        angleText!!.text = bearing.toString()
                    }
                    val cLc = (SlopeCalc.Calc.slopeProfile(bearing, height))
                    // previewActive is set before waterProfile() because that call takes it as its
                    // last argument.
                    previewActive = true
                    val wl = SlopeCalc.Calc.waterProfile( bearing, height, depthTop, bondStrength, depthTerm, previewActive)


                    val sg = SlopeCalc.Calc.drawPreview(maxSide, gridCount, cLc, bearing, height,
                        slopeAngle, loadA, loadB, coneSwitch!!.isChecked, wl, flagSwitch!!.isChecked,
                        slopeSwitch!!.isChecked, seismicX, seismicY, loadEnabled, force, angle, bondForce,
                        reinforcementSpacing, deltaX, loadForce, ismicYBase, reinforcementAnchor, imperial)                               //doPreview
                    val image = ImageView(context)
                    image.setImageBitmap(sg)
                    val dialogBuilder = AlertDialog.Builder(context)
                        .setView(image)
                    dialogBuilder.create().show()
                }
                Log.e("WaterPrev", "WaterPrev")
            }
        })

        builder.setPositiveButton(resources.getString(R.string.OK)) { _, _ -> }
        builder.setNeutralButton(resources.getString(R.string.NoWater)) { _, _ -> }

        val dialog = builder.create()
        dialog.show()
        dialog.setCancelable(false)
        // As in the seismic dialog, the dialog stays open until validateWaterInput() passes, and
        // then the calculation is reset.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (validateWaterInput()) {
                    row3!!.setVisibility(View.VISIBLE)
                    previewActive = true
                    dialog.dismiss()
                    resetCalculation()
                }
            }
        })
        // This opts out of the water case. previewActive is cleared and flagSwitch is unchecked,
        // whatever the validation returns.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                previewActive = false
                validateWaterInput()
                dialog.dismiss()
                flagSwitch!!.setChecked(false)
            }
        })
    }


    fun getLanguageCode(): String {
        val locale = Locale.getDefault()
        // This takes the first two letters of the language name in the default locale, not an ISO
        // code. For example, "Deutsch" gives "de", "español" gives "es" and "English" gives "en".
        // "français" gives "fr", which is not listed, so it falls back to "en". A display name
        // shorter than two characters makes substring() throw.
        val lc= locale.displayLanguage.substring(0,2).lowercase(Locale.getDefault())
        var lcds = arrayOf<String>("de", "es", "en")
        val lci = lcds.indexOf(lc)
        // Any language outside de, es and en falls back to "en".
        return if (lci >=0) lc else "en"

    }

    override fun onDestroyView()  {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is also kept in rootView. The synthetic data_entry views used above
        // resolve only while this view is alive.
        rootView = inflater.inflate(R.layout.data_entry, container, false)
        return rootView

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Both ids must exist in the inflated menu, because findItem() returns null otherwise and
        // the call throws.
        menu.findItem(R.id.Send).setVisible(false)
        menu.findItem(R.id.settings).setVisible(true)
        val tooltip = s.a(this, entry_platzhalter)
        tooltip.a(true, 1500L)
        tooltip.a(30)
        tooltip.a(j_2.BOTTOM)
        tooltip.b(R.string.entryHint)
        tooltip.a()

    }

    companion object

}
