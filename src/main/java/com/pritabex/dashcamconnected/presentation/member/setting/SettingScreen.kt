/*
 * SettingScreen hosts a nested navigation graph for the member settings area in a full-size
 * column, and each route draws a sub-screen wired to the shared MemberInfoViewModel and its State.
 * Sub-screens send user actions through viewModel.intent, and the view model answers on
 * sideEffect, which one long-lived collector turns into calls on the local NavController or into
 * opening the store page. Most routes leave through navigateUp on this nested controller. The
 * entry, SOS management, geofence and purchase routes fall back to onBackParent when nothing is
 * left to pop. Purchase results return here as popups requested through the same intent channel.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.geofence.GeofenceScene
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.presentation.purchaseLayout
import com.pritabex.dashcamconnected.presentation.sos.SosManagementScreen
import com.pritabex.dashcamconnected.presentation.sos.SosRegisterScreen
import com.pritabex.dashcamconnected.presentation.web.WebScreen
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.getCurrentChargeCode
import com.pritabex.dashcamconnected.util.getCurrentIccid
import com.pritabex.dashcamconnected.util.safeNavigate

@Composable
fun SettingScreen(
    viewModel: MemberInfoViewModel,
    state: MemberInfoViewModel.State,
    onBackParent: () -> Unit,
    onConnectUiState: (BaseViewModel) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The controller is remembered across recompositions and belongs only to this screen, so
        // its back stack starts at SettingsEntry and never holds the parent's routes.
        val navController = rememberNavController()
        val context = LocalContext.current
        // The cast requires the screen to be hosted in a BaseActivity; any other context type
        // throws ClassCastException here. The store-opening effect below needs this activity.
        val baseActivity = context as BaseActivity

        ConnectedNavHost(
            navController = navController,
            startDestination = NavScreen.SettingsEntry.route
        ) {
            composable(NavScreen.SettingsEntry.route) {
                SettingsEntryScreen(
                    state = state,
                    intent = viewModel::intent,
                    sideEffect = viewModel.sideEffect
                ) {
                    // navigateUp returns false at the start destination, so pressing back on the
                    // entry screen hands control to the parent to leave the settings area.
                    if (navController.navigateUp().not()) {
                        onBackParent.invoke()
                    }
                }
            }
            composable(NavScreen.SettingsUnit.route) {
                SettingsUnitScreen(
                    intent = viewModel::intent
                ) {
                    navController.navigateUp()
                }
            }
            composable(NavScreen.SettingsDistanceSpeedUnit.route) {
                SettingsDistanceSpeedUnitScreen {
                    navController.navigateUp()
                }
            }
            composable(NavScreen.SettingsAppVersion.route) {
                AppVersionScreen(
                    intent = viewModel::intent
                ) {
                    navController.navigateUp()
                }
            }
            composable(NavScreen.SettingsTerms.route) {
                // The stored UUID is read on each composition of this route and acts only as the
                // effect key below.
                val uuid = SharedPreferenceUtil.getSharedPreference(
                    context,
                    SharedPreferenceKeys.KEY_UUID_CATM1
                )

                // Keyed on the UUID, InitTerms is sent when the route first appears and again only
                // if the stored value changes, not on every recomposition.
                LaunchedEffect(uuid) {
                    viewModel.intent(MemberInfoViewModel.Intent.InitTerms)
                }

                SettingsTermsScreen(
                    state = state,
                    intent = viewModel::intent,
                    onBack = {
                        navController.navigateUp()
                    }
                )
            }
            composable(NavScreen.SettingsTermsDetail().route, NavScreen.SettingsTermsDetail().arguments) {
                // A missing url argument becomes an empty string, so WebScreen always receives a
                // non-null value.
                val url = it.arguments?.getString("url") ?: ""
                // Plus signs in the title argument are turned into spaces before display. When no
                // title is passed, the Terms screen's own title resource is used.
                val title = it.arguments?.getString("title")?.replace("+", " ")
                    ?: stringResource(NavScreen.SettingsTerms.titleResId)
                WebScreen(
                    title = title,
                    url = url,
                    onBack = {
                        navController.navigateUp()
                    }
                )
            }
            composable(NavScreen.SettingsInfoProvider.route) {
                PlainTextScreen(
                    title = stringResource(NavScreen.SettingsInfoProvider.titleResId),
                    text = stringResource(R.string.setting_info_provider_text)
                ) {
                    navController.navigateUp()
                }
            }
            composable(NavScreen.SettingsOpenSource.route) {
                PlainTextScreen(
                    title = stringResource(NavScreen.SettingsOpenSource.titleResId),
                    text = Utility.readAsset("license.txt")
                ) {
                    navController.navigateUp()
                }
            }
            composable(NavScreen.SosManagement.route) {
                SpecificUiComponent(viewModel)
                SosManagementScreen(
                    intent = viewModel::intent,
                    state = state,
                    onBack = {
                        if (navController.navigateUp().not()) {
                            onBackParent.invoke()
                        }
                    }
                )
            }
            composable(NavScreen.SosRegister.route) {
                SosRegisterScreen(
                    intent = viewModel::intent
                ) {
                    navController.navigateUp()
                }
            }
            composable(NavScreen.SettingsGeofence.route) {
                GeofenceScene(
                    onBack = {
                        if (navController.navigateUp().not()){
                            onBackParent.invoke()
                        }
                    },
                    onConnectUiState = onConnectUiState
                )
            }
            // purchaseLayout adds the purchase routes to this same graph, so its callbacks can pop
            // this controller. On success or failure it first navigates up and then asks the view
            // model for a popup. Success passes the callback value into PurchaseSuccess.
            purchaseLayout(
                onConnectUiState = onConnectUiState,
                onPurchaseSuccess = {
                    navController.navigateUp()
                    viewModel.intent(MemberInfoViewModel.Intent.ShowPopup(
                        PopupUiState.PurchaseSuccess(it)
                    ))
                },
                onPurchaseFail = {
                    navController.navigateUp()
                    viewModel.intent(MemberInfoViewModel.Intent.ShowPopup(
                        PopupUiState.PurchaseFail
                    ))
                },
                onBack = {
                    if (navController.navigateUp().not()) {
                        onBackParent.invoke()
                    }
                }
            )
        }

        // Keyed on Unit, the collector starts once and runs until SettingScreen leaves
        // composition, so recompositions never start duplicate collectors.
        LaunchedEffect(Unit) {
            viewModel.sideEffect.collect {
                // Effects not matched below reach the else branch and are ignored by this screen.
                when (it) {
                    is MemberInfoViewModel.Effect.NavigateSettingItem -> {
                        // The destination is the menu item carried by the effect, so the view
                        // model picks which settings route opens.
                        navController.safeNavigate(it.menu)
                    }
                    is MemberInfoViewModel.Effect.NavigateTermsDetail -> {
                        // Title and url travel as route arguments and are read back in the
                        // SettingsTermsDetail route above.
                        navController.safeNavigate(NavScreen.SettingsTermsDetail(it.title, it.url))
                    }
                    is MemberInfoViewModel.Effect.NavigateSosManagement -> {
                        navController.safeNavigate(NavScreen.SosManagement)
                    }
                    is MemberInfoViewModel.Effect.OpenGoogleStore -> {
                        // Opens the app's store page once the install referrer service is connected
                        val client = InstallReferrerClient.newBuilder(baseActivity).build()
                        client.startConnection(object : InstallReferrerStateListener {
                            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                                // The store page opens and the connection is ended only on OK.
                                // With any other response code nothing is opened.
                                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                                    // NEW_TASK is set because the launch happens from a listener
                                    // callback. CLEAR_TOP and SINGLE_TOP reuse an existing store
                                    // activity instead of stacking a new one.
                                    val marketIntent = Intent(Intent.ACTION_VIEW)
                                        .setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        )
                                    val url = "market://details?id=${baseActivity.packageName}"
                                    marketIntent.data = Uri.parse(url)
                                    baseActivity.startActivity(marketIntent)
                                    client.endConnection()
                                }
                            }

                            // A dropped referrer connection is ignored, so the store page is not
                            // opened for that request.
                            override fun onInstallReferrerServiceDisconnected() {}
                        })
                    }
                    // NavigateSosRegister and NavigateUp are matched by equality rather than by
                    // type, so each is a single shared value.
                    MemberInfoViewModel.Effect.NavigateSosRegister -> {
                        navController.safeNavigate(NavScreen.SosRegister)
                    }
                    MemberInfoViewModel.Effect.NavigateUp -> {
                        navController.navigateUp()
                    }
                    is MemberInfoViewModel.Effect.NavigatePurchaseScreen -> {
                        // The purchase destination is built from the current ICCID and charge code
                        // read from the context. The charge code is passed as both the second and
                        // third arguments.
                        navController.safeNavigate(NavScreen.Purchase(getCurrentIccid(context), getCurrentChargeCode(context), getCurrentChargeCode(context)))

                    }
                    else -> Unit
                }
            }
        }
    }
}
