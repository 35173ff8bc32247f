/*
 * Decrypts a DES-encrypted file into another file by streaming it through a CipherInputStream. The
 * key comes from a password string via createDesKey. Errors are printed and swallowed, so callers
 * get no failure signal.
 */
package com.valsaro.base.hotfix.d;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    public static void decryptFile(String encryptedFilePath, String decryptFilePath, String key) {
        try {
            // Plain "DES" lets the provider choose its default mode and padding.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, createDesKey(key));
            FileInputStream is = null;
            FileOutputStream os = null;

            is = new FileInputStream(encryptedFilePath);
            os = new FileOutputStream(decryptFilePath);

            CipherInputStream cin = new CipherInputStream(is, cipher);

            new BufferedReader(new InputStreamReader(cin));

            byte[] buffed = new byte[1024];
            int read = 0;
            // Copies decrypted bytes in 1024-byte chunks until read returns -1. The cipher strips
            // the final block's padding at the end of the stream.
            while ((read = cin.read(buffed)) > 0) {
                os.write(buffed, 0, read);
            }
            cin.close();
            is.close();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, password "abc" gives its three bytes followed by five zero bytes. getBytes uses
     * the platform's default charset, so non-ASCII passwords depend on that encoding.
     */
    public static Key createDesKey(String password) {
        byte[] keyData = password.getBytes();
        // 取密码的前8个字节作为DES密钥，不足部分补0
        byte[] temp = new byte[8];
        for (int i = 0; i < temp.length && i < keyData.length; i++) {
            temp[i] = keyData[i];
        }
        return new SecretKeySpec(temp, "DES");
    }
}
