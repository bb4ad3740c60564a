/*
 * Builds a ShareFragment for Toothpick. It uses the no-argument constructor, then fills the
 * fragment's injected fields through the member injector, using the scope it receives unchanged.
 * Both annotation checks report false.
 */
package com.alronex.usketch.ui.share

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `ShareFragment$$Factory` : Factory<ShareFragment> {

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
    private val memberInjector: MemberInjector<ShareFragment> = `ShareFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): ShareFragment {
        val targetScope = getTargetScope(scope)
        val fragment = ShareFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}
