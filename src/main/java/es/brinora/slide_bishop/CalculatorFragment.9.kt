package es.brinora.slide_bishop

import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TableRow
import androidx.fragment.app.Fragment

class CalculatorFragment : Fragment(), View.OnClickListener {
    private var rootView: View? = null
    private var advButtonsLayout: TableRow? = null
    private var unitSpinner: Spinner? = null
    private var periodValue = 0.0
    private var advancedSwitch: Switch? = null
    private var seismicSwitch: Switch? = null
    private var waterSwitch: Switch? = null
    private var world_x = 0.0
    private var slopeGradient = 0.0
    private var seismicZValue = 0.0
    private var seismicEnabled = false

    /**
     * Builds the slope diagram off the main thread; the result is handed over through prvWaterDiag
     * rather than the String result.
     */
    private inner class DiagramTask : AsyncTask<String?, String?, String?>() {
        lateinit var prvWaterDiag: Bitmap
        /**
         * Assigns prvWaterDiag, which onPostExecute reads, so this must finish without throwing or
         * that read fails on an uninitialised lateinit.
         */
        override fun doInBackground(vararg params: String?): String? {
            Log.e(MainActivity.TAG, "RFBool  " + isWaterXEnabled())

            // Both paths are built from the same periodValue and height as the bitmap, so the
            // outlines line up with the drawn scale.
            val soilPath = SlopeCalc.Calc.slopeVertices(periodValue, height)
            val waterPath = SlopeCalc.Calc.slopeSegments(periodValue, height, waterMinLevel, waterMaxLevel,
                waterMaxXLevel, true)
            prvWaterDiag = SlopeCalc.Calc.createSlopeBitmap(
                soilClassIndex,
                magnitudeIndex,
                soilPath,
                periodValue,
                height,
                slopeLength,
                slopeGradient,
                loadA,
                isSeismicEnabled,
                waterPath,
                waterEnabled,
                seismicEnabled,
                seismicZValue,
                seismicAccel,
                isWaterXEnabled(),
                waterPressure,
                waterVolume,
                world_x,
                spectrumValue,
                seismicFactor,
                dirt_density,
                dirt_degree,
                dirt_inclination,
                isAdvancedMode
            )
            // The return value is unused; onPostExecute only relies on prvWaterDiag.
            return null
        }

        /**
         * Runs on the main thread, so the view can be touched here.
         */
        override fun onPostExecute(str: String?) {
            super.onPostExecute(str)
            previewImage!!.setImageBitmap(prvWaterDiag)
            // The view is sized to half the bitmap height, e.g. a 1200 px bitmap gets a 600 px
            // tall view.
            previewImage!!.layoutParams.height = prvWaterDiag.height / 2
        }
    }

    /**
     * One listener is shared by several spinners and switches on the view id.
     */
    inner class SpinnerListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parentView: AdapterView<*>,
            selectedItemView: View,
            position: Int,
            id: Long
        ) {
            // Ids not listed here are ignored.
            when (parentView.id) {
                R.id.spDrained -> {
                    // rowCount keeps the drainage choice; position 0 selects the drained soil
                    // arrays, any other position the undrained ones.
                    rowCount = position
                    if (position == 0) {
                        // lineCount is the last soil position, so every soil array must list soils
                        // in the same order as the soil spinner.
                        seismicLabel!!.text = resources.getStringArray(R.array.SoilFriction)[lineCount]
                        resultView!!.text = if (isAdvancedMode) {
                            // In advanced mode the stored value is divided by a converter entry
                            // (index 4 for density, index 2 for cohesion) and rounded to two
                            // decimals, e.g. 3.14159 shows as 3.14.
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.SoilDensity)
                                    .get(lineCount).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[4]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.SoilDensity)[lineCount]
                        }
                        titleText!!.text = if (isAdvancedMode) {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.SoilCohesion)
                                    .get(lineCount).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[2]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.SoilCohesion)[lineCount]
                        }
                    } else {
                        seismicLabel!!.text =
                            resources.getStringArray(R.array.UndrSoilFriction)[lineCount]
                        titleText!!.text = if (isAdvancedMode) {
                            SlopeCalc.Calc.roundTo(
                                resources.getStringArray(R.array.UndrSoilCohesion)
                                    .get(lineCount).toDouble() /
                                        resources.getStringArray(R.array.si_imp_converter)[2]
                                            .toDouble(), 2
                            )
                                .toString()
                        } else {
                            resources.getStringArray(R.array.UndrSoilCohesion)[lineCount]
                        }
                        // Density comes from the same SoilDensity array in both drainage states
                        // and is shown as stored here.
                        resultView!!.text = resources.getStringArray(R.array.SoilDensity)[lineCount]
                    }
                    // Slot 5 holds the soil selection, slot 9 the drainage selection
                    prefValues[5] = lineCount.toString()
                    prefValues[9] = anchorSpinner!!.selectedItemPosition.toString()
                    // Every selection rewrites the whole preference set.
                    dataHolder!!.saveAll(prefValues)
                }

                R.id.spSoil -> {
                    // Labels follow the drainage state last stored in rowCount, not a fresh read
                    // of the drainage spinner.
                    lineCount = position
                    if (rowCount == 0) {
                        seismicLabel!!.text = resources.getStringArray(R.array.SoilFriction)[position]
                        resultView!!.text = if (isAdvancedMode) {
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
                        titleText!!.text = if (!isAdvancedMode) {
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
                        seismicLabel!!.text =
                            resources.getStringArray(R.array.UndrSoilFriction)[position]
                        resultView!!.text = resources.getStringArray(R.array.SoilDensity)[position]
                        titleText!!.text = if (!isAdvancedMode) {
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
                    lineCount = position
                    prefValues[5] = unitSpinner!!.selectedItemPosition.toString()
                    prefValues[9] = rowCount.toString()
                    dataHolder!!.saveAll(prefValues)
                }

                else -> {}
            }
        }

        /**
         * With nothing selected, the labels and saved values keep the previous selection.
         */
        override fun onNothingSelected(parentView: AdapterView<*>?) {}
    }

    companion object
}
