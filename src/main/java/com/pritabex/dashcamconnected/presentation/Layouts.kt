/*
 * Registers composable destinations on a NavGraphBuilder, with one extension function per screen
 * that binds a route and its argument list to a screen composable. Inside each destination the
 * back stack entry's argument bundle is read, and missing values are replaced by defaults such as
 * false, an empty string, "empty" or "url". Comma-joined lists are split and each element decoded
 * before the results reach the screen, along with the caller's callbacks. These functions only
 * take effect when called inside a NavHost graph builder block.
 */
package com.pritabex.dashcamconnected.presentation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.pritabex.dashcamconnected.domain.enums.LandingEvent
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo
import com.pritabex.dashcamconnected.presentation.appreview.AppReviewScreen
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.blackbox.BlackboxScene
import com.pritabex.dashcamconnected.presentation.home.HomeScene
import com.pritabex.dashcamconnected.presentation.home.MainViewModel
import com.pritabex.dashcamconnected.presentation.iap.PurchaseScreen
import com.pritabex.dashcamconnected.presentation.iap.PurchaseViewModel
import com.pritabex.dashcamconnected.presentation.member.NoticeWebScreen
import com.pritabex.dashcamconnected.presentation.player.ImageViewerScreen
import com.pritabex.dashcamconnected.presentation.player.VideoViewerScreen
import com.pritabex.dashcamconnected.presentation.share.ShareImageScreen
import com.pritabex.dashcamconnected.presentation.web.WebScreen
import com.pritabex.dashcamconnected.util.decode
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

fun NavGraphBuilder.blackboxScene(
    onConnectUiState: (BaseViewModel) -> Unit,
    toggleBottomMenu: (Boolean) -> Unit,
    onBack: () -> Unit,
    onFirstRegister: () -> Unit,
) {
    // Entering this destination and leaving it by popping both run without animation, so switching
    // bottom-menu tabs shows no transition.
    composable(
        route = BottomNavBarMenu.Blackbox().route,
        arguments = BottomNavBarMenu.Blackbox.arguments,
        enterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None }
    ) { navBackStackEntry ->
        val toRegister = navBackStackEntry.arguments?.getBoolean("to_register") ?: false
        // A missing firmware_result or firmware_fail_iccid reaches BlackboxScene as an empty
        // string rather than null.
        val firmwareResult = navBackStackEntry.arguments?.getString("firmware_result") ?: ""
        val firmwareFailIccid = navBackStackEntry.arguments?.getString("firmware_fail_iccid") ?: ""
        BlackboxScene(
            toRegister,
            firmwareResult,
            firmwareFailIccid,
            onConnectUiState,
            toggleBottomMenu,
            onBack,
            onFirstRegister
        )
    }
}

fun NavGraphBuilder.homeScene(
    viewModel: MainViewModel,
    toggleBottomMenu: (Boolean) -> Unit
) {
    // The home route takes no arguments, and HomeScene gets the MainViewModel the caller passed in
    // rather than one created for this destination.
    composable(
        route = BottomNavBarMenu.Home.route,
        enterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None }
    ) {
        HomeScene(viewModel, toggleBottomMenu)
    }
}

fun NavGraphBuilder.appReviewLayout(
    popupUiState: PopupUiState,
    onClickSend: (String) -> Unit,
    onClickBack: () -> Unit,
    onclickNotSend: () -> Unit,
    onClickDismiss: () -> Unit,
    onBack: () -> Unit
) {
    // This destination declares no transitions or arguments, so navigation's default animations
    // apply.
    composable(
        route = NavScreen.AppReview.route
    ) {
        AppReviewScreen(
            popupUiState,
            onClickSend,
            onClickBack,
            onclickNotSend,
            onClickDismiss,
            onBack
        )
    }
}

fun NavGraphBuilder.imageViewerLayout(
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit
) {
    composable(
        route = NavScreen.ImageViewer().route,
        arguments = NavScreen.ImageViewer.arguments
    ) { navBackStackEntry ->
        val encodedUris = navBackStackEntry.arguments?.getString("uris") ?: ""
        // The blank check is needed because Kotlin's "".split(",") returns [""], which would give
        // the viewer one empty URI instead of none.
        val uris = if (encodedUris.isBlank()) {
            emptyList<String>()
        } else {
            // Decoding runs after splitting, so a comma inside a URI must be encoded before the
            // list is joined, or it would be split mid-URI; "a,b" yields two decoded entries.
            encodedUris.split(",").map { it.decode() }
        }
        ImageViewerScreen(uris, onConnectUiState, onBack)
    }
}

fun NavGraphBuilder.purchaseLayout(
    onConnectUiState: (BaseViewModel) -> Unit,
    onPurchaseSuccess: (PurchaseSuccessInfo) -> Unit,
    onPurchaseFail: () -> Unit,
    onBack: () -> Unit
) {
    composable(
        route = NavScreen.Purchase().route,
        arguments = NavScreen.Purchase.arguments,
    ) { navBackStackEntry ->
        val purchaseViewModel: PurchaseViewModel = viewModel()
        val iccid = navBackStackEntry.arguments?.getString("iccid") ?: ""
        // The strings read from target_charge_code and current_charge_code are passed on as the
        // two total-amount parameters; a missing value becomes "".
        val targetChargeTotalAmount = navBackStackEntry.arguments?.getString("target_charge_code") ?: ""
        val currentChargeTotalAmount = navBackStackEntry.arguments?.getString("current_charge_code") ?: ""
        PurchaseScreen(
            purchaseViewModel,
            iccid,
            targetChargeTotalAmount,
            currentChargeTotalAmount,
            onConnectUiState,
            onBack,
            onPurchaseSuccess,
            onPurchaseFail
        )
    }
}

fun NavGraphBuilder.playerLayout(
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit,
    onPlayerAction: (() -> Unit)? = null
) {
    composable(
        route = NavScreen.VideoPlayer().route,
        arguments = NavScreen.VideoPlayer.arguments
    ) { navBackStackEntry ->
        VideoViewerScreen(
            navBackStackEntry,
            onConnectUiState,
            onBack,
            onPlayerAction
        )
    }
}

fun NavGraphBuilder.shareImageLayout(
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit
) {
    composable(
        route = NavScreen.ShareImage().route,
        arguments = NavScreen.ShareImage.arguments
    ) { navBackStackEntry ->
        val encodedFrontUrlList = navBackStackEntry.arguments?.getString("front_uris") ?: "empty"
        val encodedRearUrlList = navBackStackEntry.arguments?.getString("rear_uris") ?: "empty"
        // The literal "empty" marks an absent list; any other value is split on commas and
        // decoded, so "x,y" gives two URLs.
        val frontUrls = if (encodedFrontUrlList == "empty") emptyList() else encodedFrontUrlList.split(",").map { it.decode() }
        val rearUrls = if (encodedRearUrlList == "empty") emptyList() else encodedRearUrlList.split(",").map { it.decode() }
        // When no type argument is present, the screen treats its inputs as the "url" type.
        val type = navBackStackEntry.arguments?.getString("type") ?: "url"
        ShareImageScreen(type, frontUrls, rearUrls, onConnectUiState, onBack)
    }
}

fun NavGraphBuilder.noticeWebLayout(
    onBack: () -> Unit,
    onLandingEvent: ((LandingEvent) -> Unit)? = null,
    onUrlSelected: ((String) -> Unit)? = null,
) {
    // An instance built with an empty URL supplies the route pattern; the real URL arrives as the
    // "url" string argument.
    composable(
        route = NavScreen.NoticeWebScreen("").route,
        arguments = listOf(navArgument("url") { type = NavType.StringType })
    ) { backStackEntry ->
        val encodedUrl = backStackEntry.arguments?.getString("url")
        // URLDecoder turns percent escapes back into UTF-8 characters and '+' into a space; a
        // missing argument stays null and becomes "" below.
        val url = encodedUrl?.let { URLDecoder.decode(it, StandardCharsets.UTF_8.toString()) }
        NoticeWebScreen(url ?: "", onBack, onLandingEvent, onUrlSelected)
    }
}

fun NavGraphBuilder.webLayout(
    onBack: () -> Unit
) {
    composable(
        route = NavScreen.WebScreen("").route,
        arguments = NavScreen.WebScreen.arguments
    ) { navBackStackEntry ->
        val encodedTitle = navBackStackEntry.arguments?.getString("title") ?: "empty"
        // A title of "empty" means no title, and the title is used as received, whereas the URL
        // below is decoded.
        val title = if (encodedTitle == "empty") "" else encodedTitle
        val url = navBackStackEntry.arguments?.getString("url")?.decode() ?: ""
        WebScreen(title, url, onBack = onBack)
    }
}
