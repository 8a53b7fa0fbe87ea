package app.lesson

/** The main screen's button and header images, as loadResources loads them. */
class TextureRegions {
    var back: qq.b_2? = null
    var config: qq.b_2? = null
    var play: qq.b_2? = null
    var record: qq.b_2? = null
    var next10: qq.b_2? = null
    var back10: qq.b_2? = null
    var pause: qq.b_2? = null
    var flip: qq.b_2? = null
    var setupDrum: qq.b_2? = null
    var setupGuitar: qq.b_2? = null
    var setupBass: qq.b_2? = null
    var chords: qq.b_2? = null
    var howToPlay: qq.b_2? = null
    var skip: qq.b_2? = null
    var loopCountdown: qq.b_2? = null
    var listen: qq.b_2? = null
    var start: qq.b_2? = null
    var premiumHeader: qq.b_2? = null
    var setupPercussion: qq.b_2? = null
    var header: qq.b_2? = null
    var logo: qq.b_2? = null
    var tablaLoop: qq.b_2? = null
    var stop: qq.b_2? = null
    var addDrum: qq.b_2? = null
    var trash: qq.b_2? = null
    var up: qq.b_2? = null
    var editDrum: qq.b_2? = null
    var removeAds: qq.b_2? = null
    var guideIcon: qq.b_2? = null
    var metronomeLesson: qq.b_2? = null
}
