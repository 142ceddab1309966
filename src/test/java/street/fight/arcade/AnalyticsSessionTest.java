/*
 * Checks that starting the game activity makes the analytics library record a session start time
 * and id in its preferences file, and that pausing the activity then records an end time.
 */
package street.fight.arcade;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The analytics library keeps the first context it is given for the whole process, so this test
 * has a class, and with surefire's reuseForks=false a JVM, of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSessionTest {

    /** The library records sessions on a worker thread: waits up to five seconds for the time. */
    private static long await(SharedPreferences session, String key) throws InterruptedException {
        // Polls 500 times at 10 ms, about five seconds, while the value is still 0, which means it
        // has not been written yet; on timeout it returns 0, so the caller's assertion fails.
        for (int i = 0; i < 500 && session.getLong(key, 0) == 0; i++) {
            Thread.sleep(10);
        }
        return session.getLong(key, 0);
    }

    @Test
    public void resumeAndPauseStartAndEndSession() throws InterruptedException {
        ActivityController<FightingKing> controller = Robolectric.buildActivity(FightingKing.class).setup();
        SharedPreferences session = controller.get().getSharedPreferences("umeng_general_config", 0);
        assertTrue(await(session, "a_start_time") > 0);
        assertNotNull(session.getString("session_id", null));
        // Before the pause no end time exists yet, so a later nonzero value can only come from the
        // pause.
        assertEquals(0, session.getLong("a_end_time", 0));
        controller.pause();
        assertTrue(await(session, "a_end_time") > 0);
    }
}
