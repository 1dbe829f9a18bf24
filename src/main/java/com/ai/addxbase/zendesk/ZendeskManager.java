package com.ai.addxbase.zendesk;

import android.app.Activity;
import android.content.Intent;

import com.ai.addxbase.mvvm.WebViewActivity;

import java.io.Serializable;

/**
 * The help center: its articles open in the app's web page, by article id. A support chat is not
 * offered; its entry opens the feedback form with the question instead.
 */
public class ZendeskManager {
    /** The help center's address; an article is HELP_CENTER + its id. */
    public static final String HELP_CENTER = "https://support.ownserver.example/hc/articles/";
    private static final String FEEDBACK_PAGE = "com.ai.addxbase.zendesk.FeedbackActivity";
    private static final ZendeskManager INSTANCE = new ZendeskManager();

    /** Articles the bind and settings pages link to. */
    public enum Article {
        CAN_NOT_FIND_QR(360046778634L),
        CONNECT_WIFI_DETAIL(360046316433L),
        ALEXA_SWITCH_ENCODE(4404889960473L);

        public final long id;

        Article(long id) {
            this.id = id;
        }
    }

    public static ZendeskManager getInstance() {
        return INSTANCE;
    }

    public void showArticles(Activity activity, Article article) {
        showArticles(activity, article.id);
    }

    public void showArticles(Activity activity, long articleId) {
        WebViewActivity.startResult(activity, HELP_CENTER + articleId, "", 0, null);
    }

    /** The feedback form for question, asked from the page named tag. */
    public void startChatPage(Activity activity, String tag, Serializable question) {
        Intent intent = new Intent();
        intent.setClassName(activity, FEEDBACK_PAGE);
        intent.putExtra("SELECTTION_QUESTION", question);
        intent.putExtra("FROM", tag);
        activity.startActivity(intent);
    }
}
