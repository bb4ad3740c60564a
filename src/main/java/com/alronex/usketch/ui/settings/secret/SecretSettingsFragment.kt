package com.alronex.usketch.ui.settings.secret

import android.os.Bundle
import android.support.v7.preference.PreferenceFragmentCompat

import com.alronex.usketch.R

class SecretSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The event flag is read from the app's preferences, so it is written there too.
        preferenceManager.sharedPreferencesName = "app.prefs"
        // Loads the secret preference XML; a null rootKey shows its whole root screen.
        setPreferencesFromResource(R.xml.secret_settings_preference_screen, rootKey)
    }
}
