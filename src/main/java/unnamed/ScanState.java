package unnamed;

/**
 * The reason for a scan pause or resume.
 */
public enum ScanState {
    DEFAULT
}
