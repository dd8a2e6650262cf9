package com.ralvonia.tv.run

import java.time.Duration
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.shadows.ShadowChoreographer
import standin.StandIns

/**
 * What each test of the program starts from: the outside servers' stand-ins (stubs/standin) up before the
 * application, whose onCreate already calls them, and frames that come only as the looper's clock moves (unpaused,
 * an endless animation such as the splash logo would draw frame after frame inside one idle and never return).
 */
abstract class ProgramTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIns() = StandIns.start()
    }

    @Before
    fun framesFollowTheClock() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }
}
