/*
 * A no-argument callback that dismisses the dialog it was built with.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription

import android.content.DialogInterface

/**
 * Closes the replace-product dialog.
 */
class ReplaceProductDismiss(private val dialogInterface: DialogInterface) : () -> Unit {

    override fun invoke() {
        dialogInterface.dismiss()
    }
}
