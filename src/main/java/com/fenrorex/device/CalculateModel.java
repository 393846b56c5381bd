/*
 * Static float arithmetic helpers; each one passes both operands straight to the matching
 * CalculateModelJNI native method and returns its result unchanged, with no checks in Java.
 */
package com.fenrorex.device;

import com.fenrorex.device.jni.CalculateModelJNI;

/**
 * CalculateModel class for test use a module (calculation)
 */
public class CalculateModel {

    public static float add(float a,float b){
        return CalculateModelJNI.add(a,b);
    }

    public static float subtraction(float a,float b){
        return CalculateModelJNI.subtraction(a,b);
    }

    public static float lsubtraction(float a,float b){
        return CalculateModelJNI.lsubtraction(a,b);
    }

    public static float multiple(float a,float b){
        return CalculateModelJNI.multiple(a,b);
    }

    /**
     * A zero divisor is passed on to native code as is.
     */
    public static float divider(float a,float b){
        return CalculateModelJNI.divider(a,b);
    }

}
