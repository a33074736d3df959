package com.elsalix.news;

import java.util.Date;

/**
 * isTooSoon returns true while less than intervalMillis has passed since the last false result.
 * Once the interval has passed it returns false and restarts the window. With lastTime at 0, the
 * first call returns false.
 */
public final class IntervalThrottle {
    public static final IntervalThrottle DEFAULT = new IntervalThrottle(2000L);

    private long elapsed;
    private long lastTime;
    private long intervalMillis;

    public IntervalThrottle() {
        this(500L);
    }

    public IntervalThrottle(long millis) {
        elapsed = 0L;
        if (millis < 0L) {
            throw new IllegalArgumentException("时间间隔不能是负数。");
        }
        else
        {
            intervalMillis = millis;
            lastTime = 0L;
            // An interval of 0 is replaced by the 500 ms default. A negative interval throws.
            if (millis == 0L) {
                intervalMillis = 500L;
            }
            return;
        }
    }

    public final boolean isTooSoon() {
        long millis = intervalMillis;
        long now = (new Date()).getTime();
        elapsed = now - lastTime;
        if (elapsed <= millis) {
            return true;
        } else {
            lastTime = now;
            return false;
        }
    }
}
