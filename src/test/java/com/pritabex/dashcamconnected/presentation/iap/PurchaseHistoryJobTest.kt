/*
 * Loads purchase history for the watched dashcam through PurchaseHistoryViewModel against
 * ServerStandIn, then switches to another dashcam and expects its history to come back empty. The
 * server and a returning member are set up before each test, and the server is stopped after it.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Purchase history per dashcam, through PurchaseHistoryViewModel and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PurchaseHistoryJobTest {
    private lateinit var server: ServerStandIn

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
        EntryHarness.returningMember(server)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun historyPerDashcam() {
        val vm = PurchaseHistoryViewModel()
        vm.intent(PurchaseHistoryViewModel.Intent.Init(server.state.watched))
        // Init with the watched ICCID loads both the dashcam list and that dashcam's history;
        // waiting for a non-empty history covers both.
        assertTrue(settle { vm.currentState.histories.isNotEmpty() })
        assertEquals(server.state.watched, vm.currentState.dongleList.first().iccid)
        // The watched dashcam has exactly one purchase, with this order id.
        assertEquals("GPA.0000-0001", vm.currentState.histories.single().orderId)

        // Any dashcam other than the watched one; the test expects it to have no purchases.
        val other = vm.currentState.dongleList.first { it.iccid != server.state.watched }
        vm.intent(PurchaseHistoryViewModel.Intent.UpdateSelectedDongle(other))
        // Both checks sit in one condition, so the empty history is the one loaded for the newly
        // selected dashcam.
        assertTrue(settle { vm.currentState.selectedDongle == other && vm.currentState.histories.isEmpty() })
    }
}
