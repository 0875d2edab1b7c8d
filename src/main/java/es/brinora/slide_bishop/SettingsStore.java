/*
 * Saves and loads the 30 slope settings in the main preferences file, which SecurePrefs also
 * writes. Entries 5, 9 and 12 stay plain; the others have name and value encrypted with AES keyed
 * from the installation id. The constructor sets the static context and prefix that saveAll and
 * loadAll use. With a fixed IV and key, encryption is deterministic, so loadAll finds each value
 * under the recomputed encrypt(KEYS[i]).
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

public class SettingsStore {

	private static final byte[] iv = { 0x10, 0x4A, 0x47, (byte) 0xB0, 0x20, 0x65, (byte) 0xD1, 0x48, 0x75, (byte) 0xF2,
			0x00, (byte) 0xE3, 0x46, 0x41, (byte) 0xF4, 0x4A };

	// Salt placeholder (20 bytes)
	private static final byte[] salt = new byte[20];

	private SharedPreferences prefs;

	private Cipher encryptCipher;
	private Cipher decryptCipher;
	/**
	 * Static: every instance shares the context and prefix from the latest constructor call.
	 */
	private static Context context;
	private static String key;

	private SharedPreferences.Editor editor;

	/**
	 * Values pair with names by index in saveAll and loadAll, so reordering moves saved values
	 * onto other settings.
	 */
	public static final String[] KEYS = { "Friction", "Cohesion", "Density", "Slopeangle", "SlopeHeigth", "SoilSpinner",
			"LoadF", "LoadA", "LoadB", "Drained", "WaterMin", "WaterMax", "WaterBool", "WaterMaxX", "NameProject",
			"LoadChecked", "SeimicBool", "SeismicKx", "SeismicKy", "ReinforceBool", "RF_Trac_limit", "RF_Y_Spacing",
			"RF_X_Spacing", "RF_Bond", "RF_incl", "RF_length", "RF_Y_start", "RF_Bond_diam", "Imperial", "RF_Anker" };

	public SettingsStore(Context context)
	{
		prefs = context.getSharedPreferences("es.brinora.slide_bishop_preferences", Context.MODE_PRIVATE);
		editor = prefs.edit();
		SettingsStore.context = context;
		key = getKeyPrefix(context);
	}

	public static String getKeyPrefix(Context context) {
		// UUID.toString() has five dash-separated groups; for 123e4567-e89b-12d3-a456-426614174000
		// this returns 123e4567.
		String[] array = InstallationId.getInstallationId(context).split("-");

		return array[0];
	}

	/**
	 * Same segment as getKeyPrefix, so the PBE password equals the plaintext prefix.
	 */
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
				// A recreated INSTALLATION file gives a new id and key, and entries saved before
				// can no longer be decrypted.
				KeySpec spec = new PBEKeySpec(getInstallPrefix(context).toCharArray(),
                        salt, 16, 16);
				SecretKey tmp = factory.generateSecret(spec);
				SecretKeySpec secret = new SecretKeySpec(tmp.getEncoded(), "AES");
				this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				this.encryptCipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
				// Encrypts prefix plus value: prefix 123e4567 and value 30 encrypt 123e456730.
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
		// values needs at least KEYS.length elements; fewer ends the loop with
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < KEYS.length; i++)
		{
			// These entries are stored unencrypted
			if (i == 5 | i == 9 | i == 12) {
				editor.putString(KEYS[i], values[i]);
			} else {
				editor.putString(encrypt(KEYS[i], key, context), encrypt(values[i], key, context));
			}
			// Each entry is committed on its own, so an exception midway leaves the earlier
			// entries saved.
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
					// Plain entries default to "0" when absent.
					values[i] = prefs.getString(KEYS[i], "0");
				} else {
					// An absent entry reads as "", which decrypt returns unchanged; an exception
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
				// Strips the prefix that encrypt prepended; a plaintext shorter than key throws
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
