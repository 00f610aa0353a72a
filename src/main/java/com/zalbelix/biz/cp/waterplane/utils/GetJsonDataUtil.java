/*
 * Reads a text asset named by fileName into one string, used to load bundled JSON.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

//读取assets中json文件的工具类

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            // readLine drops line endings, so lines are joined with nothing between them.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On failure the error is only printed and the text read so far is returned; that is
            // an empty string if open failed.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
