/*
 * Drives the app from a fresh start under Robolectric and checks each step of a calculation:
 * pressing the calc button, accepting the factor-of-safety dialog, the result screen (an
 * AdsController fragment), the saved picture, the count of free calculations, the share intent and
 * its PDF report. calculate and acceptResults form the shared path, and most tests call them in
 * that order. The tests also cover running the last saved inputs again, and the restore button
 * that shows while no picture is on screen. Two tests use native graphics so that real bitmap
 * pixels and sizes are available.
 */
package es.brinora.slide_bishop

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.google.android.material.button.MaterialButton
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

/** Calculate, the result screen, Send and the event log, from a new install. */
@RunWith(RobolectricTestRunner::class)
class ResultTest {

    @Before
    fun setUp() {
        resetProcess()
        // AsyncTask work runs inline on the calling thread, so a calculation has finished by the
        // time its click returns, and idle() only has to drain what it posted.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    @After
    fun tearDown() = resetProcess()

    /** Answers the results dialog and returns the result screen it opens. */
    private fun acceptResults(activity: MainActivity): AdsController {
        val results = ShadowAlertDialog.getLatestAlertDialog()
        // Formatting resultFoS with an empty argument gives the fixed text of the dialog, so the
        // check finds the results dialog whatever factor was computed.
        assertTrue(shadowOf(results).message.startsWith(activity.getString(R.string.resultFoS, "")))
        results.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Without draining, the fragment transaction started by the click would not be committed
        // yet, and the cast of a missing fragment would throw.
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as AdsController
    }

    private fun calculate(): MainActivity {
        val activity = startApp()
        // The calc button is pressed only once the billing tank level has a value, so the press
        // sees the free calculations loaded.
        waitFor("the free calculations") { activity.billingRepository.getCalcTankLevel().value != null }
        activity.findViewById<View>(R.id.button_calc).performClick()
        idle()
        return activity
    }

    @Test
    fun aCalculationEndsOnTheResultScreen() {
        val activity = calculate()
        val screen = acceptResults(activity)
        assertNotNull(screen.requireView().findViewById<ImageView>(R.id.iv_result).drawable)
        // A fresh result is on screen, so the button that reruns the last inputs stays hidden.
        assertEquals(View.INVISIBLE, screen.requireView().findViewById<View>(R.id.mb_lastCalc).visibility)
        assertTrue(File(activity.getExternalFilesDir(null), "SlopeCalculation.png").isFile)
        assertEquals(1, calculationsLeft(activity))
        // calculationsLeft already reads 1 after one calculation, but the tank's LiveData catches
        // up later, so it is polled rather than asserted.
        waitFor("the tank to follow") { activity.billingRepository.getCalcTankLevel().value!!.level == 1 }
        // The calculation is written to the event log.
        waitFor("the event") { ShadowLog.getLogsForTag(MainActivity.tag).any { it.msg == "DocumentSnapshot added " } }
    }

    @Test
    fun lastCalculationRunsTheSavedInputsAgain() {
        val first = calculate()
        acceptResults(first)
        // A new process: no result in memory, the result screen comes back empty.
        MainActivity.recalculate = false
        val activity = startApp()
        // A new AdsController with no result in memory takes the path that offers the saved
        // inputs.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, AdsController()).commitNow()
        idle()
        val button = activity.findViewById<MaterialButton>(R.id.mb_lastCalc)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        idle()
        val screen = acceptResults(activity)
        assertNotNull(screen.requireView().findViewById<ImageView>(R.id.iv_result).drawable)
        // Running it again is not a new calculation.
        assertEquals(1, calculationsLeft(activity))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theResultScreenShowsTheRestoreButtonUntilAPictureComes() {
        val activity = startApp()
        // The last result is said to be saved, but SlopeCalculation.png could not be written.
        MainActivity.recalculate = true
        val screen = AdsController()
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, screen).commitNow()
        idle()
        val image = activity.findViewById<ImageView>(R.id.iv_result)
        assertEquals(View.INVISIBLE, image.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mb_lastCalc).visibility)
        // A picture handed over while the screen is paused shows when it resumes.
        activity.supportFragmentManager.beginTransaction().setMaxLifecycle(screen, Lifecycle.State.STARTED).commitNow()
        // Only the arrival of a bitmap matters here, so a blank 40 by 30 bitmap is enough.
        screen.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        activity.supportFragmentManager.beginTransaction().setMaxLifecycle(screen, Lifecycle.State.RESUMED).commitNow()
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.mb_lastCalc).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theResultPictureIsCroppedToItsDrawing() {
        val picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.WHITE)
        picture.setPixel(10, 10, Color.BLACK)
        picture.setPixel(89, 89, Color.BLACK)
        val cropped = SlopeCalc.Calc.cropBorders(picture, Color.WHITE, 0)
        // The two black pixels bound the drawing: 89 − 10 + 1 = 80 pixels both across and down,
        // and a margin of 0 adds nothing, so the 100 by 100 picture becomes 80 by 80.
        assertEquals(listOf(80, 80), listOf(cropped.width, cropped.height))
    }

    @Test
    fun sendSharesThePictureAndTheReport() {
        val activity = calculate()
        acceptResults(activity)
        shadowOf(activity).clickMenuItem(R.id.Send)
        // The Send item starts a chooser that wraps the real ACTION_SEND_MULTIPLE intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed overload of getParcelableExtra needs API 33, so the deprecated form is used.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        @Suppress("DEPRECATION")
        val streams = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // streams[0] is a send copy of the picture and streams[1] the PDF report, whose name is
        // checked only by its extension.
        assertEquals(listOf("SlopeCalculation_Send.png", true), listOf(streams[0].lastPathSegment, streams[1].lastPathSegment!!.endsWith(".pdf")))
        val report = File(activity.getExternalFilesDir(null), streams[1].lastPathSegment!!)
        val text = PDDocument.load(report).use { PDFTextStripper().getText(it) }
        // The inputs of the input screen, and the factor of safety that the results dialog showed.
        val inputs = MainActivity.prefValues
        // The value doubles as the failure message, so a missing input names itself; only whether
        // each value is present is checked, not their order.
        for (value in listOf(inputs[3], inputs[4], inputs[0], inputs[1], inputs[2])) assertTrue(value!!, text.contains(value))
        assertTrue(text.contains(SlopeCalc.Calc.roundTo(activity.results!![3], 2).toString()))
    }
}
