/*
 * Fills CameraActivity's injected fields from the scope. BaseActivity's fields are injected first,
 * then photoStorage and camera are looked up by class.
 */
package com.alronex.usketch.ui.camera

import com.alronex.usketch.app.PhotoStorage
import com.alronex.usketch.ui.common.`BaseActivity$$MemberInjector`

import toothpick.MemberInjector
import toothpick.Scope

class `CameraActivity$$MemberInjector` : MemberInjector<CameraActivity> {
  private val superMemberInjector = `BaseActivity$$MemberInjector`()

  override fun inject(cameraActivity: CameraActivity, scope: Scope) {
    superMemberInjector.inject(cameraActivity, scope)
    cameraActivity.photoStorage = scope.getInstance(PhotoStorage::class.java)
    cameraActivity.camera = scope.getInstance(Camera::class.java)
  }

}
