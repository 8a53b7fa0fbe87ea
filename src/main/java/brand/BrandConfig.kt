/*
 * The brand this build of the shared kolb_general screens carries: its logo, its name and the
 * colours of its branded menu button ("#RRGGBB" strings that Color.parseColor reads): the normal
 * and pressed gradients, the stroke and the text.
 */
package brand

import com.ralvaria.kolb_general.R

object BrandConfig {
    var startColor: String = "#FF8F00"
    var endColor: String = "#E65100"
    var pressedStartColor: String = "#E65100"
    var pressedEndColor: String = "#BF360C"
    var strokeColor: String = "#FFD180"
    var textColor: String = "#FFFFFF"

    fun getLogoResId(): Int = R.drawable.brand_logo

    fun getAppName(): CharSequence = "Tabla"
}
