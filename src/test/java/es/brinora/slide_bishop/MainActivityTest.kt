/*
 * Starts MainActivity under Robolectric and checks that its layout has the drawer and the fragment
 * container, and that the action bar's menu holds the Send and settings items. The SDK level is
 * asserted first, so the test fails at once on any other API level.
 */
package es.brinora.slide_bishop

import android.os.Build
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithItsLayoutAndMenu() {
        assertEquals(35, Build.VERSION.SDK_INT)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.drawer_layout))
        assertNotNull(activity.findViewById(R.id.fragment_container))
        // The menu is read only after queued main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        assertNotNull(menu.findItem(R.id.Send))
        assertNotNull(menu.findItem(R.id.settings))
    }
}
