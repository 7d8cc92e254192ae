/*
 * Sets the width to match parent every time the dialog is shown, after super.show(), so it spans
 * the screen width while height stays as laid out.
 */
package com.dalrira.speedmaster.ui.dialog

import android.content.Context
import android.view.ViewGroup

import com.cy.dialog.BaseDialog

class FullDialog(context: Context) : BaseDialog(context)  {

    override fun show() {
        super.show()
        var window = getWindow()
        var windowParams = window?.attributes
        windowParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = windowParams
    }
}
