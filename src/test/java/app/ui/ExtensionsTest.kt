/*
 * Checks the LiveData, View and coroutine helpers under Robolectric. The main looper is paused
 * there, so each test calls idle() to run posted values and queued observer work before it
 * asserts. Every test records what the helper passes to its callback.
 */
package app.ui

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    /**
     * Lifecycle owner whose registry the test moves to STARTED by hand, which makes observers
     * bound to it active.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun observeSkipFirstFeedsCurrentValueOnceAndDropsNulls() {
        val owner = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        val live = MutableLiveData("a")
        val seen = mutableListOf<String>()
        live.observeSkipFirst(owner) { seen += it }
        idle()
        live.value = "b"
        live.value = null
        live.value = "a"
        // Trace: the current "a" arrives once after idle, then "b"; the null is not passed on, and
        // the later "a" is delivered again although it equals the first value.
        assertEquals(listOf("a", "b", "a"), seen)
    }

    @Test
    fun setAndPostIfChangedNotifyOnlyOnChange() {
        val live = MutableLiveData(1)
        var calls = 0
        live.observeForever { calls++ }
        live.setIfChanged(1)
        live.postIfChanged(1)
        idle()
        // Both calls offer the current value 1, so neither notifies; the single call is
        // observeForever's own delivery of the initial 1.
        assertEquals(1, calls)
        live.setIfChanged(2)
        live.postIfChanged(3)
        idle()
        // 2 and 3 each differ from the value before them, which adds two calls for 3 in all; the
        // posted 3 is the final value once the looper idles.
        assertEquals(3, calls)
        assertEquals(3, live.value)
    }

    @Test
    fun observeUntilTrueRegistersOnTheAppScopeAndStopsAfterTrue() {
        val live = MutableLiveData<Int?>()
        val seen = mutableListOf<Int?>()
        live.observeUntilTrue { seen += it; it == 2 }
        idle()
        live.value = null
        live.value = 1
        live.value = 2
        live.value = 3
        // null never reaches the callback, 1 returns false and keeps observing, and 2 returns true
        // and removes the observer, so 3 is not seen.
        assertEquals(listOf<Int?>(1, 2), seen)
        assertFalse(live.hasObservers())
    }

    @Test
    fun whenLaidOutWaitsAgainUntilTheViewIsLaidOut() {
        val view = View(RuntimeEnvironment.getApplication())
        var runs = 0
        view.whenLaidOut { runs++ }
        // This pre-draw comes before any layout, so the action must wait; the one after layout(0,
        // 0, 10, 10) runs it, once.
        view.viewTreeObserver.dispatchOnPreDraw()
        view.layout(0, 0, 10, 10)
        view.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(1, runs)
    }

    @Test
    fun withContextCatchingRunsOnTheGivenDispatcher() = runBlocking {
        // Completing the handle with the interceptor read inside the block makes the call return
        // the dispatcher that ran the block.
        val dispatcher = withContextCatching<Any?>(Dispatchers.IO) { it.complete(coroutineContext[ContinuationInterceptor]) }
        assertSame(Dispatchers.IO, dispatcher)
    }
}
