/*
 * Holds two fixed strings and one integer limit as compile-time constants.
 */
package com.cyroza.aftersale.constants

object Constant {
    const val RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCj3yzxhwMrf8VlrQv5tUYGTF5VuGZMqnNwQPH7woUkr1pPBv3kceno5y9F2HggCMa2YO2JTiMkn7p/BEhGL9dvoZvL+S60rljL95Z+7kIJkzIFHzKEC9Tw+tobeTErn7tEBGxOe+oLH4hDN4PB8j3YPg9jzCRjOXEArXA2DbJwAwIDAQAB"
    const val FACE_LICENCE = "NDAzMTE3io8kTTYlN7Lii6A5cKuoazx3Diul3+Kx7qyc/+jg4knj1wb32kDv5Nxm9Yts6jlc1mcetrOx4iho1zht8+Kw7oim3oQp8+Lx5cJl3Ggx2+jw0+mx2Kxe3+ab5//w8pub0sIz"
    /**
     * A bare number with no unit stated here; comparisons against it must use a matching unit.
     */
    const val MAX_SIGN_DISTANCE = 500
}
