/*
 * Builds a PreviewFragment with the no-argument constructor and then fills its injected fields
 * through the member injector, using the scope it was given unchanged. It declares neither a scope
 * nor a singleton annotation.
 */
package com.alronex.usketch.ui.camera

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `PreviewFragment$$Factory` : Factory<PreviewFragment> {

    private val memberInjector: MemberInjector<PreviewFragment> = `PreviewFragment$$MemberInjector`()

    override fun createInstance(scope: Scope?): PreviewFragment {
        val targetScope = getTargetScope(scope)
        val fragment = PreviewFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun getTargetScope(scope: Scope?): Scope? {
        return scope
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

}
