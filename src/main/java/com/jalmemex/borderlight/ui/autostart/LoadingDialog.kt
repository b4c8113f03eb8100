package com.jalmemex.borderlight.ui.autostart

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.jalmemex.borderlight.R

class LoadingDialog(context: Context) : AlertDialog(
    context
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backgroundWindow = ColorDrawable(Color.TRANSPARENT)
        // A transparent window background leaves only the progress bar of the layout visible.
        window!!.setBackgroundDrawable(backgroundWindow)

        setContentView(R.layout.layout_loading_dialog)
        // Back presses and outside taps cannot close it; the caller dismisses it once its load
        // has answered.
        setCancelable(false)
    }
}
