/*
 * Stacks explanation content vertically, and each add method builds its views in code and appends
 * them at full width below what is already there, so the order of the calls is the order on
 * screen. Margins passed in are dp, and dp converts them to whole pixels. The callers decide the
 * layout entirely through these calls, because the view has no XML attributes of its own.
 */
package com.ai.addxbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page of explanation built from code, top to bottom: headings with an icon, texts, numbered steps,
 * lines and rows of pictures. Margins are in dp.
 */
public class CommonDetailInfoView extends LinearLayout {

    public CommonDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rounds to whole pixels; 0.5 dp gives 2 px at density 3 (1.5 rounds up) and 1 px at density
     * 1, but 0 px at density 0.75.
     */
    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private TextView text(String text, float sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    /**
     * Every block except the divider goes through here, full width, with its top and bottom
     * margins converted from dp.
     */
    private void add(View view, float top, float bottom) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(top);
        params.bottomMargin = dp(bottom);
        addView(view, params);
    }

    /** A heading with its icon before it. */
    public void addImageText(int imageRes, String text, float marginTop, float marginBottom) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(imageRes);
        row.addView(icon, new LayoutParams(dp(20), dp(20)));
        TextView title = text(text, 16, 0xFF333333);
        // The 8 dp start padding is the gap between the 20 dp icon and the heading text.
        title.setPadding(dp(8), 0, 0, 0);
        row.addView(title);
        add(row, marginTop, marginBottom);
    }

    public void addText(String text, float marginTop) {
        add(text(text, 14, 0xFF666666), marginTop, 0);
    }

    public void addLine(int color, float marginTop, float marginBottom) {
        View line = new View(getContext());
        line.setBackgroundColor(color);
        // Math.max keeps the divider at least one pixel tall where half a dp rounds to zero, as at
        // density 0.75, where round(0.375) is 0.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        params.topMargin = dp(marginTop);
        params.bottomMargin = dp(marginBottom);
        addView(line, params);
    }

    /** A numbered step: "1. text". */
    public void addStepText(int step, String text) {
        // The number is used exactly as given; step 3 with "Press" gives "3. Press", always 10 dp
        // below the block before it.
        add(text(step + ". " + text, 14, 0xFF333333), 10, 0);
    }

    /** A row of pictures; an arrow stands before each picture whose index is in arrowsBefore. */
    public void addImage(Integer[] images, Integer[] arrowsBefore) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < images.length; i++) {
            // Every entry of arrowsBefore is compared with i, so a repeated index puts two arrows
            // before that picture; with three images and arrowsBefore {1}, the row reads picture,
            // arrow, picture, picture.
            for (Integer arrow : arrowsBefore) {
                if (arrow == i) {
                    row.addView(text("\u2192", 18, 0xFF999999));
                }
            }
            ImageView image = new ImageView(getContext());
            image.setImageResource(images[i]);
            image.setAdjustViewBounds(true);
            // Width 0 with weight 1 shares the row equally among the pictures, while the arrows
            // take only their text width; each picture is 120 dp tall and keeps its aspect ratio.
            row.addView(image, new LayoutParams(0, dp(120), 1));
        }
        add(row, 10, 0);
    }
}
