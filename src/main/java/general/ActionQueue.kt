package general

/** The main screen's queue of actions waiting for the scene. */
class ActionQueue
