/*
 * Loads a packaged asset file into one string through the AssetManager; an IOException is logged
 * and whatever was read so far is returned, so a missing asset gives an empty string.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    public static String readAssetFile(String fileName,Context context){
        StringBuilder result = new StringBuilder();
        try{
            AssetManager am = context.getAssets();
            InputStream in = am.open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String text = "";
            // readLine strips line terminators and none are added back, so lines "a" and "b" come
            // out as "ab".
            while ((text = br.readLine()) != null)
                result.append(text);
        }catch(IOException e){
            e.printStackTrace();
        }
        return result.toString();
    }

}
