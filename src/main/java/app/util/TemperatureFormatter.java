/*
 * Formats a temperature given in Celsius for display, converting to Fahrenheit when the stored
 * preference asks for it. Only formatWithUnit appends the localized unit symbol.
 */
package app.util;

import android.content.Context;

import com.app.booster.R;

import java.util.Locale;

public class TemperatureFormatter {

    public static String formatWithUnit(Context context, double d) {
        double value = convertTemp(d);
        String symbol = getUnitSymbol(context);
        // Locale.ENGLISH keeps the decimal separator the same whatever the device locale.
        return String.format(Locale.ENGLISH, StringDecoder.decode(""), value) + symbol;
    }

    //  绝对值
    public static String formatAbs(Context context, double d) {
        // The absolute value is taken before conversion, so -10 °C becomes 10 and then 50 °F in
        // Fahrenheit mode.
        double value = convertTemp(Math.abs(d));
        getUnitSymbol(context);
        return String.format(Locale.ENGLISH, StringDecoder.decode(""), value);
    }

    public static String formatNoUnit(Context context, double d) {
        double value = convertTemp(d);
        getUnitSymbol(context);
        return String.format(Locale.ENGLISH, StringDecoder.decode(""), value);
    }

    public static String getUnitSymbol(Context context) {
        if (isCelsius())
            return context.getResources().getString(R.string.celsius);
        else
            return context.getResources().getString(R.string.fahrenheit);
    }

    public static double convertTemp(double d) {
        if (isCelsius())
            return d;
        else
            return (d * 9 / 5 + 32);
    }

    public static boolean isCelsius() {
        // The preference is read on every call, so a unit change applies to the next format.
        return PrefsStore2.getInstance().isCelsius();
    }

}
