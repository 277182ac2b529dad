/*
 * Reducer that puts the main screen state back to its starting values: default MainInfo, empty
 * menu list, drawer and menu hidden, web view loading off with progress 0, no popup, no latLng,
 * and the Home tab selected.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState

object ResetMainState: (MainViewModel.State) -> MainViewModel.State {
    override fun invoke(currentState: MainViewModel.State): MainViewModel.State {
        // Fields not named here, such as myPosition, keep their current values, because copy
        // replaces only the fields it is given.
        return currentState.copy(mainInfo = MainInfo.DEFAULT,
            menuList = emptyList(),
            showDrawer = false,
            webViewLoading = false,
            webViewProgress = 0,
            popupState = PopupUiState.None,
            latLng = null,
            isShowAndroid12PermissionDesc = false,
            selectedMenu = BottomNavBarMenu.Home,
            menuVisible = false)
    }

}
