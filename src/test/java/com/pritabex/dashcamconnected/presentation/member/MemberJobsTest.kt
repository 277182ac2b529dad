/*
 * Covers the member area's jobs against ServerStandIn: geofence zones, SOS contacts, my menu with
 * logout and withdrawal, settings and customer support inquiries. Each test drives a view model by
 * intents and checks the server's recorded state and the view model's state with settle; the
 * settings and inquiry tests also set Compose screens into ComponentActivity instances and work
 * them through ComposeNodes. Side effects are collected into thread-safe lists by coroutines on a
 * shared scope, which stop cancels before ending the activities in screens and stopping the
 * server. Limit tests fill the server's lists up to the allowed count, then expect one more to be
 * refused with nothing added.
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.MemberType
import com.pritabex.dashcamconnected.domain.enums.SettingsItem
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.model.FmsInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.presentation.geofence.GeofenceViewModel
import com.pritabex.dashcamconnected.presentation.member.customersupport.InquiryViewModel
import com.pritabex.dashcamconnected.presentation.member.customersupport.PaymentInquiryScreen
import com.pritabex.dashcamconnected.presentation.member.setting.AppVersionScreen
import com.pritabex.dashcamconnected.presentation.member.setting.SettingsDistanceSpeedUnitScreen
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.talrevia.dashcam.core.utils.location.LocationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CopyOnWriteArrayList

/** Geofence, SOS, my menu, settings and customer support, through their view models and screens against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MemberJobsTest {
    private lateinit var server: ServerStandIn
    /**
     * Unconfined starts collectors at once in the caller, and SupervisorJob keeps one failing
     * collector from cancelling the others; stop cancels them all.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
        EntryHarness.returningMember(server)
    }

    @After
    fun stop() {
        scope.cancel()
        EntryHarness.end(screens)
        server.stop()
    }

    /**
     * A CopyOnWriteArrayList, because the collector appends while the test thread reads the list
     * inside settle; collection starts before the list is returned.
     */
    private fun <E> effects(flow: Flow<E>): List<E> =
        CopyOnWriteArrayList<E>().also { list -> scope.launch { flow.collect { list += it } } }

    /**
     * Only the watched dashcam's zones, read from the server's geofence list each time it is
     * called.
     */
    private fun zones() = server.state.geofences.filter { it["iccid"] == server.state.watched }

    /** Zones listed; a new zone set (name, radius, centre), modified, deleted; the dashcam's zone limit holds. */
    @Test
    fun geofence() {
        val vm = GeofenceViewModel()
        val effects = effects(vm.sideEffect)
        vm.intent(GeofenceViewModel.Intent.Init)
        assertTrue("listed", settle { vm.currentState.geofenceZoneList.size == zones().size && zones().isNotEmpty() })

        val before = zones().size
        // Register mode opens an empty edit form, which the next three intents fill before
        // sending.
        vm.intent(GeofenceViewModel.Intent.OnClickRegister)
        vm.intent(GeofenceViewModel.Intent.InputEditZoneName("Office"))
        vm.intent(GeofenceViewModel.Intent.ChangeEditRadius(2))
        vm.intent(GeofenceViewModel.Intent.UpdateCameraCenter(LatLng(37.5, 127.0)))
        vm.intent(GeofenceViewModel.Intent.RequestRegisterOrModifyZone)
        // Success is both a new zone on the server and NavigateUp, which leaves the edit screen.
        assertTrue("registered", settle { zones().size == before + 1 && GeofenceViewModel.Effect.NavigateUp in effects })
        val office = zones().last()
        assertEquals("Office", office["name"])
        // The edit radius of 2 reaches the server as 2000, a factor of 1000.
        assertEquals(2000, office["radius"])
        assertEquals(37.5, office["lat"].toString().toDouble(), 1e-6)

        // Init again, so the list holds the new zone and its server id for modifying.
        vm.intent(GeofenceViewModel.Intent.Init)
        assertTrue("reloaded", settle { vm.currentState.geofenceZoneList.size == before + 1 })
        val zone = vm.currentState.geofenceZoneList.first { it.name == "Office" }
        vm.intent(GeofenceViewModel.Intent.OnClickZone(zone))
        // Opening a zone brings its server radius back as the edit radius, 2000 giving 2.
        assertEquals(2, vm.currentState.editRadius)
        vm.intent(GeofenceViewModel.Intent.InputEditZoneName("Office 2"))
        vm.intent(GeofenceViewModel.Intent.RequestRegisterOrModifyZone)
        // Modifying keeps the zone id and changes only its name.
        assertTrue("modified", settle { zones().any { it["id"] == zone.id && it["name"] == "Office 2" } })

        // The dashcam allows this many zones; one more is refused and nothing is added.
        val max = server.state.watchedDongle()!!["geofenceZoneMax"].toString().toInt()
        // Zones are added straight to the server's list, each with a fresh "G" id, until the
        // dashcam's geofenceZoneMax is reached.
        while (zones().size < max) server.state.geofences += linkedMapOf<String, Any?>(
            "id" to server.state.nextId("G"), "iccid" to server.state.watched, "name" to "Z", "lat" to "37.0", "lng" to "127.0", "radius" to 1000,
        )
        vm.intent(GeofenceViewModel.Intent.OnClickRegister)
        vm.intent(GeofenceViewModel.Intent.InputEditZoneName("Too many"))
        vm.intent(GeofenceViewModel.Intent.RequestRegisterOrModifyZone)
        // The condition never holds, so this waits 1500 ms for a refused request to settle before
        // checking.
        settle(1500) { false }
        assertTrue("limit", zones().size == max && zones().none { it["name"] == "Too many" })

        // The zone renamed "Office 2" is removed by id; the check covers both the server and the
        // view model's list.
        vm.intent(GeofenceViewModel.Intent.RequestRemoveZone(zone.id))
        assertTrue("deleted", settle { zones().none { it["id"] == zone.id } && vm.currentState.geofenceZoneList.none { it.id == zone.id } })
    }

    /** SOS contacts listed, renamed, deleted and registered, the sender number changed; the plan's contact limit holds. */
    @Test
    fun sos() {
        val vm = MemberInfoViewModel()
        // The SOS list is asked for with the member's client key.
        vm.intent(MemberInfoViewModel.Intent.InitSos(server.state.member["clientKey"].toString()))
        assertTrue("listed", settle { vm.currentState.senderNumber == "01055550100" && vm.currentState.sosMemberList.size == server.state.sos.size })
        // The contact limit comes from the server's app settings, and the view model must show the
        // same number.
        val max = server.state.app["sosMax"].toString().toInt()
        assertEquals(max, vm.currentState.sosMaxCount)

        val first = vm.currentState.sosMemberList.first()
        vm.intent(MemberInfoViewModel.Intent.RequestChangeNickname(first, "Mother"))
        assertTrue("renamed", settle { vm.currentState.sosMemberList.any { it.nickname == "Mother" } && server.state.sos.any { it["nickname"] == "Mother" } })

        // The contact is found again by its new nickname, so the delete uses the renamed entry.
        vm.intent(MemberInfoViewModel.Intent.RequestDeleteMember(vm.currentState.sosMemberList.first { it.nickname == "Mother" }))
        assertTrue("deleted", settle { server.state.sos.none { it["nickname"] == "Mother" } && vm.currentState.sosMemberList.none { it.nickname == "Mother" } })

        // Collecting starts only now, so NavigateUp can come only from the registrations below.
        val effects = effects(vm.sideEffect)
        while (vm.currentState.sosMemberList.size < max) {
            val n = vm.currentState.sosMemberList.size
            // Each new contact is named and numbered from the current size; at size 2 it is
            // "Contact 2" with 01055550202.
            vm.intent(MemberInfoViewModel.Intent.RequestAddNewSosMember("Contact $n", "0105555020$n"))
            assertTrue("registered", settle { vm.currentState.sosMemberList.any { it.nickname == "Contact $n" && it.ctn == "0105555020$n" } })
        }
        assertTrue(MemberInfoViewModel.Effect.NavigateUp in effects)
        // At the limit the server refuses one more and the list stays as it was.
        vm.intent(MemberInfoViewModel.Intent.RequestAddNewSosMember("One too many", "01055550299"))
        settle(1500) { false }
        assertTrue("limit", server.state.sos.size == max && vm.currentState.sosMemberList.none { it.nickname == "One too many" })

        // The sender number is saved on the member and then shown by the view model.
        vm.intent(MemberInfoViewModel.Intent.RequestEditSenderNumber("01055550199"))
        assertTrue("sender", settle { server.state.member["sosSenderNumber"] == "01055550199" && vm.currentState.senderNumber == "01055550199" })
    }

    /** A listed contact's number typed with hyphens is refused as a duplicate, and nothing is registered. */
    @Test
    fun sosDuplicateNumberWithHyphens() {
        val vm = MemberInfoViewModel()
        vm.intent(MemberInfoViewModel.Intent.InitSos(server.state.member["clientKey"].toString()))
        val size = server.state.sos.size
        assertTrue("listed", settle { vm.currentState.sosMemberList.size == size })
        val ctn = vm.currentState.sosMemberList.first().ctn
        // The first contact's number is split 3-4-rest with hyphens, so an 11-digit 01012345678
        // becomes 010-1234-5678.
        vm.intent(MemberInfoViewModel.Intent.RequestAddNewSosMember("Uncle", "${ctn.take(3)}-${ctn.drop(3).take(4)}-${ctn.drop(7)}"))
        settle(1500) { false }
        // Nothing was added, so the hyphens did not hide the duplicate.
        assertEquals(size, server.state.sos.size)
    }

    /** My menu and member info loaded; the notice page opened; logout; withdrawal. */
    @Test
    fun myMenuAndMember() {
        val vm = MemberInfoViewModel()
        val effects = effects(vm.sideEffect)
        // Loads the my menu; the member email shows that the member info came from the server.
        vm.intent(MemberInfoViewModel.Intent.Init(true))
        assertTrue("menu", settle { vm.currentState.isFinishInit && vm.currentState.myMenuInfo.memberInfo.email == "driver@example.com" })

        vm.intent(MemberInfoViewModel.Intent.OnClickNoticeEvent)
        assertTrue("notice", settle { MemberInfoViewModel.Effect.NavigateToNotice in effects })

        // A token is set so that logout clearing it can be seen.
        server.state.authToken = "token-returning"
        vm.intent(MemberInfoViewModel.Intent.OnClickLogout)
        // Logout first asks for confirmation through the popup, and only RequestLogout sends it.
        assertTrue(vm.currentState.popupUiState is PopupUiState.Logout)
        vm.intent(MemberInfoViewModel.Intent.RequestLogout)
        assertTrue("logout", settle { MemberInfoViewModel.Effect.FinishRequest in effects && server.state.authToken.isEmpty() })

        // A new list, so the FinishRequest from logout cannot satisfy the withdrawal check.
        val afterLogout = effects(vm.sideEffect)
        vm.intent(MemberInfoViewModel.Intent.RequestWithdrawal(false))
        // Withdrawal is seen as FinishRequest together with the server marking the member as
        // dropped.
        assertTrue("withdrawn", settle { MemberInfoViewModel.Effect.FinishRequest in afterLogout && server.state.member["dropped"] == true })
    }

    /** Notification switches saved to the server, terms re-agreed, distance unit stored, app version shown. */
    @Test
    fun settings() {
        val vm = MemberInfoViewModel()
        val effects = effects(vm.sideEffect)
        vm.intent(MemberInfoViewModel.Intent.InitConfigs(true))
        // Configs are loaded once UpdateConfigValue was emitted and shock push is on, which the
        // next step turns off.
        assertTrue("configs", settle { effects.any { it is MemberInfoViewModel.Effect.UpdateConfigValue } && vm.currentState.appConfigInfo.isUseShockPush })

        vm.intent(MemberInfoViewModel.Intent.RequestAppConfigModify(SettingsItem.ShockPush, false))
        // The switch off is stored on the server as shock_noti "N".
        assertTrue("switch saved", settle { server.state.config["shock_noti"] == "N" && !vm.currentState.appConfigInfo.isUseShockPush })
        // Changing one switch leaves the distance unit on the server at "K".
        assertEquals("K", server.state.config["unit_distance"])

        vm.intent(MemberInfoViewModel.Intent.InitTerms)
        assertTrue("terms", settle { vm.currentState.termsList.isNotEmpty() })
        // An optional term, since necessary ones are not the ones toggled here.
        val term = vm.currentState.termsList.first { !it.isNecessary }
        var done = false
        // The callback receives the result; done turns true once the change is accepted.
        vm.intent(MemberInfoViewModel.Intent.OnChangeTermsAgree(term, !term.isAgree, { done = it }))
        assertTrue("terms agreed", settle { done && vm.currentState.termsList.first { it.id == term.id }.isAgree == !term.isAgree })

        // A bare ComponentActivity to host the unit screen; it is kept in screens for stop.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { screens += it }.get()
        activity.setContent { SettingsDistanceSpeedUnitScreen {} }
        val mile = EntryHarness.app.getString(R.string.mile)
        assertTrue("unit screen", settle { mile in ComposeNodes.texts(activity) })
        ComposeNodes.click(activity, mile)
        // Clicking the mile option stores "M" in the app's preferences.
        assertEquals("M", EntryHarness.pref(SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED))

        val version = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { screens += it }.get()
        version.setContent { AppVersionScreen(vm::intent) {} }
        // The version name is read from the package manager for the app, so the screen must show
        // whatever the build sets.
        val name = EntryHarness.app.packageManager.getPackageInfo(EntryHarness.app.packageName, 0).versionName!!
        assertTrue("app version", settle { ComposeNodes.texts(version).any { name in it } })
    }

    /** True when the node showing [text], or one of its ancestors, is disabled. */
    private fun disabled(activity: ComponentActivity, text: String): Boolean =
        generateSequence(ComposeNodes.nodes(activity).first { ComposeNodes.textOf(it) == text }) { it.parent }
            .any { SemanticsProperties.Disabled in it.config }

    /** A payment inquiry and another inquiry are mailed to the mail stand-in; an empty required field refuses sending. */
    @Test
    fun customerSupport() {
        // Init is given a my-menu whose member info holds the email, login type and name an
        // inquiry is sent with.
        val vm = InquiryViewModel()
        val menu = MyMenuInfo(
            "", FmsInfo("", 0, false, ""), MyMenuInfo.NoticeInfo("", "", "", ""),
            MyMenuInfo.MemberInfo("driver@example.com", MemberType.GOOGLE, "Test Driver"), "", ""
        )
        vm.intent(InquiryViewModel.Intent.Init(menu, LocationUtil(EntryHarness.app)))
        // The order id the payment inquiry is about; it must appear in the mail.
        vm.intent(InquiryViewModel.Intent.UpdateSelectedOrderId("ORDER-1"))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { screens += it }.get()
        // The screen follows the view model's state, so the form clearing after sending shows in
        // its nodes.
        activity.setContent {
            val state by vm.state.collectAsState()
            PaymentInquiryScreen(state, vm::intent)
        }
        val send = EntryHarness.app.getString(R.string.send_inquiry)
        assertTrue("shown", settle { send in ComposeNodes.texts(activity) })
        // The button is disabled while the content is empty and consent is not given.
        assertTrue("refused without content and consent", disabled(activity, send))

        // Index 1 picks the content field among the screen's text inputs.
        ComposeNodes.input(activity, "The plan was charged twice", 1)
        // Ticking consent to the personal information terms, with content typed, enables sending.
        ComposeNodes.click(activity, EntryHarness.app.getString(R.string.agree_personal_terms))
        assertTrue("allowed", settle { !disabled(activity, send) })
        ComposeNodes.click(activity, send)
        assertTrue("payment mail", settle { server.mails.size == 1 })
        // The payment inquiry mail carries its kind, the chosen order id and the typed content.
        assertTrue(server.mails[0].contains("Payment Inquiry") && server.mails[0].contains("ORDER-1") && server.mails[0].contains("charged twice"))
        // A sent inquiry clears the form, so the button is refused again.
        assertTrue("cleared", settle { vm.currentState.inquiryContent.isEmpty() && disabled(activity, send) })

        // Tab 1 switches to the other inquiry, which is sent by intent with a title and content
        // rather than through the screen.
        vm.intent(InquiryViewModel.Intent.UpdateSelectedTab(1))
        vm.intent(InquiryViewModel.Intent.InputInquiryTitle("Live view"))
        vm.intent(InquiryViewModel.Intent.InputInquiryContent("The live view does not start"))
        vm.intent(InquiryViewModel.Intent.OnClickSendOtherInquiry)
        assertTrue("other mail", settle { server.mails.size == 2 })
        // The second mail shows the title in square brackets, followed by the content.
        assertTrue(server.mails[1].contains("[Live view]") && server.mails[1].contains("The live view does not start"))
    }
}
