package com.galdarix.uhome.usdk;

import com.galdarix.uhome.usdk.api.MonitorPlayer;
import com.galdarix.uhome.usdk.api.MonitorPlayerStatus;
import com.galdarix.uhome.usdk.api.interfaces.IMonitorPlayerListener;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.api.widget.VideoView;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.CameraServer;
import standin.StandIns;

import static org.junit.Assert.assertEquals;

/** Watch a camera: the SDK gets access from the device center and plays its stream. */
public class CameraJobsTest extends SdkTestBase {

    @Test
    public void watchACamera() throws Exception {
        StandIns.start();
        // the video cloud knows the camera by the id the device center hands out for it ("t" + device id)
        CameraServer.addCamera("tCAM00000001");
        // The SDK is started and a user with a token is set before any player is made, so the
        // player is created in a signed-in session.
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-7")
                .setUserToken("token-7").build());

        // Holds either the player or the uSDKError, whichever callback answers first.
        AtomicReference<Object> created = new AtomicReference<>();
        MonitorPlayer.createPlayer("CAM00000001", new VideoView(RuntimeEnvironment.getApplication()),
                new ICallback<MonitorPlayer>() {
                    @Override
                    public void onSuccess(MonitorPlayer player) {
                        created.set(player);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        created.set(error);
                    }
                });
        // If onFailure answered, the stored uSDKError makes this cast throw ClassCastException, so
        // a failed creation fails the test here.
        MonitorPlayer player = (MonitorPlayer) awaitValue(created);

        AtomicReference<MonitorPlayerStatus> playing = new AtomicReference<>();
        player.addPlayerListener(new IMonitorPlayerListener() {
            @Override
            public void onPlayerStatusUpdate(MonitorPlayerStatus status) {
                // Only STATE_PLAY is kept, so any earlier status update leaves the reference empty
                // and the wait goes on.
                if (status == MonitorPlayerStatus.STATE_PLAY) {
                    playing.set(status);
                }
            }

            @Override
            public void onPlayFileFinished(long playtime) {
            }

            @Override
            public void onReceiveError(uSDKError error) {
            }

            @Override
            public void onTime(long time) {
            }

            @Override
            public void updateSpeed(int speed) {
            }
        });
        // play is called only after the listener is added, so the STATE_PLAY update cannot be
        // missed.
        player.play();
        assertEquals(MonitorPlayerStatus.STATE_PLAY, awaitValue(playing));
        // isMute must reflect the mute(true) call at once; no callback is awaited in between.
        player.mute(true);
        assertEquals(true, player.isMute());
        player.stop();
        player.destroyPlayer();
    }
}
