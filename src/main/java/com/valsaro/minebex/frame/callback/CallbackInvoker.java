/*
 * Sends a request's outcome to a view object by reflection. Each method scans the view's public
 * methods, including inherited ones, for one annotation type whose value equals the request's
 * callback annotation string. It calls the first match and stops. Any exception is swallowed, so a
 * missing or failing handler causes nothing visible. This includes a handler whose parameters
 * don't fit the arguments and an exception thrown inside the handler itself.
 */
package com.valsaro.minebex.frame.callback;

import android.text.TextUtils;

import com.valsaro.minebex.frame.PageRequest2;

import java.lang.reflect.Method;

public class CallbackInvoker {

    public static <T> void invokeSuccess(Object frameView, PageRequest2 frameRequest, T object) {
        // invokes the first public method annotated with OnSuccess whose value matches the request's callback annotation
        try {
            // getMethods returns methods in no set order, so if two methods carry the same
            // annotation value, which one runs is not defined.
            Method[] methods = frameView.getClass().getMethods();
            for (Method method : methods) {
                if (method.isAnnotationPresent(OnSuccess.class)) {
                    OnSuccess onSuccess = method.getAnnotation(OnSuccess.class);
                    if (TextUtils.equals(onSuccess.value(), frameRequest.getCallBackAnnotation())) {
                        // The cast to Object makes invoke treat the result as one argument.
                        // Without it, an array result would be spread across the varargs parameter
                        // list.
                        method.invoke(frameView, (Object) object);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void invokeFailure(Object frameView, PageRequest2 frameRequest, Exception e) {
        // invokes the first public method annotated with OnFailure whose value matches the request's callback annotation
        try {
            Method[] methods = frameView.getClass().getMethods();
            for (Method method : methods) {
                if (method.isAnnotationPresent(OnFailure.class)) {
                    OnFailure onFailure = method.getAnnotation(OnFailure.class);
                    if (TextUtils.equals(onFailure.value(), frameRequest.getCallBackAnnotation())) {
                        method.invoke(frameView, e);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void invokeComplete(Object frameView, PageRequest2 frameRequest) {
        // invokes the first public method annotated with OnComplete whose value matches the request's callback annotation
        try {
            Method[] methods = frameView.getClass().getMethods();
            for (Method method : methods) {
                if (method.isAnnotationPresent(OnComplete.class)) {
                    OnComplete onComplete = method.getAnnotation(OnComplete.class);
                    if (TextUtils.equals(onComplete.value(), frameRequest.getCallBackAnnotation())) {
                        // No arguments are passed. A handler that declares parameters makes invoke
                        // throw IllegalArgumentException, which the catch below swallows.
                        method.invoke(frameView);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
