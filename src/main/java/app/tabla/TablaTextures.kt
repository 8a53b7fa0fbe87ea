/*
 * Holds the main screen's tabla texture regions, each null until a loader sets it. TablaLoaderTask
 * copies them into PadImages: tablaLeft1 to 3 become the left, mid-left and far-left ring images,
 * tablaRight1 to 3 the centre, right and far-right ones, each Bright region the image of the bar
 * over its edge button, and square both the header and the play image.
 */
package app.tabla

import org.anddev.andengine.opengl.texture.region.TextureRegion

/** The tabla's images: the drums' rings, the edge buttons (plain and bright) and the background. */
class TablaTextures {
    var tablaLeft1: TextureRegion? = null
    var tablaLeft2: TextureRegion? = null
    var tablaLeft3: TextureRegion? = null
    var tablaRight1: TextureRegion? = null
    var tablaRight2: TextureRegion? = null
    var tablaRight3: TextureRegion? = null
    var topLeft: TextureRegion? = null
    var topRight: TextureRegion? = null
    var bottomLeft: TextureRegion? = null
    var bottomRight: TextureRegion? = null
    var topLeftBright: TextureRegion? = null
    var topRightBright: TextureRegion? = null
    var bottomLeftBright: TextureRegion? = null
    var bottomRightBright: TextureRegion? = null
    var topCenter: TextureRegion? = null
    var bottomCenter: TextureRegion? = null
    var topCenterBright: TextureRegion? = null
    var bottomCenterBright: TextureRegion? = null
    var background: TextureRegion? = null
    var square: TextureRegion? = null
}
