// Stand-in for Fotoapparat's pending result: the work runs off the main thread, the callback on it.
package io.fotoapparat.result

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

class PendingResult<T>(private val work: () -> T?) {

    fun whenAvailable(callback: (T?) -> Unit) {
        executor.execute {
            val result = try {
                work()
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post { callback(result) }
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
