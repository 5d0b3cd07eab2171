/*
 * Signs and verifies strings with SHA1WithRSA, taking keys as Base64 text: a PKCS#8 private key
 * for signing and an X.509 public key for verifying. Both methods encode the text as UTF-8 before
 * hashing. Both swallow any failure, printing the stack trace and returning null or false, so
 * callers must check the result.
 */
package unnamed;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 数据加签、验签工具类
 */
public final class RsaSigner {
    /** 用私钥对数据签名，失败时返回null */
    public static String sign(String info, String merchantPrivateKey) {
        try {
            PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(Base64.decode(merchantPrivateKey, Base64.DEFAULT));
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PrivateKey privatekey = factory.generatePrivate(pkcs8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privatekey);
            signature.update(info.getBytes("utf-8"));
            // NO_WRAP keeps the Base64 signature on one line with no newline characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 用公钥验签，失败时返回false */
    public static boolean verify(String info, String platformSign, String platformPublicKey) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(platformPublicKey, Base64.DEFAULT))
            );
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update(info.getBytes("utf-8"));
            return signature.verify(Base64.decode(platformSign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
