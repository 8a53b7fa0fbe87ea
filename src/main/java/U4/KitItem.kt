package U4

/** One kit of the kits list: its id and name, its thumbnail file, whether it is on the device, and its addresses. */
class KitItem(
    val id: Int,
    val name: String,
    val thumbPath: String,
    var downloaded: Boolean,
    val urlLink: String,
    var processing: Boolean,
    val urlKit: String
)
