package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerio.reliancesmartfire.ui.*;
import com.zenlerio.reliancesmartfire.ui.function.*;
import com.zenlerio.reliancesmartfire.ui.login.LoginPresenter;
import com.zenlerio.reliancesmartfire.ui.main.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class FmScratchSmokeTest extends ServerBackedTest {
    @Before
    public void login() {
        boolean[] done = new boolean[1];
        new LoginPresenter(new LoginPresenter.LoginView() {
            public void inLoading() {}
            public void outLoading() {}
            public void go2MainActivity() { done[0] = true; }
        }).doLogin(USER, PASSWORD, "device");
        waitUntil(() -> done[0]);
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        ActivityController<T> ctl = i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i);
        return ctl.setup().get();
    }

    @Test
    public void workLogListAndEdit() {
        WorkLogActivity a = start(WorkLogActivity.class, null);
        RecyclerView list = a.findViewById(R.id.queryList);
        waitUntil(() -> list.getAdapter() != null);
        for (int k = 0; k < 20; k++) waitUntil(() -> true);
        System.out.println("worklogs: " + list.getAdapter().getItemCount());
        ((TextView) a.findViewById(R.id.tvRight)).performClick();
        waitUntil(() -> a.findViewById(R.id.etLog) != null);
        a.findViewById(R.id.tvCommit).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void help() {
        HelpActivity a = start(HelpActivity.class, null);
        RecyclerView list = a.findViewById(R.id.helpList);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        ((EditText) a.findViewById(R.id.etFacilityName)).setText("zzzz-none");
        a.findViewById(R.id.tvQuery).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void zzModifyPw() {
        ModifyPwActivity a = start(ModifyPwActivity.class, null);
        ((EditText) a.findViewById(R.id.tvCPW)).setText(PASSWORD);
        ((EditText) a.findViewById(R.id.tvNCPW)).setText("n1");
        ((EditText) a.findViewById(R.id.tvSureCPW)).setText("n2");
        a.findViewById(R.id.btExecute).performClick();
        assertEquals(a.getString(R.string.twice_password_null), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tvSureCPW)).setText("n1");
        a.findViewById(R.id.btExecute).performClick();
        waitUntil(a::isFinishing);
    }

    @Test
    public void feedback() {
        FeedbackActivity a = start(FeedbackActivity.class, null);
        a.findViewById(R.id.tvFeedbackType).performClick();
        ((EditText) a.findViewById(R.id.etContent)).setText("hello");
        a.findViewById(R.id.btExecute).performClick();
        waitUntil(a::isFinishing);
    }

    @Test
    public void remoteCheckAndLiveRoom() {
        RemoteCheckActivity a = start(RemoteCheckActivity.class, null);
        RecyclerView list = a.findViewById(R.id.checkList);
        for (int k = 0; k < 30; k++) waitUntil(() -> true);
        System.out.println("remote checks: " + list.getAdapter().getItemCount());
        LiveRoomActivity l = start(LiveRoomActivity.class, new Intent().putExtra("room_no", "r1"));
        assertTrue(((TextView) l.findViewById(R.id.tvRoomNum)).getText().toString().contains("r1"));
        l.findViewById(R.id.btnHangUp).performClick();
        assertTrue(l.isFinishing());
    }

    @Test
    public void dialogs() {
        ReLoginDialogActivity r = start(ReLoginDialogActivity.class, null);
        r.findViewById(R.id.tvNO).performClick();
        assertTrue(r.isFinishing());
        String json = "{\"dateTime\":\"2024-01-01 10:00\",\"type\":1,\"room_no\":\"r9\",\"str\":\"call\",\"uid\":3,\"token\":\"tk\"}";
        PushMessageDialogActivity p = start(PushMessageDialogActivity.class, new Intent().putExtra("data", json));
        assertEquals("call", ((TextView) p.findViewById(R.id.tvPushText)).getText().toString());
        FaceRecognitionActivity f = start(FaceRecognitionActivity.class, null);
        OnlineService o = start(OnlineService.class, null);
    }

    @Test
    public void mainTabs() {
        MainActivity m = start(MainActivity.class, null);
        for (int k = 0; k < 20; k++) waitUntil(() -> true);
        androidx.fragment.app.FragmentManager fm = m.getSupportFragmentManager();
        MineFragment mine = new MineFragment();
        FunctionFragment fun = new FunctionFragment();
        fm.beginTransaction().add(android.R.id.content, fun).add(android.R.id.content, mine).commitNow();
        fun.getView().findViewById(R.id.tvWorkLog).performClick();
        System.out.println("started: " + nextStarted());
        waitUntil(() -> !((TextView) mine.getView().findViewById(R.id.tvName)).getText().toString().isEmpty());
        System.out.println("name: " + ((TextView) mine.getView().findViewById(R.id.tvName)).getText());
        mine.getView().findViewById(R.id.btLoginOut).performClick();
        waitUntil(() -> !loggedIn());
    }
}
