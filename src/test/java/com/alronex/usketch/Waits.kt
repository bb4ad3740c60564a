package com.alronex.usketch

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, letting background work post back to it, until the condition holds. */
fun waitFor(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(10)
    }
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Clicks and lets the click finish: ButterKnife drops clicks until its debounce is posted back. */
fun click(view: android.view.View) {
    view.performClick()
    idleMain()
}

/**
 * A phone starts each run in a new process; tests share one. The view model factory keeps the first
 * test's Application in a static, so drop it before a test that makes view models.
 */
fun newProcess() {
    android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
}

/** True when this view, or one below it, is a TextView showing the text. */
fun android.view.View.hasText(text: String): Boolean = (this is android.widget.TextView && this.text.toString() == text) ||
        (this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text) })
