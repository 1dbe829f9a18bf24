package com.aliyun.iot.ilop.herospeed.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.ChooseCountryActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.hs.smart.iotplayers.db.AccountDBTable;

import standin.ownserver.OwnServer;

/** The app's start: consent, login with an own-server account (choosing a country if it has none), the main screen and the saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void agreeAndLogInReachesTheMainTabs() throws Exception {
        // The controller is kept, not just the activity, so the main screen can be driven through
        // pause, stop and destroy below.
        ActivityController<? extends Activity> main = AppFlow.loggedIn("amy@example.com", "Secret123");
        TabLayout tabs = main.get().findViewById(R.id.tab_layout);
        // The title loop reads tabs 0 to 3, so the count is checked first.
        assertEquals(4, tabs.getTabCount());
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            // The title comes from the tab's custom view, not from the Tab's own text.
            titles[i] = ((android.widget.TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv)).getText().toString();
        }
        // Arrays.toString gives "[a, b, c, d]", so one assert checks both order and wording.
        assertEquals("[Home, Messages, Services, Me]", java.util.Arrays.toString(titles));

        // The saved login signs in by itself at the next start.
        main.pause().stop().destroy();
        // No login step follows, so reaching MainActivity has to come from the saved login.
        Robolectric.buildActivity(StartActivity.class).setup();
        AppFlow.open(MainActivity.class);
    }

    @Test
    public void theSavedLoginKeepsNoReadablePassword() throws Exception {
        AppFlow.loggedIn("lea@example.com", "Secret123");
        // The app reads back this MD5 below, so the raw column must hold neither it nor the plain
        // password.
        String md5 = com.aliyun.iot.ilop.herospeed.utils.MD5Util.getMD5Encoding("Secret123");
        java.util.List<String> stored = com.hs.smart.iotplayers.db.DBHelper.getInstance().query("select password from account_table", null,
                new com.hs.smart.iotplayers.db.DBHelper.QueryListener<String>() {
                    @Override
                    public java.util.List<String> queryOk(android.database.Cursor cursor) {
                        // Collects column 0 of every row the cursor yields.
                        java.util.List<String> rows = new java.util.ArrayList<>();
                        while (cursor.moveToNext()) {
                            rows.add(cursor.getString(0));
                        }
                        return rows;
                    }

                    @Override
                    public void error() {
                    }
                });
        // One login leaves exactly one saved row.
        assertEquals(1, stored.size());
        assertTrue(stored.get(0) != null && !stored.get(0).contains(md5) && !stored.get(0).contains("Secret123"));
        // The app itself still reads it back, for the next start and the login history.
        assertEquals(md5, AccountDBTable.queryLast().getPassword());
    }

    @Test
    public void anAccountWithoutACountryChoosesOneAtLogin() throws Exception {
        // The empty country makes the account countryless, which sends the login to
        // ChooseCountryActivity.
        AppFlow.account("ida@example.com", "Secret123", "");
        AppFlow.logIn(AppFlow.toLogin(), "ida@example.com", "Secret123");
        Activity choose = AppFlow.open(ChooseCountryActivity.class).get();
        // Sending before any country is picked must only show the no-country toast.
        choose.findViewById(R.id.send_bg).performClick();
        assertEquals(choose.getString(com.hs.smart.a4xlib.R.string.login_no_select_country_title), ShadowToast.getTextOfLatestToast());
        ListView list = choose.findViewById(com.hs.smart.a4xlib.R.id.country_list);
        // More than one entry is needed because the search below starts at index 1.
        AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Walks forward from index 1 until an item's domainAbbreviation is "DE"; index 0 is never
        // checked.
        int germany = 1;
        while (!"DE".equals(((IoTSmart.Country) list.getAdapter().getItem(germany)).domainAbbreviation)) {
            germany++;
        }
        // Selects by position alone; the view is null and the id simply repeats the position.
        list.performItemClick(null, germany, germany);
        choose.findViewById(R.id.send_bg).performClick();
        AppFlow.open(MainActivity.class);
        // The chosen country reaches the own server asynchronously, so it is polled.
        assertTrue(AppFlow.await(() -> "DE".equals(OwnServer.state.accounts.get("ida@example.com").country)));
    }

    @Test
    public void agreeWithoutTheTickStaysWithTheTip() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity agree = AppFlow.open(FirstAgreeActivity.class).get();
        agree.findViewById(R.id.sure_agree).performClick();
        android.widget.PopupWindow tip = org.robolectric.Shadows.shadowOf(agree.getApplication()).getLatestPopupWindow();
        // The tip popup must be showing.
        assertTrue(tip != null && tip.isShowing());
        // No started activity means the agreement screen stayed put.
        assertEquals(null, org.robolectric.Shadows.shadowOf(agree.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theHistoryButtonOffersAnEarlierAccount() throws Exception {
        AppFlow.toLogin();
        // An account signed in on this phone before, whose saved login no longer holds: the next start shows the login.
        AccountDBTable.MyUserInfo earlier = new AccountDBTable.MyUserInfo();
        earlier.setAccount("kim@example.com");
        earlier.setPasswordEnable(1);
        AccountDBTable.insert(earlier);
        Robolectric.buildActivity(StartActivity.class).setup();
        Login2Activity login = (Login2Activity) AppFlow.open(Login2Activity.class).get();
        PopupWindow[] history = new PopupWindow[1];
        // The history loads in the background; a tap that came first shows an empty list, the next one closes it.
        assertTrue(AppFlow.await(() -> {
            login.findViewById(R.id.accountShow_btn).performClick();
            history[0] = org.robolectric.Shadows.shadowOf(login.getApplication()).getLatestPopupWindow();
            // Passes only once the popup shows exactly the one inserted account.
            return history[0] != null && history[0].isShowing() && ((ListView) history[0].getContentView()).getAdapter().getCount() == 1;
        }));
        ListView rows = (ListView) history[0].getContentView();
        // Picking that row must copy its account into the account field.
        rows.performItemClick(null, 0, 0);
        assertEquals("kim@example.com", ((EditText) login.findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void loginChecksTheAccountBeforeAsking() throws Exception {
        AppFlow.account("bob@example.com", "Secret123", "US");
        Login2Activity login = AppFlow.toLogin();
        // Local checks run in order: empty account, empty password, malformed account; none of
        // them reaches the server.
        AppFlow.logIn(login, "", "Secret123");
        assertEquals(login.getString(R.string.login_email_hint), ShadowToast.getTextOfLatestToast());
        AppFlow.logIn(login, "bob@example.com", "");
        assertEquals(login.getString(R.string.login_password_tips), ShadowToast.getTextOfLatestToast());
        AppFlow.logIn(login, "bob", "Secret123");
        assertEquals(login.getString(R.string.login_texte), ShadowToast.getTextOfLatestToast());
        // The tick starts set, so this tap clears it and the next login is refused with the
        // read-agreement toast; the second tap sets it again.
        login.findViewById(R.id.agree_click).performClick();
        AppFlow.logIn(login, "bob@example.com", "Secret123");
        assertEquals(login.getString(R.string.read_agreement), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.agree_click).performClick();
        AppFlow.logIn(login, "bob@example.com", "Wrong1234");
        // Only this attempt reaches the server, whose refusal toast arrives later, hence the wait.
        assertTrue(AppFlow.await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast())));
    }
}
