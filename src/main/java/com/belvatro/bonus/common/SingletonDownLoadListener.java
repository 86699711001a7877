/*
 * Process-wide download listener that turns download events into broadcasts for the games
 * registered with addGame. Each event finds the tracked games whose downloadUrl ends with the
 * event's URL. It rewrites their URL to the event's URL, sets a state code and broadcasts
 * DOWNLOAD_TYPE_ACTION with that type and URL. Failure and cancel also drop the game from the
 * list. The list and the context used for broadcasts are static and shared by every caller of
 * getInstance.
 */
package com.belvatro.bonus.common;

import android.content.Context;
import android.content.Intent;

import com.belvatro.bonus.models.Game;
import com.quararex.mcommon.notification.download.DownloadListener;
import com.quararex.mcommon.notification.download.DownloadStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SingletonDownLoadListener extends DownloadListener {
    private static final String TAG = SingletonDownLoadListener.class.getSimpleName();
    private static SingletonDownLoadListener downloadListener;
    /**
     * Replaced on every getInstance call, so broadcasts go through the context most recently
     * passed in.
     */
    private static Context mContext;
    private static final String DOWNLOAD_TYPE_ACTION = "android.intent.action.DOWNLOAD_TYPE_ACTION";
    private static final String DOWNLOAD_TYPE = "downloadType";
    private static final String DOWNLOAD_URL = "downloadUrl";
    public static boolean isRegister = false;
    /**
     * Copy-on-write list: each loop iterates over a snapshot, so removing a game inside a loop
     * does not disturb the iteration.
     */
    private static List<Game> downloadGameList = new CopyOnWriteArrayList<Game>();

    private SingletonDownLoadListener() {
        super();
    }

    /**
     * Creates the instance once under the class lock; the context is updated even when the
     * instance already exists.
     */
    public static SingletonDownLoadListener getInstance(Context context) {
        mContext = context;
        if (downloadListener == null) {
            synchronized (SingletonDownLoadListener.class) {
                if (downloadListener == null) {
                    downloadListener = new SingletonDownLoadListener();
                }
            }
        }
        return downloadListener;
    }

    @Override
    public void progress(DownloadStatus downloadStatus) {
        // State codes set by these callbacks are 1 for progress or resume, 2 for pause, 3 for
        // success and 0 for failure or cancel.
        for (Game game : downloadGameList) {
            if (game.downloadUrl.endsWith(downloadStatus.getUrl())) {
                game.downloadUrl = downloadStatus.getUrl();
                game.downloadType = 1;
                sendDownloadBroadCast(mContext, game);
            }
        }
    }

    @Override
    public void failure(DownloadStatus downloadStatus) {
        for (Game game : downloadGameList) {
            if (game.downloadUrl.endsWith(downloadStatus.getUrl())) {
                game.downloadUrl = downloadStatus.getUrl();
                game.downloadType = 0;
                sendDownloadBroadCast(mContext, game);
                downloadGameList.remove(game);
            }
        }
    }

    @Override
    public void success(DownloadStatus downloadStatus) {
        for (Game game : downloadGameList) {
            if (game.downloadUrl.endsWith(downloadStatus.getUrl())) {
                game.downloadUrl = downloadStatus.getUrl();
                game.downloadType = 3;
                sendDownloadBroadCast(mContext, game);
            }
        }
    }

    @Override
    public void cancel(DownloadStatus downloadStatus) {
        // The superclass callback runs before the matching games are updated.
        super.cancel(downloadStatus);
        for (Game game : downloadGameList) {
            if (game.downloadUrl.endsWith(downloadStatus.getUrl())) {
                game.downloadUrl = downloadStatus.getUrl();
                game.downloadType = 0;
                sendDownloadBroadCast(mContext, game);
                downloadGameList.remove(game);
            }
        }
    }

    @Override
    public void pause(DownloadStatus downloadStatus) {
        super.pause(downloadStatus);
        for (Game game : downloadGameList) {
            if (game.downloadUrl.endsWith(downloadStatus.getUrl())) {
                game.downloadUrl = downloadStatus.getUrl();
                game.downloadType = 2;
                sendDownloadBroadCast(mContext, game);
            }
        }
    }

    @Override
    public void resume(DownloadStatus downloadStatus) {
        super.resume(downloadStatus);
        for (Game game : downloadGameList) {
            if (game.downloadUrl.endsWith(downloadStatus.getUrl())) {
                game.downloadUrl = downloadStatus.getUrl();
                game.downloadType = 1;
                sendDownloadBroadCast(mContext, game);
            }
        }
    }


    private void sendDownloadBroadCast(Context context, Game g) {
        Intent intent = new Intent();
        intent.setAction(DOWNLOAD_TYPE_ACTION);
        intent.putExtra(DOWNLOAD_TYPE, g.downloadType);
        intent.putExtra(DOWNLOAD_URL, g.downloadUrl);
        context.sendBroadcast(intent);
    }

    public List<Game> getDownloadGameList() {
        return downloadGameList;
    }

    /**
     * A game whose downloadUrl equals one already tracked is ignored, so each URL is listed at
     * most once; an empty list simply skips the scan.
     */
    public void addGame(Game game) {
        if (downloadGameList.size() <= 0) {
            downloadGameList.add(game);
        } else {
            for (Game tempGame : downloadGameList) {
                if (tempGame.downloadUrl.equals(game.downloadUrl))
                    return;
            }
            downloadGameList.add(game);
        }
    }

    /**
     * Once a game is removed, events for its URL no longer send a broadcast for it.
     */
    public void removeGame(Game game) {
        downloadGameList.remove(game);
    }
}
