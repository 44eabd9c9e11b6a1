/*
 * Converts strings and bitmaps to Base64 text or compressed bytes, and bytes back to a bitmap; the
 * methods are independent and share no state.
 */
package com.ralvera.video.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Utils {


    public static String getBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                // NO_WRAP keeps the encoded text on one line; if the UTF-8 conversion fails, the
                // empty result is returned.
                result = new String(Base64.encode(str.getBytes("utf-8"),Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public static String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A null bitmap yields only the data-URI prefix, while a real bitmap yields bare Base64
        // with no prefix, line-wrapped by DEFAULT.
        if (bit == null) return "data:image/png;base64,";
        bit.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    public static byte[] bitmap2Bytes(Bitmap src, int maxLength) {// src 是Bitmap   maxLength 是最大长度
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        // Tries lossless PNG first, then retries as JPEG at quality 100, 90 and so on until the
        // bytes fit maxLength; the loop stops when options reaches 10, so the lowest quality tried
        // is 20, and the result may still exceed maxLength.
        while (baos.toByteArray().length > maxLength && options != 10) {
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }


    public Bitmap bytes2Bitmap(byte[] b) {// bytes 转成bitmap
        // An empty array returns null without calling the decoder.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }
}
