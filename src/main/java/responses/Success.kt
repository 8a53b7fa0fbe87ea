package responses

/** A server's answer: what it sent. */
class Success(val data: Any)

/** A server's call that failed, and why. */
class Failure(val error: String)
