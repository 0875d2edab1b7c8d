/*
 * Dialog button handler that does nothing, whichever button was pressed.
 */
package es.brinora.slide_bishop

import android.content.DialogInterface

internal object NoOpDialogListenerO : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
