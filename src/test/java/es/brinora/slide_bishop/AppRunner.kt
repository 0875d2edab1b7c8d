/*
 * Holds the helpers that the whole-app Robolectric tests share. idle runs what is queued on the
 * main looper, and waitFor and staysAt repeat it with short sleeps. resetProcess clears static
 * state before and after each test. startApp launches MainActivity past the EULA, and
 * calculationsLeft reads the stored count that the purchase tests poll.
 */
package es.brinora.slide_bishop

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository
import es.brinora.slide_bishop.billingrepo.localdb.LocalBillingDb
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

// Helpers for the tests that run the whole app under Robolectric.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Room and the billing coroutines work on other threads: idle the main looper until [done]. */
fun waitFor(what: String, done: () -> Boolean) {
    // Gives up after ten seconds. Each round idles before checking, so callbacks posted from other
    // threads have run before done is read.
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Waits a while and checks that [value] stays as it is. */
fun <T> staysAt(expected: T, value: () -> T) {
    // About half a second in all: 25 rounds of 20 ms, with the value checked after every round, so
    // a single change fails at once.
    repeat(25) {
        idle()
        Thread.sleep(20)
        assertEquals(expected, value())
    }
}

/** The process-wide singletons outlive a test under Robolectric; each test starts a new process. */
fun resetProcess() {
    // INSTANCE is reached by reflection, so renaming it in LocalBillingDb breaks this only when
    // the tests run.
    val field = LocalBillingDb::class.java.getDeclaredField("INSTANCE")
    field.isAccessible = true
    (field.get(null) as LocalBillingDb?)?.close()
    field.set(null, null)
    BillingRepository.instance = null
    BillingRepository.currentSubscriptions.setActive(false)
    BillingRepository.currentSubscriptions.setOldOwner(false)
    BillingRepository.numberCalcs = BillingRepository.DEFAULT_LEVEL
    MainActivity.recalculate = false
}

/** Starts the app and accepts the EULA when it shows. */
fun startApp(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val eula = ShadowAlertDialog.getLatestAlertDialog()
    if (eula != null && eula.isShowing) eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
    return activity
}

/** The calculation count that the calculate button reads, or null while there is none. */
fun calculationsLeft(context: Context): Int? {
    val prefs = context.getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE)
    // The preference key is the key prefix passed through encodeText, and the value is decoded the
    // same way before toInt. A missing entry gives null.
    val stored = prefs.getString(CalculatorFragment.encodeText(context, SettingsStore.getKeyPrefix(context)), null)
        ?: return null
    return CalculatorFragment.decodeText(context, stored).toInt()
}
