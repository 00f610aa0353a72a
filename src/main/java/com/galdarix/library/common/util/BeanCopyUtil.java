package com.galdarix.library.common.util;

import com.galdarix.library.common.logger.uSDKLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bean to bean copy util
 */

public class BeanCopyUtil<S, T> {
    private static final String SET_METHOD_PREFIX = "set";
    private HashMap<String, Method> setMethodMap = new HashMap<>();

    /**
     * Maps each declared field name to a public method named "set" plus that name, ignoring case.
     * Inherited public methods count too. With overloads, the last match found wins.
     */
    public BeanCopyUtil(Class<T> targetClass) {
        if(targetClass == null) {
            throw new IllegalArgumentException("Target class should not be null");
        }

        Field[] toFields = targetClass.getDeclaredFields();
        Method[] toMethods = targetClass.getMethods();
        for (Method toMethod : toMethods) {
            for (Field toField : toFields) {
                if(toMethod.getName().equalsIgnoreCase(SET_METHOD_PREFIX + toField.getName())) {
                    setMethodMap.put(toField.getName(), toMethod);
                }
            }
        }
    }

    /**
     * Copies values by field name: every declared target field whose name a source field shares.
     */
    public static void copyProperties(Object source, Object target, String...ignoreFields) {
        if(source == null || target == null) {
            throw new IllegalArgumentException("Source bean or target bean shouldn't be null");
        }
        Field[] sourceFields = source.getClass().getDeclaredFields();
        Field[] targetFields = target.getClass().getDeclaredFields();
        Map<String, Object> sourceObjectMap = new HashMap<>(sourceFields.length);
        //put all source fields and their value to the map first
        for (int i = 0; i < sourceFields.length; i++) {
            Field temp = sourceFields[i];
            Object tempObject = getValue(temp, source);
            // Null source values are left out of the map. A matching target field then keeps
            // its existing value.
            if(tempObject != null){
                sourceObjectMap.put(temp.getName(), tempObject);
            }
        }
        List<String> ignoreFieldList;
        if(ignoreFields == null || ignoreFields.length <= 0) {
            ignoreFieldList = new ArrayList<>();
        } else {
            ignoreFieldList = Arrays.asList(ignoreFields);
        }
        //get the value from the map and set to the target bean
        Field temp;
        String fieldName;
        for (int i = 0; i < targetFields.length; i++) {
            temp = targetFields[i];
            fieldName = temp.getName();
            if(ignoreFieldList.contains(fieldName) || !sourceObjectMap.containsKey(fieldName)) continue;
            setFieldValue(temp, target, sourceObjectMap.get(fieldName));
        }
    }

    private static Object getValue(Field field, Object source){
        if(field == null) {
            throw new IllegalArgumentException("field to be get shouldn't be null");
        }
        Object value = null;
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }
        try {
            value = field.get(source);
        } catch (IllegalAccessException e) {
            uSDKLogger.w("Get field value error", e);
        }
        return value;
    }

    private static void setFieldValue(Field field, Object target, Object value){
        try {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(target, value);
        } catch (Exception e) {
            uSDKLogger.w("Set field value", e);
        }
    }

    /**
     * Copy the fields by order
     * The field number of the S and T should be the same
     * Only the fields that have different type need a converter
     * @param source
     * @param target
     * @param converters
     */
    public void copyByOrder(S source, T target, Converter...converters) {
        // Fields are paired by declaration index. Converters are consumed in order, one per type
        // mismatch. For example, copying (int, String, long) into (int, Integer, long) uses one
        // converter, at index 1.
        if(source == null || target == null) {
            throw new IllegalArgumentException("Source bean or target bean shouldn't be null");
        }
        Field[] fromFields = source.getClass().getDeclaredFields();
        Field[] toFields = target.getClass().getDeclaredFields();
        int minLength = Math.min(fromFields.length, toFields.length);
        Object value;
        int converterUseIndex = 0;
        for (int i = 0; i < minLength; i++) {
            if(fromFields[i].getType() == toFields[i].getType()) {
                value = getValue(fromFields[i], source);
            } else {
                if(converters == null || converterUseIndex >= converters.length){
                    // Fields before this index have already been written to the target when this
                    // throws.
                    throw new IllegalArgumentException("Converter is null or not enough");
                }
                value = converters[converterUseIndex++].transform(getValue(fromFields[i], source));
            }
            setValue(toFields[i], target, value);
        }
    }

    public void setValue(Field field, Object target, Object value) {
        if(field == null) {
            throw new IllegalArgumentException("field to be set shouldn't be null");
        }
        // A null value never overwrites the target. A matching setter is preferred over writing
        // the field directly.
        if (value == null) return;    // Here only process those values which are not null
        Method setMethod = setMethodMap.get(field.getName());
        try {
            if (setMethod == null) {
                field.setAccessible(true);
                field.set(target, value);
            } else {
                setMethod.invoke(target, value);
            }
        } catch (Exception e) {
            uSDKLogger.w("setValue get Excp %s", e);
        }
    }

}
