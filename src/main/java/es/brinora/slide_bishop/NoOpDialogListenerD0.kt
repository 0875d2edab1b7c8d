/*
 * Dialog button handler that does nothing, whichever button was pressed.
 */
package es.brinora.slide_bishop

import android.content.DialogInterface

internal object NoOpDialogListenerD0 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
