/*
 * Loads the secret settings preference screen from its XML resource, rooted at the key the
 * fragment was given.
 */
package com.alronex.usketch.ui.settings.secret

import android.os.Bundle
import android.support.v7.preference.PreferenceFragmentCompat

import com.alronex.usketch.R

class SecretSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.secret_settings_preference_screen, rootKey)
    }
}
