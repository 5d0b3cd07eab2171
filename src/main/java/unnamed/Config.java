package unnamed;

public final class Config {
    /**
     * Whether a launch record carries the last known location.
     */
    public static boolean enabled = true;
}
