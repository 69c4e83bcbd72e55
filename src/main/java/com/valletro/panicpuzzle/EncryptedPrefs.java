/*
 * Stores string preferences in a private SharedPreferences file, with each value AES-CBC encrypted
 * under a key made by hashing the secret with SHA-256. put encrypts with a fresh random IV and
 * stores Base64 of the IV followed by the ciphertext. get reads that back, splits off the IV and
 * decrypts. When encryptKeys is set, names are encrypted too, with ECB and no IV, so a given name
 * always maps to the same stored name and lookups still match. put and get re-initialise shared
 * Cipher fields, so calls on one instance must not run concurrently.
 */
package com.valletro.panicpuzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPrefs {

    private final Cipher valueEncryptCipher;
    private final Cipher valueDecryptCipher;
    private final Cipher keyCipher;
    private final SharedPreferences prefs;
    private final boolean encryptKeys;
    /**
     * Not final because initCiphers assigns it during construction; SHA-256 always gives it 32
     * bytes.
     */
    private SecretKeySpec secretKeySpec;

    public EncryptedPrefs(
            final Context context,
            final String prefsFileName,
            final String secretKey,
            final boolean encryptKeys) {

        try {
            valueEncryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            valueDecryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Must come after the three getInstance calls, since it initialises keyCipher.
            initCiphers(secretKey);

            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;

        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * A null value removes the entry instead of storing it. Both branches pass the name through
     * encryptKey, so they address the same stored entry.
     */
    public void put(final String key, final String valueStr) {
        if(valueStr == null) {
            prefs.edit().remove(encryptKey(key)).commit();
        } else {
            putEncrypted(encryptKey(key), valueStr);
        }
    }

    /**
     * encryptKey runs twice here, but ECB under a fixed key gives the same output both times, so
     * contains and getString look up the same entry. An absent name gives null.
     */
    public String get(final String key) {
        return prefs.contains(encryptKey(key)) ? decrypt(prefs.getString(encryptKey(key), "")) : null;
    }

    private String encryptKey(final String key) {
        return encryptKeys ? encrypt(key, keyCipher) : key;
    }

    private void putEncrypted(final String key, final String value) {
        // Each write re-initialises the cipher with a new IV, so equal values stored twice produce
        // different ciphertext.
        try {
            valueEncryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, createIv());
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
        final String encryptedValue = encrypt(value, valueEncryptCipher);
        prefs.edit().putString(key, encryptedValue).commit();
    }

    /**
     * Example: a 5-byte UTF-8 value under CBC gives a 16-byte IV plus one 16-byte block, 32 bytes,
     * which is 44 Base64 characters. For keyCipher, getIV is null, so only the ciphertext is
     * encoded.
     */
    protected String encrypt(final String value, final Cipher cipher) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }

        final byte[] raw = doCipher(cipher, bytes);
        // A value goes behind its IV; the key cipher has none.
        final byte[] iv = cipher.getIV() == null ? new byte[0] : cipher.getIV();
        final byte[] ivAndRaw = Arrays.copyOf(iv, iv.length + raw.length);
        System.arraycopy(raw, 0, ivAndRaw, iv.length, raw.length);

        return Base64.encodeToString(ivAndRaw, Base64.NO_WRAP);
    }

    /**
     * Any doFinal failure, such as a padding error from a wrong key, is rethrown as
     * CryptoException.
     */
    private static byte[] doCipher(final Cipher cipher, final byte[] bytes) {
        try {
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * A random IV, 16 bytes for AES; encrypt stores it with the value, so values decrypt across
     * app restarts.
     */
    protected IvParameterSpec createIv() {
        final byte[] iv = new byte[valueEncryptCipher.getBlockSize()];
        new SecureRandom().nextBytes(iv);
        return new IvParameterSpec(iv);
    }

    /**
     * A password of any length yields a 32-byte key, because the digest length is fixed.
     */
    protected SecretKeySpec createKey(final String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final byte[] key = sha256(password);
        return new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
    }

    protected byte[] sha256(final String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        return digest.digest(password.getBytes("UTF-8"));
    }

    protected void initCiphers(final String secretKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        secretKeySpec = createKey(secretKey);
        // The value ciphers are set up with a fresh IV in putEncrypted, and with the value's IV in
        // decrypt.
        keyCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
    }

    /**
     * Reverses encrypt: Base64 decode, decrypt behind the IV, then UTF-8 decode.
     */
    protected String decrypt(final String input) {
        // Expects the layout that encrypt writes: the first block-size bytes (16 for AES) are the
        // IV, and the rest is ciphertext. Input shorter than 16 bytes makes the IvParameterSpec
        // constructor throw IllegalArgumentException, which is not wrapped.
        final byte[] bytes = Base64.decode(input, Base64.NO_WRAP);
        final int ivSize = valueDecryptCipher.getBlockSize();
        try {
            valueDecryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(bytes, 0, ivSize));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
        // Only the bytes after the IV are decrypted. A value stored under a different secret
        // usually fails padding and surfaces as CryptoException.
        final byte[] raw = doCipher(valueDecryptCipher, Arrays.copyOfRange(bytes, ivSize, bytes.length));
        try {
            return new String(raw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

}
