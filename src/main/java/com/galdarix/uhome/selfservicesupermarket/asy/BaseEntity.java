/*
 * Generic server response holding a payload of type T plus the code and message that BaseObserver
 * inspects.
 */
package com.galdarix.uhome.selfservicesupermarket.asy;

public class BaseEntity<T> {
    public T data;
    public String retCode;//返回码，"000000"表示成功
    public String retInfo;//具体的返回信息
}
