package com.pritabex.dashcamconnected.presentation.home
