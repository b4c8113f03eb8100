package com.jalmemex.borderlight.ui.autostart

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.jalmemex.borderlight.R

class OverlayPermissionDialog(
    activity: Activity,
    private val listener: OnPermissionRequestListener
) : AlertDialog(
    activity
) {

    /**
     * Asked for the permission to draw over other apps when the user allows it.
     */
    interface OnPermissionRequestListener {
        fun requestOverlayPermission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backgroundWindow = ColorDrawable(Color.TRANSPARENT)
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout draws.
        window!!.setBackgroundDrawable(backgroundWindow)

        setContentView(R.layout.layout_overlay_permission_dialog)
        // Back presses and outside taps cannot close the dialog; only the two buttons dismiss it.
        setCancelable(false)

        findViewById<View>(R.id.viewNegativeText).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.viewPositiveText).setOnClickListener {
            // Dismissed before the settings screen opens, so it is not showing on return.
            dismiss()
            listener.requestOverlayPermission()
        }
    }
}
