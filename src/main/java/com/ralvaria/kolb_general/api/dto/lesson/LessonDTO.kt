/*
 * Holds one lesson record and exposes it as a CatalogItem. Most fields are var, so they can be
 * changed after construction.
 */
package com.ralvaria.kolb_general.api.dto.lesson

import V4.LessonNote
import androidx.annotation.Keep
import g5.CatalogItem
import com.google.gson.annotations.SerializedName

@Keep
open class LessonDTO(
    val app: String,
    override val id: Int,
    override val difficulty: Int,
    override var genre: String,
    override val date: String,
    override val name: String,
    var kit: Int,
    var url_file: String,
    var url_thumbnail: String,
    @SerializedName("url_thumbnail_2")
    var url_thumbnail_2: String,
    override var count_click: Int,
    val url_youtube: String,
    val likes: Int,
    val accessory: Int,
    var internal: Boolean,
    var tune: Int?,
    var letRing: Int?,
    @SerializedName("notes")
    var notes: ArrayList<LessonNote>,
    @SerializedName("strings")
    var strings: Int?,
) : CatalogItem {

    /**
     * Builds a lesson from an id alone, with empty strings, zeros, false, an empty note list and
     * strings set to 4.
     */
    constructor(id: Int) : this(
        "", id, 0, "", "", "", 0, "", "", "", 0, "", 0, 0, false, 0, 0, ArrayList<LessonNote>(), 4
    )
}
