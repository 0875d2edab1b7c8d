/*
 * Runs the slope solver as the app does, through MainActivity.onSlopeInput with AsyncTask work
 * made inline, and checks its result array. results[0] and [1] are the circle centre and [2] its
 * radius, [3] the factor of safety, [5] the count of grid centres searched, and [11] to [14] the
 * two points where the slip surface meets the ground. bishop recomputes the factor from
 * MainActivity.slices apart from the solver, and other tests vary one input at a time to check the
 * direction of the factor. The cancel test swaps in a real worker thread so that it can stop a run
 * midway.
 */
package es.brinora.slide_bishop

import android.app.AlertDialog
import android.os.Looper
import android.widget.Button
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.tan

/** The solver as MainActivity runs it: onSlopeInput starts a ProcessTask on a slope made here. */
@RunWith(RobolectricTestRunner::class)
class SolverTest {

    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // Set before the activity is built, so any task it starts during setup also runs inline.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** A 10 m slope, 45º unless given, in a soil of φ = 30º, γ = 20 kN/m³; nails 8 m long unless given. */
    private fun startRun(cohesion: Double = 5.0, load: Double = 0.0, water: Boolean = false, nails: Boolean = false,
                         angle: Double = 45.0, nailLength: Double = 8.0) =
        activity.onSlopeInput(angle, 10.0, 30.0, cohesion, 20.0, water, 2.0, 8.0, 0.0, load, 1.0, 4.0, load > 0,
            400, 300, "Test slope", false, 0.0, 0.0, nails, 100.0, 1.5, 1.5, 100.0, 15.0, nailLength, 1.0, 0.1, false, false)

    private fun solve(cohesion: Double = 5.0, load: Double = 0.0, water: Boolean = false, nails: Boolean = false,
                      angle: Double = 45.0, nailLength: Double = 8.0): DoubleArray {
        // The load flag is set only when a load is given, so the base run has none.
        startRun(cohesion, load, water, nails, angle, nailLength)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.results!!
    }

    /** Bishop's simplified method over the given slices, worked out apart from the solver. */
    private fun bishop(slices: Array<Array<DoubleArray>>, c: Double, phi: Double, gamma: Double): Double {
        val tanPhi = tan(Math.toRadians(phi))
        // F appears on both sides of Bishop's equation, so it is found by fixed-point iteration
        // from 1.0, with 100 passes and no convergence test.
        var factor = 1.0
        repeat(100) {
            var resisting = 0.0
            var driving = 0.0
            for (s in slices) {
                // The shoelace formula over the four corners {x, y} gives the slice area; a 1 by 2
                // rectangle gives 2.
                val area = abs((0 until 4).sumOf { k -> s[k][0] * s[(k + 1) % 4][1] - s[(k + 1) % 4][0] * s[k][1] }) / 2
                val weight = area * gamma
                // Corners 0 and 1 are taken as the slice base, so its width is their x difference.
                val width = s[1][0] - s[0][0]
                // The base angle is clamped to φ/2 ± 45º, which for φ 30º is −30º to 60º.
                val alpha = Math.toRadians(Math.toDegrees(atan((s[1][1] - s[0][1]) / width)).coerceIn(phi / 2 - 45, phi / 2 + 45))
                // Resisting term (c·b + W·tanφ) / (cos α + sin α·tanφ/F), with no pore pressure,
                // so this check suits dry runs only.
                resisting += (c * width + weight * tanPhi) / (cos(alpha) + sin(alpha) * tanPhi / factor)
                driving += weight * sin(alpha)
            }
            // A zero driving sum would make F infinite or NaN.
            factor = resisting / driving
        }
        return factor
    }

    @Test
    fun criticalCircleHoldsBishopsFactor() {
        val result = solve(cohesion = 10.0)
        assertEquals(15, result.size)
        // The slip surface runs from the face to behind the crest, on the circle.
        assertTrue(result[11] >= 0 && result[11] < 10 && result[13] > 10)
        // Both end points lie on the circle to within 1e-6.
        assertEquals(result[2], hypot(result[11] - result[0], result[12] - result[1]), 1e-6)
        assertEquals(result[2], hypot(result[13] - result[0], result[14] - result[1]), 1e-6)
        assertEquals(bishop(MainActivity.slices!!, 10.0, 30.0, 20.0), result[3], 0.01)
        // Charts give about 1.2 to 1.4 for c/γH = 0.05, φ = 30º and a 1:1 slope.
        assertTrue(result[3] in 1.1..1.5)
    }

    @Test
    fun factorGoesTheRightWay() {
        // Each later run changes one input from this base of c = 5.
        val base = solve()[3]
        assertTrue(solve(cohesion = 15.0)[3] > base)
        assertTrue(solve(load = 50.0)[3] < base)
        assertTrue(solve(water = true)[3] < base)
        assertTrue(solve(nails = true)[3] > base)
    }

    @Test
    fun everyNailThatCrossesTheCircleCarriesAForce() {
        // On a flat slope short nails cross the circle where its base falls, left of the centre.
        solve(nails = true, angle = 20.0, nailLength = 6.0)
        // Rows still holding −Double.MAX_VALUE in [6] are taken as nails that miss the circle.
        val crossing = activity.solver.reinforcementData.filter { it[6] > -Double.MAX_VALUE }
        assertTrue(crossing.isNotEmpty())
        // Each crossing row must carry one of the codes 1, 2 or 3 in [9].
        for (row in crossing) assertTrue(row[9] in listOf(1.0, 2.0, 3.0))
    }

    @Test
    fun theProgressBarCountsEveryCentreAboveGround() {
        // On a flat slope the last corner of the search grid lies above the ground.
        startRun(angle = 5.0)
        // The bar is read while the progress dialog is still up, before the run's messages are
        // drained.
        val bar = ShadowAlertDialog.getLatestAlertDialog().findViewById<ProgressBar>(R.id.pbProgress)
        idle()
        // The bar's maximum must equal the centres the run counted, so the bar can reach its end
        // even though part of the grid lies above the ground.
        assertEquals(bar.max.toDouble(), activity.results!![5], 0.0)
    }

    @Test
    fun cancellingStopsARun() {
        // The grid count of an uncancelled run, for the check at the end.
        val nodes = solve()[5]
        val worker = Executors.newSingleThreadExecutor()
        ShadowPausedAsyncTask.overrideExecutor(worker)
        // Clearing results means a stale array can't satisfy the null check below.
        activity.results = null
        startRun()
        val progress = ShadowAlertDialog.getLatestAlertDialog()
        val bar = progress.findViewById<ProgressBar>(R.id.pbProgress)
        // Cancel as soon as the run reports its first circle, taking the main thread's messages one by one.
        while (bar.progress == 0) {
            // Progress reaches the bar through main-looper messages, so the loop runs them one at
            // a time and sleeps 1 ms while the worker has posted nothing.
            if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(1) else shadowOf(Looper.getMainLooper()).runOneTask()
        }
        progress.findViewById<Button>(R.id.btCancelCalc).performClick()
        worker.shutdown()
        // The worker must stop within 60 s, so the task has to notice the cancel.
        assertTrue(worker.awaitTermination(60, TimeUnit.SECONDS))
        // Runs whatever the cancelled task posted after it stopped.
        shadowOf(Looper.getMainLooper()).idle()
        // The bar stopped between 1 and max − 1, so the run was cut short and not completed.
        assertTrue(bar.progress in 1 until bar.max)
        assertFalse(progress.isShowing)
        assertNull(activity.results)
        // No results dialog follows a cancelled run.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === progress)
        // The next run counts its grid from the start again.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // An equal count shows the cancelled run left no centres counted toward the next one.
        assertEquals(nodes, solve()[5], 0.0)
    }
}
