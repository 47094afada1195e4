/*
 * QR helpers built on ZXing. createQrBitmap encodes text into a black-on-near-white ARGB bitmap,
 * optionally trimmed to the code's bounding box. drawWithBackground centres such a bitmap on a
 * scaled background behind a translucent rounded panel. The field helpers handle backslash
 * escaping in WIFI: and MATMSG: payloads. fieldEnd finds the first unescaped ';', which
 * splitFields and the callers' unescapeField calls rely on.
 */
package com.priverel.smart.scan.activity.qr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.google.zxing.MultiFormatWriter;

public class QrCodeUtils {


    public static Bitmap createQrBitmap(String content, int width, int height, boolean trim) {
        // Returns null on any exception, such as content too long for error correction level H.
        try {
            // 生成二维码
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H tolerates the most damage of the four levels but holds the least data.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Two modules of quiet zone; ZXing scales the modules to fill the requested size, so
            // the matrix is at least width by height.
            hints.put(EncodeHintType.MARGIN, 2);
            int white = Color.parseColor("#F5FFFFFF");
            MultiFormatWriter matrixWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = matrixWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            if (trim) {
                bitMatrix = trimQuietZone(bitMatrix);
            }

            int newWidth = bitMatrix.getWidth();
            int newHeight = bitMatrix.getHeight();
            int[] pixels = new int[newWidth * newHeight];

            for (int y = 0; y < newHeight; y++) {
                for (int x = 0; x < newWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * newWidth + x] = Color.BLACK;
                    } else {
                        pixels[y * newWidth + x] = white;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, newWidth, 0, 0, newWidth, newHeight);
            return bitmap;
        } catch (Exception e) {
            return null;
        }

    }

    private static BitMatrix trimQuietZone(BitMatrix matrix) {
        // 获取边界信息 [left, top, width, height]
        int[] border = matrix.getEnclosingRectangle();
        int newW = border[2];
        int newH = border[3];
        BitMatrix newMatrix = new BitMatrix(newW, newH);
        newMatrix.clear();
        for (int x = 0; x < newW; x++) {
            for (int y = 0; y < newH; y++) {
                if (matrix.get(border[0] + x, border[1] + y)) {
                    newMatrix.set(x, y);
                }
            }
        }
        return newMatrix;
    }

    /**
     * Backslash-escapes the characters that end or split a field of a WIFI: or MATMSG: code. For
     * example, "a;b" gives "a\;b".
     */
    public static String escapeField(String value) {
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    /**
     * Drops each backslash and keeps the character after it, so "a\;b" becomes "a;b"; a lone
     * trailing backslash is left as it is.
     */
    public static String unescapeField(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    /**
     * Index of the first ';' that no backslash escapes, where a field of a WIFI: or MATMSG: code
     * ends, or -1.
     */
    public static int fieldEnd(String code) {
        for (int i = 0; i < code.length(); i++) {
            if (code.charAt(i) == '\\') {
                // Skips the character after a backslash so an escaped ';' never ends the field; a
                // trailing backslash just ends the loop.
                i++;
            } else if (code.charAt(i) == ';') {
                return i;
            }
        }
        return -1;
    }

    /**
     * The fields of a WIFI: or MATMSG: code, still escaped.
     */
    public static List<String> splitFields(String code) {
        List<String> fields = new ArrayList<>();
        // Each round cuts off one field and its ';', so "S:a\;b;T:x" gives "S:a\;b" and "T:x"; a
        // trailing ';' leaves a final empty field.
        for (int end; (end = fieldEnd(code)) != -1; code = code.substring(end + 1)) {
            fields.add(code.substring(0, end));
        }
        fields.add(code);
        return fields;
    }

    public static Bitmap drawWithBackground(Bitmap qrCodeBitmap, Bitmap bgBitmap, int bgSize, int qrCodeSize) {
        Bitmap bitmap = Bitmap.createBitmap(bgSize, bgSize, Bitmap.Config.ARGB_8888);//创建一个 bgSize x bgSize 的位图


        // The background's width is scaled to bgSize and its height by the same factor; the canvas
        // crops anything past bgSize.
        float scale = bgSize * 1.0f / bgBitmap.getWidth();
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        bgBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), m, true);


        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, paint);

        // 绘制二维码的半透明白色背景

        Paint paint1 = new Paint();
        paint1.setColor(Color.parseColor("#38FFFFFF"));
        paint1.setStyle(Paint.Style.FILL);

        // The panel is qrCodeSize wide and centred; bgSize 600 and qrCodeSize 400 give margin 100,
        // so the panel runs from 100 to 500.
        int rectMargin = ((bgSize - qrCodeSize)) / 2;


        canvas.drawRoundRect(new RectF(rectMargin, rectMargin, bgSize - rectMargin, bgSize - rectMargin), 8f, 8f, paint1);

        // 绘制二维码

        int l = (bgSize - qrCodeBitmap.getWidth()) / 2;
        int t = (bgSize - qrCodeBitmap.getHeight()) / 2;
        int r = bgSize - l;
        int b = bgSize - t;
        Rect dst = new Rect(l, t, r, b);

        canvas.drawBitmap(qrCodeBitmap, new Rect(0, 0, qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight()), dst, paint);

        return bitmap;


    }
}
