/*
 * Two static helpers. deriveKey stretches a password and salt into key bytes with PBKDF2 over
 * 10000 iterations. hashString digests a string's UTF-8 bytes with an algorithm name that must
 * appear in the algorithms list. Both catch their checked failures and log them through AppLogger.
 * They then return an empty or fallback result instead of throwing.
 */
package crypto;

import android.text.TextUtils;

import encoding.CloseFinally;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.strings.StringDecoder;
import logging.AppLogger;

public abstract class HashUtils {

    /**
     * Генерирует ключ шифрования из пароля и соли
     *
     * @param password пароль
     * @param salt     соль
     * @param bits     размер ключа в битах
     * @param sha256   использовать SHA-256 (иначе SHA-1)
     * @return байты ключа
     */
    public static byte[] deriveKey(char[] password, byte[] salt, int bits, boolean sha256) {
        // bits sets the output length, so 256 yields a 32-byte key; PBEKeySpec rejects an empty
        // salt or a non-positive length with an unchecked exception that this catch does not
        // cover.
        try {
            PBEKeySpec spec = new PBEKeySpec(
                    password,
                    salt,
                    10000,
                    bits
            );
            SecretKeyFactory factory = SecretKeyFactory.getInstance(
                    sha256 ? "PBKDF2WithHmacSHA256" : "PBKDF2WithHmacSHA1"
            );
            return factory.generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            AppLogger.logError(StringDecoder.decode("vtit"), StringDecoder.decode("vti6") + e.getMessage());
            // An empty array signals failure, so callers must check the length before using the
            // bytes as a key.
            return new byte[0];
        }
    }

    // Список алгоритмов
    public static final String[] algorithms = {
            StringDecoder.decode("vtiO"),
            StringDecoder.decode("vtiQ"),
            StringDecoder.decode("vtiv")
    };

    /**
     * Хеширует строку выбранным алгоритмом
     *
     * @param input строка для хеширования
     * @return закодированный хеш, или строка-заглушка при ошибке
     */
    public static String hashString(String input) {
        String tag = StringDecoder.decode("vtiw");
        String hashAlgo = StringDecoder.decode("vti3");
        // TextUtils.isEmpty also treats null as empty, so null or empty input returns the fallback
        // string without hashing.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(hashAlgo)) {
            AppLogger.logError(tag, StringDecoder.decode("vtiK"));
            return StringDecoder.decode("vti2");
        }
        // проверяем алгоритм хеширования
        boolean hashAlgOk = false;
        // Only an algorithm name found in algorithms is passed on to MessageDigest; any other name
        // is logged and answered with the fallback string.
        for (String algorithm : algorithms) {
            if (algorithm.equals(hashAlgo)) {
                hashAlgOk = true;
                break;
            }
        }
        if (!hashAlgOk) {
            AppLogger.logError(tag, StringDecoder.decode("vtiF"));
            return StringDecoder.decode("vti2");
        }

        byte[] inputBytes;
        try {
            inputBytes = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            inputBytes = "".getBytes();
            AppLogger.logError(tag, StringDecoder.decode("vtiV"));
        }
        // хеширование
        byte[] hash = {};
        if ((inputBytes != null) && !TextUtils.isEmpty(hashAlgo)) {
            boolean _exists = false;
            for (String algorithm : algorithms) {
                if (algorithm.equals(hashAlgo)) {
                    _exists = true;
                    break;
                }
            }
            if (_exists) {
                try {
                    // If the platform lacks the algorithm, hash stays empty, so the encoding of an
                    // empty array is returned rather than the fallback string.
                    MessageDigest md = MessageDigest.getInstance(hashAlgo);
                    md.update(inputBytes);
                    hash = md.digest();
                } catch (NoSuchAlgorithmException e) {
                    AppLogger.logError(tag, StringDecoder.decode("vtiA"));
                }
            } else {
                AppLogger.logError(tag, StringDecoder.decode("vtiF"));
            }
        } else {
            AppLogger.logError(tag, StringDecoder.decode("vtiK"));
        }

        // The digest, which may be empty, goes through CloseFinally.encode to form the returned
        // string.
        return CloseFinally.encode(hash);
    }
}
