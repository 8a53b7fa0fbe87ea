package g5

import java.io.Serializable

/** An entry of a content catalogue (a loop or a lesson), as lists sort and filter it. */
interface CatalogItem : Serializable {
    val id: Int
    var genre: String
    val date: String
    val name: String
    var count_click: Int
    val difficulty: Int
}
