/*
 * Provides the common setup for the app's activities. On creation it opens a Toothpick scope under
 * the application, installs the Smoothie activity module plus any returned by modules(), and
 * injects the shared preferences. It then reads the theme from a ThemeViewModel and applies it
 * before super.onCreate. Subclasses pass Rx subscriptions to bind so they are disposed with the
 * activity, and onDestroy closes the scope. The untold helpers combine a stored flag with a
 * calendar check, and BaseFragment forwards its own helpers to these methods.
 */
package com.alronex.usketch.ui.common

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.inputmethod.InputMethodManager
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.ThemeViewModel
import com.alronex.usketch.ui.treasure.UntoldDayValidator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject
import android.content.SharedPreferences
import toothpick.Scope
import toothpick.Toothpick
import toothpick.config.Module
import toothpick.smoothie.module.SmoothieSupportActivityModule

abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var themeViewModel: ThemeViewModel
    private lateinit var scope: Scope

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    protected val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The scope is keyed by this activity instance, so BaseFragment can reopen it by the same
        // key as its parent, and onDestroy closes it by that key.
        scope = Toothpick.openScopes(application, this)
        scope.installModules(SmoothieSupportActivityModule(this))
        // Subclass modules are installed after the Smoothie module, so they add bindings that
        // injected fields and child fragment scopes can resolve.
        scope.installModules(*modules().toTypedArray())

        // Injection must run before anything reads sharedPreferences.
        Toothpick.inject(this, scope)

        themeViewModel = ViewModelProviders.of(this).get(ThemeViewModel::class.java)

        // The observer is tied to this activity's lifecycle, so theme updates arrive only while it
        // is active and stop once it is destroyed.
        themeViewModel.theme.observe(this, Observer {
            onThemeChanged(it!!)
        })

        // The theme has to be applied before super.onCreate inflates any views
        applicationContext.setTheme(themeViewModel.themeId)
        setTheme(themeViewModel.themeId)
        super.onCreate(savedInstanceState)
    }

    open protected fun onThemeChanged(theme: Theme) {
        applicationContext.setTheme(theme.id)
        setTheme(theme.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        Toothpick.closeScope(this)
        disposable.dispose()
    }

    /**
     * Empty by default; override it to add bindings to this activity's scope.
     */
    protected open fun modules(): ArrayList<Module> = ArrayList()

    /**
     * The or short-circuits, so the calendar check runs only when the stored flag is false or
     * missing.
     */
    fun isUntoldExperienceEnabled(): Boolean = sharedPreferences.getBoolean(getString(R.string.key_untold_event_flag), false) || isUntoldDate()

    fun navigatedFromTreasureHunt(): Boolean = sharedPreferences.getBoolean(getString(R.string.key_untold_navigated_from_treasure_hunt), false)

    fun isUntoldDate(): Boolean {
        val untoldDayValidator = UntoldDayValidator()
        val calendar = Calendar.getInstance()
        return untoldDayValidator.isUntoldDate(calendar)
    }

    protected fun bind(disposable: Disposable) {
        this.disposable.add(disposable)
    }

    /**
     * replace removes whatever fragment currently sits in layoutId, and with addToBackStack the
     * back button restores it. The commit is scheduled on the main thread rather than run
     * immediately.
     */
    protected fun pushFragment(@IdRes layoutId: Int, fragment: Fragment, tag: String, addToBackStack: Boolean = false) {
        val fragmentTransaction = supportFragmentManager.beginTransaction().apply {
            replace(layoutId, fragment, tag)
            if (addToBackStack)
                addToBackStack(null)
        }
        fragmentTransaction.commit()
    }

    fun setNavigatedFromTreasureHunt(navigated: Boolean) {
        sharedPreferences.edit().putBoolean(getString(R.string.key_untold_navigated_from_treasure_hunt), navigated).apply()
    }

    fun hideKeyboard() {
        // Does nothing when no view has focus, since there is then no window token to pass.
        currentFocus?.let {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
