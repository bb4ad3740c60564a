/*
 * Injects PhotoEditActivity's fields from a Toothpick scope. The BaseActivity injector runs first
 * for inherited members, then photoStorage and cache are looked up by class.
 */
package com.alronex.usketch.ui.photo

import com.alronex.usketch.app.Cache
import com.alronex.usketch.app.PhotoStorage
import com.alronex.usketch.ui.common.`BaseActivity$$MemberInjector`
import toothpick.MemberInjector
import toothpick.Scope

class `PhotoEditActivity$$MemberInjector` : MemberInjector<PhotoEditActivity> {

    private val superMemberInjector = `BaseActivity$$MemberInjector`()

    override fun inject(target: PhotoEditActivity, scope: Scope) {
        superMemberInjector.inject(target, scope)

        target.photoStorage = scope.getInstance(PhotoStorage::class.java)
        target.cache = scope.getInstance(Cache::class.java)
    }
}
