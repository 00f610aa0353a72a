/*
 * Packs numbers from 1 to 64 into a 16-character lowercase hex string and back. Number n sets the
 * n-th character of a 64-character binary string, and each group of four characters becomes one
 * hex digit.
 */
package com.zalbelix.biz.cp.waterplane.multiple.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：解密，加密
 */
public class EncryptUtils {

    /**
     * 2进制字符 转 16进制字符串
     */
    public static String encrypt(List<Integer> list){
        int value;
        // Sorts the caller's list in place, so an unmodifiable list throws here.
        Collections.sort(list);
        StringBuilder encrypt2Str= new StringBuilder();
        StringBuilder decryptStr=new StringBuilder();
        int length=64;
        // Values outside 1 to 64 never match and are dropped; {1,2,4} gives "1101" and then zeros,
        // which encodes to d000000000000000.
        for(int i=1;i<=length;i++){
            //这里传入1-64 即数组中每项索引+1
            if(list.contains(i)){
                encrypt2Str.append("1");
            }else{
                encrypt2Str.append(0);
            }
        }
        for(int j=0;j<length;j+=4){
            String str=encrypt2Str.substring(j,j+4);
            value=Integer.parseInt(str,2);
            decryptStr.append(Integer.toHexString(value));
        }
        return decryptStr.toString();
    }

    /**
     * 16进制字符串 转 10进制 列表
     */
    public static List<Integer> decrypt(String hexStr){
        List<Integer> device=new ArrayList<>();
        // Any other length gives an empty list. A non-hex character makes Integer.valueOf throw a
        // NumberFormatException.
        if(hexStr.length()!=16){
            return device;
        }
        for(int i=0;i<hexStr.length();i++){
            String str0 = "0000"+Integer.toBinaryString(Integer.valueOf(hexStr.charAt(i)+"",16));
            str0=str0.substring(str0.length()-4);
            for(int j = 0;j<str0.length();j++){
                if(str0.charAt(j)=='1'){
                    //返回1-64之间数据 即数组索引+1
                    device.add(i*4+j+1);
                }
            }
        }
        return device;
    }

    public static void main(String args[]){
        Integer  ints[]={1,2,4,6,8,23,34,9,65,123};
        List list=Arrays.asList(ints);
        String result=encrypt(list);
        System.out.println(result);
        List<Integer> integers=decrypt(result);
        for (Integer integer : integers) {
            System.out.println(integer);
        }

    }
}
