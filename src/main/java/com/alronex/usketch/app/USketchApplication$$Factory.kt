/*
 * Lets Toothpick build a USketchApplication: createInstance calls the constructor, then runs the
 * member injector so injected fields are set before the object is returned. With no scope or
 * singleton annotation, the passed scope is used unchanged.
 */
package com.alronex.usketch.app

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `USketchApplication$$Factory` : Factory<USketchApplication> {

    private val memberInjector: MemberInjector<USketchApplication> = `USketchApplication$$MemberInjector`()

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): USketchApplication {
        val targetScope = getTargetScope(scope)
        val usketchapplication = USketchApplication()
        memberInjector.inject(usketchapplication, targetScope)
        return usketchapplication
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }
}
