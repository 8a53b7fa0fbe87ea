/*
 * Holds the styling settings for a premium ad layout, filled by Gson from JSON using the
 * snake_case key in each SerializedName. Every property is nullable and defaults to null, so any
 * key missing from the JSON stays null.
 */
package ads.layout

import com.google.gson.annotations.SerializedName

data class LayoutPremiumAds(
    @field:SerializedName("type_ads") val type_ads: Int? = null,
    @field:SerializedName("icon_image") val icon_image: String? = null,
    @field:SerializedName("background_start_color") val background_start_color: String? = null,
    @field:SerializedName("background_end_color") val background_end_color: String? = null,
    @field:SerializedName("hover_start_color") val hover_start_color: String? = null,
    @field:SerializedName("hover_end_color") val hover_end_color: String? = null,
    @field:SerializedName("border_color") val border_color: String? = null,
    @field:SerializedName("text_color") val text_color: String? = null,
    @field:SerializedName("text_type") val text_type: Int? = null,
)
