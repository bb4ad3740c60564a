/*
 * A Toothpick factory that builds a PhotoPicker and fills its injected members through the member
 * injector, in the scope it is given. Both annotation checks return false, so instances are
 * neither bound to a scope nor kept as singletons.
 */
package com.alronex.usketch.ui.home

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `PhotoPicker$$Factory` : Factory<PhotoPicker> {
    private val memberInjector: MemberInjector<PhotoPicker> = `PhotoPicker$$MemberInjector`()

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): PhotoPicker {
        val targetScope = getTargetScope(scope)
        val photoPicker = PhotoPicker()
        memberInjector.inject(photoPicker, targetScope)
        return photoPicker
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}
