/*
 * Stand-in for Anko's dialogs (alert, customView, buttons, selector), which no registry serves:
 * a small builder over android.app.AlertDialog, written for this project.
 */
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout

class AlertBuilder(val ctx: Context) {
    val builder: AlertDialog.Builder = AlertDialog.Builder(ctx)

    /**
     * Readable here, where Anko's title getter throws.
     */
    var title: CharSequence = ""
        set(value) {
            field = value
            builder.setTitle(value)
        }

    fun show(): DialogInterface = builder.show()
}

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

/** The views that dsl adds to a frame become the dialog's content. */
fun AlertBuilder.customView(dsl: ViewGroup.() -> Unit) {
    builder.setView(FrameLayout(ctx).apply(dsl))
}

fun AlertBuilder.positiveButton(text: CharSequence, onClicked: (DialogInterface) -> Unit) {
    builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
}

fun AlertBuilder.negativeButton(textResource: Int, onClicked: (DialogInterface) -> Unit) {
    builder.setNegativeButton(textResource) { dialog, _ -> onClicked(dialog) }
}

fun Context.selector(title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
            .show()
}
