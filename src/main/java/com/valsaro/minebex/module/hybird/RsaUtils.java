/*
 * Decrypts text produced with an RSA private key, using the public key from a PEM asset. The key
 * is taken from the asset's non-dash lines, Base64-decoded and parsed as X.509. It is then used
 * with PKCS#1 padding. The Base64 input is split into modulus-sized blocks, each block is
 * decrypted on its own, and the joined bytes are read as UTF-8.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.utils.Base642;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * Decrypts a Base64 RSA cipher text with the X.509 public key of the given PEM asset, block by
     * block. Returns null for empty input or on any read, decode or crypto failure.
     */
    public static String decrypt(String data, String pemAssetName, Context context) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            InputStream in = context.getAssets().open(pemAssetName);
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                // PEM header and footer lines start with '-'.
                if (line.length() > 0 && line.charAt(0) != '-') {
                    body.append(line);
                }
            }
            reader.close();
            // The X.509 spec expects the DER bytes of a public key, which is why the header and
            // footer lines are dropped before decoding.
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base642.decode(body.toString())));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // The block size is the modulus length in bytes, rounded up. A 2048-bit key gives
            // (2048 + 7) / 8 = 256, so 512 input bytes decrypt as two blocks.
            int blockSize = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8;
            byte[] encrypted = Base642.decode(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < encrypted.length; offset += blockSize) {
                // The last block takes whatever bytes remain. With PKCS#1 each block must be
                // exactly one modulus long, so a shorter tail makes doFinal throw and the method
                // return null.
                int length = Math.min(blockSize, encrypted.length - offset);
                out.write(cipher.doFinal(encrypted, offset, length));
            }
            // The bytes are decoded only after all blocks are joined, so a multi-byte character
            // split across two blocks is still read whole.
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing asset, a malformed key or bad Base64, ends here with
            // null. That is the same result as empty input, so callers cannot tell the cases
            // apart.
            e.printStackTrace();
            return null;
        }
    }
}
