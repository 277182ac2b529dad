/*
 * Forwards the country, currency and region codes to AppRepository.getCountry in the same order
 * and returns its Response as is.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.AppCountryInfo
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class GetCountryUseCase(private val appRepository: AppRepository) {
    /**
     * Nothing is validated here, so empty or mismatched codes reach the repository untouched.
     */
    suspend operator fun invoke(countryCode: String, currencyCode: String, regionCode: String): Response<AppCountryInfo> {
        return appRepository.getCountry(countryCode, currencyCode, regionCode)
    }
}
