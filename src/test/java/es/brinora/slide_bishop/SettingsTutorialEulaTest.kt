/*
 * Checks the first-run terms dialog, the tutorial slider and the settings screen, each test
 * building a fresh MainActivity under Robolectric. Accepting the terms with the positive button is
 * remembered across activities, while the neutral button finishes the app. The tutorial opens from
 * the drawer and is paged with Next through all eight slides, with the indicator dots checked
 * along the way. The settings test reaches Preference from the menu, writes custom grid values
 * into the default preferences file, then calls onSlopeInput directly to see them used.
 */
package es.brinora.slide_bishop

import android.content.Context
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class SettingsTutorialEulaTest {

    @Test
    fun eulaShowsUntilAccepted() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val eula = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(eula.isShowing)
        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(eula.isShowing)
        assertFalse(first.isFinishing)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The second MainActivity opens no new dialog, so the latest alert is still the one
        // already accepted.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === eula)
        // The terms entry of the drawer shows them again, with OK only.
        val drawerMenu = first.findViewById<NavigationView>(R.id.nav_view).menu
        // performIdentifierAction with flags 0 runs the drawer's item handler as a tap would.
        drawerMenu.performIdentifierAction(R.id.nav_terms, 0)
        val terms = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(eula, terms)
        assertTrue(terms.isShowing)
        assertNotNull(terms.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun decliningTheEulaFinishes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The neutral button declines the terms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tutorialPagesThroughItsSlides() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The terms dialog is still open here, yet the drawer can still start Tutorial.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_tutorial, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Tutorial::class.java.name, intent.component!!.className)
        val tutorial = Robolectric.buildActivity(Tutorial::class.java, intent).setup().get()
        val pager = tutorial.findViewById<ViewPager2>(R.id.tutorialSliderViewPager)
        val dots = tutorial.findViewById<LinearLayout>(R.id.ll_indicators)
        assertEquals(8, pager.adapter!!.itemCount)
        // Each of the eight slides has its own indicator dot.
        assertEquals(8, dots.childCount)
        val next = tutorial.findViewById<TextView>(R.id.btTutorialNext)
        // Seven presses move from slide 0 to slide 7, the last one.
        repeat(7) { next.performClick(); idle() }
        assertEquals(7, pager.currentItem)
        // The active drawable follows the current page, and every other dot reverts to the
        // inactive one.
        assertEquals(shadowOf((dots[7] as android.widget.ImageView).drawable).createdFromResId, R.drawable.indicator_active)
        assertEquals(shadowOf((dots[0] as android.widget.ImageView).drawable).createdFromResId, R.drawable.indicator_inactive)
        assertFalse(tutorial.isFinishing)
        // On the last slide, Next finishes the tutorial instead of paging.
        next.performClick()
        assertTrue(tutorial.isFinishing)
        // Tutorial is built with no intent here, and skip finishes it from the first slide.
        val skipped = Robolectric.buildActivity(Tutorial::class.java).setup().get()
        skipped.findViewById<TextView>(R.id.tvSkipTutorial).performClick()
        assertTrue(skipped.isFinishing)
    }

    @Test
    fun settingsReachTheNextCalculation() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(main).clickMenuItem(R.id.settings)
        val intent = shadowOf(main).nextStartedActivity
        // Preference is the app's own settings activity, not the androidx class.
        assertEquals(Preference::class.java.name, intent.component!!.className)
        val settings = Robolectric.buildActivity(Preference::class.java, intent).setup().get()
        idle()
        // The preference fragment is attached to android.R.id.content.
        val fragment = settings.supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat
        assertNotNull(fragment.findPreference<EditTextPreference>("MinDepth"))
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE)
        // commit writes synchronously, so the next calculation reads these values.
        prefs.edit().putBoolean("UseCustomValues", true).putString("Centers", "10").putString("Radius", "50").commit()
        // Set after setup, so only the calculation started below runs inline.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // The first five values give the same base slope as in SolverTest: 45º, 10 m, φ 30º, c 5,
        // γ 20.
        main.onSlopeInput(45.0, 10.0, 30.0, 5.0, 20.0, false, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 400, 300, "Settings",
            false, 0.0, 0.0, false, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, false)
        idle()
        // A grid of 10 by 10 centres.
        assertEquals(100.0, main.results!![4], 0.0)
    }
}
