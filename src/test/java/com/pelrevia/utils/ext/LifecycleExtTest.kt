/*
 * Checks the lifecycle helpers against a LifecycleRegistry driven by hand and against a
 * Robolectric activity: waiting for RESUMED, running a block once when an activity becomes
 * visible, and running a destroy action once, or straight away when the owner is already
 * destroyed.
 */
package com.pelrevia.utils.ext

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleExtTest {
    /**
     * Owner exposes its registry, so tests set lifecycle states directly without an activity.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun waitUntilResumedSuspendsUntilResumed() {
        val owner = Owner().apply { registry.currentState = Lifecycle.State.CREATED }
        var resumed = false
        // The Unconfined dispatcher runs the coroutine on this thread up to its first suspension
        // and resumes it on whichever thread changes the state, so resumed is already true when
        // the assertion runs.
        CoroutineScope(Dispatchers.Unconfined).launch {
            owner.waitUntilResumed()
            resumed = true
        }
        owner.registry.currentState = Lifecycle.State.STARTED
        assertFalse(resumed)
        owner.registry.currentState = Lifecycle.State.RESUMED
        assertTrue(resumed)
    }

    @Test
    fun visibleLaunchOnACreatedActivityRunsOnceItStarts() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        var runs = 0
        controller.get().launchWhenVisibleInActivity { runs++ }
        controller.start()
        assertEquals(1, runs)
        // Resuming, pausing and stopping afterwards leaves the count at 1.
        controller.resume().pause().stop()
        assertEquals(1, runs)
    }

    @Test
    fun destroyActionRunsOnceOrAtOnceWhenAlreadyDestroyed() {
        val owner = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        var runs = 0
        owner.doOnOwnerDestroy { runs++ }
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertEquals(1, runs)
        // The owner is already destroyed, so this action runs at once and brings the count to 2.
        owner.doOnOwnerDestroy { runs++ }
        assertEquals(2, runs)
    }
}
