/*
 * Turns bytes into Base64 text without line breaks and back, using android.util.Base64 with
 * NO_WRAP; decode failures surface as the app's checked MessageException instead of
 * IllegalArgumentException.
 */
package es.brinora.slide_bishop;

import android.util.Base64;

/**
 * Base64 text for the encrypted preference names and values: standard alphabet, padded, one line.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 throws MessageException.
     */
    public static byte[] decode(String text) throws MessageException {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new MessageException(e.getMessage());
        }
    }
}
