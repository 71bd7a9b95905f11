/*
 * Checks that TemperatureFormatter converts and labels readings by the unit stored in PrefsStore2.
 * Celsius is the default, where 40 stays 40, and setCelsius(false) switches to Fahrenheit. Both
 * the number and the symbol string from resources must follow the switch.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.app.booster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemperatureFormatterTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    @Test
    public void readingsFollowTheChosenUnit() {
        String celsius = RuntimeEnvironment.getApplication().getString(R.string.celsius);
        String fahrenheit = RuntimeEnvironment.getApplication().getString(R.string.fahrenheit);
        assertEquals(40.0, TemperatureFormatter.convertTemp(40), 0.001);
        assertEquals(celsius, TemperatureFormatter.getUnitSymbol(RuntimeEnvironment.getApplication()));

        PrefsStore2.getInstance().setCelsius(false); // as the unit screen stores "Fahrenheit"
        assertEquals(104.0, TemperatureFormatter.convertTemp(40), 0.001);
        // -40 is where the two scales meet, and 0 °C gives 32: this checks F = C * 9 / 5 + 32 at
        // both ends, after 40 gave 104.
        assertEquals(-40.0, TemperatureFormatter.convertTemp(-40), 0.001);
        assertEquals(32.0, TemperatureFormatter.convertTemp(0), 0.001);
        assertEquals(fahrenheit, TemperatureFormatter.getUnitSymbol(RuntimeEnvironment.getApplication()));
    }
}
