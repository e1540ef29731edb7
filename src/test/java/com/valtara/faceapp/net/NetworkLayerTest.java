package com.valtara.faceapp.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brareto.network.ApiClient;
import com.valtara.faceapp.entity.ResponseMergeFaceTag;
import com.valtara.faceapp.entity.ResponseTaskProcess;
import com.valtara.faceapp.entity.UserInfo;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.settings.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Both clients against the running stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private StandInServer server;
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("backend.url");
        server.stop();
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        events.add(event.getCode());
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void deviceLoginReturnsUserAndKeepsItsToken() {
        List<Object> answers = new ArrayList<>();
        HttpRequest.ThirdLogin("device-1", "pw", "8", null).subscribe(new NetCallback<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo user) {
                answers.add(user);
                // The kept token is accepted by calls that need a user.
                UserManager.requestVipInfo().subscribe(new NetCallback<UservipInfo>() {
                    @Override
                    protected void onSuccess(UservipInfo vip) {
                        answers.add(vip);
                    }
                });
            }
        });
        waitFor(() -> answers.size() == 2);
        assertNotNull(((UserInfo) answers.get(0)).getId());
        assertFalse(UserManager.getUserToken().isEmpty());
    }

    @Test
    public void badTokenReachesTheSessionHandler() {
        UserManager.saveUserToken("not-a-token");
        UserManager.requestVipInfo().subscribe(new NetCallback<UservipInfo>() {
            @Override
            protected void onSuccess(UservipInfo data) {
            }
        });
        waitFor(() -> events.contains(152));
    }

    @Test
    public void faceInterfaceReturnsTheServedTags() {
        List<ResponseMergeFaceTag> tags = new ArrayList<>();
        ApiClient.create(FaceInterface.class).getTag().subscribe(new NetListSubscriber<ResponseMergeFaceTag>() {
            @Override
            protected void onListResult(List<ResponseMergeFaceTag> list) {
                tags.addAll(list);
            }
        });
        waitFor(() -> !tags.isEmpty());
    }

    @Test
    public void aFailedStatusReachesTheExceptionHandler() {
        ApiClient.create(FaceInterface.class).getTaskProcess("no-such-job").subscribe(new NetSubscriber<ResponseTaskProcess>() {
            @Override
            protected void onResult(ResponseTaskProcess data) {
            }
        });
        waitFor(() -> "Task does not exist: no-such-job".equals(ShadowToast.getTextOfLatestToast()));
    }
}
