/*
 * Writes the rated flag into the main preferences file, the same one SettingsStore uses. Both the
 * preference name and its value are encrypted with AES, keyed by the last installation-id segment.
 * saveAll is the only operation; a fixed IV and a fixed key make the encrypted name reproducible
 * for any reader using the same scheme.
 */
package es.brinora.slide_bishop;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePrefs {

    private static final byte[] iv = { 0x10, 0x4A, 0x47, (byte) 0xB0, 0x20, 0x65, (byte) 0xD1, 0x48, 0x75, (byte) 0xF2,
            0x00, (byte) 0xE3, 0x46, 0x41, (byte) 0xF4, 0x4A };

    // Salt placeholder (20 bytes)
    private static final byte[] salt = new byte[20];

    private SharedPreferences prefs;

    private Cipher cipher;
    /**
     * An instance field here, unlike SettingsStore's static one, so each SecurePrefs keeps its own
     * context.
     */
    private Context context;
    private SharedPreferences.Editor editor;

    /**
     * saveAll loops over this array, so its length sets how many elements of values are read.
     */
    public static final String[] RATED_KEYS = {"Rated"};

    public SecurePrefs(Context context)
    {
        prefs = context.getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        this.context = context;
    }

    public String getInstallPrefix(Context context) {
        String[] array = InstallationId.getInstallationId(context).split("-");
        // Uses the fifth segment, not the first as SettingsStore does; for
        // 123e4567-e89b-12d3-a456-426614174000 this is 426614174000.
        return array[4];
    }

    /**
     * Encrypts a string
     */
    public String encrypt(String property, String key, Context context)
    {
        if (property != "") {
            try {
                SecretKeyFactory factory = SecretKeyFactory
                        .getInstance("PBEWITHSHAAND128BITAES-CBC-BC");
                KeySpec spec = new PBEKeySpec(getInstallPrefix(context).toCharArray(),
                        salt, 16, 16);
                SecretKey tmp = factory.generateSecret(spec);
                SecretKeySpec secret = new SecretKeySpec(tmp.getEncoded(), "AES");
                this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                this.cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
                return Base64Codec.encode(this.cipher.doFinal((key + property).getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Invalid environment", e);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException("Invalid environment", e);
            }
        }
        return "";
    }

    public void saveAll(final String[] values)
    {
        for (int i = 0; i < RATED_KEYS.length; i++)
        {
            // Only values[0] is read, since RATED_KEYS has one entry; the same literal prefix is
            // prepended to both name and value before encryption.
            editor.putString(encrypt(RATED_KEYS[i], "83Ffv234b4", context), encrypt(values[i], "83Ffv234b4", context));
            editor.commit();
        }
    }
}
