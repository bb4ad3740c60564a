/*
 * Binds the app's shared services into a Toothpick scope as fixed instances, so every injection
 * gets the same object. All four are built eagerly from the given context when the module is
 * constructed.
 */
package com.alronex.usketch.app

import android.content.Context
import android.content.SharedPreferences
import com.alronex.usketch.app.cache.CacheImpl
import com.alronex.usketch.app.storage.GlideImageLoader
import com.alronex.usketch.app.storage.PhotoStorageImpl
import com.alronex.usketch.ui.camera.ImageLoader
import toothpick.config.Module

class MainModule(context: Context) : Module() {

    init {
        bind(SharedPreferences::class.java).toInstance(context.getSharedPreferences("app.prefs", Context.MODE_PRIVATE))
        bind(Cache::class.java).toInstance(CacheImpl(context))
        bind(PhotoStorage::class.java).toInstance(PhotoStorageImpl(context, "uSketch"))
        bind(ImageLoader::class.java).toInstance(GlideImageLoader())
    }
}
