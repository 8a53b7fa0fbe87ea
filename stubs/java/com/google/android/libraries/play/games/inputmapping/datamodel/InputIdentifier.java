// Stand-in for Play Games input mapping (not available here): a version and a unique id.
package com.google.android.libraries.play.games.inputmapping.datamodel;

public final class InputIdentifier {
    private final String version;
    private final long uniqueId;

    private InputIdentifier(String version, long uniqueId) {
        this.version = version;
        this.uniqueId = uniqueId;
    }

    public static InputIdentifier create(String version, long uniqueId) { return new InputIdentifier(version, uniqueId); }

    public long uniqueId() { return uniqueId; }

    @Override
    public String toString() { return "InputIdentifier(" + version + ", " + uniqueId + ")"; }
}
