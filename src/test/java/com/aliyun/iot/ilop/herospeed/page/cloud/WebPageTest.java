/*
 * Drives the agreement web page two ways. In the first case, the last link of the consent screen
 * opens it, and the test checks the address the web view loads and the title it shows. In the
 * second, it is started straight from intents whose extras it cannot use, and the test checks that
 * it finishes at once. The first case needs OwnServer running and the start screen set up before
 * the consent screen can be opened.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.FirstAgreeActivity;
import com.aliyun.iot.ilop.herospeed.page.main.StartActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ownserver.OwnServer;

/** The agreement web page, as the consent screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void thePrivacyLinkOfTheConsentScreenShowsThePolicyTheServerNames() throws Exception {
        // OwnServer must be running before the start screen, since the address checked below is
        // the one the server names.
        OwnServer.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        TextView protocol = AppFlow.open(FirstAgreeActivity.class).get().findViewById(R.id.protocol);
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        // The last clickable span in the consent text is taken as the privacy link, so if the span
        // order changes another page opens and the address check fails.
        links[links.length - 1].onClick(protocol);
        WebActivity page = AppFlow.open(WebActivity.class).get();
        WebView web = page.findViewById(R.id.web_view_pay);
        // getLastLoadedUrl gives the most recent load, so the wait ends once the web view has been
        // pointed at the policy address.
        assertTrue(AppFlow.await(() -> "https://www.ownserver.example/agreement/privacy-policy.html".equals(shadowOf(web).getLastLoadedUrl())));
        assertEquals(page.getString(com.hs.smart.a4xlib.R.string.private_agreement_title),
                ((TextView) page.findViewById(R.id.pay_type)).getText().toString());
    }

    @Test
    public void anUnknownTypeOrAnEmptyLinkClosesThePage() {
        // 99 is a type the page has no case for; isFinishing right after create shows it closed
        // itself during onCreate.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.TEXT_KEY, 99);
        assertTrue(Robolectric.buildActivity(WebActivity.class, unknown).create().get().isFinishing());
        // An empty address extra must close the page the same way.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.URL_KEY, "");
        Activity page = Robolectric.buildActivity(WebActivity.class, empty).create().get();
        assertTrue(page.isFinishing());
    }
}
