package com.alronex.usketch.ui.settings

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.widget.ImageView
import com.alronex.usketch.R

class CreditsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fails fast when the fragment is detached, since inflating and building the dialog both
        // need the activity.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(activity)
        val view = activity.layoutInflater.inflate(R.layout.fragment_credits, null)
        // Back and outside taps cannot close the dialog, so the close icon is its only exit. The
        // fragment's own flag is set too, since it is applied to the dialog again at start.
        isCancelable = false
        val dialog = builder.setView(view).setCancelable(false).create()
        dialog.setCanceledOnTouchOutside(false)
        val closeImageView = view.findViewById<ImageView>(R.id.CloseIcon)
        closeImageView.setOnClickListener { dialog.dismiss() }
        return dialog
    }
}
