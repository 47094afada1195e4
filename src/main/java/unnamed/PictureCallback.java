package unnamed;

/**
 * Receives the JPEG of a shot.
 */
public interface PictureCallback {

    void onPictureTaken(byte[] jpeg);
}
