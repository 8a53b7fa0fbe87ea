/*
 * Picks fixed regions out of a TextureRegions once, when built. Every field is null when the
 * regions are null. Each field keeps the region read then, so a region assigned to TextureRegions
 * later is not seen here.
 */
package app.lesson

/** The images of the control panels' buttons, chosen from the main screen's textures. */
class ButtonSprites(regions: TextureRegions?) {
    @JvmField val playTexture = regions?.config
    @JvmField val stopTexture = regions?.play
    @JvmField val recordTexture = regions?.record
    @JvmField val clearTexture = regions?.trash
    @JvmField val undoTexture = regions?.back10
    @JvmField val undoAltTexture = regions?.back
    @JvmField val pad0Texture = regions?.setupDrum
    @JvmField val pad1Texture = regions?.removeAds
    @JvmField val pad6Texture = regions?.howToPlay
    @JvmField val pad7Texture = regions?.setupPercussion
    @JvmField val pad9Texture = regions?.tablaLoop
    @JvmField val leftButtonTexture = regions?.stop
    @JvmField val videoTexture = regions?.guideIcon
    @JvmField val headerTexture = regions?.premiumHeader
}
