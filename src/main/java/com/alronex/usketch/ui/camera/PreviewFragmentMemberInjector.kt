/*
 * Sets the fragment's imageLoader from the scope's ImageLoader binding; the target and the scope
 * must not be null.
 */
package com.alronex.usketch.ui.camera

import toothpick.MemberInjector
import toothpick.Scope

class `PreviewFragment$$MemberInjector` : MemberInjector<PreviewFragment> {

    override fun inject(target: PreviewFragment?, scope: Scope?) {
        target!!.imageLoader = scope!!.getInstance(ImageLoader::class.java)
    }

}
