package com.quararex.ghome.sdk.gameapp.channel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;

/**
 * The channel list on shared storage (ghome-mobile/game-app-channel.list), as GamePlus saves it at
 * start: what the app saved is read back, and a file holding other classes is not taken for the list.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAppChannelApiTest {

    @Test
    public void onlyTheSavedChannelMapIsReadBack() throws Exception {
        assertTrue(GameAppChannelApi.saveGameAppChannelInfo("com.game.a", 3, "1.2", "market1", "", "", ""));
        assertNotNull(GameAppChannelApi.getGameAppChannelMap().get("com.game.a"));

        HashMap<String, Date> other = new HashMap<String, Date>();
        other.put("com.game.a", new Date(0));
        File list = new File(Environment.getExternalStorageDirectory(), "ghome-mobile/game-app-channel.list");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(list))) {
            out.writeObject(other);
        }
        assertTrue(GameAppChannelApi.getGameAppChannelMap().isEmpty());
    }
}
