/*
 * Holds the colors, icon name and screen type for a premium screen, starting from built-in
 * defaults that a bundled JSON asset can override. getJsonParams starts a coroutine that parses
 * the asset through loadJSONFromAsset, then copies each non-null field of every profile whose
 * type_ads equals AdsConfig.typeAds into the matching property. getJsonParams returns before that
 * work finishes, so a read made right after calling it may still see the defaults.
 * getBackgroundImageIcon turns the current icon name into a drawable resource id.
 */
package com.ralvaria.kolb_general.premiumversion

import android.content.Context
import br.com.dalvelio.tabla.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvaria.kolb_general.AdsConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException

class PremiumScreenCustomizer {

  /**
   * Forced back to 0 after loading whenever AdsConfig.typeAds converts to 0, even if a matching
   * profile set screen_ads.
   */
  var PREMIUM_SCREEN_TYPE = 0

  /**
   * Colors are kept as hex strings; each default below stays in effect when no profile matches or
   * when the matching profile leaves that field null.
   */
  var PREMIUM_BUTTON_SELECTOR_TEXT_COLOR = "#FFFFFF"

  var PREMIUM_FIRST_CARD_SELECTOR_TEXT_COLOR = "#000000"
  var PREMIUM_FIRST_CARD_SELECTOR_COLOR = "#FFFFFF"

  var PREMIUM_CARDS_SELECTOR_TEXT_COLOR = "#FFFFFF"
  var PREMIUM_CARDS_SELECTOR_COLOR = "#151c2d"

  var PREMIUM_FIRST_BORDER_CARD_SELECTOR_COLOR = "#C7C7C7"
  var PREMIUM_BORDER_CARDS_SELECTOR_COLOR = "#C7C7C7"

  var PREMIUM_DISCOUNT_TEXT_COLOR_2 = "#000000"
  var PREMIUM_TAG_DISCOUNT_COLOR_2 = "#FFFFFF"

  var PREMIUM_CARROUSEL_CARD_SELECTED_TEXT_COLOR = "#FFFFFF"
  var PREMIUM_CARROUSEL_CARD_SELECTED_COLOR = "#000000"

  var PREMIUM_CARROUSEL_CARD_TEXT_COLOR = "#000000"
  var PREMIUM_CARROUSEL_CARD_COLOR = "#FFFFFF"

  var PREMIUM_BACKGROUND_START_COLOR = "#242c41"
  var PREMIUM_BACKGROUND_END_COLOR = "#101727"
  var PREMIUM_ALL_TEXT_COLOR = "#FFFFFF"
  var PREMIUM_BUTTON_TEXT_COLOR = "#000000"
  var PREMIUM_BUTTON_COLOR = "#aefe15"
  var PREMIUM_DISCOUNT_TEXT_COLOR = "#000000"
  var PREMIUM_TAG_DISCOUNT_COLOR = "#aefe15"
  var PREMIUM_MOST_POPULAR_TEXT_COLOR = "#000000"
  var PREMIUM_MOST_POPULAR_GRADIENT_START_COLOR = "#5dff70"
  var PREMIUM_MOST_POPULAR_GRADIENT_END_COLOR = "#0cdd00"
  /**
   * A name key, not a resource; getBackgroundImageIcon maps it to a drawable and falls back to the
   * king icon for unknown names.
   */
  var PREMIUM_ICON_IMAGE = "ic_king"
  var PREMIUM_CHECKS_COLOR = "#aefe15"

  private fun loadJSONFromAsset(context: Context): ArrayList<PremiumCustomizerAds> {
    val gson = Gson()
    // The TypeToken keeps the generic element type, so Gson builds PremiumCustomizerAds objects
    // instead of generic maps.
    val listType = object : TypeToken<ArrayList<PremiumCustomizerAds?>?>() {}.type
    // Stays uninitialized when the asset cannot be read, so the read below throws
    lateinit var jsonString: String
    try {
      val `is` = context.assets.open("premium/premium_version.json")
      // use closes the reader, and with it the asset stream, even if readText throws.
      jsonString = `is`.bufferedReader().use { it.readText() }
    } catch (e: IOException) {
    }
    // Malformed JSON makes Gson throw here; the catch-all in getJsonParams absorbs it and leaves
    // every property at its current value.
    return gson.fromJson(jsonString, listType)
  }

  fun getJsonParams(context: Context) {
    var mList: ArrayList<PremiumCustomizerAds>

    // Fire-and-forget: the coroutine is not tied to any lifecycle, and the caller gets no signal
    // when the properties have been updated.
    GlobalScope.launch {
      // The asset load and parse happen before any property is assigned, so a failure there leaves
      // all properties untouched.
      try {

        mList = loadJSONFromAsset(context)

        // Profiles are applied in list order, and later matches overwrite earlier ones field by
        // field; with two profiles of type_ads 1 setting the button color to #111111 and then
        // #222222, typeAds "1" ends with #222222.
        for (profile in mList) {
          // If toInt throws, the catch below stops the loop, and properties already assigned from
          // earlier profiles keep their new values.
          if (profile.type_ads != null && profile.type_ads == AdsConfig.typeAds.toInt()) {
            // The elvis keeps the current value when the profile omits this key.
            PREMIUM_SCREEN_TYPE = profile.screen_ads ?: PREMIUM_SCREEN_TYPE
            PREMIUM_BACKGROUND_START_COLOR = profile.premium_background_start_color ?: PREMIUM_BACKGROUND_START_COLOR
            PREMIUM_BACKGROUND_END_COLOR = profile.premium_background_end_color ?: PREMIUM_BACKGROUND_END_COLOR
            PREMIUM_ALL_TEXT_COLOR = profile.premium_all_text_color ?: PREMIUM_ALL_TEXT_COLOR
            PREMIUM_BUTTON_TEXT_COLOR = profile.premium_button_text_color ?: PREMIUM_BUTTON_TEXT_COLOR
            PREMIUM_BUTTON_COLOR = profile.premium_button_color ?: PREMIUM_BUTTON_COLOR
            PREMIUM_DISCOUNT_TEXT_COLOR = profile.premium_discount_text_color ?: PREMIUM_DISCOUNT_TEXT_COLOR
            PREMIUM_TAG_DISCOUNT_COLOR = profile.premium_tag_discount_color ?: PREMIUM_TAG_DISCOUNT_COLOR

            PREMIUM_MOST_POPULAR_TEXT_COLOR = profile.premium_most_popular_text_color ?: PREMIUM_MOST_POPULAR_TEXT_COLOR
            PREMIUM_MOST_POPULAR_GRADIENT_START_COLOR = profile.premium_most_popular_gradient_start_color ?: PREMIUM_MOST_POPULAR_GRADIENT_START_COLOR
            PREMIUM_MOST_POPULAR_GRADIENT_END_COLOR = profile.premium_most_popular_gradient_end_color ?: PREMIUM_MOST_POPULAR_GRADIENT_END_COLOR
            PREMIUM_ICON_IMAGE = profile.premium_icon_image ?: PREMIUM_ICON_IMAGE
            PREMIUM_CHECKS_COLOR = profile.premium_checks_color ?: PREMIUM_CHECKS_COLOR

            PREMIUM_FIRST_CARD_SELECTOR_TEXT_COLOR = profile.premium_first_card_selector_text_color ?: PREMIUM_FIRST_CARD_SELECTOR_TEXT_COLOR
            PREMIUM_FIRST_CARD_SELECTOR_COLOR = profile.premium_first_card_selector_color ?: PREMIUM_FIRST_CARD_SELECTOR_COLOR

            PREMIUM_CARDS_SELECTOR_TEXT_COLOR = profile.premium_cards_selector_text_color ?: PREMIUM_CARDS_SELECTOR_TEXT_COLOR
            PREMIUM_CARDS_SELECTOR_COLOR = profile.premium_cards_selector_color ?: PREMIUM_CARDS_SELECTOR_COLOR

            PREMIUM_FIRST_BORDER_CARD_SELECTOR_COLOR = profile.premium_first_border_card_selector_color ?: PREMIUM_FIRST_BORDER_CARD_SELECTOR_COLOR
            PREMIUM_BORDER_CARDS_SELECTOR_COLOR = profile.premium_border_cards_selector_color ?: PREMIUM_BORDER_CARDS_SELECTOR_COLOR

            PREMIUM_DISCOUNT_TEXT_COLOR_2 = profile.premium_discount_text_color_2 ?: PREMIUM_DISCOUNT_TEXT_COLOR_2
            PREMIUM_TAG_DISCOUNT_COLOR_2 = profile.premium_tag_discount_color_2 ?: PREMIUM_TAG_DISCOUNT_COLOR_2

            PREMIUM_BUTTON_SELECTOR_TEXT_COLOR = profile.premium_button_selector_text_color ?: PREMIUM_BUTTON_SELECTOR_TEXT_COLOR

            PREMIUM_CARROUSEL_CARD_TEXT_COLOR = profile.premium_carrousel_card_text_color ?: PREMIUM_CARROUSEL_CARD_TEXT_COLOR
            PREMIUM_CARROUSEL_CARD_COLOR = profile.premium_carrousel_card_color ?: PREMIUM_CARROUSEL_CARD_COLOR
            PREMIUM_CARROUSEL_CARD_SELECTED_TEXT_COLOR = profile.premium_carrousel_card_selected_text_color ?: PREMIUM_CARROUSEL_CARD_SELECTED_TEXT_COLOR
            PREMIUM_CARROUSEL_CARD_SELECTED_COLOR = profile.premium_carrousel_card_selected_color ?: PREMIUM_CARROUSEL_CARD_SELECTED_COLOR
          }
        }

        // Applied after the loop, so it overrides any screen_ads taken from a profile of type 0.
        if (AdsConfig.typeAds.toInt() == 0) {
          PREMIUM_SCREEN_TYPE = 0
        }

      } catch (_: Exception) {

      }
    }
  }

  /**
   * The map is rebuilt on each call and holds exactly four known names.
   */
  fun getBackgroundImageIcon() : Int {

    val mPremiumIconImages = mapOf(
      "ic_king" to R.drawable.ic_king_new,
      "ic_ads" to R.drawable.ic_ads_new,
      "ic_ads_black" to R.drawable.ic_ads_black,
      "ic_ads_red" to R.drawable.ic_ads_red
    )

    // For example, "ic_ads_red" gives R.drawable.ic_ads_red, while an unlisted name such as
    // "ic_star" gives R.drawable.ic_king_new.
    return mPremiumIconImages[PREMIUM_ICON_IMAGE] ?: R.drawable.ic_king_new

  }

}
