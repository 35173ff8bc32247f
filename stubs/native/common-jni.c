/*
 * Stand-in for libcommon-jni, the native library behind com.valsaro.minebex.utils.SecurityUtils. The real library
 * holds secret material (a signing salt and a DES key) that cannot be had here, and none is made up. This one does
 * plain, unkeyed work:
 *   nativeSetup      keeps nothing (there is no key to set up);
 *   nativeMD5        the MD5 digest of the string's UTF-8 bytes (the isImg flag changes nothing);
 *   nativeDESEncrypt returns a copy of the input: no encryption;
 *   nativeDESDecrypt returns a copy of the input: no decryption;
 *   Consts.stringFromJNI the strings the real library hides are not had here and none is made: an empty string for
 *                    every index.
 * The build compiles it with the machine's gcc into target/native (pom.xml) for the tests' java.library.path.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

/* ---- MD5 (RFC 1321) ---- */

typedef struct {
    uint32_t state[4];
    uint64_t length;
    unsigned char buffer[64];
    size_t used;
} md5_ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
};

static const unsigned char R[64] = {
    7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
    5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
    4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
};

static void md5_block(md5_ctx *ctx, const unsigned char *block) {
    uint32_t m[16];
    uint32_t a = ctx->state[0], b = ctx->state[1], c = ctx->state[2], d = ctx->state[3];
    int i;
    for (i = 0; i < 16; i++) {
        m[i] = (uint32_t) block[i * 4] | ((uint32_t) block[i * 4 + 1] << 8)
               | ((uint32_t) block[i * 4 + 2] << 16) | ((uint32_t) block[i * 4 + 3] << 24);
    }
    for (i = 0; i < 64; i++) {
        uint32_t f, t;
        int g;
        if (i < 16) {
            f = (b & c) | (~b & d);
            g = i;
        } else if (i < 32) {
            f = (d & b) | (~d & c);
            g = (5 * i + 1) % 16;
        } else if (i < 48) {
            f = b ^ c ^ d;
            g = (3 * i + 5) % 16;
        } else {
            f = c ^ (b | ~d);
            g = (7 * i) % 16;
        }
        t = d;
        d = c;
        c = b;
        f = f + a + K[i] + m[g];
        b = b + ((f << R[i]) | (f >> (32 - R[i])));
        a = t;
    }
    ctx->state[0] += a;
    ctx->state[1] += b;
    ctx->state[2] += c;
    ctx->state[3] += d;
}

static void md5_init(md5_ctx *ctx) {
    ctx->state[0] = 0x67452301;
    ctx->state[1] = 0xefcdab89;
    ctx->state[2] = 0x98badcfe;
    ctx->state[3] = 0x10325476;
    ctx->length = 0;
    ctx->used = 0;
}

static void md5_update(md5_ctx *ctx, const unsigned char *data, size_t len) {
    ctx->length += len;
    while (len > 0) {
        size_t n = 64 - ctx->used;
        if (n > len) {
            n = len;
        }
        memcpy(ctx->buffer + ctx->used, data, n);
        ctx->used += n;
        data += n;
        len -= n;
        if (ctx->used == 64) {
            md5_block(ctx, ctx->buffer);
            ctx->used = 0;
        }
    }
}

static void md5_final(md5_ctx *ctx, unsigned char out[16]) {
    uint64_t bits = ctx->length * 8;
    unsigned char pad = 0x80, zero = 0, len[8];
    int i;
    md5_update(ctx, &pad, 1);
    while (ctx->used != 56) {
        md5_update(ctx, &zero, 1);
    }
    for (i = 0; i < 8; i++) {
        len[i] = (unsigned char) (bits >> (8 * i));
    }
    md5_update(ctx, len, 8);
    for (i = 0; i < 16; i++) {
        out[i] = (unsigned char) (ctx->state[i / 4] >> (8 * (i % 4)));
    }
}

/* ---- JNI ---- */

static jbyteArray copy_of(JNIEnv *env, jbyteArray input) {
    jsize n;
    jbyteArray out;
    jbyte *bytes;
    if (input == NULL) {
        return NULL;
    }
    n = (*env)->GetArrayLength(env, input);
    out = (*env)->NewByteArray(env, n);
    if (out == NULL) {
        return NULL;
    }
    bytes = (*env)->GetByteArrayElements(env, input, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, bytes);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
    return out;
}

JNIEXPORT void JNICALL
Java_com_valsaro_minebex_utils_SecurityUtils_nativeSetup(JNIEnv *env, jclass clazz, jobject context) {
}

JNIEXPORT jbyteArray JNICALL
Java_com_valsaro_minebex_utils_SecurityUtils_nativeMD5(JNIEnv *env, jclass clazz, jstring input, jboolean isImg) {
    jclass stringClass;
    jmethodID getBytes;
    jbyteArray utf8, out;
    jsize n;
    jbyte *bytes;
    md5_ctx ctx;
    unsigned char digest[16];
    if (input == NULL) {
        return NULL;
    }
    stringClass = (*env)->FindClass(env, "java/lang/String");
    getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    utf8 = (jbyteArray) (*env)->CallObjectMethod(env, input, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env) || utf8 == NULL) {
        return NULL;
    }
    n = (*env)->GetArrayLength(env, utf8);
    bytes = (*env)->GetByteArrayElements(env, utf8, NULL);
    md5_init(&ctx);
    md5_update(&ctx, (const unsigned char *) bytes, (size_t) n);
    md5_final(&ctx, digest);
    (*env)->ReleaseByteArrayElements(env, utf8, bytes, JNI_ABORT);
    out = (*env)->NewByteArray(env, 16);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, 16, (const jbyte *) digest);
    }
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_valsaro_minebex_utils_SecurityUtils_nativeDESEncrypt(JNIEnv *env, jclass clazz, jbyteArray input) {
    return copy_of(env, input);
}

JNIEXPORT jbyteArray JNICALL
Java_com_valsaro_minebex_utils_SecurityUtils_nativeDESDecrypt(JNIEnv *env, jclass clazz, jbyteArray input) {
    return copy_of(env, input);
}

JNIEXPORT jstring JNICALL
Java_com_valsaro_minebex_utils_Consts_stringFromJNI(JNIEnv *env, jclass clazz, jint index) {
    (void) clazz;
    (void) index;
    return (*env)->NewStringUTF(env, "");
}
