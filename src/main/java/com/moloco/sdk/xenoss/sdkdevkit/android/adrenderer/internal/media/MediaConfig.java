/*
 * Immutable value holding a chunk size, a streaming flag and a minimum playable duration in
 * seconds. Equality compares only those three fields, while hashCode and toString also include a
 * fixed disk clean-up limit that is not stored in any field.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public final class MediaConfig {
    public final int chunkSize;
    public final boolean isStreamingEnabled;
    public final double minStreamingPlayableDurationOnTimeoutSecs;

    public MediaConfig(int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs) {
        this.chunkSize = chunkSize;
        this.isStreamingEnabled = isStreamingEnabled;
        this.minStreamingPlayableDurationOnTimeoutSecs = minStreamingPlayableDurationOnTimeoutSecs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaConfig)) {
            return false;
        }
        MediaConfig otherConfig = (MediaConfig) obj;

        // Double.compare is used instead of == so that two NaN durations count as equal and 0.0
        // differs from -0.0, which keeps equals consistent with Double.hashCode.
        return this.chunkSize == otherConfig.chunkSize
                && this.isStreamingEnabled == otherConfig.isStreamingEnabled
                && Double.compare(this.minStreamingPlayableDurationOnTimeoutSecs, otherConfig.minStreamingPlayableDurationOnTimeoutSecs) == 0;
    }

    @Override
    public final int hashCode() {
        int compare = Integer.hashCode(this.chunkSize) * 31;
        int isStreamingEnabledHash = com.google.android.gms.internal.play_billing.a_2.f(compare, 31, this.isStreamingEnabled);
        int minStreamingDurationHash = Double.hashCode(this.minStreamingPlayableDurationOnTimeoutSecs);
        // Integer.hashCode returns its argument, so the fixed limit adds the same amount to every
        // hash and never splits equal configs.
        return Integer.hashCode(209715200) + ((minStreamingDurationHash + isStreamingEnabledHash) * 31);
    }

    @Override
    public final String toString() {
        return "MediaConfig(chunkSize=" + chunkSize + ", isStreamingEnabled=" + isStreamingEnabled + ", minStreamingPlayableDurationOnTimeoutSecs=" + minStreamingPlayableDurationOnTimeoutSecs + ", mediaCacheDiskCleanUpLimit=209715200)";
    }
}
