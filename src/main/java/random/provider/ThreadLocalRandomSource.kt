/*
 * Serves random numbers from the calling thread's ThreadLocalRandom, calling current() each time
 * so threads never share a generator.
 */
package random.provider

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.RandomProviderBase

class ThreadLocalRandomSource : RandomProviderBase() {

    override val random: Random
        get() = ThreadLocalRandom.current()

    /**
     * The upper bound is exclusive, so results run from 1 to 99999998.
     */
    override fun randomInt(): Int = ThreadLocalRandom.current().nextInt(1, 99999999)

    /**
     * Throws IllegalArgumentException unless from is less than until.
     */
    override fun randomLongInRange(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)

    /**
     * Returns 0 to 999.
     */
    override fun randomLong(): Long = ThreadLocalRandom.current().nextLong(1000)

}
