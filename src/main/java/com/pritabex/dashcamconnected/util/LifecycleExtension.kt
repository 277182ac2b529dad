/*
 * Collects flows only while a lifecycle is at least CREATED, through private helpers that wrap
 * repeatOnLifecycle; the fragment variant restarts collection for each view the fragment creates.
 */
package com.pritabex.dashcamconnected.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private fun LifecycleOwner.repeatOnCreated(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED, block)
    }
}

// Each new view lifecycle owner starts a coroutine that repeats the block while the fragment is created
private fun Fragment.repeatOnViewCreated(block: suspend CoroutineScope.() -> Unit) {
    // The coroutine runs in the view owner's lifecycleScope, so it is cancelled when that view is
    // destroyed even though the fragment stays created.
    viewLifecycleOwnerLiveData.observe(this) {
        it.repeatOnCreated {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED, block)
        }
    }
}

fun <T> LifecycleOwner.collectFlowOnCreated(flow: Flow<T>, collector: FlowCollector<T>) {
    repeatOnCreated {
        flow.collect(collector)
    }
}

fun <T> Fragment.collectFlowOnViewCreated(flow: Flow<T>, collector: FlowCollector<T>) {
    repeatOnViewCreated {
        flow.collect(collector)
    }
}
