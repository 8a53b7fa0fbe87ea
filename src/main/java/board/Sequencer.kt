package board

/** The main screen's step sequencer slot (the sequencer screen keeps its own pattern). */
class Sequencer
