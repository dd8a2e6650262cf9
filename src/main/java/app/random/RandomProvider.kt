package app.random

import app.util.Colors
import java.util.Random

/** Hands out a per-thread [Random]. */
class RandomProvider : DeviceCode() {

    private val randomHolder = Colors(3)

    /**
     * Throws if the holder yields null or a non-Random value.
     */
    override fun delegate(): Random = randomHolder.get() as Random
}
