/*
 * Fills a game's detail screen from fragment arguments: four ratings, a label line, a description
 * that can be expanded, screenshot thumbnails and recommended games. init does all setup once the
 * views are bound. A screenshot tap opens a gallery at that picture, and a recommendation tap
 * opens that game. TextViewTask checks the description's line count afterwards; beyond four lines
 * it clips the text and shows the toggle, which expandText flips using hasExpand. onDestroy drops
 * the rating bars' drawables and references.
 */
package com.belvatro.bonus.views.game;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.DevicesUtils;
import com.belvatro.bonus.Utils.LoadImageViewHelper;
import com.belvatro.bonus.common.FragmentBase;
import com.belvatro.bonus.common.widget.ResizableImageView;
import com.belvatro.bonus.models.Game;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "game_detail_frag")
public class GameDetailsFragment extends FragmentBase {

    @ViewById(resName = "rbPopIndex_sdk")
    RatingBar rbPopIndex;

    @ViewById(resName = "rbRemainIndex_sdk")
    RatingBar rbRemainIndex;

    @ViewById(resName = "rbBeginnerIndex_sdk")
    RatingBar rbBeginnerIndex;

    @ViewById(resName = "rbPaymentIndex_sdk")
    RatingBar rbPaymentIndex;

    @ViewById(resName = "hsvGallery_sdk")
    HorizontalScrollView hsvGallery;

    @ViewById(resName = "llImageContent_sdk")
    LinearLayout llImageContent;

    @ViewById(resName = "tvDescription_sdk")
    TextView tvDescription;

    @ViewById(resName = "ivOut_sdk")
    ImageView ivOut;

    private ResizableImageView resizableImageView;
    /**
     * True while the description shows in full; it starts false, matching the clipped state that
     * TextViewTask sets.
     */
    private boolean hasExpand;
    private ImageView recommendImageView;
    private LayoutInflater mInflater;

    @ViewById(resName = "llRecommendContainer_sdk")
    LinearLayout llRecommendContainer;

    @ViewById(resName = "tvGameLabel_sdk")
    TextView tvGameLabel;

    @ViewById(resName = "rlScreenshots_sdk")
    RelativeLayout rlScreenshots;

    /**
     * Rating values as text, read by position 0 to 3 into the four rating bars in the order below;
     * at least four parseable numbers are needed.
     */
    @FragmentArg
    ArrayList<String> recommendIndex;

    /**
     * Labels joined into one line with " | " between them, each then coloured by formatString.
     */
    @FragmentArg
    ArrayList<String> gameLabel;

    @FragmentArg
    ArrayList<Game> recommendGames;


    @FragmentArg
    String desc;

    @FragmentArg
    String[] screenshots;

    @ViewById(resName = "recommend_divider")
    View recommendDivider;

    @ViewById(resName = "llRecommendGame_sdk")
    LinearLayout llRecommendGame;


    @AfterViews
    void init() {
        tvDescription.setText(desc);

        // Float.parseFloat throws NumberFormatException on text that is not a number.
        rbPopIndex.setRating(Float.parseFloat(recommendIndex.get(0)));
        rbRemainIndex.setRating(Float.parseFloat(recommendIndex.get(1)));
        rbBeginnerIndex.setRating(Float.parseFloat(recommendIndex.get(2)));
        rbPaymentIndex.setRating(Float.parseFloat(recommendIndex.get(3)));

        StringBuilder sbLabel = new StringBuilder(20);
        // Appends the separator after every label but the last, so ["RPG", "Online"] gives "RPG |
        // Online".
        for (int i = 0; i < gameLabel.size() - 1; i++) {
            sbLabel.append(gameLabel.get(i) + " | ");
        }
        sbLabel.append(gameLabel.get(gameLabel.size() - 1));
        tvGameLabel.setText(formatString(sbLabel.toString(), gameLabel));

        mInflater = LayoutInflater.from(getActivity());

        // The recommendation section and its divider become visible only for a non-empty list;
        // otherwise they keep their layout visibility.
        if (recommendGames != null && recommendGames.size() > 0 ) {
            llRecommendContainer.setVisibility(View.VISIBLE);
            recommendDivider.setVisibility(View.VISIBLE);
            setRecommendGame(recommendGames);
        }


        // An empty screenshot array hides the whole section instead of showing an empty row.
        if(screenshots.length ==0){
            rlScreenshots.setVisibility(View.GONE);
        }else{
            rlScreenshots.setVisibility(View.VISIBLE);
            getScreenshot(screenshots);
        }
        // The line-count check runs in the task's onPostExecute on the UI thread, after init has
        // returned.
        new TextViewTask().execute(0);
    }

    @Click(resName = { "tvOut_sdk", "ivOut_sdk" })
    void expandText() {
        // Collapsing restores four lines with an ending ellipsis; expanding allows multiple lines
        // with no ellipsis. The toggle icon swaps to match.
        if (hasExpand) {
            hasExpand = false;
            ivOut.setImageDrawable(getResources().getDrawable(R.drawable.icon_list_turnon));
            tvDescription.setLines(4);
            tvDescription.setEllipsize(TextUtils.TruncateAt.END);

        } else {
            hasExpand = true;
            ivOut.setImageDrawable(getResources().getDrawable(R.drawable.icon_list_turnoff));
            tvDescription.setSingleLine(false);
            tvDescription.setEllipsize(null);
        }
    }

    /**
     * The background step does nothing; the task only serves to run onPostExecute later on the UI
     * thread.
     */
    private class TextViewTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Four lines or fewer need no toggle, so it is hidden; longer text is cut to four
            // lines with an ellipsis and the toggle is shown.
            if (tvDescription.getLineCount() <= 4) {
                ivOut.setVisibility(View.GONE);
            } else {
                tvDescription.setMaxLines(4);
                tvDescription.setEllipsize(TextUtils.TruncateAt.END);
                ivOut.setVisibility(View.VISIBLE);
            }
        }

    }

    public void getScreenshot(final String []screenshots){
        // Every thumbnail shares one params object: a third of the screen width wide and half of
        // it tall, so 1080 pixels gives 360 by 540.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(DevicesUtils.getScreenWidth(getActivity())/3,DevicesUtils.getScreenWidth(getActivity())/2);
        String url;
        for (int i = 0; i < screenshots.length; i++) {
            resizableImageView = new ResizableImageView(getActivity());
            url = screenshots[i];
            LoadImageViewHelper.showThumbNailImageView(resizableImageView, getActivity(),url, DevicesUtils.getScreenWidth(getActivity())/3, DevicesUtils.getScreenWidth(getActivity())/2);
            resizableImageView.setLayoutParams(params);
            // Padding is given in raw pixels, 19 on each side.
            resizableImageView.setPadding(19, 0, 19, 0);
            llImageContent.addView(resizableImageView);
            // A final copy of the index lets each listener open the gallery at its own picture,
            // with the full array passed along.
            final int pos = i;
            resizableImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameScreenshotsActivity_.intent(getActivity()).screenshots(screenshots).position(pos).start();
                }
            });


        }
    }

    public void setRecommendGame(ArrayList<Game> recommendGames){
        View view;
        for (int i = 0; i < recommendGames.size(); i++) {
            // hsvGallery is passed only for layout params, with attach false; the item is added to
            // llRecommendGame below.
            view=mInflater.inflate(R.layout.recommend_game_item, hsvGallery,
                    false);
            recommendImageView=(ImageView) view.findViewById(R.id.ivGameImageView);
            final Game game=recommendGames.get(i);
            String url = game.image;

            // Requests an 80 by 80 image for each recommended game.
            LoadImageViewHelper.showGameImageView(recommendImageView, getActivityBase(), url, 80, 80);
            recommendImageView.setPadding(10, 0, 10, 0);
            ((TextView) view.findViewById(R.id.tvGameName)).setText(game.name);
            llRecommendGame.addView(view);
            // Only the image is clickable, not the name. The tap passes the game's id, version and
            // the game object itself.
            recommendImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameActivity_.intent(getActivity()).gameId(game.id).versionId(game.versionId).game(game).start();
                }
            });
        }
    }

    /**
     * Colours the first occurrence of each substring in the orange colour resource. In "RPG |
     * Online", "Online" starts at index 6, so indices 6 to 12 are coloured.
     */
    public SpannableString formatString(String src,List<String> subStringArray){
        SpannableString spString = new SpannableString(src);
        int startPosition;
        for (String subString : subStringArray) {
            startPosition=src.indexOf(subString);
            spString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), startPosition,startPosition+subString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spString;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after super.onDestroy and releases each rating bar's progress drawable and the field
     * holding it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        rbPopIndex.setProgressDrawable(null);
        rbPopIndex = null;
        rbRemainIndex.setProgressDrawable(null);
        rbRemainIndex = null;
        rbBeginnerIndex.setProgressDrawable(null);
        rbBeginnerIndex = null;
        rbPaymentIndex.setProgressDrawable(null);
        rbPaymentIndex = null;
    }

}
