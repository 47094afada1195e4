/*
 * Checks how the QR result actions parse scanned payloads and what their primary click does, using
 * Robolectric shadows for WifiManager, the package manager, started activities and toasts. Each
 * action takes the activity, a numeric type, the raw payload and a flag. showResult sets the title
 * and content the tests read, and onPrimaryClick performs the action. The tests cover Wi-Fi fields
 * in any order with WEP, open and refused networks, vCard and MECARD contacts, URL-encoded mailto
 * links, and the fallbacks when no app handles a link.
 */
package com.priverel.smart.scan.dialog.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrActionParsingTest {
    /**
     * JUnit creates a fresh test instance for each test, so each test gets its own blank activity.
     * It serves as every action's context and collects their started intents and toasts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs the action's result and primary click, then fetches the saved configuration of the
     * network the shadow WifiManager last enabled.
     */
    private WifiConfiguration connect(WifiQrAction action) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        action.showResult();
        action.onPrimaryClick();
        return shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
    }

    @Test
    public void wifiFieldsInAnyOrderWithWepOpenAndRefusedNetworks() {
        // The fields arrive in P, T, S order yet are parsed by tag, and the trailing ';;' is
        // accepted.
        WifiQrAction wep = new WifiQrAction(activity, 1, "WIFI:P:k3y;T:WEP;S:Cafe;;", false);
        WifiConfiguration c = connect(wep);
        assertEquals("Cafe", wep.title);
        // The content lists the security type and the password, separated by CRLF.
        assertEquals("WEP\r\nk3y", wep.content.toString());
        // WifiConfiguration expects a plain SSID and WEP key inside double quotes, so both are
        // stored quoted.
        assertEquals("\"Cafe\"", c.SSID);
        assertEquals("\"k3y\"", c.wepKeys[0]);

        // Empty T and P give an open network, with key management NONE and no pre-shared key.
        WifiQrAction open = new WifiQrAction(activity, 1, "WIFI:S:Free;T:;P:;;", false);
        c = connect(open);
        assertEquals("无密码\r\n", open.content.toString());
        assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertNull(c.preSharedKey);

        // Once adding a network fails, clicking the open action again opens the system Wi-Fi
        // settings screen instead.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setAddNetworkFailure();
        open.onPrimaryClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void vcardWithCrlfAndMecard() {
        // The vCard lines end in CRLF. The title comes from FN rather than N, and the content
        // keeps only the first TEL and the EMAIL, without their TYPE parameters.
        ContactQrAction vcard = new ContactQrAction(activity, 3, "BEGIN:VCARD\r\nN:Li;Si;;;\r\nFN:李四\r\n"
                + "TEL;TYPE=WORK:010-1\r\nTEL:010-2\r\nEMAIL;TYPE=INTERNET:l@s.cn\r\nEND:VCARD", false);
        vcard.showResult();
        assertEquals("李四", vcard.title);
        assertEquals("010-1\r\nl@s.cn", vcard.content.toString());

        // The MECARD has two TEL entries, and the insert intent carries only the first, 139.
        ContactQrAction mecard = new ContactQrAction(activity, 3, "MECARD:N:Wang Wu;TEL:139;TEL:137;EMAIL:w@w.cn;;", false);
        mecard.showResult();
        mecard.onPrimaryClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        // The click starts a raw-contact insert with name, phone and email as Insert extras.
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, add.getType());
        assertEquals("Wang Wu", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("139", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("w@w.cn", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }

    @Test
    public void mailtoIsUrlDecoded() {
        // 'MAILTO' and 'Subject' are accepted regardless of case. %20 and '+' decode to spaces and
        // %0A to a newline, and mail is sent to a lowercase 'mailto:' URI.
        EmailQrAction mailto = new EmailQrAction(activity, 5, "MAILTO:x@y.cn?Subject=Hello%20there&body=Line+one%0Atwo", false);
        mailto.showResult();
        mailto.onPrimaryClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:x@y.cn"), send.getData());
        assertEquals("Hello there", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Line one\ntwo", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingAppToastsAndTextSearchFallsBackToBrowser() {
        // With checkActivities on, starting an intent that nothing resolves throws, so the URL
        // action has to catch it and show the asserted toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        new UrlQrAction(activity, 2, "https://a.cn", false).onPrimaryClick();
        assertEquals("没有找到可以打开链接的应用", ShadowToast.getTextOfLatestToast());

        // Registers a fake browser for exactly the web search URL with the space encoded as '+',
        // so only that intent resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Intent google = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=a+b"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(google, browser);
        // The plain text 'a b' falls back to a browser search whose query is the text, encoded as
        // 'a+b'.
        new TextQrAction(activity, 6, "a b", false).onPrimaryClick();
        assertEquals(google.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
