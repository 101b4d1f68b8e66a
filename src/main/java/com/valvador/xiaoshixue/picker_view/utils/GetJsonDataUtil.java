/*
 * Reads a text file from the app's assets line by line and returns it as one string. Line breaks
 * are dropped, because readLine strips them and nothing adds them back.
 */
package com.valvador.xiaoshixue.picker_view.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil
{
    public String getJson(Context context, String address)
    {
        StringBuilder stringBuilder = new StringBuilder();
        try
        {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(address))))
            {
                String line;
                while ((line = bf.readLine()) != null)
                {
                    stringBuilder.append(line);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // On an IOException, such as a missing asset, the stack trace is printed and the text read
        // so far is returned, which is empty if open failed.
        return stringBuilder.toString();
    }
}
