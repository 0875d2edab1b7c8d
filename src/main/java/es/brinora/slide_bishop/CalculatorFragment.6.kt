package es.brinora.slide_bishop

import android.app.AlertDialog
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TableRow
import androidx.fragment.app.Fragment
import java.io.UnsupportedEncodingException

class CalculatorFragment : Fragment(), View.OnClickListener {

    private var firstInput: EditText? = null
    private var secondInput: EditText? = null
    private var tableRow: TableRow? = null
    private var storedValue = 0.0
    private var otherValue = 0.0
    private var extraValue = 0.0

    private var ismicYBase = 0.0
    private var dirty = false
    private var force = 0.0
    private var reinforcementSpacing = 0.0
    private var reinforcementAnchor = 0.0
    private var bondForce = 0.0
    private var angle = 0.0
    private var deltaX = 0.0
    private var bearing = 0.0

    private var communicator: komunizierer? = null
    private var prefStore: SettingsStore? = null
    private lateinit var prefValues: Array<String>

    companion object {
        // Kept in the companion object, so one value is shared by every instance and outlives
        // recreation of the fragment.
        private var selectedIndex: Int = 0
    }

    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        // The host activity must implement komunizierer, or this cast throws.
        communicator = activity as komunizierer
        prefStore = SettingsStore(requireActivity().applicationContext)
        prefValues = prefStore!!.loadAll()
        // Stops at the first stored value that is not a number.
        try {
            // Fields parsed before a bad value keep it; the rest stay 0.0.
            force = prefValues[20].toDouble()
            reinforcementSpacing = prefValues[21].toDouble()
            reinforcementAnchor = prefValues[22].toDouble()
            bondForce = prefValues[23].toDouble()
            angle = prefValues[24].toDouble()
            ismicYBase = prefValues[25].toDouble()
            deltaX = prefValues[26].toDouble()
            bearing = prefValues[27].toDouble()
            // Reached only if every number parsed; anything but "true" (case ignored) gives false.
            dirty = prefValues[29].toBoolean()
        } catch (nfe: NumberFormatException) {
            return
        }
    }

    override fun c(savedInstanceState: Bundle?) {
        super.c(savedInstanceState)
        g(true)
    }

    fun toggleViewEnabled(view: View) {
        view.isEnabled = !view.isEnabled
    }

    fun toggleViewVisibility(view: View) {
        // INVISIBLE also counts as hidden, so it becomes VISIBLE.
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun showMessage(message: String) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setNeutralButton("OK", null)
        alertDialogBuilder.create().show()
    }

    // The key is derived from the device ID.
    fun encodeText(text: String): String {
        var textBytes = ByteArray(0)
        try {
            textBytes = text.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: Throwable) {
        }
        // decodeText builds the key bytes the same way; change both together.
        val keyBytes = SettingsStore.getKeyPrefix(activity).toByteArray(Charsets.UTF_8)

        val encodedBytes = xorBytes(textBytes, keyBytes)

        // DEFAULT wraps the output with line breaks and ends it with a newline.
        return Base64.encodeToString(encodedBytes, Base64.DEFAULT)
    }

    fun decodeText(encodedText: String): String {
        // Malformed Base64 throws IllegalArgumentException to the caller.
        val encodedBytes = Base64.decode(encodedText, Base64.DEFAULT)
        val keyBytes = SettingsStore.getKeyPrefix(activity).toByteArray(Charsets.UTF_8)

        val decodedBytes = xorBytes(encodedBytes, keyBytes)

        return try {
            // Invalid UTF-8 sequences become replacement characters.
            String(decodedBytes, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        } catch (e: Throwable) {
            ""
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
}
