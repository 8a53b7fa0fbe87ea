package app.tabla

/** The tabla's images: the drums' rings, the edge buttons (plain and bright) and the background. */
class TablaTextures {
    var tablaLeft1: qq.b_2? = null
    var tablaLeft2: qq.b_2? = null
    var tablaLeft3: qq.b_2? = null
    var tablaRight1: qq.b_2? = null
    var tablaRight2: qq.b_2? = null
    var tablaRight3: qq.b_2? = null
    var topLeft: qq.b_2? = null
    var topRight: qq.b_2? = null
    var bottomLeft: qq.b_2? = null
    var bottomRight: qq.b_2? = null
    var topLeftBright: qq.b_2? = null
    var topRightBright: qq.b_2? = null
    var bottomLeftBright: qq.b_2? = null
    var bottomRightBright: qq.b_2? = null
    var topCenter: qq.b_2? = null
    var bottomCenter: qq.b_2? = null
    var topCenterBright: qq.b_2? = null
    var bottomCenterBright: qq.b_2? = null
    var background: qq.b_2? = null
    var square: qq.b_2? = null
}
