package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.zenlerio.reliancesmartfire.data.XmfDatabase;
import com.zenlerio.reliancesmartfire.model.Task;
import com.zenlerio.reliancesmartfire.ui.login.LoginPresenter;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.*;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.level3.Level3Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MtScratchSmokeTest extends ServerBackedTest {

    private String photo(String name) throws Exception {
        File f = new File(app().getFilesDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2}); }
        return f.getAbsolutePath();
    }

    private static <T> T bg(java.util.concurrent.Callable<T> c) {
        try { return java.util.concurrent.Executors.newSingleThreadExecutor().submit(c).get(); } catch (Exception e) { throw new AssertionError(e); }
    }

    private static void shot(android.app.Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/mt-" + name + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void planTaskLevelsAndCommit() throws Exception {
        boolean[] done = new boolean[1];
        new LoginPresenter(new LoginPresenter.LoginView() {
            public void inLoading() {}
            public void outLoading() {}
            public void go2MainActivity() { done[0] = true; }
        }).doLogin(USER, PASSWORD, "device");
        waitUntil(() -> done[0]);

        String self = photo("self.jpg"), sign = photo("sign.jpg");
        String json = "{task_uuid:'mt-1',task_name:'测试任务一',contract_uuid:'c-0001',contract_name:'一号办公楼',contract_plan_uuid:'p-0001',planName:'年度',task_type:5,taskTime:'2024-03-01',"
                + "committerSelfPhotos:[{photo:'" + self + "',checked:true}],signPhotos:[{photo:'" + sign + "',checked:true}],alarmPhotos:[],"
                + "alarm_maker_uuid:'4ac30901-a43c-a9e4-d33a-fa4724006c75',alarm_maker_name:'无',task_property:3,task_status:4,complementary:0,task_attr:3,preview:false,taskRoot:'PLAN',is_shanxi:'0',"
                + "facilitySystems:[{fsystem_uuid:'s-1',name:'火灾自动报警系统',type:'报警',fs_type_uuid:'st-1',list:[{facility_name:'感烟探测器',facility_uuid:'f-0001',facility_number:3,fs_type_name:'报警',fsystem_name:'火灾自动报警系统',ftest_uuid:'x',"
                + "ftest_contents:[{ftc_uuid:'ftc-01',content:'外观及安装检查',method:'目测',records:[{ftcr_uuid:'ftcr-01',judge:'',attachment:'',is_attached:0,"
                + "item:[{item_title:'检查数量',item_type:'2',left_option:'',right_option:'',item_value:'3'},{item_title:'外观完好',item_type:'3',left_option:'是',right_option:'否',item_value:'是'},{item_title:'类型',item_type:'4',left_option:'A\\nB',right_option:'',item_value:'A'},{item_title:'备注',item_type:'5',left_option:'无',right_option:'',item_value:''},{item_title:'说明',item_type:'1',left_option:'好',right_option:'',item_value:''}],"
                + "is_test:'1',reason:'',result:'',judge_value:'',work_record:'',start_time:'',sub_time:'',photo_time:0,record_attach:[],images:[],voices:[],videos:[],complete:false,is_shanxi:'0'}]}]}]}]}";
        Task task = new Gson().fromJson(json, Task.class);
        bg(() -> { XmfDatabase.Companion.instance().taskDao().insert(task); return null; });

        Intent i = new Intent(app(), MeasureTaskActivity.class).putExtra("taskId", "mt-1");
        MeasureTaskActivity a = Robolectric.buildActivity(MeasureTaskActivity.class, i).setup().get();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof Level1Fragment);
        Level1Fragment l1 = (Level1Fragment) a.getSupportFragmentManager().findFragmentById(R.id.fragMain);
        waitUntil(() -> ((TextView) l1.requireView().findViewById(R.id.tvTaskName)).getText().length() > 0);
        shot(a, "level1");
        RecyclerView fl = l1.requireView().findViewById(R.id.facilityList);
        fl.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fl.layout(0, 0, 1080, 1920);
        System.out.println("level1 systems: " + fl.getAdapter().getItemCount() + " rows " + fl.getChildCount());
        RecyclerView inner = fl.getChildAt(0).findViewById(R.id.recyclerViewFacility);
        inner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        inner.layout(0, 0, 1080, 400);
        System.out.println("status: " + ((TextView) inner.getChildAt(0).findViewById(R.id.tvRecordStatus)).getText());
        inner.getChildAt(0).findViewById(R.id.tvRecordDetail).performClick();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof Level2Fragment);
        Fragment l2 = a.getSupportFragmentManager().findFragmentById(R.id.fragMain);
        shot(a, "level2");
        RecyclerView cl = l2.requireView().findViewById(R.id.contentList);
        cl.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cl.layout(0, 0, 1080, 1920);
        System.out.println("level2 tests: " + cl.getAdapter().getItemCount());
        cl.getChildAt(0).performClick();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof Level3Fragment);
        Level3Fragment l3 = (Level3Fragment) a.getSupportFragmentManager().findFragmentById(R.id.fragMain);
        shot(a, "level3");
        RecyclerView rl = l3.requireView().findViewById(R.id.recordList);
        rl.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rl.layout(0, 0, 1080, 3000);
        RecyclerView items = rl.getChildAt(0).findViewById(R.id.recyclerView);
        System.out.println("level3 records: " + rl.getAdapter().getItemCount() + " items " + items.getAdapter().getItemCount());
        l3.requireView().findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof Level2Fragment);
        a.onBackPressed();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof Level1Fragment);
        System.out.println("stored complete: " + ((Task) bg(() -> XmfDatabase.Companion.instance().taskDao().one("mt-1"))).getFacilitySystems().get(0).getList().get(0).getTests().get(0).getRecords().get(0).getComplete());

        Level1Fragment l1b = (Level1Fragment) a.getSupportFragmentManager().findFragmentById(R.id.fragMain);
        AMapLocationClient client = new AMapLocationClient(app());
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(39.9166);
        loc.setLongitude(116.3972);
        loc.setErrorCode(0);
        new CommitLocationListener(l1b, client).onLocationChanged(loc);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("提交成功"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        waitUntil(() -> bg(() -> XmfDatabase.Companion.instance().taskDao().one("mt-1")) == null);
        System.out.println("local task deleted after commit");
    }
}
