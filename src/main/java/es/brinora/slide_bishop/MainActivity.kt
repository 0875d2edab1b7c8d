package es.brinora.slide_bishop

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity

/**
 * The app's only entry point: hosts the input and result screens in fragment_container and runs
 * the calculations that the input screen hands over.
 */
class MainActivity : AppCompatActivity(), SlopeCallback {

    companion object {
        val tag = "MainActivity"

        /** Project name of the calculation, shown in the report's title and file name. */
        var slopeName = ""

        /** True while SlopeCalculation.png holds the result of the current inputs. */
        var recalculate = false

        /** The inputs of the last calculation, as RestSettingsStore keeps them. */
        var prefValues: Array<String?> = arrayOfNulls(SettingsStore.KEYS.size)

        // The slices of the critical circle, as the solver leaves them.
        var slices: Array<Array<DoubleArray>>? = null
        var waterSlices: Array<Array<DoubleArray>?>? = null
        var totalWaterSlices: Array<Array<DoubleArray>?>? = null
        var sliceCount = 0

        fun logEvent(category: String, action: String, label: String) {
        }
    }

    val solver = BishopSolver()
    var results: DoubleArray? = null
    var bitmap: Bitmap? = null
    var adsController: AdsController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // On the first start of a version, the user must accept the terms.
        EulaDialog(this).showEula()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onSlopeInput(
        slopeAngle: Double, slopeHeight: Double, friction: Double, cohesion: Double, density: Double,
        waterBool: Boolean, waterMin: Double, waterMax: Double, waterMaxX: Double,
        loadF: Double, loadA: Double, loadB: Double, loadChecked: Boolean,
        maxSide: Int, minSide: Int, projectName: String,
        seismicBool: Boolean, k_x: Double, k_y: Double,
        reinCheck: Boolean, maxReinforcementLoad: Double, verticalSpacing: Double, horizontalSpacing: Double,
        anchorBond: Double, inclination: Double, nailLength: Double, firstNail: Double, bondDiameter: Double,
        chosenUnitSystem: Boolean, anchorPlate: Boolean
    ) {
    }

    override fun onReinforcementData(reinforcementData: Array<DoubleArray>) {
    }

    fun setResultsVisible(visible: Boolean) {
    }

    fun setSlopeBitmap(bm: Bitmap?) {
    }

    /** Runs the solver off the main thread. */
    inner class ProcessTask : AsyncTask<Void, FloatArray, DoubleArray?>() {
        @JvmField
        val activity = this@MainActivity
        var cancelled = false

        fun reportProgress(progress: FloatArray) = publishProgress(progress)

        override fun doInBackground(vararg params: Void?): DoubleArray? = null
    }
}
