/*
 * Exercises the task screens under Robolectric after a model-level login that also loads the test
 * template and runs GetAllTroubleService once. Tasks are assigned or read through the app's Api
 * service, opened through the receive list or built with the create forms, filled in by tapping
 * views, and submitted; serverStatus then reads the task's status back from the server. Answers
 * other screens would give, such as album photos, maker choice and facility edits, are delivered
 * to the waiting activity with receiveResult, and settle waits out each reload's loading dialog.
 * Popups and dialogs are driven through Robolectric's latest-popup and latest-dialog shadows, and
 * pause resets ToofastUtils between taps.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.LoginInfo;
import com.zenlerio.reliancesmartfire.common.GetAllTroubleService;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.utils.ToofastUtils;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.model.CreatedFacModelImp;
import com.zenlerio.reliancesmartfire.model.LoginModelImp;
import com.zenlerio.reliancesmartfire.ui.CreateSupplementTaskActivity;
import com.zenlerio.reliancesmartfire.ui.CreateTaskActivity;
import com.zenlerio.reliancesmartfire.ui.CreateTaskListActivity;
import com.zenlerio.reliancesmartfire.ui.CreatedFacActivity;
import com.zenlerio.reliancesmartfire.ui.EditRepairTaskActivity;
import com.zenlerio.reliancesmartfire.ui.ExeCreateRecheckActivity;
import com.zenlerio.reliancesmartfire.ui.ExeRecheckActivity;
import com.zenlerio.reliancesmartfire.ui.ExeRepairTaskActivity;
import com.zenlerio.reliancesmartfire.ui.InspecteActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementSupplementTaskActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementSupplementTaskAddFacActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementSupplementTaskFacListActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskAddFacActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskFacListActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskSelectFacActivity;
import com.zenlerio.reliancesmartfire.ui.ReceiveFragment;
import com.zenlerio.reliancesmartfire.ui.RecheckTaskDataAcitivity;
import com.zenlerio.reliancesmartfire.ui.RepairDataActivity;
import com.zenlerio.reliancesmartfire.ui.ResTaskActivity;
import com.zenlerio.reliancesmartfire.ui.ShowMeasurementTaskListActivity;
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity;
import com.zenlerio.reliancesmartfire.ui.WaringMakerSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The older version's task screens against the server stand-in: receive, inspection, recheck,
 * repair, measurement, create and the task data screens.
 */
public class OldTaskScreensTest extends ServerBackedTest {

    /** Logs in as the older login screen does: user row, token, then the test template. */
    @Before
    public void oldLogin() {
        LoginModelImp model = new LoginModelImp(app());
        // Logs in through the model with a blocking call; the reply's uuid and domain name feed
        // the template request and the trouble service.
        LoginInfo info = model.login(USER, PASSWORD).toBlocking().first().data;
        model.storeUserInfos(info, USER, PASSWORD);
        model.storeLoginInfos(USER, PASSWORD);
        model.getTempteData(info.uuid, info.domain_name, "0");
        // The template arrives asynchronously, so tests wait until TemplateManager holds one.
        waitUntil(() -> TemplateManager.getTemplateInstance().getTempleta() != null);
        Intent troubles = new Intent(app(), GetAllTroubleService.class).putExtra(GetAllTroubleService.USER_UUID, info.uuid);
        // Runs the service's intent handling directly on this thread, so its work is done before
        // any test starts.
        Robolectric.buildIntentService(GetAllTroubleService.class, troubles).create().handleIntent();
    }

    // ------------------------------------------------------------------ helpers

    /** The dispatcher's side: a task of the type for this user, made on the server. */
    private static String assign(int type, String name) {
        // Posts through the app's own submit call on contract c-0001 and returns the server's uuid
        // for the new task, so tests can check its status later.
        Map<String, String> task = new HashMap<>();
        task.put("name", name);
        task.put("type", String.valueOf(type));
        task.put("contract_uuid", "c-0001");
        task.put("property", "2");
        task.put("flag", "1");
        return Api.getApiService().submitTaskResult(task).toBlocking().first().data.task_uuid;
    }

    private static int serverStatus(String taskUuid) {
        // Reads the status from the server's task detail, bypassing the screens.
        return Api.getApiService().getTaskDetialOld(taskUuid).toBlocking().first().data.task_status;
    }

    private static Intent waitStarted(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        // Intents for other screens are taken and skipped until one for the given class appears.
        waitUntil(() -> (started[0] = nextStarted()) != null && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Presses the task's button in the receive list (hosted as the older main screen hosts it),
     * going through the receive / start screen while the task waits, and returns the intent of
     * the screen the task opens in.
     */
    private static Intent openFromReceiveList(String taskName) {
        // Up to three rounds. Each builds a fresh receive list, so the row's button reflects the
        // task's latest state on the server.
        for (int round = 0; round < 3; round++) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ReceiveFragment list = new ReceiveFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
            row(list.mContent, R.id.tv_task_name, taskName).itemView.findViewById(R.id.ib_handler).performClick();
            Intent next = nextStarted();
            // Any screen other than ResTaskActivity is where the task opens, so it is returned.
            if (!next.getComponent().getClassName().equals(ResTaskActivity.class.getName())) return next;
            ResTaskActivity res = open(ResTaskActivity.class, next);
            // Waits for the task detail before pressing send, because the button does nothing
            // until then.
            waitUntil(() -> res.mTVtaskName.getText().length() > 0);
            res.mSendbtn.performClick();
            waitUntil(res::isFinishing);
            Intent after = nextStarted();
            // If the receive screen finished without starting anything, the next round presses the
            // task's button in a freshly loaded list.
            if (after != null) return after;
        }
        throw new AssertionError("task never opened: " + taskName);
    }

    /** A picture file the album or camera would hand back. */
    private static String picture(String name) {
        // Written under name.jpg in the cache dir, so a test can delete or rewrite a picture such
        // as box.jpg by its name.
        File file = new File(app().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    /** Answers the album (or big picture) screen the activity started last with one chosen photo. */
    private static void pickPhoto(Activity screen, String name) {
        // Takes the activity's next for-result request, which must be the album or picture screen
        // the last tap started.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<PhotoItem> chosen = new ArrayList<>();
        chosen.add(new PhotoItem(true, picture(name)));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectPhoto", chosen));
        // The result makes the screen reload, so the helper waits for that before returning.
        settle(screen);
    }

    /** Waits until the screen's loading dialog (shown while it reloads) is gone again. */
    private static void settle(Activity screen) {
        // Runs queued main-looper work first, so a loading dialog posted by the result handler is
        // shown before the wait checks that it is gone.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitUntil(() -> ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("loading") == null);
    }

    /** Taps an entry of the add-content popup the screen shows. */
    private static void popupEntry(int id) {
        // Assumes the popup the last tap opened is the latest one Robolectric recorded.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    /** Types into the text dialog the screen shows and confirms. */
    private static void typeInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_content)).setText(text);
        // Confirming hands the typed text to the screen that opened the dialog.
        dialog.findViewById(R.id.dialog_button_ok).performClick();
    }


    /** Scrolls the list until the row whose view {@code textId} shows the text is bound. */
    private static RecyclerView.ViewHolder row(RecyclerView rows, int textId, String text) {
        RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        waitUntil(() -> {
            // Each poll scrolls to every position and idles the looper, because rows off-screen
            // have no holder; the adapter may still be null before data arrives. The last match
            // wins.
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
                rows.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
                TextView label = row == null ? null : row.itemView.findViewById(textId);
                if (label != null && text.contentEquals(label.getText())) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks the entry with the text in the drop-down list the screen shows. */
    private static void pick(String text) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.listview);
        waitUntil(() -> entries.getAdapter().getCount() > 0);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            Object entry = entries.getAdapter().getItem(i);
            // Project entries are labelled by contract_name, other entries by their string form.
            String label = entry instanceof ProjectInfos ? ((ProjectInfos) entry).contract_name : String.valueOf(entry);
            if (text.equals(label)) {
                // performItemClick runs with a null view; idling afterwards lets the listener's
                // posted work finish before returning.
                entries.performItemClick(null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label not in the list fails the test at once instead of waiting.
        throw new AssertionError("no entry " + text);
    }

    /** The user pauses between taps (the older screens ignore taps within 3 s of the last). */
    private static void pause() {
        ToofastUtils.reset();
    }

    /** Fills the create-task form and presses create; returns the screen the task opens in. */
    private static Intent createTask(String name, String type, String attr) {
        // An empty intent opens a new task. Passing task_id instead copies an existing task, as
        // copiedTaskShowsItsProperty does.
        CreateTaskActivity form = open(CreateTaskActivity.class, new Intent());
        form.eTtaskName.setText(name);
        form.mTaskType.performClick();
        pick(type);
        form.mProjectName.performClick();
        pick("一号办公楼消防维保");
        form.mTaskProperty.performClick();
        pick("计划内");
        // A null attr skips the duration picker, as for the recheck task.
        if (attr != null) {
            form.taskDuration.performClick();
            pick(attr);
        }
        form.mTvmakeTask.performClick();
        Intent[] next = new Intent[1];
        // Returns the first screen started after create, without checking its class.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /**
     * Marks every record on the test item screen as not testable, with the reason and (if asked) a
     * photo of the spot, and saves.
     */
    private static void recordNotTestable(Activity items, String reason, boolean photo) {
        RecyclerView records = items.findViewById(R.id.rcv_content);
        // Waits for the records to load before filling them.
        waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        for (int i = 0; i < records.getAdapter().getItemCount(); i++) {
            records.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Each record is scrolled into view and the looper idled, so its holder exists before
            // it is filled.
            android.view.View record = records.findViewHolderForAdapterPosition(i).itemView;
            record.findViewById(R.id.can_not_text).performClick();
            ((EditText) record.findViewById(R.id.can_not_text_reason)).setText(reason);
            if (!photo) continue;
            record.findViewById(R.id.add_content).performClick();
            // The dialog's picture entry starts the album request that pickPhoto answers.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
            pickPhoto(items, "record" + i);
        }
        items.findViewById(R.id.btn_submit).performClick();
        // A successful save finishes the item screen.
        waitUntil(items::isFinishing);
    }

    /**
     * Records the record on the test item screen as tested and in order, saves it before the photo
     * its record asks for is taken (refused), then takes the photo and saves.
     */
    private static void recordTestedWithPhoto(Activity items) {
        RecyclerView records = items.findViewById(R.id.rcv_content);
        waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        // Only the first record is filled.
        android.view.View record = records.findViewHolderForAdapterPosition(0).itemView;
        record.findViewById(R.id.can_text).performClick();
        ((EditText) record.findViewById(R.id.et_content)).setText("0.3");
        record.findViewById(R.id.cb_first).performClick();
        record.findViewById(R.id.cb_conform).performClick();
        record.findViewById(R.id.has_solve).performClick();
        items.findViewById(R.id.btn_submit).performClick();
        // The first save is refused with a toast asking for the record's photo.
        assertEquals("拍摄箱内照片", ShadowToast.getTextOfLatestToast());
        // Waits for any reload after the refused save before adding the photo.
        settle(items);
        record.findViewById(R.id.add_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        pickPhoto(items, "box");
        items.findViewById(R.id.btn_submit).performClick();
        waitUntil(items::isFinishing);
    }

    /** Chooses the maker on the maker screen the list screen opened, and hands the choice back. */
    private static void chooseMaker(Activity list, String maker) {
        // The maker screen is run from the very intent the list asked for, and its result code and
        // intent are forwarded to the list.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        WaringMakerSelectActivity makers = open(WaringMakerSelectActivity.class, request);
        row(makers.findViewById(R.id.rv_maker_list), R.id.tv_name, maker).itemView.findViewById(R.id.iv_selecor).performClick();
        makers.findViewById(R.id.tv_data).performClick();
        // Confirming the choice finishes the maker screen with its result set.
        assertTrue(makers.isFinishing());
        shadowOf(list).receiveResult(request, shadowOf(makers).getResultCode(), shadowOf(makers).getResultIntent());
        settle(list);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void receiveListReceivesStartsAndOpensTasksByType() {
        Intent recheck = openFromReceiveList("报警按钮排查");
        assertEquals(ExeRecheckActivity.class.getName(), recheck.getComponent().getClassName());
        // The task's uuid comes first in the task_info array.
        assertEquals("t-0001", recheck.getStringArrayExtra("task_info")[0]);
        // After the receive and start steps, the server reports status 4 for the task.
        assertEquals(4, serverStatus("t-0001"));

        Intent repair = openFromReceiveList("消火栓维修");
        assertEquals(ExeRepairTaskActivity.class.getName(), repair.getComponent().getClassName());
    }

    @Test
    public void recheckOpensWithoutAReadableTemplate() {
        // a folder stands where the template is kept: it can't be read, nor stored again by the login
        File template = new File(ReflectionHelpers.<String>getField(TemplateManager.getTemplateInstance(), "url"));
        template.delete();
        template.mkdir();
        try {
            ExeRecheckActivity screen = open(ExeRecheckActivity.class, openFromReceiveList("报警按钮排查"));
            waitUntil(() -> screen.mTvFsysName.getText().length() > 0);
            // Without a readable template, the screen still shows this system name for the task.
            assertEquals("测试系统-无分类", screen.mTvFsysName.getText().toString());
        } finally {
            // Deleting the folder in finally lets later tests store the template again.
            template.delete();
        }
    }

    @Test
    public void recheckIsRecordedAndSubmitted() {
        String task = assign(1, "排查-提交");
        ExeRecheckActivity screen = open(ExeRecheckActivity.class, openFromReceiveList("排查-提交"));
        screen.findViewById(R.id.cb_has_work).performClick();
        screen.findViewById(R.id.cb_can).performClick();
        // The handler button opens the add popup; its text entry opens a text dialog, and its
        // photo entry starts the album.
        screen.mHander.performClick();
        popupEntry(R.id.iv_text);
        typeInDialog("按钮已更换");
        screen.mHander.performClick();
        popupEntry(R.id.iv_photo);
        pickPhoto(screen, "recheck");
        // paizhao starts the owner photo request that the next pickPhoto answers.
        screen.findViewById(R.id.paizhao).performClick();
        pickPhoto(screen, "owner");
        screen.mSend.performClick();
        waitStarted(MainActivity.class);
        // The submit returns to MainActivity, and the server reports status 5.
        assertEquals(5, serverStatus(task));
    }

    @Test
    public void repairIsRecordedAndSubmitted() {
        String task = assign(4, "维修-提交");
        ExeRepairTaskActivity screen = open(ExeRepairTaskActivity.class, openFromReceiveList("维修-提交"));
        screen.findViewById(R.id.cb_has_work).performClick();
        screen.findViewById(R.id.iv_chahao).performClick();
        popupEntry(R.id.iv_text);
        typeInDialog("已更换水带");
        screen.findViewById(R.id.iv_chahao).performClick();
        popupEntry(R.id.iv_photo);
        pickPhoto(screen, "repair");
        screen.findViewById(R.id.paizhao).performClick();
        pickPhoto(screen, "owner");
        // taskback submits the repair.
        screen.findViewById(R.id.taskback).performClick();
        waitStarted(MainActivity.class);
        assertEquals(5, serverStatus(task));
    }

    @Test
    public void inspectionListsFacilitiesRecordsThemAndSubmits() {
        String task = assign(3, "巡检-提交");
        Intent opened = openFromReceiveList("巡检-提交");
        assertEquals(InspecteActivity.class.getName(), opened.getComponent().getClassName());
        InspecteActivity inspection = open(InspecteActivity.class, opened);
        inspection.mAddFac.performClick();
        // Adding a facility is a for-result request, and the facility screen is run from that
        // intent.
        Intent add = shadowOf(inspection).getNextStartedActivityForResult().intent;
        CreatedFacActivity facility = open(CreatedFacActivity.class, add);
        waitUntil(() -> {
            // Taps the name field on each poll until the spinner list has items, because the
            // facility list loads asynchronously.
            facility.mFacName.performClick();
            return facility.mSpinerPopWindow.list != null && !facility.mSpinerPopWindow.list.isEmpty();
        });
        pick("点型感烟探测器");
        // Choosing a facility stores its number in the name view's tag.
        assertEquals("f-0001", facility.mFacName.getTag());
        facility.facPlace.setText("三层东侧");
        facility.mHandeBar.performClick();
        popupEntry(R.id.iv_text);
        typeInDialog("探测器外观完好");
        facility.mOk.performClick();
        facility.mBtn.performClick();
        assertTrue(facility.isFinishing());
        // Answered as canceled with no data, so the one listed facility must come from what the
        // facility screen stored, not from the result.
        shadowOf(inspection).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertEquals(1, inspection.getFacList().size());

        inspection.mSubmie.performClick();
        // The first press asks for the owner photo; once it is answered, the button reads submit
        // and the second press sends the task.
        pickPhoto(inspection, "owner");
        assertEquals(app().getString(R.string.submit), inspection.mSubmie.getText().toString());
        inspection.mSubmie.performClick();
        waitStarted(MainActivity.class);
        assertEquals(5, serverStatus(task));
    }

    @Test
    public void facilitiesOfTwoTasksWithTheSameOrderAreEditedApart() {
        // Both facilities share one innerOrder value, which the edit intent passes as
        // GET_FAC_FLAG; only task_id tells them apart.
        long order = 1700000000000L;
        for (String[] task : new String[][]{{"t-a", "一层大厅"}, {"t-b", "三层东侧"}}) { // as each task's facility screen saved it
            InputInfo input = new InputInfo();
            input.taskId = task[0];
            input.innerOrder = String.valueOf(order);
            input.fcDevName = "点型感烟探测器";
            input.devNo = "f-0001";
            input.fcDevPlace = task[1];
            input.problemDesc = "外观检查";
            input.textRecord = "探测器外观完好";
            input.result = 1;
            // Stored on the device as each task's facility screen would save it.
            new CreatedFacModelImp(app()).storeFacInfos(input);
        }
        Intent edit = new Intent().putExtra(Common.GET_FAC_FLAG, order).putExtra(CreatedFacActivity.ADD_FAC_TYPE, 3);
        // new Intent(edit) copies the shared extras before task_id is added, so both screens get
        // the same order.
        CreatedFacActivity second = open(CreatedFacActivity.class, new Intent(edit).putExtra("task_id", "t-b"));
        assertEquals("三层东侧", second.facPlace.getText().toString());
        settle(second);
        second.mBtn.performClick();
        // Saving the second must leave the first untouched, which reopening the first then checks.
        assertTrue(second.isFinishing());
        CreatedFacActivity first = open(CreatedFacActivity.class, new Intent(edit).putExtra("task_id", "t-a"));
        assertEquals("一层大厅", first.facPlace.getText().toString());
    }

    @Test
    public void measurementTaskIsBuiltRecordedAndSubmittedThenShown() {
        Intent select = createTask("测试-提交", "测试", "年度");
        assertEquals(MeasurementTaskSelectFacActivity.class.getName(), select.getComponent().getClassName());
        // The created task's uuid is the first element of task_info.
        String task = select.getStringArrayExtra("task_info")[0];
        MeasurementTaskSelectFacActivity facilities = open(MeasurementTaskSelectFacActivity.class, select);
        // the button's test content holds an item of the program's type "5"; its record is saved
        // without a photo; the hydrant box's record asks for one
        for (String facility : new String[]{"手动火灾报警按钮", "室内消火栓箱"}) {
            // Tapping a facility's label selects it.
            row(facilities.<RecyclerView>findViewById(R.id.rv_content), R.id.tv_system_type, facility).itemView.findViewById(R.id.tv_system_type).performClick();
            pause();
        }
        facilities.findViewById(R.id.createTask).performClick();
        MeasurementTaskFacListActivity list = open(MeasurementTaskFacListActivity.class, waitStarted(MeasurementTaskFacListActivity.class));
        // Waits until both selected facilities are listed.
        waitUntil(() -> list.facList.size() == 2);

        for (int f = 0; f < 2; f++) {
            boolean box = "室内消火栓箱".equals(list.facList.get(f).facName);
            // onClickEdit is called directly with a null view for facility f.
            list.onClickEdit(null, f);
            Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
            MeasurementTaskAddFacActivity contents = open(MeasurementTaskAddFacActivity.class, edit);
            RecyclerView contentRows = contents.findViewById(R.id.content);
            // Each facility shows exactly one test content row.
            waitUntil(() -> contentRows.getAdapter().getItemCount() == 1);
            contents.onItemClick(null, 0);
            MeasurementTaskActivity items = open(MeasurementTaskActivity.class, shadowOf(contents).getNextStartedActivityForResult().intent);
            if (box) recordTestedWithPhoto(items);
            else recordNotTestable(items, "现场断电", false);
            // The edit result carries no data; the list reloads from storage, and settle waits for
            // that reload.
            shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
            settle(list);
            pause();
        }

        list.ivWaringMaker.performClick();
        chooseMaker(list, "示例报警设备厂A");
        // The maker chosen on the maker screen is kept on the list screen.
        assertEquals("示例报警设备厂A", list.maker.getMakerName());
        list.workerTake.performClick();
        pickPhoto(list, "worker");
        list.findViewById(R.id.iv_waring_take_photo).performClick();
        pickPhoto(list, "maker");
        list.findViewById(R.id.iv_take_sign_photo).performClick();
        pickPhoto(list, "sign");
        // the box photo's upload fails (its file is gone): the task is not sent with its local path
        int toasts = ShadowToast.shownToastCount();
        new File(app().getCacheDir(), "box.jpg").delete();
        pause();
        list.findViewById(R.id.taskback).performClick();
        // Stops on a new toast or on the server reaching status 5; the task must still be at
        // status 4 afterwards.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts || serverStatus(task) == 5);
        assertEquals(4, serverStatus(task));
        // Rewrites box.jpg at the same path, so the retried upload finds it.
        picture("box");
        pause();
        list.findViewById(R.id.taskback).performClick();
        waitStarted(MainActivity.class);
        assertEquals(5, serverStatus(task));

        ShowMeasurementTaskListActivity shown = open(ShowMeasurementTaskListActivity.class,
                new Intent().putExtra("can_edit", true).putExtra("task_id", task));
        waitUntil(() -> shown.measureTaskFacList != null);
        assertEquals("示例报警设备厂A", ((TextView) shown.findViewById(R.id.tv_maker_info)).getText().toString());
        assertEquals(2, shown.measureTaskFacList.getTest_tfacility().size());
        shown.findViewById(R.id.taskback).performClick(); // 编辑
        // The edit button reopens the facility list.
        waitStarted(MeasurementTaskFacListActivity.class);
    }

    @Test
    public void copiedTaskShowsItsProperty() {
        // task_id loads t-0001 into the form as a copy.
        CreateTaskActivity copy = open(CreateTaskActivity.class, new Intent().putExtra("task_id", "t-0001"));
        waitUntil(() -> copy.eTtaskName.getText().length() > 0);
        assertEquals("业主通知", copy.mTaskProperty.getText().toString());
    }

    @Test
    public void supplementaryMeasurementTaskIsBuiltRecordedAndSubmitted() {
        CreateSupplementTaskActivity form = open(CreateSupplementTaskActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_taskname)).setText("补测-提交");
        form.findViewById(R.id.tv_project).performClick();
        pick("一号办公楼消防维保");
        form.findViewById(R.id.newtask_execute).performClick();
        Intent select = waitStarted(MeasurementTaskSelectFacActivity.class);
        // The supplementary form marks the selection screen with is_supplement.
        assertTrue(select.getBooleanExtra("is_supplement", false));
        String task = select.getStringArrayExtra("task_info")[0];
        MeasurementTaskSelectFacActivity facilities = open(MeasurementTaskSelectFacActivity.class, select);
        row(facilities.<RecyclerView>findViewById(R.id.rv_content), R.id.tv_system_type, "室内消火栓箱").itemView.findViewById(R.id.tv_system_type).performClick();
        pause();
        facilities.findViewById(R.id.createTask).performClick();
        MeasurementSupplementTaskFacListActivity list = open(MeasurementSupplementTaskFacListActivity.class,
                waitStarted(MeasurementSupplementTaskFacListActivity.class));
        waitUntil(() -> list.facList.size() == 1);

        list.onClickEdit(null, 0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        MeasurementSupplementTaskAddFacActivity contents = open(MeasurementSupplementTaskAddFacActivity.class, edit);
        RecyclerView contentRows = contents.findViewById(R.id.content);
        waitUntil(() -> contentRows.getAdapter().getItemCount() > 0);
        contents.onItemClick(null, 0);
        // Each record here also gets a photo.
        recordNotTestable(open(MeasurementSupplementTaskActivity.class, shadowOf(contents).getNextStartedActivityForResult().intent), "水源关闭", true);
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        settle(list);

        list.findViewById(R.id.iv_waring_maker).performClick();
        chooseMaker(list, "示例报警设备厂B");
        list.findViewById(R.id.iv_waring_take_photo).performClick();
        pickPhoto(list, "maker");
        list.findViewById(R.id.iv_take_photo).performClick();
        pickPhoto(list, "owner");
        pause();
        list.findViewById(R.id.taskback).performClick();
        // The task is sent without a worker photo or signature, and the server then reports status
        // 5.
        waitStarted(MainActivity.class);
        assertEquals(5, serverStatus(task));
    }

    @Test
    public void createdTaskOpensAndTheLocalListReopensAndDeletesIt() {
        Intent opened = createTask("自建排查", "排查", null);
        assertEquals(ExeCreateRecheckActivity.class.getName(), opened.getComponent().getClassName());
        String task = opened.getStringArrayExtra("task_info")[0];

        CreateTaskListActivity local = open(CreateTaskListActivity.class, new Intent());
        // The row is found by the task's name on the device's list of created tasks.
        RecyclerView.ViewHolder mine = row(local.mRecycle, R.id.self_project_name, "自建排查");
        mine.itemView.findViewById(R.id.self_edit).performClick();
        // Reopening starts its screen synchronously with the same task uuid.
        Intent again = nextStarted();
        assertEquals(ExeCreateRecheckActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(task, again.getStringArrayExtra("task_info")[0]);

        mine.itemView.findViewById(R.id.self_delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Deleting asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The local list empties once the deletion has run.
        waitUntil(() -> local.list.isEmpty());
    }

    @Test
    public void taskDataOpensFromTheTaskScreen() {
        // enter_flag 3 with a task_info array of uuid and name opens task t-0002.
        ResTaskActivity res = open(ResTaskActivity.class, new Intent()
                .putExtra("enter_flag", 3).putExtra("task_info", new String[]{"t-0002", "消火栓维修"}));
        waitUntil(() -> res.mTVtaskName.getText().length() > 0);
        // The date row opens the repair data screen for that task.
        res.mTVdate.performClick();
        RepairDataActivity data = open(RepairDataActivity.class, waitStarted(RepairDataActivity.class));
        waitUntil(() -> data.mProblem.getText().length() > 0);
        assertEquals("一层消火栓箱水带缺失，请维修。", data.mProblem.getText().toString());
    }

    @Test
    public void theRecheckSourceVideoPlays() {
        String task = assign(1, "排查-原始视频");
        String video = "http://127.0.0.1/clip.mp4";
        synchronized (server) { // the dispatcher's record of the fault came with a video
            // Finds the assigned task in the server's state and attaches a data_list entry holding
            // one video link.
            for (JsonElement t : server.state().getAsJsonArray("tasks"))
                if (task.equals(t.getAsJsonObject().get("task_uuid").getAsString()))
                    t.getAsJsonObject().add("data_list", JsonParser.parseString("[{\"record_desc\":\"按钮松动\",\"record_attach\":"
                            + "{\"img_list\":[],\"audio_list\":[],\"video_list\":[\"" + video + "\"]}}]"));
        }
        RecheckTaskDataAcitivity data = open(RecheckTaskDataAcitivity.class, new Intent().putExtra("task_id", task));
        waitUntil(() -> data.mDesRecheck.getText().length() > 0);
        data.mRecheckVideo.performClick();
        // The play screen receives the video link unchanged as its path.
        assertEquals(video, waitStarted(VideoPlayActivity.class).getStringExtra("path"));
    }

    @Test
    public void aRepairTaskWhoseDetailFailedToLoadIsNotOpenedForEditing() {
        String task = assign(4, "维修-待审核");
        JsonObject submitted = null;
        synchronized (server) { // submitted and waiting for audit; the server can't give it when the screen opens
            for (JsonElement t : server.state().getAsJsonArray("tasks"))
                if (task.equals(t.getAsJsonObject().get("task_uuid").getAsString())) submitted = t.getAsJsonObject();
            submitted.addProperty("task_status", 5);
            // The deleted flag makes the server unable to give the task's detail when the screen
            // opens.
            submitted.addProperty("deleted", 1);
        }
        EditRepairTaskActivity screen = open(EditRepairTaskActivity.class, new Intent().putExtra("can_edit", true).putExtra("task_id", task));
        // The failed load shows the error toast.
        waitUntil(() -> app().getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            // The detail is available again from here on, but the screen already failed to load
            // it.
            submitted.remove("deleted");
        }
        // Resetting the toasts lets the next wait see only a new error.
        ShadowToast.reset();
        screen.mData.performClick();
        waitUntil(() -> app().getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        // Pressing the data button gives the error again, and the server keeps the task at status
        // 5.
        assertEquals(5, serverStatus(task));
    }

    @Test
    public void theTaskButtonPressedBeforeTheTaskArrivesDoesNothing() {
        ResTaskActivity res;
        synchronized (server) { // the server is slow to answer the task's detail
            res = open(ResTaskActivity.class, new Intent()
                    .putExtra("enter_flag", 3).putExtra("task_info", new String[]{"t-0002", "消火栓维修"}));
            // Pressed while the lock holds back the detail reply.
            res.mSendbtn.performClick();
        }
        waitUntil(() -> res.mTVtaskName.getText().length() > 0);
        assertEquals(app().getString(R.string.do_task), res.mSendbtn.getText().toString());
        // The early press neither changed the button nor finished the screen.
        assertFalse(res.isFinishing());
    }

    @Test
    public void submitsWithARequiredPartMissingAreRefused() {
        CreateTaskActivity form = open(CreateTaskActivity.class, new Intent());
        // An empty task name is refused with task_name_null.
        form.mTvmakeTask.performClick();
        assertEquals(app().getString(R.string.task_name_null), ShadowToast.getTextOfLatestToast());
        CreateSupplementTaskActivity supplement = open(CreateSupplementTaskActivity.class, new Intent());
        ((EditText) supplement.findViewById(R.id.et_taskname)).setText("补测-无项目");
        // A task without a project is refused with project_name_null.
        supplement.findViewById(R.id.newtask_execute).performClick();
        assertEquals(app().getString(R.string.project_name_null), ShadowToast.getTextOfLatestToast());
        // Neither refusal started a screen.
        assertEquals(null, nextStarted());

        Intent select = createTask("测试-缺照片", "测试", "月度");
        MeasurementTaskSelectFacActivity facilities = open(MeasurementTaskSelectFacActivity.class, select);
        waitUntil(() -> facilities.<RecyclerView>findViewById(R.id.rv_content).getAdapter() != null);
        pause();
        // Creates the task with no facilities selected.
        facilities.findViewById(R.id.createTask).performClick();
        MeasurementTaskFacListActivity list = open(MeasurementTaskFacListActivity.class, waitStarted(MeasurementTaskFacListActivity.class));
        pause();
        list.findViewById(R.id.taskback).performClick();
        assertEquals("请上传提交人自拍照", ShadowToast.getTextOfLatestToast());
        // Submitting without the submitter's selfie is refused with a toast, and the server keeps
        // the task at status 4.
        assertEquals(4, serverStatus(select.getStringArrayExtra("task_info")[0]));
    }
}
