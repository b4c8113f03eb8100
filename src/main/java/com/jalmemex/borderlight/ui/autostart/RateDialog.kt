package com.jalmemex.borderlight.ui.autostart

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.jalmemex.borderlight.R

class RateDialog(private val activity: Activity) : AlertDialog(
    activity
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backgroundWindow = ColorDrawable(Color.TRANSPARENT)
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout draws.
        window!!.setBackgroundDrawable(backgroundWindow)

        // Left cancelable: a back press or an outside tap closes it like the negative button.
        setContentView(R.layout.layout_rate_dialog)

        findViewById<View>(R.id.viewNegativeText).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.viewPositiveText).setOnClickListener {
            dismiss()
            val packageName = activity.packageName
            // The store app's page for this app; the web page when no store app is installed.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }
}
