/*
 * Calls the app's repository classes against a ServerStandIn, one test per client family, with
 * each repository built over its real client. The server is started before and stopped after every
 * test. Each test writes or queries, then reads back through the same or another repository and
 * asserts a value that only the request could have produced. The calls are suspend functions run
 * under runBlocking. The data() helper turns any non-Success response into a failed assertion that
 * prints the response.
 */
package com.pritabex.dashcamconnected.network

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.data.repository.AppRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.BlackboxHistoryRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.BlackboxRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.CarRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.DomainRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.GeofenceRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.MembersRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.MyDriveRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.PurchaseRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.SendGridRepositoryImpl
import com.pritabex.dashcamconnected.network.client.AppClient
import com.pritabex.dashcamconnected.network.client.BlackboxClient
import com.pritabex.dashcamconnected.network.client.BlackboxHistoryClient
import com.pritabex.dashcamconnected.network.client.CarClient
import com.pritabex.dashcamconnected.network.client.DomainClient
import com.pritabex.dashcamconnected.network.client.GeofenceClient
import com.pritabex.dashcamconnected.network.client.MembersClient
import com.pritabex.dashcamconnected.network.client.MyDriveClient
import com.pritabex.dashcamconnected.network.client.PurchaseClient
import com.pritabex.dashcamconnected.network.client.SendGridClient
import com.pritabex.dashcamconnected.network.model.request.SosModifyRequest
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * One call per client family through the app's own repository and client classes against the
 * server stand-in (reached through the dashcam.server.url setting); each checks a value that came
 * from the request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDartNBIOTApplication::class)
class ClientFamiliesTest {
    private lateinit var server: ServerStandIn

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
    }

    @After
    fun stop() = server.stop()

    private fun <T> Response<T>.data(): T {
        // Asserting first puts the failed response in the message; the cast below then cannot
        // fail.
        assertTrue("expected success, got $this", this is Response.Success)
        return (this as Response.Success).data
    }

    @Test
    fun app() = runBlocking {
        val repository = AppRepositoryImpl(AppClient())
        // Same coordinates, two country codes: KR must match and JP must not, so the answer
        // depends on the code sent.
        assertTrue(repository.getCountry("KR", "37.5", "127.0").data().isCountryMatched)
        assertFalse(repository.getCountry("JP", "37.5", "127.0").data().isCountryMatched)
    }

    @Test
    fun members() = runBlocking {
        val repository = MembersRepositoryImpl(MembersClient())
        // data() here only asserts success; the member list is then read back to find Dad.
        repository.requestModifySos(listOf(SosModifyRequest.SosModifyMember("01099990000", "Dad"))).data()
        val members = repository.requestSosMemberList().data().memberList
        assertEquals(listOf("Dad"), members.map { it.nickname })
    }

    @Test
    fun blackbox() = runBlocking {
        BlackboxRepositoryImpl(BlackboxClient()).postChangeNickname(CAR, "Blue car").data()
        // The nickname is read back through the app repository's dongle list, called with an empty
        // string.
        val dongles = AppRepositoryImpl(AppClient()).getDongleList("").data()
        // single fails if the id is missing or appears more than once.
        assertEquals("Blue car", dongles.single { it.iccid == CAR }.nickname)
    }

    @Test
    fun history() = runBlocking {
        val repository = BlackboxHistoryRepositoryImpl(BlackboxHistoryClient())
        // S1001 must be listed before removal, so the removal below is what drops it and leaves
        // only S1002.
        assertTrue("S1001" in repository.getShocks(CAR, null).data().histories.map { it.logId })
        repository.postRemoveShocks(listOf("S1001")).data()
        assertEquals(listOf("S1002"), repository.getShocks(CAR, null).data().histories.map { it.logId })
    }

    @Test
    fun car() = runBlocking {
        val repository = CarRepositoryImpl(CarClient())
        // Removing P1001 must leave P1002 as the only parking record.
        repository.requestParkingHistoryRemove(listOf("P1001")).data()
        val left = repository.requestParkingHistory(CAR, "", "").data().parkingHistoryInfo.map { it.logId }
        assertEquals(listOf("P1002"), left)
    }

    @Test
    fun geofence() = runBlocking {
        val repository = GeofenceRepositoryImpl(GeofenceClient())
        repository.postRegisterGeofenceZone("Office", "37.4", "127.1", 500).data()
        val office = repository.getGeofenceZoneList().data().single { it.name == "Office" }
        // The latitude sent as the text 37.4 comes back as a double and is compared within a tiny
        // tolerance.
        assertEquals(37.4, office.center.latitude, 1e-9)
        // The radius sent as the int 500 comes back as the double 500.0.
        assertEquals(500.0, office.radius, 1e-9)
    }

    @Test
    fun myDrive() = runBlocking {
        val drives = MyDriveRepositoryImpl(MyDriveClient()).requestMyDrivingDaily(CAR, "20261214").data()
        // Both drives of that day must come back in this order, and every record must carry the
        // requested day.
        assertEquals(listOf("D5001", "D5002"), drives.map { it.drivingId })
        assertTrue(drives.all { it.day == "20261214" })
    }

    @Test
    fun purchase() = runBlocking {
        val repository = PurchaseRepositoryImpl(PurchaseClient())
        repository.postTicketPurchase(CAR, "ORDER-77", "LTE_PREMIUM_1M", 1, "9.99").data()
        val history = repository.getPurchasesHistory(CAR, false).data()
        // The newest purchase entry must be this order, with its price text unchanged.
        assertEquals("ORDER-77", history.last().orderId)
        assertEquals("9.99", history.last().price)
    }

    @Test
    fun domain() = runBlocking {
        val info = DomainRepositoryImpl(DomainClient()).postDomainList().data()
        // The trailing slash is trimmed, so the returned default host must equal the server URL
        // without one.
        assertEquals(server.url.trimEnd('/'), info.defaultHost)
    }

    @Test
    fun mail() = runBlocking {
        SendGridRepositoryImpl(SendGridClient()).sendMail("Question", "support@example.com", "Hello there").data()
        val mail = server.mails.single()
        // The stored mail must hold the recipient, the subject with the app's prefix and the body;
        // the whole mail becomes the failure message.
        assertTrue(mail, "support@example.com" in mail && "[Car Camera App] Question" in mail && "Hello there" in mail)
    }

    private companion object {
        const val CAR = "8982000000000000001"
    }
}
