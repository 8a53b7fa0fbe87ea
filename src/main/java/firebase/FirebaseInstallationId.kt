/*
 * Data holder for a nullable installation id and auth token.
 */
package firebase

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
