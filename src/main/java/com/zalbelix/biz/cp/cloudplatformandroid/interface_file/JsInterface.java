package com.zalbelix.biz.cp.cloudplatformandroid.interface_file;

/**
 * The object a web page of the app would call through addJavascriptInterface. The news tab keeps
 * a field of it and registers none.
 */
public class JsInterface {
}
