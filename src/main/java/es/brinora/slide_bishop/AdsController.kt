/*
 * Shows the slope calculation result picture and lets the user restore the last calculation when
 * no picture is available. A bitmap passed in through setBitmap is shown once the view exists.
 * Otherwise onResume tries the PNG saved in the app's external files folder, or it shows the
 * restore button. Pressing that button reads the stored settings through initPrefs and passes
 * them, with the preview sizes from measureScreen, to the host activity's SlopeCallback. The
 * shared MainActivity.analytics object carries the recalculate flag and the loaded values between
 * these steps.
 */
package es.brinora.slide_bishop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.florent37.viewtooltip.ViewTooltip
import com.google.android.material.button.MaterialButton
import java.io.File
import kotlin.math.max
import kotlin.math.min

class AdsController : Fragment() {

    // UI Komponenten
    private var rootView: View? = null
    /**
     * The three view references are set in onViewCreated and are dereferenced with !! in onResume,
     * so they must be assigned before the fragment resumes.
     */
    private var resultText: TextView? = null
    private var resultImage: ImageView? = null
    private var lastCalcButton: MaterialButton? = null

    // Berechnungsdaten
    private var bitmap: Bitmap? = null
    /**
     * The bitmap is set from outside through setBitmap and may arrive before the view exists;
     * onViewCreated and onResume both check it.
     */
    private var resultFile: File? = null

    // Screen Eigenschaften
    private var screenWidth = 0
    /**
     * Filled by measureScreen in onActivityCreated, so they stay 0 until then.
     */
    private var screenHeight = 0
    private var minPreviewSize = 0
    private var maxPreviewSize = 0

    // Konfiguration
    private var savedAnchorPlate = false
    /**
     * This and the saved fields below keep their previous values whenever initPrefs cannot parse a
     * group of stored values.
     */
    private var imperialUnits = false

    // Parameter für Rekonstruktion
    private var savedSlopeAngle = 0.0
    private var savedSlopeHeight = 0.0
    private var savedFriction = 0.0
    private var savedCohesion = 0.0
    private var savedDensity = 0.0
    private var savedWaterMin = 0.0
    private var savedWaterMax = 0.0
    private var savedWaterMaxX = 0.0
    private var savedWaterBool = false
    private var savedKx = 0.0
    private var savedKy = 0.0
    private var savedSeismicBool = false
    private var savedMaxReinforcementLoad = 0.0
    private var savedVerticalSpacing = 0.0
    private var savedHorizontalSpacing = 0.0
    private var savedAnchorBond = 0.0
    private var savedInclination = 0.0
    private var savedNailLength = 0.0
    private var savedFirstNail = 0.0
    private var savedBondDiameter = 0.0
    private var savedLoadF = 0.0
    private var savedLoadA = 0.0
    private var savedLoadB = 0.0
    private var savedLoadChecked = false
    private var savedReinCheck = false
    /**
     * Set once the views are bound; it is only written to the pause and stop logs.
     */
    private var viewReady = false

    // Properties
    private lateinit var callback: SlopeCallback
    /**
     * RestSettingsStore is created on each restore click rather than once per fragment.
     */
    private var prefs: RestSettingsStore? = null

    companion object {
        /**
         * The companion field is shared by every instance of this fragment and is set to true when
         * the user restores the last calculation.
         */
        var calculated = false
    }

    // Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_result, container, false)
        Log.e("ResultFragment", " onCreateView -  ")
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("ResultFragment", "resultscreen  onViewCreated")

        // UI initialisieren
        resultText = view.findViewById(R.id.resultTv)
        resultText!!.text = getString(R.string.tvresultsareReady)
        resultImage = view.findViewById(R.id.iv_result)
        lastCalcButton = view.findViewById(R.id.mb_lastCalc)

        // Falls das Bitmap schon existiert
        bitmap?.let {
            // A bitmap handed over by setBitmap before the view was created is shown here, and the
            // restore button is hidden because a result already exists.
            resultImage!!.setImageBitmap(it)
            resultImage!!.visibility = View.VISIBLE
            lastCalcButton!!.visibility = View.INVISIBLE
        }

        viewReady = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host activity must implement SlopeCallback, or this cast throws a
        // ClassCastException.
        callback = activity as SlopeCallback
        // The screen is measured before the click listener is attached, so the preview sizes are
        // set before any restore can read them.
        measureScreen()
        Log.e("onActivityCreated - ", "  ")

        requireView().findViewById<MaterialButton>(R.id.mb_lastCalc).setOnClickListener {
            // The stored values are loaded on every click, so each restore uses the latest saved
            // settings.
            initPrefs()
            calculated = true
            callback.onSlopeInput(
                    savedSlopeAngle,
                    savedSlopeHeight,
                    savedFriction,
                    savedCohesion,
                    savedDensity,
                    savedWaterBool,
                    savedWaterMin,
                    savedWaterMax,
                    savedWaterMaxX,
                    savedLoadF,
                    savedLoadA,
                    savedLoadB,
                    savedLoadChecked,
                    maxPreviewSize,
                    minPreviewSize,
                    MainActivity.analytics.slopeName,
                    savedSeismicBool,
                    savedKx,
                    savedKy,
                    savedReinCheck,
                    savedMaxReinforcementLoad,
                    savedVerticalSpacing,
                    savedHorizontalSpacing,
                    savedAnchorBond,
                    savedInclination,
                    savedNailLength,
                    savedFirstNail,
                    savedBondDiameter,
                    imperialUnits,
                    savedAnchorPlate
            )
            // The recalculate flag is cleared after the callback, so a later onResume does not try
            // to load the saved PNG for this restore.
            MainActivity.analytics.recalculate = false
            MainActivity.analytics.logEvent("Button", "Restore", "Restore")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        Log.e("ResultFragment", "onResume-berechnungaktuell -   $bitmap   -  onResume-berechnungaktuell -   " + MainActivity.analytics.recalculate)
        // There are three cases in order: an in-memory bitmap wins, then a false recalculate flag
        // shows only the restore button, and only otherwise is the saved file decoded.
        if (bitmap != null) {
            Log.e("ResultFragment", "bitmap nicht null -   $bitmap")
            resultImage!!.setImageBitmap(bitmap)
            resultImage!!.visibility = View.VISIBLE
            lastCalcButton!!.visibility = View.INVISIBLE
        } else if (!MainActivity.analytics.recalculate) {
            resultImage!!.visibility = View.INVISIBLE
            lastCalcButton!!.visibility = View.VISIBLE
        } else {
            val bmOptions = BitmapFactory.Options()
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
            resultFile = File(requireContext().getExternalFilesDir(null), "SlopeCalculation.png")
            // A missing or unreadable picture leaves the restore button in its place.
            val saved = BitmapFactory.decodeFile(resultFile.toString(), bmOptions)
            saved?.let { resultImage!!.setImageBitmap(Bitmap.createBitmap(it)) }
            resultImage!!.visibility = if (saved != null) View.VISIBLE else View.INVISIBLE
            lastCalcButton!!.visibility = if (saved != null) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        Log.e("ResultFragment", "$resultImage   -   onPause-fertig -  $viewReady")
    }

    override fun onStop() {
        super.onStop()
        Log.e("ResultFragment", "$resultImage   -  onStop-fertig -  $viewReady")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val send = menu.findItem(R.id.Send)
        val settings = menu.findItem(R.id.settings)

        // The Send item is shown and the settings item is hidden on this screen.
        send.isVisible = true

        // The tooltip is anchored to the placeholder view and hides itself after 2000 ms. If the
        // fragment's view is not yet created, view is null and no anchor is found.
        val hint = ViewTooltip.on(this, view?.findViewById<TextView>(R.id.result_platzhalter))
        hint.autoHide(true, 2000L)
        hint.corner(30)
        hint.position(ViewTooltip.Position.BOTTOM)
        hint.text(R.string.shareResult)
        hint.show()

        settings.isVisible = false
    }

    // Logik

    fun setBitmap(bm: Bitmap) {
        bitmap = bm
    }

    private fun initPrefs() {
        prefs = RestSettingsStore(
                requireActivity().applicationContext
        )

        // The loaded values are stored in the shared analytics object, and every index read below
        // is looked up there.
        MainActivity.analytics.prefValues = prefs!!.loadAll()
        // imperialUnits comes from SlopeCalc.isImperialUnits, not from the stored values.
        imperialUnits = SlopeCalc.Calc.isImperialUnits(requireContext())

        try {
            savedSlopeAngle = MainActivity.analytics.prefValues[3]!!.toDouble()
            savedSlopeHeight = MainActivity.analytics.prefValues[4]!!.toDouble()
            savedFriction = MainActivity.analytics.prefValues[0]!!.toDouble()
            savedCohesion = MainActivity.analytics.prefValues[1]!!.toDouble()
            savedDensity = MainActivity.analytics.prefValues[2]!!.toDouble()
        } catch (e: NumberFormatException) {
            // Only this first group falls back to fixed values when parsing fails. The later
            // groups keep whatever the fields already held.
            savedSlopeAngle = 25.0
            savedSlopeHeight = 6.0
            savedFriction = 32.0
            savedCohesion = 5.0
            savedDensity = 18.0
        }

        try {
            savedWaterMin = MainActivity.analytics.prefValues[10]!!.toDouble()
            savedWaterMax = MainActivity.analytics.prefValues[11]!!.toDouble()
            savedWaterMaxX = MainActivity.analytics.prefValues[13]!!.toDouble()
            // toBoolean never throws a NumberFormatException; it gives true only for "true",
            // ignoring case, and false for any other text.
            savedWaterBool = MainActivity.analytics.prefValues[12]!!.toBoolean()
        } catch (ignored: NumberFormatException) {
        }

        try {
            savedLoadChecked = MainActivity.analytics.prefValues[15]!!.toBoolean()
            savedLoadF = MainActivity.analytics.prefValues[6]!!.toDouble()
            savedLoadA = MainActivity.analytics.prefValues[7]!!.toDouble()
            savedLoadB = MainActivity.analytics.prefValues[8]!!.toDouble()
        } catch (ignored: NumberFormatException) {
        }

        try {
            savedKx = MainActivity.analytics.prefValues[17]!!.toDouble()
            savedKy = MainActivity.analytics.prefValues[18]!!.toDouble()
        } catch (ignored: NumberFormatException) {
        }

        // The text "false" gives false, and the empty-string check below also forces false; any
        // other value gives true.
        savedSeismicBool = (MainActivity.analytics.prefValues[16] != "false")
        if (MainActivity.analytics.prefValues[16].equals("")) {
            savedSeismicBool = false
        }

        try {
            savedMaxReinforcementLoad = MainActivity.analytics.prefValues[20]!!.toDouble()
            savedVerticalSpacing = MainActivity.analytics.prefValues[21]!!.toDouble()
            savedHorizontalSpacing = MainActivity.analytics.prefValues[22]!!.toDouble()
            savedAnchorBond = MainActivity.analytics.prefValues[23]!!.toDouble()
            savedInclination = MainActivity.analytics.prefValues[24]!!.toDouble()
            savedNailLength = MainActivity.analytics.prefValues[25]!!.toDouble()
            savedFirstNail = MainActivity.analytics.prefValues[26]!!.toDouble()
            savedBondDiameter = MainActivity.analytics.prefValues[27]!!.toDouble()
            // The anchor plate and reinforcement flags sit at the end of the group, so a parse
            // failure among the doubles before them leaves both flags unchanged.
            savedAnchorPlate = MainActivity.analytics.prefValues[29]!!.toBoolean()
            savedReinCheck = MainActivity.analytics.prefValues[19]!!.toBoolean()
        } catch (ignored: NumberFormatException) {
        }
    }

    private fun measureScreen() {
        val version = Build.VERSION.SDK_INT
        val width: Int
        val height: Int
        val display: Display = activity!!.windowManager.defaultDisplay
        val size: Point

        // Three API levels are handled in turn: getRealSize includes system decoration areas,
        // getSize gives the usable size, and the deprecated width and height are used on the
        // oldest releases.
        if (version >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            size = Point()
            display.getRealSize(size)
            width = size.x
            height = size.y
        } else if (version >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            size = Point()
            display.getSize(size)
            width = size.x
            height = size.y
        } else {
            width = display.width
            height = display.height
        }

        screenWidth = width
        screenHeight = height
        // Both sizes are 80% of a screen side, truncated to Int, and are sorted into the larger
        // and smaller value. For a 1080 × 1920 screen, this gives 864 and 1536, so maxPreviewSize
        // is 1536 and minPreviewSize is 864, whatever the orientation.
        maxPreviewSize = max((width * 0.8).toInt(), (height * 0.8).toInt())
        minPreviewSize = min((width * 0.8).toInt(), (height * 0.8).toInt())
    }

    fun setRecalculate(boo: Boolean) {
        Log.e("ResultFragment", "- berechnungaktuellll  $boo")
        // The flag is written straight to the shared analytics object. On the next onResume with
        // no bitmap, true makes the fragment load the saved PNG, and false shows the restore
        // button.
        MainActivity.analytics.recalculate = boo
    }
}
