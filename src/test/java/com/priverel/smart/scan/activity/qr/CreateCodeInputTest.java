/*
 * Drives each code-creation input screen under Robolectric. A test types into the screen's fields
 * and reads whether Next is enabled, then taps Next and inspects the intent it starts. It then
 * opens CreateCodeActivity with that intent to check the icon, type label and content it renders.
 * The static helpers take any CreateCodeBaseActivity subclass, so every test uses the same calls,
 * and text comes from CreateCodeFlowTest. There is one test for each screen (text, link, contact,
 * Wi-Fi and email), covering the payload string, the CodeType extra and the rule for enabling
 * Next.
 */
package com.priverel.smart.scan.activity.qr;

import static com.priverel.smart.scan.activity.qr.CreateCodeFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.self.smart.scan.instrument.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The payload each input screen builds, and when its Next is enabled. */
@RunWith(RobolectricTestRunner.class)
public class CreateCodeInputTest {

    /**
     * Builds the activity with an empty intent and runs setup, so it has been created, started and
     * resumed and its views exist before anything is typed.
     */
    static <T extends CreateCodeBaseActivity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent()).setup().get();
    }

    /**
     * setText fires any text watchers on the field, so a screen that recomputes Next from a
     * watcher sees the change at once.
     */
    static void type(CreateCodeBaseActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Enablement is read only from the Next button's alpha: exactly 1f counts as enabled and any
     * dimmed value as disabled. The view's enabled flag is never consulted.
     */
    static boolean enabled(CreateCodeBaseActivity a) {
        return a.nextButton.getAlpha() == 1f;
    }

    /** Taps Next and returns the started CreateCodeActivity intent, or null. */
    static Intent next(CreateCodeBaseActivity a) {
        a.nextButton.performClick();
        // getNextStartedActivity removes the intent it returns, so a rejected tap yields null
        // rather than an intent left over from an earlier click.
        return shadowOf(a).getNextStartedActivity();
    }

    static String payload(CreateCodeBaseActivity a) {
        // Throws NullPointerException if Next started nothing, so call this only when the input is
        // valid.
        return next(a).getStringExtra("createCode");
    }

    /** Type label and content of the code screen opened with {@code i}, after checking its icon. */
    static String shown(Intent i, int icon) {
        CreateCodeActivity code = Robolectric.buildActivity(CreateCodeActivity.class, i).setup().get();
        // getCreatedFromResId gives the drawable resource set on the icon view, so icons are
        // compared by resource id.
        assertEquals(icon, shadowOf(((ImageView) code.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // Label and content are joined with '|' so that one assertion checks both.
        return text(code, R.id.content_type) + "|" + text(code, R.id.content);
    }

    @Test
    public void textIsKeptAsTypedButBlankIsRejected() {
        TextActivity a = open(TextActivity.class);
        assertEquals("文本", text(a, R.id.title));
        // Whitespace-only input counts as blank: Next stays dimmed and a tap starts nothing.
        type(a, R.id.edit, "   ");
        assertEquals(false, enabled(a));
        assertNull(next(a));
        // Leading and trailing spaces survive into the payload, because the text screen does not
        // trim.
        type(a, R.id.edit, " hi ");
        Intent i = next(a);
        assertEquals(" hi ", i.getStringExtra("createCode"));
        // The text screen tags its payload with CodeType 6.
        assertEquals(6, i.getIntExtra("CodeType", 0));
        assertEquals("文本| hi ", shown(i, R.drawable.ic_text));
    }

    @Test
    public void linkGetsHttpsUnlessItHasAKnownScheme() {
        LinkActivity a = open(LinkActivity.class);
        String[][] cases = {
                {"HTTP://A.b/C", "HTTP://A.b/C"}, {"ftp://f", "ftp://f"},
                {"magnet:?xt=urn:btih:ab", "magnet:?xt=urn:btih:ab"}, {"//a.b", "https://a.b"},
                {"/a.b", "https://a.b"}, {"://a.b", "https://a.b"}, {"a.b", "https://a.b"}};
        // Each payload call clicks Next once and pops that intent, so the clicks do not pile up
        // across cases.
        for (String[] c : cases) {
            type(a, R.id.edit, c[0]);
            assertEquals(c[1], payload(a));
        }
        // The field still holds 'a.b' from the last case, so this click checks the link's CodeType
        // 2 on valid input.
        assertEquals(2, next(a).getIntExtra("CodeType", 0));
    }

    @Test
    public void contactNeedsNameAndThreeDigitPhoneAndIsTrimmedIntoVCard() {
        ContractActivity a = open(ContractActivity.class);
        type(a, R.id.first_edit, " Ann ");
        // Two digits keep Next disabled, because the phone needs at least three.
        type(a, R.id.two_edit, "12");
        assertEquals(false, enabled(a));
        // '123 ' enables Next because the trailing space does not block it, and the vCard below
        // carries both fields trimmed.
        type(a, R.id.two_edit, "123 ");
        assertEquals(true, enabled(a));
        Intent i = next(a);
        // vCard fields are separated by CRLF, and name and phone appear without their surrounding
        // spaces.
        assertEquals("BEGIN:VCARD\r\nN:Ann\r\nTEL:123\r\nEND:VCARD", i.getStringExtra("createCode"));
        assertEquals(3, i.getIntExtra("CodeType", 0));
        // The code screen shows only the name and the phone, on separate lines, rather than the
        // raw vCard.
        assertEquals("联系人|Ann\r\n123", shown(i, R.drawable.ic_contract));
        // Reopening from a saved HistoryBean under the 'history' extra, with qrTyp 3 and the same
        // content, must render exactly as the fresh intent did.
        HistoryBean saved = new HistoryBean();
        saved.setContent(i.getStringExtra("createCode"));
        saved.setQrTyp(3);
        assertEquals("联系人|Ann\r\n123", shown(new Intent().putExtra("history", saved), R.drawable.ic_contract));
    }

    @Test
    public void wifiNeedsPasswordUnlessNoPasswordIsPicked() {
        WifiActivity a = open(WifiActivity.class);
        type(a, R.id.first_edit, "Home");
        // A name alone is not enough under the default security type, which requires a password.
        assertEquals(false, enabled(a));
        // Indicators show the current length over the field's limit: 'Home' is 4 of 50, and 'pw'
        // below is 2 of 30.
        assertEquals("4/50", text(a, R.id.first_indicator));
        type(a, R.id.three_edit, "pw");
        assertEquals("2/30", text(a, R.id.three_indicator));
        Intent i = next(a);
        // The default type is WPA/WPA2, and the fields are written in S, P, T order.
        assertEquals("WIFI:S:Home;P:pw;T:WPA/WPA2;", i.getStringExtra("createCode"));
        assertEquals(1, i.getIntExtra("CodeType", 0));
        assertEquals("Wi-Fi|Home\r\nWPA/WPA2\r\npw", shown(i, R.drawable.ic_wifi));
        // ';' and ':' in the name or password get a backslash in the payload, so 'A;B' becomes
        // 'A\;B', while the code screen shows them unescaped.
        type(a, R.id.first_edit, "A;B");
        type(a, R.id.three_edit, "p:w");
        i = next(a);
        assertEquals("WIFI:S:A\\;B;P:p\\:w;T:WPA/WPA2;", i.getStringExtra("createCode"));
        assertEquals("Wi-Fi|A;B\r\nWPA/WPA2\r\np:w", shown(i, R.drawable.ic_wifi));
        // The name is put back for the security-type checks below; the password field still holds
        // 'p:w'.
        type(a, R.id.first_edit, "Home");

        // Opens the security-type popup from the arrow and picks item 2, which the asserts below
        // show to be the no-password choice.
        a.findViewById(R.id.select_arrwo).performClick();
        a.popupWindow.performItemClick(2);
        // Advances the main looper by 400 ms so that any delayed work posted by the pick has run
        // before the password layout's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, a.passwordLayout.getVisibility());
        assertEquals(true, enabled(a));
        i = next(a);
        // With no password, both P and T are empty. The code screen shows the no-password label
        // followed by an empty line.
        assertEquals("WIFI:S:Home;P:;T:;", i.getStringExtra("createCode"));
        assertEquals("Wi-Fi|Home\r\n无密码\r\n", shown(i, R.drawable.ic_wifi));
        // Clicking the type field itself also opens the popup. Picking item 1 selects WEP, and
        // Next turns off again.
        a.findViewById(R.id.two_edit).performClick();
        a.popupWindow.performItemClick(1);
        assertEquals(false, enabled(a));
        assertEquals("WEP", text(a, R.id.two_edit));
    }

    @Test
    public void emailNeedsOnlyReceiverAndBuildsMatmsg() {
        EmailActivity a = open(EmailActivity.class);
        // An empty receiver keeps Next disabled; subject and body are optional.
        assertEquals(false, enabled(a));
        type(a, R.id.first_edit, "a@b.c");
        assertEquals(true, enabled(a));
        // TO, SUB and BODY always appear, left empty when blank.
        assertEquals("MATMSG:TO:a@b.c;SUB:;BODY:;", payload(a));
        type(a, R.id.two_edit, "hi");
        // The body indicator counts against a 500-character limit.
        assertEquals("2/500", text(a, R.id.two_indicator));
        Intent i = next(a);
        assertEquals("MATMSG:TO:a@b.c;SUB:;BODY:hi;", i.getStringExtra("createCode"));
        assertEquals(5, i.getIntExtra("CodeType", 0));
        assertEquals("电子邮件|a@b.c\r\nhi", shown(i, R.drawable.ic_email));
        // ':' and ';' in the body are escaped with a backslash in the payload, as in the Wi-Fi
        // fields, but are shown unescaped.
        type(a, R.id.two_edit, "see: 9;30");
        i = next(a);
        assertEquals("MATMSG:TO:a@b.c;SUB:;BODY:see\\: 9\\;30;", i.getStringExtra("createCode"));
        assertEquals("电子邮件|a@b.c\r\nsee: 9;30", shown(i, R.drawable.ic_email));
    }
}
