/*
 * Declares the stored detail string for the AndroidAnnotations SharedPref processor; UNIQUE scope
 * names the preferences file after the interface.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 本地存字符串
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface MyPrefs {
    @DefaultString("nothing")
    String detail();
}
