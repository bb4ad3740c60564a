/*
 * Holds bitmaps in an in-memory LruCache sized to 30% of the heap limit, with both the budget and
 * the entries measured in kilobytes; clearCache also deletes the app's disk cache directory.
 */
package com.alronex.usketch.app.cache

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import com.alronex.usketch.app.Cache
import java.io.File

class CacheImpl(private val context: Context) : Cache{

    private val cache : LruCache<String, Bitmap>

    init {
        // For example, a 262144 KB heap limit gives a 78643 KB budget.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        val cacheSize = (PERC * maxMemory).toInt()
        cache = object : LruCache<String, Bitmap>(cacheSize) {
            // Counts each bitmap in KB, so a 4,000,000-byte bitmap counts as 3906.
            override fun sizeOf(key: String?, value: Bitmap?) = (value!!.byteCount) / 1024
        }
    }

    override fun bitmapExists(id: String): Boolean {
        // Uses get, which also marks the entry as recently used.
        val bitmap = cache.get(id)
        return bitmap != null
    }

    override fun addBitmap(idFile: String, bitmap: Bitmap) {
        cache.put(idFile, bitmap)
    }

    override fun getBitmap(id: String): Bitmap = cache.get(id)

    override fun clearCache() {
        deleteCache(context)
        cache.evictAll()
    }

    private fun deleteCache(context: Context) {
        try {
            val dir  = context.cacheDir
            deleteDir(dir)
        } catch (ignored: Exception){}
    }

    /**
     * Deletes depth-first and stops at the first failure, since a directory can only be removed
     * once it is empty.
     */
    private fun deleteDir(dir : File) : Boolean {
        if (dir != null && dir.isDirectory()) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            return dir.delete()
        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {
            return false
        }
    }

    companion object {
        private val PERC = 0.3
    }
}
