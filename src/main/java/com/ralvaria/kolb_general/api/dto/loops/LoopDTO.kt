/*
 * Holds one loop entry as a CatalogItem, adding tempo, time signature and anacruse, which default
 * to 4 and 0.
 */
package com.ralvaria.kolb_general.api.dto.loops

import androidx.annotation.Keep
import g5.CatalogItem

@Keep
open class LoopDTO (
    val category: String,
    override var id: Int,
    override var genre: String,
    var genre_new: String,
    val bpm: Int,
    override var date: String,
    override val name: String,
    var url_file: String,
    val url_thumbnail: String,
    val url_thumbnail_2: String,
    override var count_click: Int,
    var time_signature: Int = 4,
    var anacruse: Int = 0,
    override val difficulty: Int,
) : CatalogItem {

    /**
     * Builds a loop from an id alone; the arguments follow the primary constructor's order, so
     * difficulty is last, as 0.
     */
    constructor(id: Int) : this("", id, "", "", 0, "", "", "", "", "", 0, 4, 0, 0)
}
