/*
 * Retrofit service that fetches the ad list with one suspending GET call.
 */
package com.ralvaria.kolb_general.premiumversion

import retrofit2.Response
import retrofit2.http.GET

interface PremiumCustomizerAdsInterface {
    /**
     * A leading slash resolves the path from the host root, ignoring any path in the base URL.
     */
    @GET("/ads")
    suspend fun getAds(): Response<List<PremiumCustomizerAds>>
}
