/*
 * Looks a font resource up by id, and falls back to the default bold typeface when getFont returns
 * null.
 */
package app.typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Loads a font resource. */
object FontLoader {
    @JvmStatic
    fun load(id: Int, context: Context): Typeface = ResourcesCompat.getFont(context, id) ?: Typeface.DEFAULT_BOLD
}
