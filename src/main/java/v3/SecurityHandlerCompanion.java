package v3;

/** SecurityHandler's companion object; all of its members are SecurityHandler's statics. */
public final class SecurityHandlerCompanion {
}
