/*
 * Hashing, hex encoding and DES helpers, some of which hand the work to native methods in the
 * common-jni library. md5(String, boolean), desEncrypt and desDecrypt wrap native calls with
 * empty-input checks, UTF-8 conversion and Base64. md5(byte[]) and getFileMD5String hash in Java
 * with MessageDigest. byte2hex emits uppercase hex and bufferToHex lowercase, so those two MD5
 * paths yield differently cased strings.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安全相关工具类，对敏感信息进行加密。
 */
public class SecurityUtils {

  static {
    System.loadLibrary("common-jni");
  }

  /**
   * A shared MD5 instance, used only by getFileMD5String and created on first use; digest() resets
   * it after each file.
   */
  protected static MessageDigest messagedigest = null;
  protected static char hexDigits[] = {
          '0','1','2','3','4','5','6', '7','8','9','a','b','c','d','e','f'
  };

  // 初始化加密相关信息
  public static void setup(Context context) {
    nativeSetup(context);
  }

  public static String md5(String cid, boolean isImg) {
    String md5str = null;
    // Empty or null input, or a null native result, yields null rather than a hash.
    if(!TextUtils.isEmpty(cid)){
      byte[] md5Bytes = nativeMD5(cid, isImg);
      if(null != md5Bytes){
        md5str =  byte2hex(md5Bytes);
      }
    }
    return md5str;
  }

  public static String md5(byte[] cid) {
    if(cid == null){
      return null;
    }
    try {
      java.security.MessageDigest md = java.security.MessageDigest
              .getInstance("MD5");

      byte[] messageDigest = md.digest(cid);
      String md5str =  byte2hex(messageDigest);
      return md5str;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * DES算法,加密
   * @param sourceString
   *          加密数据，编码格式：UTF-8
   * @return Base64编码的DES加密数据
   */
  public static String desEncrypt(String sourceString){
    String desString = null;
    if(!TextUtils.isEmpty(sourceString)){
      try {
        byte[] desBytes = nativeDESEncrypt(sourceString.getBytes("utf-8"));
        if(null != desBytes){
          // Base64.DEFAULT inserts line breaks, so long ciphertexts come back as multi-line
          // strings.
          desString = new String(Base64.encode(desBytes, Base64.DEFAULT), "utf-8");
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }catch(RuntimeException e){
        throw e;
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    return desString;
  }

  /**
   * DES算法,解密
   * @param sourceString
   *          Base64编码的DES加密数据
   * @return String 解密后的数据，编码格式：UTF-8
   */
  public static String desDecrypt(String sourceString){
    String desString = null;
    if(!TextUtils.isEmpty(sourceString)){
      try {
        // A malformed Base64 string makes decode throw IllegalArgumentException, which the
        // RuntimeException clause rethrows.
        byte[] desBytes = nativeDESDecrypt(Base64.decode(sourceString, Base64.DEFAULT));
        if(null != desBytes){
          desString =  new String(desBytes, "utf-8");
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }catch(RuntimeException e){
        throw e;
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    return desString;
  }

  public static String byte2hex(byte[] sumbuffer) {
    if(null == sumbuffer){
      return null;
    }
    StringBuilder outputBuilder = new StringBuilder();
    for (byte b : sumbuffer) {
      // %02X formats a byte as its unsigned value, so 0xAB (-85) becomes AB, always two uppercase
      // digits per byte.
      outputBuilder.append(String.format("%02X", b));
    }
    return outputBuilder.toString();
  }

  /**
   * Returns an MD5 digest of a file.
   * @param file File to be processed by the method.
   * @return Returns a string corresponding to the entered file's MD5 digest, or null on failure.
   */
  public static String getFileMD5String(File file) throws IOException {
    String string = null;
    try {
      InputStream fis = new FileInputStream(file);
      byte[] buffer = new byte[1024];
      int numRead = 0;
      if (messagedigest == null)
        messagedigest = MessageDigest.getInstance("MD5");
      while ((numRead = fis.read(buffer)) > 0) {
        messagedigest.update(buffer, 0, numRead);
      }
      fis.close();
      byte[] digest =  messagedigest.digest();
      string =  bufferToHex(digest, 0, digest.length);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return string;
  }

  private static String bufferToHex(byte bytes[], int m, int n) {
    StringBuffer stringbuffer = new StringBuffer(	2 * n);
    int k = m + n;
    for (int l = m; l < k; l++) {
      appendHexPair(bytes[l], stringbuffer);
    }
    return stringbuffer.toString();
  }

  private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
    // Masking before the shift drops the sign bits. Byte 0xAB is int -85; & 0xf0 gives 0xA0, which
    // shifts to 10, giving 'a'. Then & 0xf gives 11, giving 'b'.
    char c0 = hexDigits[(bt & 0xf0) >> 4];
    char c1 = hexDigits[bt & 0xf];
    stringbuffer.append(c0);
    stringbuffer.append(c1);
  }

  // =============Native code================//

  private static native void nativeSetup(Context context);
  private static native byte[] nativeMD5(String packageName, boolean isImg);
  // DES加密
  private static native byte[] nativeDESEncrypt(byte[] str);
  // DES解密
  private static native byte[] nativeDESDecrypt(byte[] str);

  // =========end native code=============
}
