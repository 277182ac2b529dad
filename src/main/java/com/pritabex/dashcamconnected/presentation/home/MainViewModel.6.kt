package com.pritabex.dashcamconnected.presentation.home

import com.android.billingclient.api.BillingClient
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.domain.enums.EventLinkType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.presentation.appreview.AppReviewHelper
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIIntent

// View model of the home screen.
// Intent holds the actions that the screen sends to the view model.
@Suppress("TooManyFunctions")
class MainViewModel : BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>(
	initialState = State.Uninitialized,
) {

	/**
	 * Because Intent is sealed, a when over it can be exhaustive without an else branch, so every
	 * action added here must be handled there.
	 */
	sealed interface Intent : UIIntent {
		data class Init(
			val location: LocationUtil,
			val isLoggedIn: Boolean,
			val iccid: String,
			val clientKey: String,
		) : Intent

		data class FetchPendingPurchases(val client: BillingClient) : Intent

		data class Navigate(val screen: NavItem) : Intent

		data class NavigatePushMenu(val item: NavItem) : Intent

		data class NavigatePurchaseScreen(val code: String) : Intent

		data class ClickBottomEventPopup(val linkType: EventLinkType, val linkUrl: String) : Intent

		data class CloseBottomEventPopup(
			val isChecked: Boolean,
			val idxList: List<Int>,
			val optionType: PopupOptionType,
		) : Intent

		/**
		 * Equality of this data class includes the onFinish lambda, compared by reference, so two
		 * intents built with separate lambdas are never equal even with the same info and iccid.
		 */
		data class ContinueUpdateMain(
			val info: MainInfo,
			val previousIccid: String,
			val onFinish: (() -> Unit)?,
		) : Intent

		/**
		 * Data objects carry no payload; every use is the same instance.
		 */
		data object DismissPopup : Intent

		data object OnClickBad : Intent

		data object OnCLickParking : Intent

		data class InitReviewHelper(val helper: AppReviewHelper) : Intent
	}
}
