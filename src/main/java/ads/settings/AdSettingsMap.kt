/*
 * Keeps the generic MutableMap<Int, Any> type at runtime so Gson can deserialize into it.
 */
package ads.settings

import com.google.gson.reflect.TypeToken

class AdSettingsMap : TypeToken<MutableMap<Int, Any>>()
