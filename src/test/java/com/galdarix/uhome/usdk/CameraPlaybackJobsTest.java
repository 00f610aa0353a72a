package com.galdarix.uhome.usdk;

import com.galdarix.uhome.usdk.api.MonitorPlaybackPlayer;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.api.widget.VideoView;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.video.VideoDefinition;
import com.galdarix.uhome.video.api.MonitorPlaybackListener;
import com.galdarix.uhome.video.bean.MessagePlaybackNode;
import com.galdarix.uhome.video.bean.MonitorPhotoListBean;
import com.galdarix.uhome.video.bean.MonitorPlaybackMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.CameraServer;
import standin.StandIns;

import static org.junit.Assert.assertEquals;

/**
 * Playback: a camera's recordings. A class of its own (so a JVM of its own): the video
 * SDK's app link stays up after a player, and a live player made next would then start at once.
 */
public class CameraPlaybackJobsTest extends SdkTestBase {

    /** The camera's recordings of a time span come back as the playback list. */
    @Test
    public void listACamerasRecordings() throws Exception {
        StandIns.start();
        // Seeds two recordings tagged "alarm", spanning 1000 to 1600 and 5000 to 5600; the list
        // request below covers only 0 to 2000.
        CameraServer.addCamera("tCAM00000002").record(1000, 1600, "alarm").record(5000, 5600, "alarm");
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-7")
                .setUserToken("token-7").build());

        AtomicReference<Object> created = new AtomicReference<>();
        MonitorPlaybackPlayer.createPlaybackPlayer("CAM00000002", new VideoView(RuntimeEnvironment.getApplication()),
                new ICallback<MonitorPlaybackPlayer>() {
                    @Override
                    public void onSuccess(MonitorPlaybackPlayer player) {
                        created.set(player);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        created.set(error);
                    }
                });
        MonitorPlaybackPlayer player = (MonitorPlaybackPlayer) awaitValue(created);
        AtomicReference<Object> listed = new AtomicReference<>();
        // The span 0 to 2000 takes in the first recording and leaves out the second, which starts
        // at 5000, so one entry with start time 1000 is expected.
        player.getPlaybackList(0, 2000, 0, 10, "alarm", new MonitorPlaybackListener<MonitorPlaybackMessage>() {
            @Override
            public void onSuccess(MonitorPlaybackMessage message) {
                listed.set(message);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(uSDKError error) {
                listed.set(error);
            }
        });
        // An error answer makes this cast throw, so a failed listing fails the test here rather
        // than at the size check.
        MonitorPlaybackMessage message = (MonitorPlaybackMessage) awaitValue(listed);
        assertEquals(1, message.getPlaybackList().size());
        assertEquals(1000, message.getPlaybackList().get(0).startTime);
        player.destroyPlayer();
    }

    /** A camera that has taken no photos answers the photo list with an empty reply: the list is empty. */
    @Test
    public void listACameraWithoutPhotos() throws Exception {
        StandIns.start();
        // The camera's photo reply is emptied before the SDK starts, so the SDK sees only this
        // reply for the camera's photos.
        CameraServer.addCamera("tCAM00000003").photosJson = "";
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-7")
                .setUserToken("token-7").build());

        AtomicReference<Object> created = new AtomicReference<>();
        MonitorPlaybackPlayer.createPlaybackPlayer("CAM00000003", new VideoView(RuntimeEnvironment.getApplication()),
                into(created));
        MonitorPlaybackPlayer player = (MonitorPlaybackPlayer) awaitValue(created);
        AtomicReference<Object> photos = new AtomicReference<>();
        player.getDevicePhotoList(0, 2000, 0, 10, new MonitorPlaybackListener<List<MonitorPhotoListBean>>() {
            @Override
            public void onSuccess(List<MonitorPhotoListBean> list) {
                photos.set(list);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(uSDKError error) {
                photos.set(error);
            }
        });
        // The cast to List throws if onError answered, so this checks both that the call succeeded
        // and that the list is empty.
        assertEquals(0, ((List<?>) awaitValue(photos)).size());
        player.destroyPlayer();
    }

    /** A camera gone offline: the cloud answers the days and the recordings with a non-zero code, and both fail. */
    @Test
    public void cloudRecordingsOfAnOfflineCameraFail() throws Exception {
        StandIns.start();
        // The camera handle is kept so that its online flag can be changed after the player
        // exists.
        CameraServer.Camera camera = CameraServer.addCamera("tCAM00000004").record(1000, 1600, "alarm");
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-7")
                .setUserToken("token-7").build());

        AtomicReference<Object> created = new AtomicReference<>();
        MonitorPlaybackPlayer.createPlaybackPlayer("CAM00000004", new VideoView(RuntimeEnvironment.getApplication()),
                into(created));
        MonitorPlaybackPlayer player = (MonitorPlaybackPlayer) awaitValue(created);
        // The camera goes offline only after createPlaybackPlayer has succeeded, so creation is
        // unaffected and only the later cloud queries meet the offline camera.
        camera.online = false;
        AtomicReference<Object> days = new AtomicReference<>();
        // Both queries are sent before either answer is awaited, and each has its own reference,
        // so the two answers cannot overwrite each other.
        player.getCloudVideoDateListByTimezone(8, answer(days));
        AtomicReference<Object> recordings = new AtomicReference<>();
        player.getCloudVideoPlayListByDeviceId(0, 2000, answer(recordings));
        // A success answer would be stored as a non-error value, and this cast would throw.
        assertEquals(ErrorConst.ERR_USER_FAIL_GET_DATA.getErrorId(), ((uSDKError) awaitValue(days)).getCode());
        assertEquals(ErrorConst.ERR_USER_FAIL_GET_DATA.getErrorId(), ((uSDKError) awaitValue(recordings)).getCode());
        player.destroyPlayer();
    }

    /** A span without cloud recordings: the cloud answers the play address with a non-zero code, and it fails. */
    @Test
    public void playAddressOfASpanWithoutRecordingsFails() throws Exception {
        StandIns.start();
        // The only recording spans 1000 to 1600, so the requested span of 3000 to 4000 holds no
        // recordings.
        CameraServer.addCamera("tCAM00000005").record(1000, 1600, "alarm");
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-7")
                .setUserToken("token-7").build());

        AtomicReference<Object> created = new AtomicReference<>();
        MonitorPlaybackPlayer.createPlaybackPlayer("CAM00000005", new VideoView(RuntimeEnvironment.getApplication()),
                into(created));
        MonitorPlaybackPlayer player = (MonitorPlaybackPlayer) awaitValue(created);
        AtomicReference<Object> address = new AtomicReference<>();
        player.getVideoPlayAddressByDeviceId(3000, 4000, answer(address));
        // The whole error object is compared with equals against ERR_USER_FAIL_GET_DATA.toError(),
        // not just its code.
        assertEquals(ErrorConst.ERR_USER_FAIL_GET_DATA.toError(), awaitValue(address));
        player.destroyPlayer();
    }

    /** Switching a playing recording to SD answers the callback. */
    @Test
    public void changeTheDefinitionOfAPlayingRecording() throws Exception {
        StandIns.start();
        CameraServer.addCamera("tCAM00000006").record(1000, 1600, "alarm");
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-7")
                .setUserToken("token-7").build());

        AtomicReference<Object> created = new AtomicReference<>();
        MonitorPlaybackPlayer.createPlaybackPlayer("CAM00000006", new VideoView(RuntimeEnvironment.getApplication()),
                into(created));
        MonitorPlaybackPlayer player = (MonitorPlaybackPlayer) awaitValue(created);
        // The node spans exactly the seeded recording, 1000 to 1600, so the player has a real
        // recording to play.
        MessagePlaybackNode node = new MessagePlaybackNode();
        node.setStartTime(1000);
        node.setEndTime(1600);
        player.setDataResource(1000, node);
        // Playback is started before changeDefinition, so the switch to SD is made on a recording
        // that is playing.
        player.videoPlay();
        AtomicReference<Object> changed = new AtomicReference<>();
        player.changeDefinition(VideoDefinition.SD, into(changed));
        // The into helper answers with "ok" when the switch succeeds.
        assertEquals("ok", awaitValue(changed));
        player.destroyPlayer();
    }

    /** A listener that puts its value ("none" for null) or its error into ref. */
    private static <T> MonitorPlaybackListener<T> answer(AtomicReference<Object> ref) {
        return new MonitorPlaybackListener<T>() {
            @Override
            public void onSuccess(T t) {
                ref.set(t == null ? "none" : t);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(uSDKError error) {
                ref.set(error);
            }
        };
    }
}
