/*
 * Shows one game's detail screen and runs its download button through five integer states: 0
 * download, 1 downloading (label pause), 2 paused (label continue), 3 install, 4 open. init asks
 * the server for the game details on a background task, and getGame copies the download fields
 * from the launching Game extra onto that result. loadGame then fills the views on the UI thread
 * and builds the two tabs. Clicks on the button read mGame.downloadType and start, pause, resume,
 * install or open the game. Two broadcast receivers are registered in init and removed in
 * onDestroy; they keep mGame.downloadType in step with download-progress broadcasts and package
 * add/remove events. mGame is the shared state that background tasks, receivers and click handlers
 * all read and write.
 */
package com.belvatro.bonus.views.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.LoadImageViewHelper;
import com.belvatro.bonus.Utils.ResourceFileUtils;
import com.belvatro.bonus.Utils.ShareChannel;
import com.belvatro.bonus.common.ActivityBase;
import com.belvatro.bonus.common.SingletonDownLoadListener;
import com.belvatro.bonus.common.widget.FragmentPagerCreator;
import com.belvatro.bonus.common.widget.MyFragmentStatePagerAdapter;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.belvatro.bonus.models.Game;
import com.belvatro.bonus.models.ShareContent;
import com.belvatro.bonus.service.RequestAsyncTask;
import com.belvatro.bonus.service.ServiceException;
import com.quararex.mcommon.notification.download.Download;
import com.quararex.mcommon.util.PackageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.viewpagerindicator.TabPageIndicator;

/**
 * The layout and the ViewById fields are bound by resource name before the AfterViews method runs,
 * and the Extra fields are filled from the launching intent.
 */
@EActivity(resName = "game_activity")
public class GameActivity extends ActivityBase implements ActivityBase.LoginCallBackListener {

    /**
     * Used only as the prefix of the exception messages in the register and unregister helpers.
     */
    private static final String TAG = "GameActivity";

    @ViewById(resName = "image_sdk")
    ImageView gameIcon;

    @ViewById(resName = "tvGameTitle_sdk")
    TextView gameTitle;

    @ViewById(resName = "tvGameSize_sdk")
    TextView gameSize;

    @ViewById(resName = "rbRecommend")
    RatingBar ratingBar;

    @ViewById(resName = "tabPageIndicator_sdk")
    TabPageIndicator tabPageIndicator;

    /**
     * Gives the download fields (downloadType, package name, URL) that getGame copies onto the
     * server copy; the package receiver also reads its package name directly.
     */
    @Extra
    Game game;

    /**
     * Sent with the detail request and with every share-content request.
     */
    @Extra
    int gameId;

    @ViewById(resName = "llProducer_sdk")
    LinearLayout producerContainer;

    @ViewById(resName = "tvProducerName")
    TextView producerName;

    @ViewById(resName = "viewpager_sdk")
    ViewPager viewPager;

    @ViewById(resName = "btnShare_sdk")
    Button shareButton;

    @ViewById(resName = "share")
    TextView share;

    /**
     * Sent together with gameId on each share-content request.
     */
    @Extra
    String versionId;

    /**
     * Created in registerDownloadReceive; onDestroy unregisters it, so it must have been
     * registered first.
     */
    private BroadcastReceiver downloadApkReceiver;

    private BroadcastReceiver installApkReceiver;

    private ShareContent shareBody;

    private MyFragmentStatePagerAdapter myFragmentStatePagerAdapter;

    /**
     * Static, so one listener lives for the whole process and is shared by every instance of this
     * activity.
     */
    private static SingletonDownLoadListener singletonDownLoadListener;

    @AfterViews
    void init() {

        // Built lazily on the first init; later activities reuse the instance that was created
        // with the first one.
        if (singletonDownLoadListener == null) {

            singletonDownLoadListener = SingletonDownLoadListener
                    .getInstance(GameActivity.this);
        }

        // The static flag makes register run once and no more while it stays true, even when
        // several activities open.
        if (!SingletonDownLoadListener.isRegister) {

            singletonDownLoadListener.register(GameActivity.this);
            SingletonDownLoadListener.isRegister = true;
        }

        registerDownloadReceive(this);

        registerInstallApkReceive(this);

        setToolBarTitle("游戏详情");
        setToolBarLeftButton(R.drawable.icon_top_back_bar);

        // The detail request runs off the UI thread; getGame then reaches the views through the
        // UiThread-annotated loadGame.
        httpRequestAsync(new RequestAsyncTask() {
            @Override
            public void run() throws ServiceException {
                getGame(gameId);
            }
        });

        // Makes this activity the base class's login callback target; loginCallback below starts a
        // download with a freshly fetched URL.
        setLoginCallBackListener(this);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestAsync(new RequestAsyncTask() {
                    @Override
                    public void run() throws ServiceException {
                        // The session id is read when the user clicks and set as a header just
                        // before the share-content call.
                        restClient.setHeader(
                                "Session-Id",
                                BonusSDKConfig.getSessionId(getActivity()));
                        // The response is kept in shareBody and passed straight to
                        // ShareChannel.share while still on the background task.
                        shareBody = restClient
                                .getGameShareContent(gameId, versionId,
                                        BonusSDKConfig.GMM_APP_PROMOTER).data;
                        ShareChannel.share(GameActivity.this, shareBody);
                    }
                });
            }
        });
    }

    /**
     * The server copy of the game that holds the live downloadType; it is null until getGame
     * returns and again after onDestroy.
     */
    private Game mGame;

    private void getGame(int id) {
        // Only the download-related fields are overwritten from the extra, so the button starts in
        // the state the launching screen already knew.
        mGame = restClient.getGame(id).data;

        mGame.downloadType = game.downloadType;
        mGame.game_package_name = game.game_package_name;
        mGame.downloadUrl = game.downloadUrl;

        loadGame(mGame);
    }

    @UiThread
    void loadGame(final Game game) {

        gameTitle.setText(game.name);

        gameSize.setText(game.gameSize + "MB");

        // recommendIndex is parsed as a float star rating, e.g. "3.5" gives three and a half
        // stars; a value that is not numeric throws NumberFormatException.
        ratingBar.setRating(Float.parseFloat(game.recommendIndex));

        // Both lists are captured by the tab creator below and passed to the details fragment
        // whenever that fragment is built.
        final ArrayList<String> gameLabel = new ArrayList<String>();
        final ArrayList<String> recommendIndex = new ArrayList<String>();

        // Filled in a fixed order: popular, remain, beginner level, pay.
        recommendIndex.add(game.popularIndex);
        recommendIndex.add(game.remainIndex);
        recommendIndex.add(game.beginnerLevel);
        recommendIndex.add(game.payIndex);

        // appType always comes first, then each non-empty labelTag that is not already present;
        // e.g. appType "RPG" with tags "RPG", "", "Card" gives ["RPG", "Card"].
        gameLabel.add(game.appType);
        if (!TextUtils.isEmpty(game.labelTag1)
                && !gameLabel.contains(game.labelTag1)) {
            gameLabel.add(game.labelTag1);
        }

        if (!TextUtils.isEmpty(game.labelTag2)
                && !gameLabel.contains(game.labelTag2)) {
            gameLabel.add(game.labelTag2);
        }

        if (!TextUtils.isEmpty(game.labelTag3)
                && !gameLabel.contains(game.labelTag3)) {
            gameLabel.add(game.labelTag3);
        }

        if (!TextUtils.isEmpty(game.labelTag4)
                && !gameLabel.contains(game.labelTag4)) {
            gameLabel.add(game.labelTag4);
        }

        if (!TextUtils.isEmpty(game.labelTag5)
                && !gameLabel.contains(game.labelTag5)) {
            gameLabel.add(game.labelTag5);
        }

        // A null or empty producer hides the whole producer row.
        if (TextUtils.isEmpty(game.gameProducer)) {
            producerContainer.setVisibility(View.GONE);
        } else {
            producerContainer.setVisibility(View.VISIBLE);
            producerName.setText(game.gameProducer);
        }

        // Branches on mGame.downloadType at click time. Inside loadGame, game is the parameter,
        // which getGame passes as mGame, so both names refer to one object here.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mGame.downloadType) {

                    // The download URL is not stored ahead of time; it comes from the
                    // share-content response. Because game is mGame, these lines set the URL and
                    // state 1 on the same object before it is handed to the listener and the
                    // download starts.
                    case 0:
                        httpRequestAsync(new RequestAsyncTask() {
                            @Override
                            public void run() throws ServiceException {
                                restClient.setHeader(
                                        "Session-Id",
                                        BonusSDKConfig
                                                .getSessionId(getActivity()));
                                ShareContent shareContent = restClient
                                        .getGameShareContent(gameId, versionId,
                                                BonusSDKConfig.GMM_APP_PROMOTER).data;
                                mGame.downloadUrl = shareContent.downloadUrl;
                                game.downloadUrl = shareContent.downloadUrl;
                                game.downloadType = 1;
                                singletonDownLoadListener.addGame(game);
                                // downloadGame is UiThread-annotated, so the label change and the
                                // Download.start call are posted back from this background task.
                                downloadGame(mGame, shareContent.downloadUrl,
                                        GameActivity.this);
                            }
                        });
                        break;

                    // The state becomes paused and the label "继续" appears at once, before any
                    // broadcast from the download confirms the pause.
                    case 1:
                        mGame.downloadType = 2;
                        shareButton.setText("继续");
                        shareButton.setBackgroundColor(getResources().getColor(
                                R.color.orange));
                        Download.pause(GameActivity.this, mGame.downloadUrl);
                        break;

                    // Mirrors the pause case: the state returns to 1 with the darker pause colour,
                    // then the download identified by its URL is resumed.
                    case 2:
                        mGame.downloadType = 1;
                        shareButton.setText("暂停");
                        shareButton.setBackgroundColor(getResources().getColor(
                                R.color.download_pause_text_dark_color));
                        Download.resume(GameActivity.this, mGame.downloadUrl);
                        break;

                    // Installs from the file that getApkPath builds from the game's name; if that
                    // file is missing, installApk resets the state to 0.
                    case 3:
                        installApk(game);
                        shareButton.setBackgroundColor(getResources().getColor(
                                R.color.orange));
                        break;

                    // Opens the package whose name getGame copied from the extra.
                    case 4:
                        PackageHelper.openApp(GameActivity.this,
                                game.game_package_name);
                        shareButton.setBackgroundColor(getResources().getColor(
                                R.color.orange));
                        break;

                    default:
                        break;
                }
            }

        });

        // Sets the starting label from the copied downloadType using the same mapping as
        // updateDownloadButtonText; any value outside 0–4 leaves the label from the layout.
        switch (game.downloadType) {

            case 0:
                shareButton.setText("下载");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.orange));

                break;

            case 2:
                shareButton.setText("继续");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.orange));
                break;

            case 1:
                shareButton.setText("暂停");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.download_pause_text_dark_color));
                break;

            case 3:
                shareButton.setText("安装");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.orange));
                break;
            case 4:
                shareButton.setText("打开");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.orange));
                break;
        }

        // Loads the icon at 85 by 85.
        LoadImageViewHelper.showGameImageView(gameIcon, getActivity(), game.image, 85,
                85);

        tabPageIndicator.setVisibility(View.VISIBLE);
        // Each FragmentPagerCreator gives a tab title and builds its fragment only when create is
        // called: game details first, then recent activity loaded from eventUrl.
        myFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(
                getSupportFragmentManager(),
                new ArrayList<FragmentPagerCreator>() {{
                    add(new FragmentPagerCreator("游戏介绍") {
                        @Override
                        public Fragment create() {
                            return GameDetailsFragment_.builder()
                                    .screenshots(game.screenshots)
                                    .desc(game.desp)
                                    .recommendGames(game.recommend)
                                    .recommendIndex(recommendIndex)
                                    .gameLabel(gameLabel)
                                    .build();
                        }
                    });
                    add(new FragmentPagerCreator("近期活动") {
                        @Override
                        public Fragment create() {
                            return GameBonusReportFragment_.builder()
                                    .url(game.eventUrl).build();
                        }
                    });
                }});
        // The indicator takes its tabs from the pager's adapter, so the adapter has to be set
        // first.
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        tabPageIndicator.setViewPager(viewPager);

    }

    /**
     * The file name "gmm-" + name + ".apk" matches the one getApkPath rebuilds, which is how the
     * install step finds the file later. The label changes even when activity is null, but the
     * download starts only if it is not.
     */
    @UiThread
    void downloadGame(Game game, String downloadUrl, Activity activity) {

        shareButton.setText("暂停");
        if (activity != null) {
            Download.start(activity, game.name, downloadUrl,
                    "gmm-" + game.name + ".apk",
                    R.drawable.icon_download);
            Toast.makeText(activity, game.name + "正在下载...", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Unlike downloadGame, this method also sets mGame to state 1 with the new URL and registers
     * it with the shared listener before the download starts.
     */
    @UiThread
    public void downloadGameWithCallback(final Game game,
                                         final String downloadUrl, Activity activity) {
        mGame.downloadType = 1;
        mGame.downloadUrl = downloadUrl;
        shareButton.setText("暂停");
        singletonDownLoadListener.addGame(mGame);
        if (activity != null) {
            Download.start(activity, game.name, downloadUrl,
                    "gmm-" + game.name + ".apk",
                    R.drawable.icon_download);
            Toast.makeText(activity, game.name + "正在下载...", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered here; each unregister call expects the matching register
        // from init to have run.
        super.onDestroy();

        if (myFragmentStatePagerAdapter != null) {
            myFragmentStatePagerAdapter = null;
        }

        if (mGame != null) {
            mGame = null;
        }

        // Removes the rating bar's progress drawable and drops the view reference.
        ratingBar.setProgressDrawable(null);
        ratingBar = null;

        if (myFragmentStatePagerAdapter != null) {

            myFragmentStatePagerAdapter.getCreatorList().clear();
            myFragmentStatePagerAdapter = null;
        }

        unRegisterDownloadReceive(GameActivity.this);

        unRegisterInstallApkReceive(this);
    }

    @Override
    public void loginCallback() {
        httpRequestAsync(new RequestAsyncTask() {
            @Override
            public void run() throws ServiceException {
                restClient.setHeader("Session-Id",
                        BonusSDKConfig.getSessionId(getActivity()));
                ShareContent shareContent = restClient.getGameShareContent(
                        gameId, versionId, BonusSDKConfig.GMM_APP_PROMOTER).data;
                downloadGameWithCallback(mGame, shareContent.downloadUrl,
                        GameActivity.this);
            }
        });
    }

    /**
     * 注册更新下载状态广播接收者
     *
     * @param context
     */
    private void registerDownloadReceive(Context context) {
        // A null context is rejected before any receiver is built.
        if (context == null) {
            throw new IllegalArgumentException(
                    TAG + " register params 'context' can not be null!");
        }

        downloadApkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Download broadcasts carry a downloadUrl and a downloadType extra.
                String downloadUrl = intent
                        .getStringExtra("downloadUrl");

                if (downloadUrl.isEmpty()) {
                    return;
                }

                // 判断接受到的广播是否时当前游戏的广播
                if (mGame != null && downloadUrl.equals(mGame.downloadUrl)) {
                    // If the extra is missing, the state falls back to 0 and the button shows the
                    // download label again.
                    mGame.downloadType = intent.getIntExtra(
                            "downloadType", 0);
                    updateDownloadButtonText(mGame.downloadType);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // A custom action; the sender has to broadcast this exact string for the receiver to hear
        // it.
        intentFilter
                .addAction("android.intent.action.DOWNLOAD_TYPE_ACTION");
        context.registerReceiver(downloadApkReceiver, intentFilter);
    }

    /**
     * 取消下载状态广播接受者
     *
     * @param context
     */
    private void unRegisterDownloadReceive(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(
                    TAG + " register params 'context' can not be null!");
        }

        context.unregisterReceiver(downloadApkReceiver);
    }

    /**
     * 注册安装应用程序广播接受者
     *
     * @param context
     */
    private void registerInstallApkReceive(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(
                    TAG + " register params 'context' can not be null!");
        }
        installApkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // For package broadcasts the data string has the form "package:<name>", which
                // ResolvePackageNameFromIntent turns into a bare package name.
                String packageName = intent.getDataString();
                // Runs for every installed package, not just this game; the installed app's
                // APPLICATION_PROMOTERID meta-data is stored on mGame and checked with the server.
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    String promoterNo = PackageHelper
                            .getMetaData(
                                    GameActivity.this,
                                    ResourceFileUtils.ResolvePackageNameFromIntent(packageName),
                                    "APPLICATION_PROMOTERID");
                    mGame.promoterNo = promoterNo;

                    checkPromoterSync(promoterNo);
                }

                // Matches when the data string contains the trimmed package name from the extra,
                // e.g. "package:com.example.game" contains "com.example.game"; then both objects
                // go back to state 0.
                if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && packageName.contains(game.game_package_name.trim())) {
                    mGame.downloadType = 0;
                    game.downloadType = 0;
                    updateDownloadButtonText(mGame.downloadType);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");

        context.registerReceiver(installApkReceiver, intentFilter);
    }

    /**
     * 检查推荐码是不是自己推荐过的
     *
     * @param promoterNo
     */
    private void checkPromoterSync(final String promoterNo) {
        // The check runs on a background task; an empty result map leaves the button unchanged.
        httpRequestAsync(new RequestAsyncTask() {
            @Override
            public void run() throws ServiceException {
                restClient.setHeader("Session-Id",
                        BonusSDKConfig.getSessionId(getActivity()));
                Map<String, Integer> map = restClient.checkPromoterNos(
                        promoterNo, BonusSDKConfig.GMM_APP_PROMOTER).data;
                if (map.isEmpty()) {
                    return;
                }

                updateView(map);
            }
        }, false);

    }

    /*
    从接收到的状态内容更新界面
     */
    private void updateView(Map<String, Integer> map) {
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if ((Integer) entry.getValue() == 1) {
                mGame.downloadType = 4;
                updateDownloadButtonText(mGame.downloadType);
            }
        }
    }

    /**
     * Pairs with registerInstallApkReceive and rejects a null context the same way.
     */
    private void unRegisterInstallApkReceive(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(
                    TAG + " register params 'context' can not be null!");
        }

        context.unregisterReceiver(installApkReceiver);
    }

    /**************
     * 安装游戏
     **************/
    private void installApk(Game game) {
        // The install intent uses the APK MIME type. It starts only when the path ends in ".apk"
        // and the file exists; otherwise a toast appears and the passed game drops back to state
        // 0.
        String apkPath = getApkPath(game);
        Uri uri = Uri.fromFile(new File(apkPath));
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        if (apkPath.endsWith(".apk") && new File(apkPath).exists()) {
            // The new-task flag is added to the install intent before it is started.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installIntent);
        } else {
            Toast.makeText(getActivity(), "安装文件不存在，请重新下载！",
                    Toast.LENGTH_SHORT).show();
            game.downloadType = 0;
            updateDownloadButtonText(game.downloadType);
        }
    }

    /**************
     * 获取安装包的路径
     **************/
    private String getApkPath(Game game) {
        // Builds the public Downloads directory plus "gmm-" + name + ".apk", e.g. a game named Foo
        // gives ".../Download/gmm-Foo.apk".
        String apkPath = null;
        String apkName = null;
        // 获取下载文件路径
        apkPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The separator is added only when the directory path does not already end with one, so it
        // never appears twice.
        if (apkPath != null && !apkPath.endsWith(File.separator)) {
            apkPath = apkPath + File.separator;
        }
        apkName = "gmm-" + game.name
                + ".apk";
        apkPath = apkPath + apkName;
        return apkPath;
    }

    /*
    更新下载按钮的状态，并更改颜色
     */
    @UiThread
    public void updateDownloadButtonText(int downloadType) {
        switch (downloadType) {
            case 0:
                shareButton.setText("下载");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.orange));
                break;
            case 1:
                shareButton.setText("暂停");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.download_pause_text_dark_color));
                break;
            case 2:
                shareButton.setText("继续");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.orange));
                break;
            case 3:
                shareButton.setText("安装");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.orange));
                break;
            case 4:
                shareButton.setText("打开");
                shareButton.setBackgroundColor(getResources().getColor(
                        R.color.orange));
                break;
        }
    }

    /**
     * Creates a one-key share object and turns off SSO during authorization; the object is local
     * to this method and is not kept.
     */
    private void shareGame() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
    }
}
