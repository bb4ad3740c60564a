/*
 * Starts the app. MultiDex is installed when the base context attaches. On create, the app opens
 * the app-wide Toothpick scope, installs the modules, injects storage, starts crash reporting and
 * deletes stale photos in the background.
 */
package com.alronex.usketch.app

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import toothpick.Scope
import toothpick.Toothpick
import toothpick.smoothie.module.SmoothieApplicationModule

class USketchApplication : MultiDexApplication() {

    lateinit var scope: Scope

    @Suppress("LateinitUsage")
    @Inject lateinit var storage: PhotoStorage

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        scope = Toothpick.openScope(this)
        scope.installModules(SmoothieApplicationModule(this), MainModule(this))
        // Must run before cleanupPhotos, since storage is a lateinit set only by this injection.
        Toothpick.inject(this, scope)

        Fabric.with(this, Crashlytics())

        cleanupPhotos()
    }

    private fun cleanupPhotos() {
        // Runs cleanup on an IO thread so file deletion does not block app start.
        Flowable.fromCallable { storage.cleanup() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
    }
}
