/*
 * Decrypts a DES-encrypted file into a target path, using a key built from the first eight bytes
 * of a key string.
 */
package com.valsaro.minebex.hotfix;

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

/**
 * 补丁解密
 */
public class PatchDecryptor {


    // 解密文件
    public static void decryptFile(String sourceFIlePath, String targetFilePath, String keyStr) {
        try {
            // Plain "DES" leaves the mode and padding to the provider's defaults.
            Cipher cipher = Cipher.getInstance("DES");
            Key key = buildDesKey(keyStr);
            cipher.init(Cipher.DECRYPT_MODE, key);

            FileInputStream is = new FileInputStream(sourceFIlePath);
            FileOutputStream os = new FileOutputStream(targetFilePath);
            CipherInputStream cis = new CipherInputStream(is, cipher);

            BufferedReader inBuff = new BufferedReader(new InputStreamReader(cis));

            byte[] buffer = new byte[1024];
            int available;
            // Reads decrypted data from the cipher stream in chunks of up to 1024 bytes and writes
            // each chunk out, stopping at end of stream.
            while ((available = cis.read(buffer)) > 0) {
                os.write(buffer, 0, available);
            }

            cis.close();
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
     * Copies at most eight bytes of the string's default-charset encoding into an 8-byte key and
     * leaves the rest zero: "abc" gives its 3 bytes followed by five zero bytes, and a twelve-byte
     * string keeps only its first eight.
     */
    public static Key buildDesKey(String keyStr) {
        byte[] buffer = keyStr.getBytes();
        byte[] newbuffer = new byte[8];
        int i = 0;
        for (; i < newbuffer.length && i < buffer.length; i++) {
            newbuffer[i] = buffer[i];
        }
        return new SecretKeySpec(newbuffer, "DES");
    }
}
