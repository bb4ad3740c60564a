/*
 * Fills the application's storage field from the scope's PhotoStorage binding, which MainModule
 * binds to one PhotoStorageImpl.
 */
package com.alronex.usketch.app

import toothpick.MemberInjector
import toothpick.Scope

class `USketchApplication$$MemberInjector` : MemberInjector<USketchApplication> {

    override fun inject(usketchapplication: USketchApplication, scope: Scope) {
        usketchapplication.storage = scope.getInstance(com.alronex.usketch.app.PhotoStorage::class.java)
    }
}
