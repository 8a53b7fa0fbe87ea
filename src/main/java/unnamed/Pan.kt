package unnamed

/** A row's place between the speakers: -3 (left) to 3 (right), 0 the centre. */
class Pan(var value: Int = 0)
