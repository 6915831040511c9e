package app.coroutines;

/** Holds the install state read from the given preferences. */
public class InstallState {
    public int retryCount = 0;
    public boolean freshInstall;
    public boolean testDevice;
    public final BooleanPrefs settings;

    public InstallState(BooleanPrefs settings) {
        this.settings = settings;
        // A missing key reads as a fresh install on a device that is not a test device.
        freshInstall = settings.getBoolean("fresh_install", true);
        testDevice = settings.getBoolean("test_device",false);
    }
}
