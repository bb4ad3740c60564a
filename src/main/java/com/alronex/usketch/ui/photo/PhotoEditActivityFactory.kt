/*
 * A Toothpick factory that creates PhotoEditActivity through its no-argument constructor, then
 * fills its fields with the member injector. It passes the given scope through unchanged and
 * reports no scope or singleton annotations.
 */
package com.alronex.usketch.ui.photo

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `PhotoEditActivity$$Factory` : Factory<PhotoEditActivity> {

    private val memberInjector: MemberInjector<PhotoEditActivity> = `PhotoEditActivity$$MemberInjector`()

    override fun createInstance(scope: Scope?): PhotoEditActivity {
        val targetScope = getTargetScope(scope)

        val target = PhotoEditActivity()
        memberInjector.inject(target, targetScope)

        return target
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
