/*
 * Declares five static float operations on two floats whose arithmetic runs in native code from
 * the KeyJNI library rather than in Java.
 */
package com.fenrorex.device.jni;

public class CalculateModelJNI {

    static {
        // Loading happens once, on class initialization; if the library cannot be found, first use
        // of the class fails with UnsatisfiedLinkError.
        System.loadLibrary("KeyJNI");
    }

    public static native float add(float left, float right);

    public static native float subtraction(float left, float right);

    public static native float lsubtraction(float left, float right);

    public static native float multiple(float left, float right);

    public static native float divider(float left, float right);
}
