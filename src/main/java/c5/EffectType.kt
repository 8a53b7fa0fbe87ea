package c5

/**
 * The audio core's effects, in the core's order (ordinal = the core's effect index; its parameters
 * take four slots each in the core's parameter table, see AppSettings.applyEffect). id heads the
 * effect's saved entry.
 */
enum class EffectType(val parameters: List<PedalParameter>) {
    DSP_TYPE_THREE_EQ(
        listOf(
            PedalParameter("Low", -10f..10f, "Decibels", 0f),
            PedalParameter("Mid", -10f..10f, "Decibels", 0f),
            PedalParameter("High", -10f..10f, "Decibels", 0f)
        )
    ),
    DSP_TYPE_REVERB(
        listOf(PedalParameter("Time", 1f..5000f, "Milliseconds", 1500f), PedalParameter("Mix", 0f..1f, "Linear", 0.3f))
    ),
    DSP_TYPE_DELAY(
        listOf(
            PedalParameter("Feedback", 0f..100f, "Percent", 40f),
            PedalParameter("Mix", 0f..1f, "Linear", 0.4f),
            PedalParameter("Time", 1f..2000f, "Milliseconds", 500f)
        )
    ),
    DSP_TYPE_TREMOLO(
        listOf(PedalParameter("Rate", 0.5f..15f, "Hertz", 5f), PedalParameter("Depth", 0f..100f, "Percent", 50f))
    ),
    // The flanger's rate is kept per minute; formatValue shows it divided by 60, in Hz.
    DSP_TYPE_FLANGE(
        listOf(PedalParameter("Rate", 6f..600f, "Hertz", 60f), PedalParameter("Depth", 0f..100f, "Percent", 50f))
    ),
    DSP_TYPE_CHORUS(
        listOf(PedalParameter("Rate", 0.1f..5f, "Hertz", 1f), PedalParameter("Depth", 0f..100f, "Percent", 50f))
    ),
    DSP_TYPE_DISTORTION(
        listOf(PedalParameter("Drive", 0f..100f, "Percent", 50f), PedalParameter("Level", 0f..100f, "Percent", 70f))
    );

    val id: String get() = ordinal.toString()
}
