/*
 * Builds CameraActivity for Toothpick by calling its no-argument constructor, then filling its
 * fields through the member injector in the given scope, which getTargetScope returns unchanged.
 * Both annotation checks return false, so the instance is not tied to a scope or kept as a
 * singleton.
 */
package com.alronex.usketch.ui.camera

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `CameraActivity$$Factory` : Factory<CameraActivity> {

  private val memberInjector: MemberInjector<CameraActivity> = `CameraActivity$$MemberInjector`()

  override fun hasScopeAnnotation(): Boolean {
    return false
  }

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
    return false
  }

  override fun createInstance(scope: Scope): CameraActivity {

    val targetScope = getTargetScope(scope)
    val cameraActivity = CameraActivity()
    memberInjector.inject(cameraActivity, targetScope)

    return cameraActivity
  }

  override fun getTargetScope(scope: Scope): Scope {
    return scope
  }
}
