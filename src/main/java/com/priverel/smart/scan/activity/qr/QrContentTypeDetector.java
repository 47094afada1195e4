/*
 * Guesses what kind of content a code's text holds and returns the same numeric codes that the
 * create screens put into "CodeType". The checks run in a fixed order (e-mail, link, Wi-Fi,
 * contact), and the first match wins. Empty or unmatched content gives 6 (text). A single lazily
 * created instance is reached through getInstance via the holder class.
 */
package com.priverel.smart.scan.activity.qr;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QrContentTypeDetector {
    private static class SingletonHolder {
        private static final QrContentTypeDetector INSTANCE = new QrContentTypeDetector();
    }

    public static QrContentTypeDetector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private QrContentTypeDetector() {
    }

    // Returns the same codes as the "CodeType" extra: 5 e-mail, 2 link, 1 Wi-Fi, 3 contact, 6 text
    public int detectType(String content) {
        if (TextUtils.isEmpty(content)) {
            return 6;
        }

        if (isEmail(content)) {
            return 5;
        }

        if (isUrl(content)) {
            return 2;
        }

        if (isWifi(content)) {
            return 1;
        }

        if (isVCard(content)) {
            return 3;
        }

        return 6;
    }

    private boolean isVCard(String content) {
        // A vCard needs both its begin and end markers, while "MECARD:" anywhere in the text is
        // enough on its own. Unlike the other checks, this one is case-sensitive.
        if (content.contains("BEGIN:VCARD") && content.contains("END:VCARD")){
            return true;
        } else if (content.contains("MECARD:")){
            return true;
        }
        return false;
    }

    /**
     * This is a case-insensitive substring test, so "mailto:" or "MATMSG:TO:" anywhere in the text
     * counts.
     */
    private boolean isEmail(String content) {
        String lowerContent = content.toLowerCase();
        String matmsgTo = "MATMSG:TO:".toLowerCase();
        String mailto = "MailTO:".toLowerCase();
        return lowerContent.contains(matmsgTo) || lowerContent.contains(mailto);
    }

    private boolean isUrl(String content) {
        // The regex must match the whole string, and "." does not match line terminators by
        // default, so a multi-line link fails here. That link then falls to the startsWith checks,
        // which accept any casing and also accept magnet links.
        if (this.matchesPattern(content, "((http|ftp|https|Http|Ftp|Https|HTTP|FTP|HTTPS)://).*")) {
            return true;
        }else{
            final String textLow = content.toLowerCase();
            if (textLow.startsWith("http://")
                    || textLow.startsWith("https://")
                    || textLow.startsWith("magnet:?xt=urn:btih:")
                    || textLow.startsWith("ftp://")) {
                return true;
            }
        }
        return false;
    }

    private boolean isWifi(String content) {
        String lowerContent = content.toLowerCase();
        String wifiKey = "WIFI:".toLowerCase();
        String typeKey = "T:".toLowerCase();
        String ssidKey = "S:".toLowerCase();
        String passwordKey = "P:".toLowerCase();
        // Only substring checks are used. "WIFI:S:Home;P:x;T:WPA;" passes, and so does any text
        // containing all four markers in any order.
        return lowerContent.contains(wifiKey) && (lowerContent.contains(typeKey) && lowerContent.contains(ssidKey) && lowerContent.contains(passwordKey));
    }

    private boolean matchesPattern(String src, String format) {
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(src);
        return matcher.matches();
    }
}
