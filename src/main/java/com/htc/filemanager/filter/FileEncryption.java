/*
 * Handles passphrase-protected files: the file header, key derivation, cipher setup and a stored
 * app passphrase hash. An encrypted file starts with the three MAGIC_HEADER bytes and a version
 * byte (getMagicHeader builds version 1); for version 1 a 32-byte check value follows. Keys come
 * from PBKDF2WithHmacSHA1 with 1000 iterations and a fixed salt, giving 256 bits used with
 * AES/CBC/PKCS5Padding. checkFilePassphrase compares the file's check value with hashPassphrase,
 * the SHA-256 of a fixed plaintext encrypted under the passphrase. Separately, the app passphrase
 * is stored as the hex SHA-256 of its bytes in the "file_encryption" preferences.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Formatter;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class FileEncryption {
	private static final String TAG = FileEncryption.class.getSimpleName();
	private static final byte MAGIC_HEADER[] = {0x48, 0x45, 0x43}; // "HEC"
	
	/**
	 * Only version 1 has a length (36); every other version gives 0.
	 */
	public static int getKeyLength(int version) {
		int keyLength = 0;
        switch (version) {
            case 1:
            	keyLength = 36;
            	break;
        }
		
		return keyLength;
    }
	
	/**
	 * Returns 0 for a missing item, a non-file, an open or read failure, or a header mismatch;
	 * otherwise the fourth byte, a signed byte widened to int.
	 */
	public static int readEncryptionVersion(FileItem item) {
		byte version = 0;
		if (!item.exists() || !item.isFile()) {
			return 0;
		}
			
		FileInputStream in = null;
		try {
			if (item instanceof LocalFileEntry) {
				in = new FileInputStream(((LocalFileEntry)item).getFile());
			} else {
				// Items that are not local files are opened read-only by URI through the content
				// resolver.
				ParcelFileDescriptor pfd = FileManagerApplication.getAppContext().getContentResolver()
						.openFileDescriptor(item.getUri(), "r");
				in = new FileInputStream(pfd.getFileDescriptor());
			}
			
			byte magic[] = new byte[4];
			// Only an empty stream (-1) is skipped explicitly; a shorter read leaves zeros in the
			// unread slots, which either fail the nonzero header comparison or leave version at 0.
			if (in.read(magic, 0, 4) != -1) {
				if (MAGIC_HEADER[0] == magic[0] && 
						MAGIC_HEADER[1] == magic[1] &&
						MAGIC_HEADER[2] == magic[2]) {
					version = magic[3];
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Closed after the try so the stream is released on both the success path and the
		// exception paths.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return version;
	}
	
	public static Cipher createCipher(int mode, String passphrase) {
		// Always uses version 1 key derivation and cipher; returns null for a null or empty
		// passphrase, or a mode other than encrypt or decrypt.
		SecretKey key = deriveDefaultKey(passphrase);
		return createCipherForMode(mode, key, 1);
	}
	
	private static Cipher createCipherForMode(int mode, SecretKey key, int version) {
		Cipher cipher = null;
		// versions above 1 fall back to the version 1 cipher
		switch (Math.min(version, 1)) {
        case 1:
        	cipher = initCipher(mode, key, "AES/CBC/PKCS5Padding", "AES");
        	break;
        }
		return cipher;
	}
	
	private static Cipher initCipher(int mode, SecretKey key, String transformation, String algorithm) {
		// Other Cipher modes, such as wrap and unwrap, return null.
		if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE) {
			return null;
		}
		
		if (key == null) {
			return null;
		}
		
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(transformation);
			// The derived key's bytes are re-wrapped as a SecretKeySpec for the AES algorithm,
			// because the PBKDF2 key carries a different algorithm name.
			cipher.init(mode, 
					new SecretKeySpec(key.getEncoded(), algorithm), 
					new IvParameterSpec(new byte[16]));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return cipher;
	}

	public static SecretKey deriveDefaultKey(String passphrase) {
		// Uses the same salt as deriveKeyFromPassphrase; this one is fixed to version 1.
		return deriveKey(passphrase, "89124138", 1);
	}
	
	public static SecretKey deriveKeyFromPassphrase(String passphrase, int version) {
		return deriveKey(passphrase, "89124138", version);
	}
	
	private static SecretKey deriveKey(String passphrase, String salt, int version) {
		SecretKey key = null;
		// versions above 1 fall back to the version 1 key derivation
        switch (Math.min(version, 1)) {
            case 1:
            	key = deriveKeyWithAlgorithm(passphrase, salt, 256/*32*8 bits*/, 
	                    "PBKDF2WithHmacSHA1");
        }
        return key;
	}
	
	private static SecretKey deriveKeyWithAlgorithm(String passphrase,
			String salt, int keyBits, String algorithm) {
		SecretKey key = null;
		// A null or empty passphrase or salt returns null, which reaches callers as a null cipher,
		// null ciphertext or null hash.
		if (passphrase == null || passphrase.isEmpty() ||
				salt == null || salt.isEmpty()) {
			return null;
		}
		
		Log.d(TAG, "generateKey(): " + algorithm);
        final int iterations = 1000;
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            PBEKeySpec pbeKeySpec = new PBEKeySpec(
            		passphrase.toCharArray(), salt.getBytes(), iterations,
                    keyBits);
            key = keyFactory.generateSecret(pbeKeySpec);
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        } catch (InvalidKeySpecException e) {
        	e.printStackTrace();
        }
        return key;
	}

	public static boolean checkFilePassphrase(FileItem item, String passphrase) {
		// A missing item or a non-file fails at once; a file with an unknown version reaches no
		// switch case and returns false.
		if (!item.exists() || !item.isFile()) {
			return false;
		}
		
		FileInputStream in = null; 
		boolean pass = false;
		try {
			// readEncryptionVersion opens and closes its own stream, so the file is opened a
			// second time here and the 4-byte header is skipped.
			int version = readEncryptionVersion(item);
			if (item instanceof LocalFileEntry) {
				in = new FileInputStream(((LocalFileEntry)item).getFile());
			} else {
				ParcelFileDescriptor pfd = FileManagerApplication.getAppContext().getContentResolver()
						.openFileDescriptor(item.getUri(), "r");
				in = new FileInputStream(pfd.getFileDescriptor());
			}
			in.skip(getMagicHeader().length);
			switch (version) {
            case 1:
                // 256/8 = 32 bytes, the length of a SHA-256 digest.
                byte[] passphraseHash = new byte[256/8];
                in.read(passphraseHash, 0, passphraseHash.length);
                String savedHash = toHexString(passphraseHash);
                // For a null or empty passphrase, hashPassphrase returns null, toHexString gives
                // null, and equalsIgnoreCase(null) is false, so the check fails.
                String inputHash = toHexString(hashPassphrase(passphrase, version));
                if (savedHash.equalsIgnoreCase(inputHash)) {
                	pass = true;
                }
                break;
            }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pass;
	}
	
	/**
	 * The version byte is fixed at 1, and the array's length 4 is also the number of bytes
	 * checkFilePassphrase skips.
	 */
	public static byte[] getMagicHeader() {
		byte magic[] = new byte[4];
		magic[0] = MAGIC_HEADER[0];
		magic[1] = MAGIC_HEADER[1];
		magic[2] = MAGIC_HEADER[2];
		magic[3] = 1;
		return magic;
	}

	/**
	 * The result depends only on the passphrase and version: encrypting the same plaintext with
	 * the same key gives the same 32-byte digest.
	 */
	public static byte[] hashPassphrase(String passphrase, int version) {
		byte[] raw = "89124138".getBytes();
		byte[] encryptedBytes = encryptData(raw, passphrase, version);
		return sha256(encryptedBytes);
	}
	
	/**
	 * Accepts the change when no hash is stored yet or the old passphrase matches; synchronized so
	 * two changes can't interleave the read and the write.
	 */
	public static synchronized boolean changePassphrase(String oldPassphrase, String newPassphrase) {
		boolean change = false;
		SharedPreferences preferences = FileManagerApplication.getAppContext()
                .getSharedPreferences("file_encryption", Context.MODE_PRIVATE);
		if (preferences != null) {
			String storedHash = preferences.getString("passphrasehash", null);
	    	if (storedHash == null || storedHash.isEmpty() ||
	    			storedHash.equalsIgnoreCase(
	                    toHexString(hashString(oldPassphrase)))) {
	    		String newHash = toHexString(hashString(newPassphrase));
	    		// A null or empty new passphrase hashes to null, so toHexString returns null and
	    		// the change is refused.
	    		if (newHash == null || newHash.isEmpty()) {
	    			return false;
	    		}
	    		// commit writes to disk synchronously before the method returns true.
	    		preferences.edit().putString("passphrasehash", newHash).commit();
	    		change = true;
	    	}
		}
		return change;
	}
	
	/**
	 * True when any non-empty hash is stored.
	 */
	public static boolean hasPassphrase() {
		boolean has = false;
		SharedPreferences preferences = FileManagerApplication.getAppContext()
                .getSharedPreferences("file_encryption", Context.MODE_PRIVATE);
		if (preferences != null) {
			String storedHash = preferences.getString("passphrasehash", null);
			if (storedHash != null && !storedHash.isEmpty()) {
				has = true;
			}
		}
		return has;
	}
	
	/**
	 * With nothing stored, every input returns false.
	 */
	public static boolean verifyPassphrase(String passphrase) {
		boolean verify = false;
		SharedPreferences preferences = FileManagerApplication.getAppContext()
                .getSharedPreferences("file_encryption", Context.MODE_PRIVATE);
		if (preferences != null) {
			String storedHash = preferences.getString("passphrasehash", null);
			if (storedHash != null && !storedHash.isEmpty()) {
	    		if (storedHash.equalsIgnoreCase(
	                    toHexString(hashString(passphrase)))) {
	    			verify = true;
	    		}
			}
		}
		return verify;
	}
	
	/**
	 * getBytes uses the platform default charset; an empty string gives empty bytes, so sha256
	 * returns null.
	 */
	public static byte[] hashString(String string) {
        if (string == null) {
            return null;
        }
        return sha256(string.getBytes());
    }
	
	/**
     * Converts byte array to hex string.
     */
    public static String toHexString(byte[] bytes) {
        // Returns null, not an empty string, so callers comparing hashes get false.
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        final StringBuilder buff = new StringBuilder(2 * bytes.length);
        final Formatter fmt = new Formatter(buff);
        for (byte b : bytes) {
            // %02x writes each byte as two lowercase hex digits, treating negative bytes as
            // unsigned: -1 becomes "ff", 10 becomes "0a".
            fmt.format("%02x", b);
        }
        fmt.close();

        return buff.toString();
    }
    
    public static byte[] encryptData(byte[] inputData, String passphrase, int version) {
        SecretKey key = deriveKeyFromPassphrase(passphrase, version);
        return encrypt(inputData, key, version);
    }
    
    private static byte[] encrypt(byte[] inputData, SecretKey secretKey, int version) {
        // Null or empty input, or a null key, returns null without building a cipher.
        if (inputData == null || inputData.length == 0 || secretKey == null) {
            return null;
        }

        Cipher cipher = null;
        byte[] encryptedData = null;
        cipher = createCipherForMode(Cipher.ENCRYPT_MODE, secretKey, version);
        try {
            encryptedData = cipher.doFinal(inputData);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
        	e.printStackTrace();
        }
        return encryptedData;
    }
    
	public static byte[] sha256(byte[] inputData) {
        // Null or empty input returns null; otherwise the digest is 32 bytes.
        if (inputData == null || inputData.length == 0) {
            return null;
        }

        Log.d(TAG, "makeSHA256Hash: computing...");
        MessageDigest messageDigest = null;
        byte[] digestBytes = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            digestBytes = messageDigest.digest(inputData);
            Log.d(TAG, "SHA-256 digest legnth:" + digestBytes.length * 8);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return digestBytes;
    }
}
