/*
 * Keeps the chosen style id in shared preferences, applies it to the application, and publishes a
 * resolved Theme through LiveData so observers can restyle.
 */
package com.alronex.usketch.ui.common.theme

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.SharedPreferences
import android.support.annotation.StyleRes

import com.alronex.usketch.R

import javax.inject.Inject

import toothpick.Toothpick

class ThemeViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var prefs: SharedPreferences

    /**
     * Declared before init so it already exists when init calls setTheme.
     */
    private val themeData = MutableLiveData<Theme>()

    /**
     * Injection must come first because themeId reads prefs.
     */
    init {
        Toothpick.inject(this, Toothpick.openScopes(application))
        setTheme(themeId)
    }

    val theme: LiveData<Theme>
        get() = themeData

    val currentTheme: Theme?
        get() = themeData.value

    @get:StyleRes
    val themeId: Int
        get() = prefs.getInt(PREFS_THEME_ID, R.style.AppThemeDark)

    /**
     * Saves first, then applies the style to the application and builds a fresh Theme whose
     * attributes are resolved before it is published.
     */
    fun setTheme(@StyleRes themeId: Int) {
        prefs.edit().putInt(PREFS_THEME_ID, themeId).apply()
        getApplication<Application>().setTheme(themeId)

        val theme = Theme(themeId)
        theme.obtainAttributes(getApplication<Application>())
        themeData.value = theme
    }

    companion object {

        private const val PREFS_THEME_ID = "theme_id"
    }
}
