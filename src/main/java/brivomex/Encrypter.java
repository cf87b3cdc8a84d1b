package brivomex;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored secrets (the SMTP password) with AES under the installation's own key.
 */
public class Encrypter {

    private final SecretKeySpec key;

    public Encrypter(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * An empty text stays empty: no password was stored.
     */
    public String decrypt(String text) throws Exception {
        if (text == null || text.isEmpty()) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
