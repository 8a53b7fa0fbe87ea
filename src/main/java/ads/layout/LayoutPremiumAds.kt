package ads.layout

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable and defaults to null, so consumers must handle each one being absent.
 */
data class LayoutPremiumAds(
    @field:b_2("type_ads") val type_ads: Int? = null,
    @field:b_2("icon_image") val icon_image: String? = null,
    @field:b_2("background_start_color") val background_start_color: String? = null,
    @field:b_2("background_end_color") val background_end_color: String? = null,
    @field:b_2("hover_start_color") val hover_start_color: String? = null,
    @field:b_2("hover_end_color") val hover_end_color: String? = null,
    @field:b_2("border_color") val border_color: String? = null,
    @field:b_2("text_color") val text_color: String? = null,
    @field:b_2("text_type") val text_type: Int? = null,
)
