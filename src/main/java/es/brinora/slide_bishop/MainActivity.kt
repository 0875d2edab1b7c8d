/*
 * Runs a slope calculation. The input screen calls onSlopeInput, which stores the inputs and
 * starts a ProcessTask; that task runs BishopSolver in the background behind a progress dialog
 * and, on success, draws, saves and shows the result picture. A calculation count gates use: it
 * lives in BillingRepository.numberCalcs, in an encoded preference entry and in the billing
 * repository's calc tank, and updateNumCalcs keeps the first two in step while the tank observer
 * feeds them. The companion holds state shared with other screens, and Send shares the last result
 * picture together with a PDF report built from the last task's inputs.
 */
package es.brinora.slide_bishop

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.navigation.NavigationView
import com.google.firebase.firestore.FirebaseFirestore
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository
import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * The app's only entry point: hosts the input and result screens in fragment_container and runs
 * the calculations that the input screen hands over.
 */
class MainActivity : AppCompatActivity(), SlopeCallback {

    companion object analytics {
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

        /** The application, so that updateNumCalcs can write the count from anywhere. */
        private var appContext: Context? = null

        /**
         * Writes level as the calculation count that the calculate button reads (an encoded entry
         * of the app's preferences) and as BillingRepository.numberCalcs; with notify, also shows
         * the new count to the user.
         */
        fun updateNumCalcs(level: Int, notify: Boolean) {
            // The in-memory count is set first, so it changes even when appContext is still null
            // and the preference write is skipped.
            BillingRepository.numberCalcs = level
            val context = appContext ?: return
            // Key and value both go through encodeText, the key built from SettingsStore's key
            // prefix; apply() queues the write without blocking the caller.
            context.getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE).edit()
                .putString(
                    CalculatorFragment.encodeText(context, SettingsStore.getKeyPrefix(context)),
                    CalculatorFragment.encodeText(context, level.toString())
                ).apply()
            // Posting to the main looper lets callers on any thread show the toast; for level 3 it
            // shows the CalculationLeft text followed by 3.
            if (notify) Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, context.getString(R.string.CalculationLeft) + level, Toast.LENGTH_LONG).show()
            }
        }

        /** Writes the event as a document of the "events" collection. */
        fun logEvent(category: String, action: String, label: String) {
            FirebaseFirestore.getInstance().collection("events").document()
                .set(hashMapOf<String, Any>("category" to category, "action" to action, "label" to label))
                .addOnSuccessListener(DocumentAddedListener)
                .addOnFailureListener(DocumentAddFailureListener)
                .addOnCompleteListener(AddCompleteListener)
        }
    }

    /**
     * One solver serves every run; ProcessTask resets its cancel flag at the start of each.
     */
    val solver = BishopSolver()
    /**
     * Set by the last finished run; null when that run found no circle.
     */
    var results: DoubleArray? = null
    var bitmap: Bitmap? = null
    var adsController: AdsController? = null

    lateinit var billingRepository: BillingRepository
    /**
     * Set on the first null emission, so later null emissions before the tank row exists do not
     * start the seeding coroutines again.
     */
    private var seedingCalcTank = false

    /** True once a result is on screen, so Send has something to share. */
    var resultsVisible = false
    /**
     * Cleared at the start of each run, so a run that never reports reinforcement leaves it null
     * for drawing and for the report.
     */
    private var reinforcementData: Array<DoubleArray>? = null
    /**
     * The last started run; sendResults takes its inputs to build the report.
     */
    private var lastTask: ProcessTask? = null
    private lateinit var drawerToggle: ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragment, and replacing it would drop that screen.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.fragment_container, CalculatorFragment()).commit()
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerToggle = ActionBarDrawerToggle(this, drawer, R.string.navOpen, R.string.navClose)
        drawer.addDrawerListener(drawerToggle)
        // syncState matches the toggle icon to the drawer's current open or closed state.
        drawerToggle.syncState()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { item ->
            drawer.closeDrawers()
            when (item.itemId) {
                R.id.nav_tutorial -> startActivity(Intent(this, Tutorial::class.java))
                R.id.nav_terms -> EulaDialog(this).showEulaDialog(false)
            }
            true
        }
        // On the first start of a version, the user must accept the terms.
        EulaDialog(this).showEula()
        // Stored before the tank observer is registered, so applyLevel can write the preference
        // from the first emission on.
        appContext = applicationContext
        billingRepository = BillingRepository.provider.getRepository(application)
        billingRepository.startConnection()
        // The calc tank holds the durable count. A new user's tank (no row yet) gets the free
        // calculations once; after that, each level of the tank becomes the count.
        billingRepository.getCalcTankLevel().observe(this) { tank ->
            if (tank != null) {
                applyLevel(tank.level)
            } else if (!seedingCalcTank) {
                seedingCalcTank = true
                // Both seeding coroutines share one error handler and are bound to this activity's
                // lifecycle, so they are cancelled when it is destroyed.
                val handler = CoroutineErrorHandler(CoroutineExceptionHandler.Key, this)
                lifecycleScope.launch(handler) { FetchBillingCoroutine(this@MainActivity) }
                lifecycleScope.launch(handler) { LoadDataCoroutine(this@MainActivity) }
            }
        }
    }

    /** Refreshes what shows the calculations left: the purchase screen, when it is open. */
    fun updateUi() {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? MakePurchaseFragment)
            ?.showCredits(BillingRepository.numberCalcs, BillingRepository.currentSubscriptions.isSubscribed())
    }

    /** Makes level the calculation count, silently, and refreshes what shows it. */
    fun applyLevel(level: Int) {
        // The order matters: updateUi reads BillingRepository.numberCalcs, which updateNumCalcs
        // has just set.
        updateNumCalcs(level, false)
        updateUi()
    }

    /**
     * Takes a billing state (5: a billing coroutine failed). With showError the user is told that
     * purchases are not available; with reconnect the repository connects to the store again.
     */
    fun updateState(state: Int, showError: Boolean, reconnect: Boolean) {
        // state is only logged; the two flags alone decide what happens.
        Log.d(tag, "billing state " + state)
        // This may be called off the main thread, so the toast and the reconnect run on the UI
        // thread.
        runOnUiThread {
            if (showError) Toast.makeText(this, R.string.billing_error, Toast.LENGTH_LONG).show()
            if (reconnect) billingRepository.startConnection()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle sees the item first, so the home button opens the drawer instead of
        // reaching the menu cases.
        if (drawerToggle.onOptionsItemSelected(item)) return true
        // Settings and Send are handled here and report true; every other item goes to the base
        // class.
        when (item.itemId) {
            R.id.settings -> startActivity(Intent(this, Preference::class.java))
            R.id.Send -> sendResults()
            else -> return super.onOptionsItemSelected(item)
        }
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
        // Kept in the companion so the report's title and file name use this project's name.
        slopeName = projectName
        // The inputs are kept in RestSettingsStore's order, for the result screen's last calculation.
        val values = SettingsStore(this).loadAll()
        // Positions 5 and 9 keep their stored values, or "0" when unset, since the callback has no
        // parameter for them. There are 30 entries, indices 0 to 29, so loadAll must return at
        // least 30, and any later entries stay as loaded.
        val given = arrayOf<Any>(friction, cohesion, density, slopeAngle, slopeHeight, values[5] ?: "0", loadF, loadA, loadB,
            values[9] ?: "0", waterMin, waterMax, waterBool, waterMaxX, projectName, loadChecked, seismicBool, k_x, k_y,
            reinCheck, maxReinforcementLoad, verticalSpacing, horizontalSpacing, anchorBond, inclination, nailLength,
            firstNail, bondDiameter, chosenUnitSystem, anchorPlate)
        // toString gives Kotlin's text forms: a friction of 30.0 is stored as "30.0", and
        // waterBool as "true" or "false".
        for (i in given.indices) values[i] = given[i].toString()
        RestSettingsStore(this).saveAll(values)
        // prefValues is the same array that was just saved, not a copy.
        prefValues = values
        // An AsyncTask runs only once, so every input gets a new task; maxSide and minSide are
        // passed to it but not saved.
        lastTask = ProcessTask(slopeAngle, slopeHeight, friction, cohesion, density, waterBool, waterMin, waterMax,
            waterMaxX, loadF, loadA, loadB, loadChecked, maxSide, minSide, seismicBool, k_x, k_y, reinCheck,
            maxReinforcementLoad, verticalSpacing, horizontalSpacing, anchorBond, inclination, nailLength, firstNail,
            bondDiameter, chosenUnitSystem, anchorPlate)
        // execute() calls onPreExecute on this thread before the solver starts on a background
        // thread.
        lastTask!!.execute()
    }

    // Called on the solver's thread; ProcessTask reads it once the run is over.
    override fun onReinforcementData(reinforcementData: Array<DoubleArray>) {
        this.reinforcementData = reinforcementData
    }

    /** Uses up one calculation: the count the calculate button reads, and the calc tank it comes from. */
    private fun useCalculation() {
        // One below the current in-memory count, so 5 becomes 4; the preference is written at
        // once, while the tank update runs as a coroutine.
        val left = BillingRepository.numberCalcs - 1
        updateNumCalcs(left, false)
        lifecycleScope.launch { billingRepository.updateCalcTankLevel(CalcTankLevel(left)) }
    }

    /** Hands the result picture to the result screen. */
    fun setSlopeBitmap(bm: Bitmap?) {
        // A null bitmap or a missing adsController leaves the result screen unchanged.
        if (bm != null) adsController?.setBitmap(bm)
    }

    /** Shares the result picture and the PDF report of the last calculation. */
    private fun sendResults() {
        // Nothing is shared unless a run exists, it produced a result, and that result is on
        // screen.
        val task = lastTask ?: return
        val result = results ?: return
        if (!resultsVisible) return
        // results only becomes non-null in the same step where onPostExecute draws bitmap from it,
        // so the bitmap is set here.
        val picture = File(SlopeCalc.Calc.saveSlopeImageToSend(bitmap!!, this))
        // If the report cannot be written, neither file is sent.
        val report = task.report(result) ?: return
        // FileProvider turns the files into content URIs; the authority must match a provider
        // declared for this package.
        val uris = arrayListOf(picture, report).map { FileProvider.getUriForFile(this, "$packageName.files", it) }
        // The wildcard type covers the picture and the PDF together, and the grant flag lets the
        // chosen app read both URIs.
        val send = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.Send)))
    }

    /** Runs the solver off the main thread, with a progress dialog, then shows the result. */
    inner class ProcessTask(
        val slopeAngle: Double, val slopeHeight: Double, val friction: Double, val cohesion: Double, val density: Double,
        val waterBool: Boolean, val waterMin: Double, val waterMax: Double, val waterMaxX: Double,
        val loadF: Double, val loadA: Double, val loadB: Double, val loadChecked: Boolean, val maxSide: Int, val minSide: Int,
        val seismicBool: Boolean, val k_x: Double, val k_y: Double, val reinCheck: Boolean, val maxReinforcementLoad: Double,
        val verticalSpacing: Double, val horizontalSpacing: Double, val anchorBond: Double, val inclination: Double,
        val nailLength: Double, val firstNail: Double, val bondDiameter: Double, val chosenUnitSystem: Boolean,
        val anchorPlate: Boolean
    ) : AsyncTask<Void, FloatArray, DoubleArray?>() {
        @JvmField
        val activity = this@MainActivity
        var cancelled = false

        // The search settings, as the settings screen leaves them.
        private val gridSize = SlopeCalc.Calc.getGridSize(slopeAngle, slopeHeight, activity)
        private val bounds = SlopeCalc.Calc.computeMatrixBounds(slopeAngle, slopeHeight, activity)
        private val radiusDivisions = SlopeCalc.Calc.loadRadius(activity)
        private val subdivisions = SlopeCalc.Calc.loadDovelas(activity)
        private val minDepth = SlopeCalc.Calc.loadMinDepth(activity)
        private val profile = SlopeCalc.Calc.computeRectangleCorners(slopeAngle, slopeHeight)
        private val waterLine = SlopeCalc.Calc.computeSlopeCorners(slopeAngle, slopeHeight, waterMin, waterMax, waterMaxX, waterBool)
        private lateinit var progressDialog: AlertDialog
        private lateinit var progressBar: ProgressBar
        private lateinit var progressText: TextView

        /**
         * publishProgress is protected, so this public wrapper lets the solver, which receives
         * this task, report progress.
         */
        fun reportProgress(progress: FloatArray) = publishProgress(progress)

        override fun onPreExecute() {
            // Locking the orientation keeps a rotation from recreating the activity while the
            // dialog and the task refer to it; onCancelled unlocks it.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
            // Clears any cancel request left by an earlier run.
            solver.setCancelRequested(false)
            reinforcementData = null
            val view = layoutInflater.inflate(R.layout.dialog_progress, null)
            progressBar = view.findViewById(R.id.pbProgress)
            // pruneNodes runs here on the main thread, with the same grid and bounds that
            // doInBackground searches, and its result becomes the bar's maximum.
            progressBar.max = solver.pruneNodes(friction, cohesion, density, slopeHeight, slopeAngle, gridSize[0],
                gridSize[1], bounds[0], bounds[1], bounds[2], bounds[3], activity)
            progressText = view.findViewById(R.id.tvProgress)
            view.findViewById<Button>(R.id.btCancelCalc).setOnClickListener(CancelClickListener(this))
            // Not cancelable by back or outside touch; only the cancel button ends the run early.
            progressDialog = AlertDialog.Builder(activity).setTitle(R.string.calculating).setView(view)
                .setCancelable(false).show()
        }

        /**
         * Runs on a background thread; this task is passed along, so the solver can call
         * reportProgress.
         */
        override fun doInBackground(vararg params: Void?): DoubleArray? = solver.findCriticalCircle(friction, cohesion,
            density, slopeHeight, slopeAngle, gridSize[0], gridSize[1], bounds[0], bounds[1], bounds[2], bounds[3], this,
            radiusDivisions, subdivisions, loadF, loadA, loadB, loadChecked, minDepth, waterBool, waterMin, waterMax,
            waterMaxX, seismicBool, k_x, k_y, reinCheck, maxReinforcementLoad, verticalSpacing, horizontalSpacing,
            bondDiameter, inclination, nailLength, firstNail, anchorBond, activity, chosenUnitSystem, anchorPlate)

        override fun onProgressUpdate(vararg values: FloatArray) {
            // Element 0 of the progress array sets the bar and element 4 fills the progressFoS
            // text, so the solver must send at least five values.
            progressBar.progress = values[0][0].toInt()
            progressText.text = getString(R.string.progressFoS, values[0][4])
        }

        override fun onPostExecute(result: DoubleArray?) {
            progressDialog.dismiss()
            // Fewer than 15 values: the search grid starts under the ground, and there is no circle.
            results = result?.takeIf { it.size >= 15 }
            // With 14 values results becomes null, and nothing is drawn, saved or charged; with 15
            // or more the result is kept and drawn.
            results?.let {
                bitmap = SlopeCalc.Calc.createSlopeBitmap(maxSide, minSide, profile, it, loadF, loadA, loadB,
                    loadChecked, waterLine, cohesion, friction, density, activity, chosenUnitSystem, reinCheck, nailLength,
                    inclination, firstNail, verticalSpacing, reinforcementData, slopeAngle, slopeHeight)
                // Saved right away, so the stored picture matches the inputs that recalculate now
                // marks as current.
                SlopeCalc.Calc.saveSlopeImage(bitmap!!, activity)
                recalculate = true
                // A restored last calculation was paid for already; subscribers have no limit.
                if (!AdsController.calculated && !BillingRepository.currentSubscriptions.isSubscribed()) useCalculation()
            }
            // The dialog appears either way: with the rounded result[3] when there is a result,
            // otherwise with the noResult text.
            AlertDialog.Builder(activity).setCancelable(false)
                .setMessage(results?.let { getString(R.string.resultFoS, SlopeCalc.Calc.roundTo(it[3], 2)) }
                    ?: getString(R.string.noResult))
                .setPositiveButton(R.string.OK, ResultsDialogListener(this)).show()
        }

        override fun onCancelled(result: DoubleArray?) {
            progressDialog.dismiss()
            // Only the orientation lock is lifted; results and bitmap from an earlier run stay as
            // they were.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }

        /** Writes the PDF report of this calculation's result. */
        fun report(result: DoubleArray): File? {
            // The slice picture uses the companion's slices, as the solver last left them.
            val slicePicture = SlopeCalc.Calc.createSliceBitmap(maxSide, minSide, profile, result, loadF, loadA, loadB,
                loadChecked, waterLine, slices, cohesion, friction, density, chosenUnitSystem, reinCheck, nailLength,
                inclination, firstNail, verticalSpacing, reinforcementData, slopeAngle, slopeHeight)
            val sliceTable = SlopeCalc.Calc.computeSlopeResults(slopeAngle, slopeHeight, result, waterMin, friction,
                cohesion, slopeAngle, density, loadF, loadChecked, reinCheck, horizontalSpacing, nailLength, minDepth)
            // Every number in the report is rounded to two places by SlopeCalc.Calc.roundTo and
            // turned into text.
            val round = { x: Double -> SlopeCalc.Calc.roundTo(x, 2).toString() }
            // result[3], the value the result dialog shows, comes before result[0] to result[2];
            // waterBool goes in as "true" or "false".
            val pdfData = arrayOf(round(slopeAngle), round(slopeHeight), round(friction), round(cohesion), round(density),
                round(result[3]), round(result[0]), round(result[1]), round(result[2]), round(loadF), round(loadA),
                round(loadB), round(minDepth), waterBool.toString(), round(waterMin), round(waterMax))
            return SlopeCalc.Calc.generatePdfReport(pdfData, activity, "", slicePicture, bitmap, sliceTable, slopeName,
                chosenUnitSystem, reinCheck, nailLength, inclination, firstNail, verticalSpacing, reinforcementData,
                anchorPlate, horizontalSpacing, maxReinforcementLoad, anchorBond, bondDiameter, seismicBool, k_x, k_y,
                loadChecked)
        }
    }
}
