/*
 * Counts clicks through the settings fragment's clicksNumber field. The count keeps rising past
 * three, and each later click sets the button visible again.
 */
package com.alronex.usketch.ui.settings

import android.view.View
import com.alronex.usketch.R
import kotlinx.android.synthetic.main.fragment_settings.view.*

// Reveals the secret settings button after three clicks.
class SecretScreenClickListener (private val fragment: SettingsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.clicksNumber++
        if(fragment.clicksNumber >= 3) {
            fragment.requireView().secretSettingsButton.visibility = View.VISIBLE
        }
    }
}
