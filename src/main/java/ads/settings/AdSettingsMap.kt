package ads.settings

import com.google.gson.reflect.TypeToken as a_2

/**
 * Keys are Int and values are untyped Any, so readers must cast.
 */
class AdSettingsMap : a_2<MutableMap<Int, Any>>()
