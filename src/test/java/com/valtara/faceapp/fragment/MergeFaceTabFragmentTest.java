/*
 * Hosts MergeFaceTabFragment in a bare FragmentActivity against a local backend started for each
 * test. Setup waits until the pager has two pages whose lists hold 2 and 1 templates. Pages are
 * reached through the pager's FragmentPagerAdapter and each page's list RecyclerView. Pulls are
 * replayed by reading SwipeRefreshLayout's private listener. Teardown clears the backend property,
 * stops the server and resets RxJavaPlugins and ARouter's hasInit flag, so each test starts from
 * the same statics.
 */
package com.valtara.faceapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brareto.network.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.valtara.faceapp.CoinTestSupport;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.face_change.FaceChangeEditActivity;
import com.valtara.faceapp.activity.merge_face.MergeFaceStartActivity;
import com.valtara.faceapp.activity.merge_face.MergeFaceSubscribeActivity;
import com.valtara.faceapp.adapter.MergeFaceAdapter;
import com.valtara.faceapp.net.FaceInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class MergeFaceTabFragmentTest {
    private StandInServer server;
    private ActivityController<FragmentActivity> host;
    private FragmentActivity activity;
    private ViewPager pager;

    @Before
    public void openTab() {
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
        host = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be set before setup() inflates views; TabLayout needs an app theme to
        // inflate.
        host.get().setTheme(R.style.AppTheme);
        activity = host.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MergeFaceTabFragment()).commitNow();
        pager = activity.findViewById(R.id.viewPager);
        // Two templates on the first tag and one on the second are what the backend serves here;
        // the later tests index into these lists.
        waitFor(() -> pager.getAdapter() != null && list(0).getData().size() == 2 && list(1).getData().size() == 1);
    }

    @After
    public void stop() {
        System.clearProperty("backend.url");
        server.stop();
        RxJavaPlugins.reset();
        // A new process starts ARouter afresh with its application; Robolectric keeps its statics between tests.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
    }

    private MergeFaceListFragment page(int i) {
        return (MergeFaceListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private MergeFaceAdapter list(int i) {
        // Returns an empty adapter while the page has no view or list yet, so waitFor conditions
        // can call getData() without null checks.
        RecyclerView rv = page(i).getView() == null ? null : page(i).getView().findViewById(R.id.list);
        return rv == null ? new MergeFaceAdapter() : (MergeFaceAdapter) rv.getAdapter();
    }

    private static void waitFor(BooleanSupplier done) {
        // 500 rounds of idling plus a 10 ms sleep, about 5 seconds, then a final assertion so a
        // timeout fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tabsAreTheTagsAndEachPageHoldsItsTemplates() {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // Tab titles follow the tag names in the backend's order.
        assertEquals("Dance", tabs.getTabAt(0).getText().toString());
        assertEquals("Movie", tabs.getTabAt(1).getText().toString());
        assertEquals("Disco", list(0).getData().get(0).title);
        assertEquals("Salsa", list(0).getData().get(1).title);
        assertEquals("Hero", list(1).getData().get(0).title);
        // Tag "1" carries the banner header.
        waitFor(() -> list(0).getHeaderLayoutCount() == 1);
        assertEquals(0, list(1).getHeaderLayoutCount());
    }

    /** Plays the user's pull on a page's list. */
    private SwipeRefreshLayout.OnRefreshListener pull(int i) throws Exception {
        // mListener is the listener the page registered; calling it does what a swipe would
        // trigger.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(page(i).getView().findViewById(R.id.refresh));
    }

    @Test
    public void refreshReloadsAndTheSpinnerStopsOnAnErrorToo() throws Exception {
        SwipeRefreshLayout refresh = page(1).getView().findViewById(R.id.refresh);
        SwipeRefreshLayout.OnRefreshListener pull = pull(1);
        // Emptying the list and setting the spinner first means the wait below passes only once
        // the reload refilled one item and the page stopped the spinner.
        list(1).setNewData(new ArrayList<>());
        refresh.setRefreshing(true);
        pull.onRefresh();
        waitFor(() -> list(1).getData().size() == 1 && !refresh.isRefreshing());
        // Tag "2" refreshes without a banner, though the banner tab was resumed after it.
        assertEquals(0, list(1).getHeaderLayoutCount());

        // With the server stopped the next reload fails; the spinner must still stop and the old
        // single item must remain.
        server.stop();
        refresh.setRefreshing(true);
        pull.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(1, list(1).getData().size());
    }

    @Test
    public void tappingATemplateAfterThePermissionsOpensTheStartScreen() {
        // All four permissions are granted, so the tap passes the permission check and goes
        // straight to the start screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        waitFor(() -> list(0).getHeaderLayoutCount() == 1);
        RecyclerView rv = page(0).getView().findViewById(R.id.list);
        // Adapter position 2 is the second template, after the banner header.
        waitFor(() -> rv.findViewHolderForAdapterPosition(2) != null);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MergeFaceStartActivity.class.getName(), started.getComponent().getClassName());
        // Adapter position 2 minus the one header row gives index 1, the second template of tag
        // "1".
        assertEquals("1", started.getStringExtra("tagId"));
        assertEquals(1, started.getIntExtra("index", -1));
    }

    @Test
    public void theVipEntryOpensTheSubscribeScreenAndHidesForAVipUser() {
        View vip = activity.findViewById(R.id.vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        assertEquals(MergeFaceSubscribeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The entry hides only after a pause and resume that follow the purchase, so the host is
        // cycled after buyPaid("1009").
        CoinTestSupport paid = new CoinTestSupport();
        try {
            paid.buyPaid("1009");
            host.pause().resume();
            waitFor(() -> vip.getVisibility() == View.GONE);
        } finally {
            // The support object is stopped even when the wait fails.
            paid.stop();
        }
    }

    @Test
    public void withoutThePermissionsATapAsksForThemAndOpensNothing() {
        // No permissions are granted in this test, so the tap only toasts access_request and
        // starts nothing.
        RecyclerView rv = page(1).getView().findViewById(R.id.list);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.access_request), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPhotoPickedFromABannerOpensTheEditorForItsTemplate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView rv = page(0).getView().findViewById(R.id.list);
        waitFor(() -> list(0).getHeaderLayoutCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        // The header holds the banner row; its first image is the "Disco" banner (category 1, item 101).
        ViewGroup header = (ViewGroup) ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        ((ViewGroup) header.getChildAt(0)).getChildAt(0).performClick();
        // The picker opens under the face hint screen.
        Intent picker;
        // Intents started for result before the picker, such as the hint screen, are skipped until
        // the ACTION_PICK one.
        do {
            picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(picker.getAction()));

        // The path of the returned file URI becomes imagePath; the banner's tag and item ids
        // become the other two extras.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/me.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = CoinTestSupport.nextStartOf(FaceChangeEditActivity.class);
        // "/sdcard/me.jpg|1|101" joins the path, tag id and item id read back from the editor
        // intent.
        assertEquals("/sdcard/me.jpg|1|101", edit.getStringExtra("imagePath") + "|"
                + edit.getStringExtra("materialtagid") + "|" + edit.getStringExtra("materalitemid"));
    }

    @Test
    public void answersThatArriveAfterTheUserLeftTheTabAreDropped() throws Exception {
        // A device ends the app on an error no code catches.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // A template was tapped; its permission answer comes after the user has left.
        MergeFaceItemObserver answer = new MergeFaceItemObserver(page(1), list(1), 0);
        // The banner tab is pulled, and the tab opens once more; the user leaves before the answers.
        pull(0).onRefresh();
        FragmentManager fm = activity.getSupportFragmentManager();
        // A second tab is added and then every fragment is removed in one transaction, so neither
        // instance has a view when the answers come.
        fm.beginTransaction().add(android.R.id.content, new MergeFaceTabFragment()).commitNow();
        FragmentTransaction leave = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) leave.remove(f);
        leave.commitNow();

        // The permission answer is delivered only after its page has been removed.
        answer.onNext(true);
        // Awaiting the tag and banner requests lets the pending answers land before the crash list
        // and started intents are checked.
        CoinTestSupport.await(ApiClient.create(FaceInterface.class).getTag());
        CoinTestSupport.await(ApiClient.create(FaceInterface.class).getBanner("face"));
        assertTrue(crashes.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
