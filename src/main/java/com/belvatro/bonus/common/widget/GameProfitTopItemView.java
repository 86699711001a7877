/*
 * Ranking row that fills the game_top_rank_item string template with a game's app name and a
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
import com.belvatro.bonus.models.GameProfitTopRank;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "game_profit_top_item_view")
public class GameProfitTopItemView extends LinearLayout implements ItemView<GameProfitTopRank> {

    private String gameTopItemText;

    @ViewById(resName = "tvProfitTopName")
    TextView tvProfitTopName;

    private int RED;

    public GameProfitTopItemView(Context context) {
        super(context);
        // The color and template are looked up once per view instead of on each bind.
        RED = context.getResources().getColor(R.color.red);
        gameTopItemText = context.getResources().getString(R.string.game_top_rank_item);
    }

    @Override
    public void bind(GameProfitTopRank rank) {
        tvProfitTopName.setText(formatString(gameTopItemText, rank.app_name, FormatUtils.formatDouble2String(rank.amount, true)));
    }

    public SpannableString formatString(String template, String firstArg, String secondArg) {
        String formatStr = String.format(template, firstArg, secondArg);
        SpannableString styledText = new SpannableString(formatStr);
        // Takes the first occurrence of secondArg, so an app name that contains the same
        // characters as the amount gets the red span instead. For "Game 8.50", start is 5 and the
        // span covers indexes 5 to 9. A template that omits secondArg gives -1, and setSpan then
        // throws.
        int start = formatStr.indexOf(secondArg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(RED);
        styledText.setSpan(colorSpan, start, start + secondArg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return styledText;
    }
}
