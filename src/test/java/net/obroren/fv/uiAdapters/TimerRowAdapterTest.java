/*
 * Verifies that TimerRowAdapter.getElapsedTime renders milliseconds as day, hour and minute words.
 */
package net.obroren.fv.uiAdapters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerRowAdapterTest {

    @Test
    public void timeLeftNamesWholeUnitsSkipsZeroOnesAndDropsSeconds() {
        TimerRowAdapter adapter = new TimerRowAdapter(RuntimeEnvironment.getApplication(), null);
        long day = TimerRowAdapter.ONE_DAY, hour = TimerRowAdapter.ONE_HOUR, min = TimerRowAdapter.ONE_MINUTE;

        // The extra 59 seconds are dropped, not rounded up to a second minute.
        assertEquals("1 day 1 hr 1 min", adapter.getElapsedTime(day + hour + min + 59 * 1000));
        // Zero hours are left out, and days and minutes take plurals.
        assertEquals("2 days 3 mins", adapter.getElapsedTime(2 * day + 3 * min));
        assertEquals("5 hr", adapter.getElapsedTime(5 * hour));
        // Under one minute, or negative, gives an empty string.
        assertEquals("", adapter.getElapsedTime(59 * 1000));
        assertEquals("", adapter.getElapsedTime(-min));
    }
}
