/*
 * Renders one game row and routes taps on its action views to other screens. bind sets the cover,
 * name and goods count, then picks one of two layouts: with no Android package name it shows the
 * dianquan button and, if the supported types include Account, the account button; otherwise it
 * shows a gift button when has_activity is "1" and either an open or a download button, depending
 * on whether the package is installed. Each shown action view gets the GameResponse as its tag and
 * each hidden one gets null. The click handlers act only on a non-null tag, so taps do nothing
 * until bind has run.
 */
package com.quararex.mhh.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.GameResponse;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EViewGroup(R.layout.item_game)
public class GameItemView extends FrameLayout implements Bindable<GameResponse> {
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvCount;
    @ViewById
    ImageView dianquan;
    @ViewById
    View account;
    @ViewById
    View btnDownload;
    @ViewById
    View btnOpen;
    @ViewById
    View gift;
    /**
     * Used to launch screens and to report events; the click handlers also cast it to
     * BaseActivity.
     */
    Activity activity;

    public GameItemView(Context context) {
        super(context);
        // The cast means this view must be built with an Activity context, otherwise it throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void bind(GameResponse g) {
        // Cancels any load still pending on this ImageView from an earlier bind, so a late result
        // for another game cannot overwrite this cover.
        ImageViewHelper.cancelRequest(ivCover, getContext());
        // A bundled drawable takes priority; the remote image is fetched only when setImageIfExist
        // returns false.
        if (!setImageIfExist(g.game_id))
            ImageViewHelper.show(ivCover, getContext(), g.image);
        tvName.setText(g.game_name);
        // Appending an empty string turns the int into text, because setText with an int would be
        // treated as a string resource id.
        tvCount.setText(g.getGoodsCount() + "");

        GameResponse.ExtInfo extInfo = g.ext_info;
        // A missing ext_info or an empty package name selects the purchase buttons; the else
        // branch is the installable-app layout.
        if (extInfo == null || TextUtils.isEmpty(extInfo.android_package_name)) {
            // The string returned by getType chooses between the two drawables; Integer.valueOf
            // throws NumberFormatException if game_id is not numeric.
            dianquan.setImageResource(DianQuanCalUtil.getType(Integer.valueOf(g.game_id)).equals("点券") ? R.drawable.btn_dianquan : R.drawable.btn_yuanbao);
            dianquan.setVisibility(VISIBLE);
            dianquan.setTag(g);
            account.setVisibility(g.getSupportTypeList().contains(TypeCondition.Account) ? VISIBLE : GONE);
            // The tag mirrors visibility: the game when shown, null when hidden, which is what the
            // click handlers test.
            account.setTag(g.getSupportTypeList().contains(TypeCondition.Account) ? g : null);

            gift.setVisibility(GONE);
            gift.setTag(null);

            btnOpen.setVisibility(GONE);
            btnOpen.setTag(null);
            btnDownload.setVisibility(GONE);
            btnDownload.setTag(null);
        } else {
            dianquan.setVisibility(GONE);
            account.setVisibility(GONE);

            // The isEmpty check keeps a null has_activity away from equals; only the exact string
            // "1" shows the gift button.
            if (!TextUtils.isEmpty(extInfo.has_activity) && extInfo.has_activity.equals("1")) {
                gift.setVisibility(VISIBLE);
                gift.setTag(g);
            } else {
                gift.setVisibility(GONE);
                gift.setTag(null);
            }

            // Installation is checked on every bind, so the row follows installs and removals
            // between binds; exactly one of btnOpen and btnDownload is shown here.
            if (isPackageExisted(extInfo.android_package_name)) {
                btnDownload.setVisibility(GONE);
                btnDownload.setTag(null);
                btnOpen.setVisibility(VISIBLE);
                btnOpen.setTag(g);
            } else {
                btnOpen.setVisibility(GONE);
                btnOpen.setTag(null);
                btnDownload.setVisibility(VISIBLE);
                btnDownload.setTag(g);
            }
        }
    }

    @Click
    void gift() {
        // A null tag means bind hid this button, so the tap is ignored.
        if (gift.getTag() != null) {
            GameResponse.ExtInfo extInfo = ((GameResponse) gift.getTag()).ext_info;
            // The title is the displayed name. game_id is put into the activity's map before
            // reportActive is called, so it is already in the map when the report runs.
            WebViewFragment.go(activity, tvName.getText().toString(),
                    extInfo.activity_page, null);
            ((BaseActivity) activity).map.put("game_id", ((GameResponse) gift.getTag()).game_id);
            ((BaseActivity) activity).reportActive("P1_act3");
        }
    }

    @Click
    void btnDownload() {
        if (btnDownload.getTag() != null) {
            GameResponse.ExtInfo extInfo = ((GameResponse) btnDownload.getTag()).ext_info;
            // Same flow as gift, but opens the download page and reports a different event code.
            WebViewFragment.go(activity, tvName.getText().toString(),
                    extInfo.android_download_page, null);
            ((BaseActivity) activity).map.put("game_id", ((GameResponse) btnDownload.getTag()).game_id);
            ((BaseActivity) activity).reportActive("P1_act4");
        }
    }

    @Click
    void btnOpen() {
        if (btnOpen.getTag() != null) {
            GameResponse.ExtInfo extInfo = ((GameResponse) btnOpen.getTag()).ext_info;
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and startActivity is then skipped.
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(extInfo.android_package_name);
            // The game_id entry and the report below run whether or not a launch intent was found.
            if (intent != null)
                getContext().startActivity(intent);
            ((BaseActivity) activity).map.put("game_id", ((GameResponse) btnOpen.getTag()).game_id);
            ((BaseActivity) activity).reportActive("P1_act5");
        }
    }

    @Click
    void dianquan() {
        if (dianquan.getTag() != null) {
            GameResponse g = (GameResponse) dianquan.getTag();
            // Opens the goods list for this game filtered to the DianQuan type.
            AllGoodsListActivity.go(activity, g.game_id, g.game_name, TypeCondition.DianQuan);
        }
    }

    @Click
    void account() {
        // The game is read from dianquan's tag, which bind sets only in the layout without a
        // package name.
        if (dianquan.getTag() != null) {
            GameResponse g = (GameResponse) dianquan.getTag();
            AllGoodsListActivity.go(activity, g.game_id, g.game_name, TypeCondition.Account);
        }
    }

    /**
     * Matches game_id exactly against a fixed set of ids that have bundled covers. On a match it
     * sets that drawable and returns true; for any other id, including null, it leaves ivCover
     * untouched and returns false. For example, "45" sets game_45 and returns true, while "46"
     * returns false.
     */
    public boolean setImageIfExist(String game_id) {
        boolean res = true;
        if ("39".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_39);
        } else if ("45".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_45);
        } else if ("1".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_1);
        } else if ("100000600".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_100000600);
        } else if ("188".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_188);
        } else if ("772".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_772);
        } else if ("50".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_50);
        } else if ("17".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_17);
        } else if ("5".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_5);
        } else if ("11".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_11);
        } else if ("70".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_70);
        } else if ("88".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_88);
        } else if ("101".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_101);
        } else if ("48".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_48);
        } else if ("78".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_78);
        } else if ("100001900".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_100001900);
        } else if ("13".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_13);
        } else if ("89".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_89);
        } else if ("991000801".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_991000801);
        } else if ("791000095".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_791000095);
        } else if ("791000037".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_791000037);
        } else if ("791000035".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_791000035);
        } else if ("791000028".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_791000028);
        } else if ("791000065".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_791000065);
        } else if ("791000036".equals(game_id)) {
            ivCover.setImageResource(R.drawable.game_791000036);
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Scans every installed application fetched with flags 0 and compares package names exactly.
     * It returns false for an empty list or when nothing matches.
     */
    public boolean isPackageExisted(String packageName) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getContext().getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName))
                return true;
        }
        return false;
    }
}
