/*
 * Builds a single TextView text from a sequence of string pieces and makes chosen pieces clickable
 * and tinted. The map keys are piece indexes, so key 1 marks the second piece. The overload that
 * takes resource ids resolves them to strings first and passes an empty color, which selects the
 * app main color.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.longse.theme.R;

import java.util.Map;

public class LinkTextViewUtils {
   public static void linkText(TextView textView, int[] strIds, Map<Integer, ClickableSpan> clickableSpanMap) {
       Context context = textView.getContext();
        String[] strs = new String[strIds.length];
        for (int i = 0; i < strIds.length; i++) {
            strs[i] = context.getString(strIds[i]);
        }
        linkText(textView, strs, "", clickableSpanMap);
    }

   public static void linkText(TextView textView, String[] strs, String color, Map<Integer, ClickableSpan> clickableSpanMap) {
        if (textView == null || strs == null) {
            return;
        }
        int _color;
        if (TextUtils.isEmpty(color)) {
            _color = HSApplication.getInstance().getResources().getColor(R.color.app_main_color);
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // this method does not catch it.
            _color = Color.parseColor(color);
        }
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        int before = 0;
        for (int i = 0; i < strs.length; i++) {
            String currStr = strs[i];
            ssBuilder.append(currStr);
            // before holds the start offset of the current piece; for example, pieces "Read " and
            // "terms" give a span from 5 to 10 for index 1.
            if (null != clickableSpanMap && clickableSpanMap.get(i) != null) {
                ssBuilder.setSpan(clickableSpanMap.get(i), before, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.setSpan(new ForegroundColorSpan(_color), before, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            before = ssBuilder.length();
        }
        // LinkMovementMethod is what makes the ClickableSpan react to taps; without it the text
        // only shows the color.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssBuilder);
    }
}
