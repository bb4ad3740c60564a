/*
 * A Toothpick member injector that sets a PhotoPicker's photoStorage from the PhotoStorage
 * instance the given scope provides.
 */
package com.alronex.usketch.ui.home

import com.alronex.usketch.app.PhotoStorage

import toothpick.MemberInjector
import toothpick.Scope

class `PhotoPicker$$MemberInjector` : MemberInjector<PhotoPicker> {
    override fun inject(photoPicker: PhotoPicker, scope: Scope) {
        photoPicker.photoStorage = scope.getInstance(PhotoStorage::class.java)
    }
}
