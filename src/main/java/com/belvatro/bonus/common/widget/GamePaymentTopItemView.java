/*
 * Ranking row that fills the game_top_rank_item string template with a player phone value and a
 * formatted amount, and paints the amount red.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.FormatUtils;
import com.belvatro.bonus.models.GamePaymentTopRank;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "game_payment_top_item_view")
public class GamePaymentTopItemView extends LinearLayout implements ItemView<GamePaymentTopRank> {

    private String gameTopItemText;

    @ViewById(resName = "tvPaymentTopName")
    TextView tvPaymentTopName;

    private int RED;

    public GamePaymentTopItemView(Context context) {
        super(context);
        // The red color and the template are read once, in the constructor, and reused on every
        // bind.
        RED = context.getResources().getColor(R.color.red);
        gameTopItemText = context.getResources().getString(R.string.game_top_rank_item);
    }

    @Override
    public void bind(GamePaymentTopRank rank) {
        tvPaymentTopName.setText(formatString(gameTopItemText, rank.play_phone, FormatUtils.formatDouble2String(rank.amount, true)));
    }

    public SpannableString formatString(String template, String firstArg, String secondArg) {
        String formatStr = String.format(template, firstArg, secondArg);
        SpannableString styledText = new SpannableString(formatStr);
        // Colors the first place secondArg appears, so if the phone text already contains the same
        // characters, that earlier match is colored instead. If formatStr is "A 12.00", start is 2
        // and the span covers indexes 2 to 7. A template without secondArg gives -1, and setSpan
        // then throws.
        int start = formatStr.indexOf(secondArg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(RED);
        styledText.setSpan(colorSpan, start, start + secondArg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return styledText;
    }
}
