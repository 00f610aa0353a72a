/*
 * Saves the given image path under "photo" through Common, then loads it into the ImageView with
 * Glide, showing the default avatar while loading and on failure.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galdarix.uhome.selfservicesupermarket.R;

/**
 * Glide 帮助类
 */
public class GlideHelper {
    private static final String TAG = "GlideHelper";

    ///个人中心修改头像
    public static void displayPhoto(Context context, ImageView imageView, String imageURL) {
        //存入 imageURL
        new Common(context).writeData("photo", imageURL);
        //打印
        Log.e(TAG, "displayPhoto: " + imageURL);
        //返回一个新的绑定了Activity生命周期的RequestManager,
        // With the setting standin.address the picture comes from the stand-in.
        String standIn = System.getProperty("standin.address");
        // imageURL is a relative path: "u/1.png" becomes the base plus "/selfsupermarket/u/1.png".
        Glide.with(context)
                .load((standIn == null ? "https://supermarket.example" : "http://" + standIn) + "/selfsupermarket/" + imageURL)
                .placeholder(R.mipmap.usercenter_default_img)
                .error(R.mipmap.usercenter_default_img)
                .into(imageView);
    }
}
