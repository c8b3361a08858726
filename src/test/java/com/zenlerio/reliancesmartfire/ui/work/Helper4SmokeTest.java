package com.zenlerio.reliancesmartfire.ui.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.ServerBackedTest;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.login.LoginPresenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class Helper4SmokeTest extends ServerBackedTest {

    @Before
    public void login() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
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

    @Test
    public void workTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        RecyclerView receive = main.findViewById(R.id.receiveList);
        waitUntil(() -> receive.getAdapter().getItemCount() > 0);
        System.out.println("receive rows " + receive.getAdapter().getItemCount());
        receive.measure(1000, 2000); receive.layout(0, 0, 1000, 2000);
        TextView status = receive.getChildAt(0).findViewById(R.id.tvTag1);
        System.out.println("row0 status " + status.getText());
        receive.getChildAt(0).findViewById(R.id.tvHandler).performClick();
        Intent next = nextStarted();
        assertNotNull(next);
        System.out.println("started " + next.getComponent().getClassName() + " " + next.getStringExtra("info"));

        ReceiveOrExecuteTaskActivity rx = Robolectric.buildActivity(ReceiveOrExecuteTaskActivity.class, next).setup().get();
        idle();
        System.out.println("title " + ((TextView) rx.findViewById(R.id.tvTitle)).getText() + " type " + ((TextView) rx.findViewById(R.id.tvTaskType)).getText());
        rx.findViewById(R.id.tvRun).performClick();
        waitUntil(rx::isFinishing);

        pager.setCurrentItem(2);
        idle();
        RecyclerView query = main.findViewById(R.id.queryList);
        waitUntil(() -> query.getAdapter().getItemCount() > 0);
        System.out.println("query rows " + query.getAdapter().getItemCount());
        main.findViewById(R.id.tvRight).performClick();
        idle();
        main.findViewById(R.id.tv_project_name).performClick();
        Intent sel = nextStarted();
        System.out.println("select " + sel.getComponent().getClassName());
        SelectProjectActivity sp = Robolectric.buildActivity(SelectProjectActivity.class, sel).setup().get();
        RecyclerView projects = sp.findViewById(R.id.projectList);
        waitUntil(() -> projects.getAdapter().getItemCount() > 0);
        System.out.println("projects " + projects.getAdapter().getItemCount());

        TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class,
                new Intent().putExtra("id", "t-0001")).setup().get();
        waitUntil(() -> ((TextView) info.findViewById(R.id.tvTaskDes)).getText().length() > 0);
        System.out.println("info " + ((TextView) info.findViewById(R.id.tvTaskDes)).getText());

        UnCommitTaskActivity un = Robolectric.buildActivity(UnCommitTaskActivity.class).setup().get();
        idle();
        RecyclerView rv = un.findViewById(R.id.recyclerView);
        System.out.println("uncommitted " + rv.getAdapter().getItemCount());
        assertTrue(true);
    }
}
