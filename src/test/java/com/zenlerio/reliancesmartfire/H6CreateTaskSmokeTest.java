package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlerio.reliancesmartfire.ui.SelectMembersActivity;
import com.zenlerio.reliancesmartfire.ui.contract_plan.ContractPlanActivity;
import com.zenlerio.reliancesmartfire.ui.login.LoginPresenter;
import com.zenlerio.reliancesmartfire.ui.work.temp_build.CreateTempSelfBuildTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.temp_build.SelectFacilityActivity;
import com.zenlerio.reliancesmartfire.widget.FaceVerificationActivity;
import com.zenlerio.reliancesmartfire.widget.RecordFaceInfoActivity;
import com.zenlerio.reliancesmartfire.widget.RingView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Scratch smoke test of issue 6 (creating tasks); prints what it sees. */
public class H6CreateTaskSmokeTest extends ServerBackedTest {

    @Before
    public void login() {
        app();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.out.println("H6 uncaught in " + t.getName());
            e.printStackTrace(System.out);
        });
        Thread.currentThread().setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        boolean[] done = new boolean[1];
        new LoginPresenter(new LoginPresenter.LoginView() {
            public void inLoading() {}
            public void outLoading() {}
            public void go2MainActivity() { done[0] = true; }
        }).doLogin(USER, PASSWORD, "device");
        waitUntil(() -> done[0]);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    @Test
    public void planTask() {
        Activity a = Robolectric.buildActivity(ContractPlanActivity.class).setup().get();
        RecyclerView plans = a.findViewById(R.id.recyclerViewPlans);
        waitUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0);
        System.out.println("H6 plan rows " + plans.getAdapter().getItemCount());
        assertEquals(4, plans.getAdapter().getItemCount());
        layout(plans);
        TextView plan = plans.getChildAt(1).findViewById(R.id.tvPlanName);
        System.out.println("H6 plan row " + plan.getText());
        plans.getChildAt(1).performClick();
        idle();
        ViewPager2 pager = a.findViewById(R.id.viewPager2);
        assertNotNull(pager);
        layout(a.getWindow().getDecorView());
        idle();
        RingView ring = a.findViewById(R.id.rvProgress);
        RecyclerView progress = a.findViewById(R.id.planRecyclerView);
        waitUntil(() -> progress.getAdapter().getItemCount() > 0);
        idle();
        System.out.println("H6 progress rows " + progress.getAdapter().getItemCount() + " ring " + ring.getValue());
        pager.setCurrentItem(1);
        layout(a.getWindow().getDecorView());
        idle();
        RecyclerView unfinished = a.findViewById(R.id.unFinishRecyclerView);
        waitUntil(() -> unfinished.getAdapter().getItemCount() > 0);
        System.out.println("H6 unfinished rows " + unfinished.getAdapter().getItemCount());
        a.findViewById(R.id.tvRight).performClick();
        a.findViewById(R.id.tvCreateTask).performClick();
        idle();
        TextView name = a.findViewById(R.id.tvTrouble);
        System.out.println("H6 create task " + ((TextView) a.findViewById(R.id.tvPlanName)).getText() + " / " + name.getText());
        a.findViewById(R.id.tvMember).performClick();
        Intent members = nextStarted();
        assertEquals(SelectMembersActivity.class.getName(), members.getComponent().getClassName());
        a.findViewById(R.id.tvRun).performClick();
        idle();
        idle();
        System.out.println("H6 after run: toast " + ShadowToast.getTextOfLatestToast() + " next " + nextStarted());
    }

    @Test
    public void members() {
        Intent i = new Intent(app(), SelectMembersActivity.class).putExtra("selected", "[]");
        Activity a = Robolectric.buildActivity(SelectMembersActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.projectList);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        list.getChildAt(1).performClick();
        a.findViewById(R.id.tvRight).performClick();
        Intent result = shadowOf(a).getResultIntent();
        System.out.println("H6 members " + result.getStringExtra("selected"));
        assertTrue(result.getStringExtra("selected").contains("u-0002"));
    }

    @Test
    public void tempTask() {
        Activity a = Robolectric.buildActivity(CreateTempSelfBuildTaskActivity.class).setup().get();
        idle();
        a.findViewById(R.id.tvRun).performClick();
        assertEquals("任务类型不能为空！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvTaskType).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.listview);
        lv.performItemClick(null, 0, 0);
        System.out.println("H6 type " + ((TextView) a.findViewById(R.id.tvTaskType)).getText()
                + " test property shown " + (a.findViewById(R.id.groupTestProperty).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.tvRun).performClick();
        assertEquals("项目名称不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectFacility() {
        String task = "{\"task_uuid\":\"t-h6\",\"task_name\":\"补测\",\"contract_uuid\":\"c-0001\",\"contract_name\":\"x\",\"task_type\":5,"
                + "\"taskTime\":\"\",\"task_property\":3,\"task_status\":4,\"complementary\":1,\"task_attr\":3,\"taskRoot\":\"SUPPLEMENT\","
                + "\"facilitySystems\":[],\"signPhotos\":[],\"committerSelfPhotos\":[],\"alarmPhotos\":[],\"is_shanxi\":\"0\",\"tv_id\":11}";
        Intent i = new Intent(app(), SelectFacilityActivity.class).putExtra("task", task);
        Activity a = Robolectric.buildActivity(SelectFacilityActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.unFinishRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        System.out.println("H6 facility rows " + list.getAdapter().getItemCount());
        a.findViewById(R.id.tvCreateTask).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvRight).performClick();
        a.findViewById(R.id.tvCreateTask).performClick();
        Intent[] n = new Intent[1];
        waitUntil(() -> (n[0] = nextStarted()) != null);
        System.out.println("H6 started " + n[0].getComponent().getClassName() + " " + n[0].getExtras());
    }

    @Test
    public void face() {
        Activity r = Robolectric.buildActivity(RecordFaceInfoActivity.class).setup().get();
        TextView msg = r.findViewById(R.id.text1);
        waitUntil(() -> msg.getText().length() > 0);
        System.out.println("H6 face info " + msg.getText() + " commit shown " + (r.findViewById(R.id.btCommitFace).getVisibility() == View.VISIBLE));
        Intent i = new Intent(app(), FaceVerificationActivity.class).putExtra("projectId", "c-0002").putExtra("type", 1).putExtra("planId", "p-0003");
        Activity f = Robolectric.buildActivity(FaceVerificationActivity.class, i).setup().get();
        f.findViewById(R.id.btFaceVerify).performClick();
        assertEquals("请先提前拍照", ShadowToast.getTextOfLatestToast());
        f.onBackPressed();
        System.out.println("H6 verify result " + shadowOf(f).getResultIntent().getBooleanExtra("verify", true));
    }
}
