/*
 * Shows a dialog that cannot be cancelled and offers to open the device's auto-start settings. The
 * negative view only dismisses it. The positive view dismisses it, lowercases Build.BRAND and
 * matches the result against brand strings held by the BrandAutoStart singleton, which picks the
 * open method to call with the dialog's context. A brand that matches none of them leads to no
 * call.
 */
package com.jalmemex.borderlight.ui.autostart

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import com.jalmemex.borderlight.R
import com.autostart.helper.BrandAutoStart
import java.util.Locale

class AutoStartDialog(private val context: Context) : AlertDialog(
    context
) {

    private val manufacturer: String = Build.MANUFACTURER
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background leaves only the inflated layout visible.
        val backgroundWindow = ColorDrawable(Color.TRANSPARENT)
        window!!.setBackgroundDrawable(backgroundWindow)

        setContentView(R.layout.layout_auto_start_dialog)
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // two views below.
        setCancelable(false)

        findViewById<View>(R.id.viewNegativeText).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.viewPositiveText).setOnClickListener {
            // Dismissing first keeps the dialog from staying over the settings screen that opens
            // next.
            dismiss()
            val brandAutoStart = BrandAutoStart.getInstance()
            val ctx = context
            // The match uses equality on the lowercased brand, so a brand field with any uppercase
            // letter would never match.
            val brand = Build.BRAND.lowercase(Locale.getDefault())

            // Dispatch on the lowercased device brand
            when (brand) {
                brandAutoStart.brandD -> {
                    brandAutoStart.openBrandD(ctx)
                }

                // These two brands share the generic handler.
                brandAutoStart.brandA5, brandAutoStart.brandB -> {
                    brandAutoStart.openDefault(ctx)
                }

                brandAutoStart.brandC -> {
                    brandAutoStart.openBrandC(ctx)
                }

                brandAutoStart.brandE -> {
                    brandAutoStart.openBrandE(ctx)
                }

                brandAutoStart.brandF -> {
                    brandAutoStart.openBrandF(ctx)
                }

                brandAutoStart.brandG -> {
                    brandAutoStart.openBrandG(ctx)
                }

                brandAutoStart.brandH -> {
                    brandAutoStart.openBrandH(ctx)
                }

                brandAutoStart.brandI -> {
                    brandAutoStart.openBrandI(ctx)
                }

                brandAutoStart.brandJ -> {
                    brandAutoStart.openBrandJ(ctx)
                }

                brandAutoStart.brandK -> {
                    brandAutoStart.openBrandK(ctx)
                }
            }
        }
    }
}
