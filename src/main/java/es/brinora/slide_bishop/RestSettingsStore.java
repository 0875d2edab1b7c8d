/*
 * Saves and loads the 30 slope settings in a private preferences file kept apart from
 * SettingsStore's. Entries 5, 9 and 12 are plain; the rest have both name and value encrypted with
 * AES keyed from the installation id. The constructor sets the static context and prefix that
 * saveAll and loadAll read. The IV and the per-installation key are fixed, so encryption is
 * deterministic: loadAll recomputes encrypt(KEYS[i]) to find what saveAll wrote.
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

public class RestSettingsStore {

	private static final byte[] iv = { 0x10, 0x4A, 0x47, (byte) 0xB0, 0x20, 0x65, (byte) 0xD1, 0x48, 0x75, (byte) 0xF2,
			0x00, (byte) 0xE3, 0x46, 0x41, (byte) 0xF4, 0x4A };

	// Salt placeholder (20 bytes)
	private static final byte[] salt = new byte[20];

	private SharedPreferences prefs;

	private Cipher encryptCipher;
	private Cipher decryptCipher;
	/**
	 * Static, so every instance shares the context and prefix from the most recent constructor
	 * call.
	 */
	private static Context context;
	private static String key;

	private SharedPreferences.Editor editor;

	/**
	 * saveAll and loadAll pair values with names by index, so reordering this array moves saved
	 * values onto other settings.
	 */
	public static final String[] KEYS = { "Friction", "Cohesion", "Density", "Slopeangle", "SlopeHeigth", "SoilSpinner",
			"LoadF", "LoadA", "LoadB", "Drained", "WaterMin", "WaterMax", "WaterBool", "WaterMaxX", "NameProject",
			"LoadChecked", "SeimicBool", "SeismicKx", "SeismicKy", "ReinforceBool", "RF_Trac_limit", "RF_Y_Spacing",
			"RF_X_Spacing", "RF_Bond", "RF_incl", "RF_length", "RF_Y_start", "RF_Bond_diam", "Imperial", "RF_Anker" };

	public RestSettingsStore(Context context)
	{
		prefs = context.getSharedPreferences("es.brinora.slide_bishop_preferences_rest", Context.MODE_PRIVATE);
		editor = prefs.edit();
		RestSettingsStore.context = context;
		key = getKeyPrefix(context);
	}

	public static String getKeyPrefix(Context context) {
		// InstallationId stores UUID.toString(), which has five dash-separated groups; for
		// 123e4567-e89b-12d3-a456-426614174000 this returns 123e4567.
		String[] array = InstallationId.getInstallationId(context).split("-");

		return array[0];
	}

	public String getInstallPrefix(Context context) {
		String[] array = InstallationId.getInstallationId(context).split("-");
		return array[0];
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
				// If the INSTALLATION file is recreated, the new id gives a new key, and entries
				// saved earlier no longer decrypt.
				KeySpec spec = new PBEKeySpec(getInstallPrefix(context).toCharArray(),
                        salt, 16, 16);
				SecretKey tmp = factory.generateSecret(spec);
				SecretKeySpec secret = new SecretKeySpec(tmp.getEncoded(), "AES");
				this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				this.encryptCipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
				// The plaintext is the prefix followed by the value: prefix 123e4567 and value 30
				// encrypt the text 123e456730.
				return Base64Codec.encode(this.encryptCipher
						.doFinal((key + property).getBytes("UTF-8")));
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
		// values needs at least KEYS.length elements; fewer stops the loop with
		// ArrayIndexOutOfBoundsException, after the earlier entries are already committed.
		for (int i = 0; i < KEYS.length; i++)
		{
			// These entries are stored unencrypted
			if (i == 5 | i == 9 | i == 12) {
				editor.putString(KEYS[i], values[i]);
			} else {
				editor.putString(encrypt(KEYS[i], key, context), encrypt(values[i], key, context));
			}
			editor.commit();
		}
	}

	public String[] loadAll()
	{
		String[] values = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++)
		{
			try {
				if (i == 5 | i == 9 | i == 12) {
					// A plain entry that was never saved reads back as "0".
					values[i] = prefs.getString(KEYS[i], "0");
				} else {
					// An absent entry reads as "", which decrypt returns unchanged; any exception
					// is printed and leaves values[i] null.
					values[i] = decrypt(prefs.getString(encrypt(KEYS[i], key, context), ""), key, context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * Decrypts a string.
	 */
	public String decrypt(String property, String key, Context context) throws Exception
	{
		if (!"".equals(property)) {
			try {
				SecretKeyFactory factory = SecretKeyFactory
						.getInstance("PBEWITHSHAAND128BITAES-CBC-BC");
				KeySpec spec = new PBEKeySpec(getInstallPrefix(context).toCharArray(),
                        salt, 16, 16);
				SecretKey tmp = factory.generateSecret(spec);
				SecretKeySpec secret = new SecretKeySpec(tmp.getEncoded(), "AES");
				this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				this.decryptCipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(iv));

				String decryptedProperty = new String(this.decryptCipher.doFinal(Base64Codec.decode(property)),
						"UTF-8");
				// Drops the prefix that encrypt added; a plaintext shorter than key throws
				// StringIndexOutOfBoundsException, which loadAll catches.
				return decryptedProperty.substring(key.length(),
						decryptedProperty.length());
			} catch (MessageException e) {
				throw new RuntimeException("Invalid environment", e);
			}
		}
		return "";
	}
}
