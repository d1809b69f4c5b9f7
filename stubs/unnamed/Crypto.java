/* Stand-in for the push SDK's cipher (members its packet classes call only). Its key and cipher are not to be had: the signature goes as the plain bytes given. */
package unnamed;

import java.security.SecureRandom;

public class Crypto {
    private static final SecureRandom random = new SecureRandom();

    public static byte[] encrypt(byte[] data) {
        return data.clone();
    }

    /** Eight random bytes, new each call. */
    public static byte[] nonce() {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        return salt;
    }
}
