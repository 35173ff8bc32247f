/*
 * Checks that a message carries a valid RSA signature, using a public key bundled as a PEM app
 * asset. verifySignature reads and decodes the key through readPemBody and Base642 on every call,
 * then runs a SHA1withRSA check over the message bytes.
 */
package com.valsaro.minebex.module.hybird;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.Base642;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaSignatureVerifier {

    public static boolean verifySignature(String message, String signature) throws Exception {
        // The asset stream is not closed here.
        byte[] publicKeyBytes = Base642.decode(readPemBody(AppGlobals.getApplication().getResources().getAssets().open("rsa_public_key.pem")));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initVerify(publicKey);
        // The message is encoded with the platform default charset, so the signer must have signed
        // the same bytes.
        sig.update(message.getBytes());

        byte[] sigValues = Base642.decode(signature);
        // Returns false on a mismatch; a malformed key or signature throws instead.
        return sig.verify(sigValues);
    }

    // 读取 PEM 内容，跳过以 '-' 开头的头尾行
    private static String readPemBody(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder body = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            char firstChar = line.charAt(0);
            if (firstChar != '-') {
                body.append(line);
                // Each kept body line is followed by a carriage return, and that joined text is
                // what Base642.decode receives.
                body.append('\r');
            }
        }
        return body.toString();
    }
}
