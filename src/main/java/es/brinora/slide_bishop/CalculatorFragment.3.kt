package es.brinora.slide_bishop

import android.app.AlertDialog
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class CalculatorFragment : Fragment(), View.OnClickListener {
    private var slopeAngle = 1.0
    private var gridCount = 5
    private var imperial = false
    private var force = 0.0
    private var bondForce = 0.0
    private var bearing = 0.0
    private var reinforcementSpacing = 0.0
    private var angle = 0.0
    private var ismicYBase = 0.0
    private var loadEnabled = false
    private var reinforcementEnabled = false
    private var loadForce = 0.0
    private var loadA = 0.0
    private var loadB = 0.0
    private var reinforcementAnchor = 0.0
    private var deltaX = 0.0
    private var bondStrength = 0.0
    private var ismicXBase = 0.0
    private var baseOffset = 0.0
    private var extraInput: EditText? = null
    private var edForce: EditText? = null
    private var edBond: EditText? = null
    private var edBrng: EditText? = null
    private var edAllow: EditText? = null
    private var edThicknessRF: EditText? = null
    private var edDeltaX: EditText? = null
    private var edAngle: EditText? = null
    private var edSlength: EditText? = null
    private var fNumericField: EditText? = null
    private var aNumericField: EditText? = null
    private var bNumericField: EditText? = null
    private var resultView: TextView? = null
    private var rootView: View? = null
    private var spinner: Spinner? = null
    private var extraSwitch: Switch? = null
    private var optionSwitch: Switch? = null
    private var swRFFem: Switch? = null

    /**
     * Shows the load dialog, labelled in imperial or metric units. It keeps references to its
     * input fields so other methods can read them.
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
        fNumericField = dialogView.findViewById<View>(R.id.edLForce) as EditText
        fNumericField!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        aNumericField = dialogView.findViewById<View>(R.id.edLa) as EditText
        aNumericField!!.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 2))
        bNumericField = dialogView.findViewById<View>(R.id.edLb) as EditText
        bNumericField!!.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 2))
        // A zero load force means nothing has been entered yet. The position fields are then left
        // blank too, even if loadA or loadB hold values.
        if (loadForce != 0.0) {
            fNumericField!!.setText(Calc.round(loadForce, 2).toString())
            aNumericField!!.setText(Calc.round(loadA, 2).toString())
            bNumericField!!.setText(Calc.round(loadB, 2).toString())
        }
        // These no-op listeners only make the builder create the buttons. The handlers that decide
        // whether to close are attached after show(), since getButton() returns null before then.
        dialogBuilder.setPositiveButton(requireContext().getString(R.string.OK)) { _, _ -> }
        dialogBuilder.setNeutralButton(
            requireContext().getString(R.string.NoLoad)
        ) { _, _ -> }
        val alertDialog = dialogBuilder.create()

        // Back and outside touches cannot close it, so the dialog ends only through the OK or
        // NoLoad buttons.
        alertDialog.setCancelable(false)
        alertDialog.show()

        // Buttons are rebound after show() so that the dialog only closes when the input is valid
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            if (isWaterPanelActive) {
                alertDialog.dismiss()
            }
        })
        // NoLoad closes without any input check and turns both the cone switch and loadEnabled
        // off.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            coneSwitch!!.isChecked = false
            loadEnabled = false
        })
    }

    /**
     * Shows the reinforcement dialog. activeLoad is the loadSwitch state to restore if the user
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
        val tvBrng = dialogView.findViewById<View>(R.id.tvReinfBondDiam_unit) as TextView
        val tvAllow = dialogView.findViewById<View>(R.id.tvReinfSeparation_unit) as TextView
        val tvThicknessRF = dialogView.findViewById<View>(R.id.tvReinfVertSepar_unit) as TextView
        val tvDeltaX = dialogView.findViewById<View>(R.id.tvReinfDistFirstNail_unit) as TextView
        val tvSlength = dialogView.findViewById<View>(R.id.tvReinfLength_unit) as TextView

        // One length unit label is shared by the bearing, separation, vertical spacing,
        // first-offset and length fields.
        val brngText: String
        if (imperial) {
            tvForce.text = "[lbf]"
            tvBond.text = "[lbf/ft\u00B2]"
            brngText = "[ft]"
        } else {
            tvForce.text = "[kN]"
            tvBond.text = "[kPa]"
            brngText = "[m]"
        }
        tvBrng.text = brngText
        tvAllow.text = brngText
        tvThicknessRF.text = brngText
        tvDeltaX.text = brngText
        tvSlength.text = brngText

        edForce = dialogView.findViewById<View>(R.id.edReinfTensile) as EditText
        edBond = dialogView.findViewById<View>(R.id.edReinfBond) as EditText
        edBrng = dialogView.findViewById<View>(R.id.edReinfBondDiam) as EditText
        edAllow = dialogView.findViewById<View>(R.id.edReinfSeparation) as EditText
        edThicknessRF = dialogView.findViewById<View>(R.id.edReinfVertSepar) as EditText
        edDeltaX = dialogView.findViewById<View>(R.id.edReinfDistFirstNail) as EditText
        edAngle = dialogView.findViewById<View>(R.id.edReinfAngle) as EditText
        edSlength = dialogView.findViewById<View>(R.id.edReinfLength) as EditText
        swRFFem = dialogView.findViewById<View>(R.id.swRFPlate) as Switch

        edForce!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        edBond!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        edAllow!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        edThicknessRF!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        edDeltaX!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        edAngle!!.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 2))
        edSlength!!.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        edBrng!!.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 3))
        if (force != 0.0) {
            edForce!!.setText(Calc.round(force, 2).toString())
        }
        if (bondForce != 0.0) {
            edBond!!.setText(Calc.round(bondForce, 2).toString())
        }
        if (reinforcementAnchor != 0.0) {
            edAllow!!.setText(Calc.round(reinforcementAnchor, 2).toString())
        }
        if (reinforcementSpacing != 0.0) {
            edThicknessRF!!.setText(Calc.round(reinforcementSpacing, 2).toString())
        }
        if (deltaX != 0.0) {
            edDeltaX!!.setText(Calc.round(deltaX, 2).toString())
        }
        // Angle is always prefilled, even when zero, unlike the other fields, which stay blank at
        // zero.
        edAngle!!.setText(Calc.round(angle, 2).toString())
        if (ismicYBase != 0.0) {
            edSlength!!.setText(Calc.round(ismicYBase, 2).toString())
        }
        if (bearing != 0.0) {
            // Bearing is shown with three decimals, while the other fields use two.
            edBrng!!.setText(Calc.round(bearing, 3).toString())
        }
        swRFFem!!.isChecked = reinforcementEnabled
        // The preview opens as a second dialog on top of this one and leaves the entered values
        // untouched. Nothing happens when isDampingAvailable is false.
        previewButton.setOnClickListener(View.OnClickListener {
            if (isDampingAvailable) {
                val gridQuads = Calc.buildGrid(periodValue, height)
                previewRequested = true
                val waterHeight = Calc.buildWaterLine(
                    periodValue,
                    height,
                    waterMinLevel,
                    waterMaxLevel,
                    waterMaxXLevel,
                    isPreviewActive
                )
                val bitmap = Calc.drawSlope(
                    soilClassIndex,
                    magnitudeIndex,
                    gridQuads,
                    periodValue,
                    height,
                    soilDepth,
                    stiffness,
                    thickness,
                    coneSwitch!!.isChecked,
                    waterHeight,
                    flagSwitch!!.isChecked,
                    slopeSwitch!!.isChecked,
                    ismicX,
                    ismicY,
                    true,
                    seismicZValue,
                    waterVolume,
                    seismicAccel,
                    spectrumValue,
                    soilDensity,
                    seismicFactor,
                    waterPressure,
                    waterDepth,
                    isAdvancedMode
                )
                val node = ImageView(context)
                node.setImageBitmap(bitmap)
                AlertDialog.Builder(context).setView(node).create().show()
            }
        })
        dialogBuilder.setPositiveButton(requireContext().getString(R.string.OK)) { _, _ -> }
        dialogBuilder.setNegativeButton(
            requireContext().getString(R.string.Cancel)
        ) { _, _ -> }
        dialogBuilder.setNeutralButton(
            requireContext().getString(R.string.NoRF)
        ) { _, _ -> }
        val dialog = dialogBuilder.create()

        dialog.show()

        // OK closes the dialog only when isDampingAvailable holds. Otherwise the dialog stays open
        // with the typed values.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            if (isDampingAvailable) {
                val alertLevel = if (isAdvancedMode) {
                    "lbf"
                } else {
                    "kN"
                }
                // The summary reads count, spacing, angle and force. For example "4 x 1.5m @ 15.0º
                // 100.0kN", or the same with ft and lbf in advanced mode.
                val value = if (isAdvancedMode) {
                    Calc.countReinforcements(
                        waterPressure,
                        waterVolume,
                        height
                    ).toString() +
                        " x " +
                        seismicFactor.toString() +
                        ("ft") +
                        " @ " +
                        soilDensity.toString() +
                        "\u00BA " +
                        seismicZValue.toString() +
                        alertLevel
                } else {
                    Calc.countReinforcements(
                        waterPressure,
                        waterVolume,
                        height
                    ).toString() +
                        " x " +
                        seismicFactor.toString() +
                        ("m") +
                        " @ " +
                        soilDensity.toString() +
                        "\u00BA " +
                        seismicZValue.toString() +
                        alertLevel
                }
                resultText!!.text = value
                resultRow!!.visibility = View.VISIBLE
                // The task is started while the dialog is still shown, and the dialog is dismissed
                // afterwards.
                startTask()
                dialog.dismiss()
            }
        })
        // NoRF always clears loadSwitch, whatever it was before.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            loadSwitch!!.isChecked = false
        })
        // Cancel puts loadSwitch back to the state it had when the dialog was opened, which undoes
        // any toggle that opened it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(View.OnClickListener {
            loadSwitch!!.isChecked = activeLoad
            dialog.dismiss()
        })
    }

    /**
     * Builds the message "<Waterheightreduced>!! \n<waterlevel>: <old>-><new>", for example "...:
     * 2.5->2.0".
     */
    private fun showWaterReducedToast(waterlevel: String, previuosWH: Double, newWH: Double) {
        Toast.makeText(
            activity,
            requireContext().getString(R.string.Waterheightreduced) + "!! \n" + waterlevel + ": " + previuosWH + "->" + newWH,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Throws if etText is null. An empty field gets the FillIn error and returns false.
     * Whitespace-only text counts as filled.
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
     * Each output byte is the input byte XORed with the key byte at the same position modulo the
     * key length, so the key repeats. For a 3-byte key, data index 4 uses key[1]. Applying it
     * twice with the same key gives back the input. An empty key throws ArithmeticException from
     * the modulo unless data is also empty.
     */
    private fun xorWithKey(data: ByteArray, key: ByteArray): ByteArray {
        val output = ByteArray(data.size)
        for (i in data.indices) {
            output[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
        }
        return output
    }

    companion object
}
