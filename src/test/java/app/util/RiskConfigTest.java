/*
 * Exercises RiskLevelConfig.checkGate on six fresh configs, each changing one field, to show which
 * conditions open or close the gate. Each case builds a new config, so nothing one case records
 * affects the next. Calls on the same config run in order, and the second or third call shows the
 * effect of the state the first ones left.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RiskConfigTest {

    @Test
    public void checkGateHonoursRemoteFlagExpiryOnceDailyLimitAndInterval() {
        RiskConfig.RiskLevelConfig open = new RiskConfig.RiskLevelConfig();
        assertTrue(open.checkGate());
        assertTrue(open.checkGate());

        RiskConfig.RiskLevelConfig off = new RiskConfig.RiskLevelConfig();
        off.setGate(new BoolSuppliers(false));
        assertFalse(off.checkGate());

        RiskConfig.RiskLevelConfig expired = new RiskConfig.RiskLevelConfig();
        // An expiry one second in the past closes the gate on the very first call.
        expired.expireTime = System.currentTimeMillis() - 1000;
        assertFalse(expired.checkGate());

        RiskConfig.RiskLevelConfig once = new RiskConfig.RiskLevelConfig();
        once.isOnlyOnce = true;
        assertTrue(once.checkGate());
        assertFalse(once.checkGate());

        RiskConfig.RiskLevelConfig daily = new RiskConfig.RiskLevelConfig();
        daily.maxShowTimes = 2;
        // With a limit of two, the third call in a row fails; the string joins the three results
        // in call order, so "true true false".
        assertEquals("true true false", daily.checkGate() + " " + daily.checkGate() + " " + daily.checkGate());

        RiskConfig.RiskLevelConfig spaced = new RiskConfig.RiskLevelConfig();
        // The second call follows at once, inside the interval of 60, so it is refused.
        spaced.minInterval = 60;
        assertTrue(spaced.checkGate());
        assertFalse(spaced.checkGate());
    }
}
