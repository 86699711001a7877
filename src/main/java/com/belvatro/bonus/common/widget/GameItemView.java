/*
 * Row view for one game, laid out from game_item by AndroidAnnotations. bind fills the title and
 * icon, then either the summary for coming-soon games or the type, size and rating, and styles the
 * download button from the game's downloadType. setDownloadButtonText applies the same five button
 * states without rebinding. A tap on the download button passes the game last bound to the
 * registered OnDownloadListener.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.LoadImageViewHelper;
import com.belvatro.bonus.models.Game;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "game_item")
public class GameItemView extends LinearLayout implements ItemView<Game> {
    @ViewById(resName = "tvType_sdk")
    TextView tvType;

    @ViewById(resName = "tvSize_sdk")
    TextView tvSize;

    @ViewById(resName = "recommend_tag_sdk")
    TextView recommend_tag;

    @ViewById(resName = "tvTitle_sdk")
    TextView tvTitle;

    @ViewById(resName = "recommend_rate_sdk")
    RatingBar recommend_rate;

    @ViewById(resName = "ivImage_sdk")
    ImageView ivImage;

    @ViewById(resName = "tvSummary_sdk")
    TextView tvSummary;

    @ViewById(resName = "game_download")
    TextView gameDownload;

    private OnDownloadListener onDownloadListener;
    private Game game;
    private Context mContext;

    public GameItemView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void bind(Game game) {
        // Kept so downloadGame can report which game the row shows; it is replaced on each bind.
        this.game = game;

        tvTitle.setText(game.name);
        // Both branches set visibility on every one of these views, because the same view may be
        // bound again to a game of the other kind.
        if (game.isCommingSoon) {
            tvType.setVisibility(GONE);
            tvSize.setVisibility(GONE);
            recommend_tag.setVisibility(GONE);
            recommend_rate.setVisibility(GONE);
            tvSummary.setVisibility(VISIBLE);
            tvSummary.setText(game.summary);
        } else {
            tvType.setVisibility(VISIBLE);
            tvSize.setVisibility(VISIBLE);
            recommend_tag.setVisibility(VISIBLE);
            recommend_rate.setVisibility(VISIBLE);
            tvSummary.setVisibility(GONE);

            tvType.setText(game.appType);
            // The raw string gets "MB" appended, so "35.2" shows as "35.2MB"; an empty or null
            // size shows nothing.
            tvSize.setText(TextUtils.isEmpty(game.gameSize) ? "" : game.gameSize + "MB");
            // An empty or null index gives 0 stars and "4.5" gives 4.5; text that is not a number
            // makes Float.valueOf throw NumberFormatException.
            recommend_rate.setRating(TextUtils.isEmpty(game.recommendIndex) ? 0 : Float.valueOf(game.recommendIndex));
        }
        LoadImageViewHelper.showGameImageView(ivImage, getContext(), game.image, 60, 60);

        //初始化下载按钮文字
        switch (game.downloadType) {
            // Values 1, 2, 3, 0 and 4 map to the pause, continue, install, download and open
            // labels. Any other value leaves the button exactly as the previous bind or update
            // left it.
            case 1:
                gameDownload.setText("暂停");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.download_pause_text_color));
                gameDownload.setBackgroundResource(R.drawable.shape_download_pause_status);
                break;
            case 2:
                gameDownload.setText("继续");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                gameDownload.setBackgroundResource(R.drawable.shape_download_loading_status);
                break;
            case 3:
                gameDownload.setText("安装");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                gameDownload.setBackgroundResource(R.drawable.shape_download_loading_status);
                break;
            case 0:
                gameDownload.setText("下载");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.orange));
                gameDownload.setBackgroundResource(R.drawable.shape_download_idle_status);
                break;
            case 4:
                gameDownload.setText("打开");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.orange));
                gameDownload.setBackgroundResource(R.drawable.shape_download_idle_status);
                break;
        }
    }

    public void setOnDownloadListener(OnDownloadListener l) {
        onDownloadListener = l;
    }

    @Click(resName = "game_download")
    void downloadGame() {
        // Nothing happens when no listener is set; if bind has not run yet, the listener receives
        // null.
        if (onDownloadListener != null) {
            onDownloadListener.onDownload(game);
        }
    }

    /**
     * Uses the same mapping as bind, so the button can change without rebinding; game.downloadType
     * is left unchanged.
     */
    public void setDownloadButtonText(int type) {
        switch (type) {
            case 1:
                gameDownload.setText("暂停");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.download_pause_text_color));
                gameDownload.setBackgroundResource(R.drawable.shape_download_pause_status);
                break;
            case 2:
                gameDownload.setText("继续");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                gameDownload.setBackgroundResource(R.drawable.shape_download_loading_status);
                break;
            case 3:
                gameDownload.setText("安装");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                gameDownload.setBackgroundResource(R.drawable.shape_download_loading_status);
                break;
            case 0:
                gameDownload.setText("下载");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.orange));
                gameDownload.setBackgroundResource(R.drawable.shape_download_idle_status);
                break;
            case 4:
                gameDownload.setText("打开");
                gameDownload.setTextColor(mContext.getResources().getColor(R.color.orange));
                gameDownload.setBackgroundResource(R.drawable.shape_download_idle_status);
                break;
        }
    }

    public interface OnDownloadListener {
        void onDownload(Game game);
    }
}
