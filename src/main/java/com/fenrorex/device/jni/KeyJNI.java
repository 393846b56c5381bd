/*
 * Exposes static native getters that return strings, such as app keys, secrets, ids and websocket
 * URLs for several external speech, translation and OCR services, all backed by the KeyJNI native
 * library. Callers need no instance or setup, since the library loads on first use of the class.
 * The one method that takes input is getVolumeDB, which passes a sample buffer to native code and
 * returns an int.
 */
package com.fenrorex.device.jni;

public class KeyJNI {

    static {
        // CalculateModelJNI loads this same library name, so both classes share one native
        // library; System.loadLibrary ignores repeat loads of a name already loaded by the same
        // class loader.
        System.loadLibrary("KeyJNI");
    }


    /*******Fenrorex********/
    public static native String getFenrorexAppkey();

    public static native String getFenrorexSecretKey();



    /*******iflytek********/
    public static native String getIflytekAppid();


     /*******baidu********/
    public static native String getBaiduAppkey();              //百度语音appkey

    public static native String getBaiduSecretKey();          //百度语音secretKey


    /*******get baidu translation id********/
    public static native String getBaiduTranslateId();

    public static native String getBaiduTranslateKey();

    /*******microsoft speech********/
    public static native String getMicrosoftSpeechKey();

    public static native String getMicrosoftSpeechEA();

    public static native String getMicrosoftSpeechEUS();

    public static native String getMicrosoftSpeechSEA();

    public static native String getMicrosoftSpeechWE();

    public static native String getMicrosoftSpeechWUS();
    /*******microsoft translate********/
    public static native String getMicrosoftTranslateKey();

    public static native String getMicrosoftSpeechNE();

    /*******Google********/
    public static native String getGoogleTranslateKey();

    public static native String getGoogleOCRKey();


    /*******YD********/
    public static native String getYDTranslateAppKey();

    public static native String getYDTranslateAppSecret();

    /*******Aliyun********/
    public static native String getAliyunAccessKey();

    public static native String getAliyunCrectKey();



    public static native String getTakumiMiraiKey();

    //获取声音分贝
    public static native int getVolumeDB(short[] buffer, int length);

    public static native String getFMMiraiKey();

    public static native String getProvider0WsUrl();

    public static native String getProvider0WsNicheUrl();

    public static native String getNiutransKey();

    public static native String getPaddleKey();

    public static native String getDeploy();
}
