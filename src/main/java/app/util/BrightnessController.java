package app.util;

/**
 * Reads and writes the screen brightness and its mode.
 */
public interface BrightnessController {

    void setBrightnessMode(int mode);

    int getBrightness();

    void setBrightness(int level);

    int getBrightnessMode();
}
