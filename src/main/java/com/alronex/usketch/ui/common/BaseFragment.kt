/*
 * Gives the app's fragments the same setup as BaseActivity. Each fragment opens a Toothpick scope
 * nested under its host activity's scope, injects itself, and observes the ThemeViewModel owned by
 * the activity, so theme changes reach the activity and its fragments from one source. Rx
 * subscriptions passed to bind are cleared in onDestroy. The untold and keyboard helpers delegate
 * to the host BaseActivity and fall back to false, or do nothing, when the fragment is detached.
 */
package com.alronex.usketch.ui.common

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.ThemeViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import toothpick.Toothpick
import toothpick.config.Module

abstract class BaseFragment : Fragment() {
    protected lateinit var themeViewModel: ThemeViewModel

    private val disposables = CompositeDisposable()

    protected abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the host is a BaseActivity its scope already exists, so this call only adds a child
        // scope keyed by the fragment.
        val scope = Toothpick.openScopes(activity?.application, activity, this)
        scope.installModules(*modules().toTypedArray())
        Toothpick.inject(this, scope)
        // Asking the activity rather than the fragment returns the activity's ThemeViewModel
        // instance. activity!! throws if the fragment is detached at this point.
        themeViewModel = ViewModelProviders.of(activity!!).get(ThemeViewModel::class.java)
        themeViewModel.theme.observe(this, Observer {
            onThemeChanged(it!!)
        })
    }

    protected open fun modules(): ArrayList<Module> = ArrayList()

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the current subscriptions but leaves the container usable, unlike
        // dispose.
        disposables.clear()
        Toothpick.closeScope(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    fun bind(disposable: Disposable) {
        disposables.add(disposable)
    }

    protected fun isUntoldExperienceEnabled(): Boolean = getBaseActivity()?.isUntoldExperienceEnabled() ?: false

    protected fun navigatedFromTreasureHunt(): Boolean = getBaseActivity()?.navigatedFromTreasureHunt() ?: false

    protected fun setNavigatedFromTreasureHunt(navigated: Boolean) {
        val baseActivity = getBaseActivity()
        baseActivity?.setNavigatedFromTreasureHunt(navigated)
    }

    protected abstract fun onThemeChanged(theme: Theme)

    protected fun isUntoldDate(): Boolean = getBaseActivity()?.isUntoldDate() ?: false

    /**
     * Yields null when the fragment is detached; a host that is not a BaseActivity throws
     * ClassCastException.
     */
    protected fun getBaseActivity(): BaseActivity? = activity as BaseActivity?

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    protected fun hideKeyboard() {
        getBaseActivity()?.hideKeyboard()
    }

}
