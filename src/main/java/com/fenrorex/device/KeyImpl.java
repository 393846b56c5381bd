/*
 * Exposes static getters, each returning the String from the static KeyJNI method of the same
 * name, so the values come from native code and not from this Java source. Nothing is cached, so
 * every call goes through JNI again. The one numeric helper, getVolumeDB, passes a PCM sample
 * array and its length to native code after a guard for empty input.
 */
package com.fenrorex.device;

import com.fenrorex.device.jni.KeyJNI;

/**
 * KeyImpl class for obtaining service keys from native code.
 */
public class KeyImpl {
    // Aliyun
    //=============================================================================================
    public static String getAliyunAccessKey(){
        // Returns whatever the native method gives, unchecked; the other String getters here
        // follow the same pattern.
        return KeyJNI.getAliyunAccessKey();
    }

    public static String getAliyunCrectKey(){
        return KeyJNI.getAliyunCrectKey();
    }

    // iFLytek
    //=============================================================================================
    public static String getIflytekAppid(){
        return KeyJNI.getIflytekAppid();
    }

    // Baidu
    //=============================================================================================
    public static String getBaiduAppkey(){
        return KeyJNI.getBaiduAppkey();
    }

    public static String getBaiduSecretKey(){
        return KeyJNI.getBaiduSecretKey();
    }

    public static String getBaiduTranslateId(){
        return KeyJNI.getBaiduTranslateId();
    }

    public static String getBaiduTranslateKey(){
        return KeyJNI.getBaiduTranslateKey();
    }

    // Microsoft
    //=============================================================================================
    public static String getMicrosoftSpeechKey(){
        return KeyJNI.getMicrosoftSpeechKey();
    }

    /**
     * These suffixed getters are separate native entry points; there is no parameter to choose
     * between them, so a caller picks one by method name.
     */
    public static String getMicrosoftSpeechEA(){
        return KeyJNI.getMicrosoftSpeechEA();
    }

    public static String getMicrosoftSpeechEUS(){
        return KeyJNI.getMicrosoftSpeechEUS();
    }

    public static String getMicrosoftSpeechSEA(){
        return KeyJNI.getMicrosoftSpeechSEA();
    }

    public static String getMicrosoftSpeechWE(){
        return KeyJNI.getMicrosoftSpeechWE();
    }

    public static String getMicrosoftSpeechWUS(){
        return KeyJNI.getMicrosoftSpeechWUS();
    }

    public static String getMicrosoftSpeechNE(){
        return KeyJNI.getMicrosoftSpeechNE();
    }

    // Google
    //=============================================================================================
    public static String getGoogleTranslateKey(){
        return KeyJNI.getGoogleTranslateKey();
    }

    public static String getGoogleOCRKey(){
        return KeyJNI.getGoogleOCRKey();
    }

    // Youdao
    //=============================================================================================
    public static String getYDTranslateAppKey(){
        return KeyJNI.getYDTranslateAppKey();
    }

    public static String getYDTranslateAppSecret(){
        return KeyJNI.getYDTranslateAppSecret();
    }

    // Microsoft translate
    public static String getMicrosoftTranslateKey(){
        return KeyJNI.getMicrosoftTranslateKey();
    }

    // Fenrorex
    //=============================================================================================
    public static String getFenrorexAppkey(){
        return KeyJNI.getFenrorexAppkey();
    }

    public static String getFenrorexSecretKey(){
        return KeyJNI.getFenrorexSecretKey();
    }

    // Mirai
    //=============================================================================================
    public static String getTakumiMiraiKey(){
        return KeyJNI.getTakumiMiraiKey();
    }

    public static String getFMMiraiKey(){
        return KeyJNI.getFMMiraiKey();
    }

    // Volume utils
    //=============================================================================================
    public static int getVolumeDB(short[] data){
        // A null array is treated as length 0.
        int length = data == null ? 0 : data.length;
        // Null or empty input returns 0 without calling native code; otherwise the whole array is
        // measured, so 160 samples call KeyJNI.getVolumeDB(data, 160).
        return length <= 0 ? 0 : KeyJNI.getVolumeDB(data, length);
    }
}
