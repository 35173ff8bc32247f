/*
 * Reads a field's value by name through reflection, making private fields accessible first.
 * getField checks only the object's runtime class, while getDeclaredField walks up the
 * superclasses. A null object throws NullPointerException from getClass.
 */
package com.valsaro.android.react;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static Object getField(Object object,String name){
        Object ret = null;
        try {
            Field mNMCE = object.getClass().getDeclaredField(name);
            mNMCE.setAccessible(true);
            // On a missing field or an access failure, the stack trace is printed and null is
            // returned.
            ret = mNMCE.get(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Object getDeclaredField(Object object,String name){
        // Stops before Object and returns the first match, nearest class first.
        for (Class<?> cls=object.getClass() ; cls != Object.class ; cls = cls.getSuperclass()){
            try {
                Field mNMCE = cls.getDeclaredField(name);
                mNMCE.setAccessible(true);
                return mNMCE.get(object);
            }catch (Exception e){
                // not declared here, try the superclass
            }
        }
        // Also returned when the field exists but holds null; the two cases look the same to the
        // caller.
        return null;
    }
}
