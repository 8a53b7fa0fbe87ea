/*
 * Holds one nullable region per image. Each starts null and is filled only by assignment from
 * outside. ButtonSprites and SceneViews read these fields and pass a still-unset image on as a
 * null texture.
 */
package app.lesson

import org.anddev.andengine.opengl.texture.region.TextureRegion

/** The main screen's button and header images, as loadResources loads them. */
class TextureRegions {
    /**
     * back is read twice: by ButtonSprites as undoAltTexture and by SceneViews for the navigation
     * button.
     */
    var back: TextureRegion? = null
    var config: TextureRegion? = null
    var play: TextureRegion? = null
    var record: TextureRegion? = null
    var next10: TextureRegion? = null
    var back10: TextureRegion? = null
    var pause: TextureRegion? = null
    var flip: TextureRegion? = null
    var setupDrum: TextureRegion? = null
    var setupGuitar: TextureRegion? = null
    var setupBass: TextureRegion? = null
    var chords: TextureRegion? = null
    var howToPlay: TextureRegion? = null
    var skip: TextureRegion? = null
    var loopCountdown: TextureRegion? = null
    var listen: TextureRegion? = null
    var start: TextureRegion? = null
    var premiumHeader: TextureRegion? = null
    var setupPercussion: TextureRegion? = null
    var header: TextureRegion? = null
    var logo: TextureRegion? = null
    var tablaLoop: TextureRegion? = null
    var stop: TextureRegion? = null
    var addDrum: TextureRegion? = null
    var trash: TextureRegion? = null
    var up: TextureRegion? = null
    var editDrum: TextureRegion? = null
    var removeAds: TextureRegion? = null
    var guideIcon: TextureRegion? = null
    var metronomeLesson: TextureRegion? = null
}
