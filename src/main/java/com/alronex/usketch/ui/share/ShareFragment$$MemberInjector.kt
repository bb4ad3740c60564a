/*
 * Sets the fragment's cache field to the Cache instance resolved from the given scope.
 */
package com.alronex.usketch.ui.share

import com.alronex.usketch.app.Cache
import toothpick.MemberInjector
import toothpick.Scope

class `ShareFragment$$MemberInjector` : MemberInjector<ShareFragment> {
  override fun inject(target: ShareFragment, scope: Scope) {
    target.cache = scope.getInstance(Cache::class.java)
  }
}
