package com.dornemex.re.housekeeper.improve.todo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.todo.bean.AnimStatus;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.todo.view.TodoActivity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The todo list: the server's cards with open work, and before them a sync card while results
 * entered offline wait; its action uploads them, and they leave the device, and downloads the day's
 * tasks anew; the card then shows the sync done. A result's pictures go up first and it names them
 * by what the upload returns. A task done leaves the count of its card.
 */
public class TodoSyncTest extends HkImproveTest {

    @Test
    @SuppressWarnings("unchecked")
    public void waitingResultsShowASyncCardThatUploadsThem() throws Exception {
        signIn("13800138000", "Estate@2024");
        // A result with a past plan date still counts as waiting, and its key is IT1_2024-05-06.
        InspectionProjectSubmitEntity result = waitingResult("IT1", "2024-05-06");
        new InspectionProjectSubmitDao().insertOrUpdate(result);

        OfflineTaskService service = bindable(OfflineTaskService.class);
        TodoActivity activity = Robolectric.buildActivity(TodoActivity.class).setup().get();
        RecyclerView rvTodo = activity.findViewById(R.id.rv_todo);
        BaseQuickAdapter<TodoBean, ?> adapter = (BaseQuickAdapter<TodoBean, ?>) rvTodo.getAdapter();
        // Four cards are the sync card for the single waiting result plus the three server cards
        // that inspectionCard sees.
        waitFor("cards", () -> adapter.getData().size() == 4);
        List<TodoBean> cards = adapter.getData();
        assertEquals("任务同步", cards.get(0).title);
        // The sync card counts the waiting results, one here.
        assertEquals("1", cards.get(0).todoCount);
        assertEquals("设备巡检", cards.get(1).title);

        // A RecyclerView has no view holders until it is measured and laid out, so the 1000 by
        // 3000 layout lets findViewHolderForAdapterPosition return the first card's holder.
        rvTodo.measure(0, 0);
        rvTodo.layout(0, 0, 1000, 3000);
        rvTodo.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action1_click_view).performClick();
        // The action bean is kept so its animStatus can still be watched in the final wait.
        TodoBean.ActionBean syncAction = cards.get(0).getAction1();
        assertEquals(AnimStatus.START, syncAction.animStatus);
        List<Intent> started = new ArrayList<>(shadowOf(app).getAllStartedServices());
        // The sync intent is the most recently started service, read from the end of the recorded
        // list.
        Intent sync = started.get(started.size() - 1);
        assertEquals(TodoManager.ActionType.SYNC_ALL_TASK.getActionUrl(), sync.getStringExtra(TodoManager.KEY_FROM_URL));
        // Passing the intent to onStartCommand runs the sync, since starting the service only
        // recorded it.
        service.onStartCommand(sync, 0, 1);

        // The upload is done once the DAO finds none of the user's results.
        waitFor("upload", () -> new InspectionProjectSubmitDao().findAllByUserId(result.userId, false).isEmpty());
        assertTrue(backendData("hkInspectionResults").toString().contains("IT1"));

        // the sync downloads the day's tasks anew; when that ends too, the card plays its finish
        // (FINISH, then back to IDLE as the list reloads)
        String downloadService = InspectionThreeInOneInsertDbService.class.getName();
        // Each poll refreshes the copy of started services and looks only at the last one, until
        // that one is the download service.
        waitFor("download started", () -> {
            started.clear();
            started.addAll(shadowOf(app).getAllStartedServices());
            return started.get(started.size() - 1).getComponent().getClassName().equals(downloadService);
        });
        Intent download = started.get(started.size() - 1);
        ServiceController<InspectionThreeInOneInsertDbService> downloading =
                Robolectric.buildService(InspectionThreeInOneInsertDbService.class, download).create().startCommand(0, 1);
        // isStoppedBySelf turns true once the service has called stopSelf.
        waitFor("download", () -> shadowOf(downloading.get()).isStoppedBySelf());
        // Destroying the service completes its lifecycle before the final wait on the card.
        downloading.destroy();
        waitFor("sync done", () -> syncAction.animStatus != AnimStatus.START);
    }

    @Test
    public void anOfflineResultsPictureIsUploadedAndNamedByTheUpload() throws Exception {
        signIn("13800138000", "Estate@2024");
        File picture = photo("inspection.jpg");
        InspectionProjectSubmitEntity result = waitingResult("IT1", "2024-05-06");
        // imgPathList holds the local path of the picture, and the upload must name the picture by
        // server ids and urls instead.
        result.imgPathList = picture.getAbsolutePath();
        new InspectionProjectSubmitDao().insertOrUpdate(result);

        OfflineTaskService service = Robolectric.buildService(OfflineTaskService.class).create().get();
        TodoManager.invoke(app, TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);

        waitFor("upload", () -> new InspectionProjectSubmitDao().findAllByUserId(result.userId, false).isEmpty());
        // The stored record's imgDataList names the id of the stored file, whose url must equal
        // the record's urlList; one picture gives one id and one url.
        JsonObject sent = stored("hkInspectionResults", "id", "IT1");
        JsonObject uploaded = stored("hkFiles", "id", sent.get("imgDataList").getAsString());
        assertEquals(uploaded.get("url").getAsString(), sent.get("urlList").getAsString());
        // The bytes served at that url must match the local picture exactly.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served(sent.get("urlList").getAsString()));
    }

    @Test
    public void aTaskDoneLowersItsCard() {
        signIn("13800138000", "Estate@2024");
        OfflineTaskService service = bindable(OfflineTaskService.class);
        // The inspection card starts with three open tasks before anything is uploaded.
        assertEquals("3", inspectionCard().todoCount);

        // today's task IP1 is entered on the phone and uploaded
        String today = CalendarTools.getCurrentDate();
        // Dated today, IP1 is one of that card's open tasks.
        InspectionProjectSubmitEntity result = waitingResult("IP1", today);
        new InspectionProjectSubmitDao().insertOrUpdate(result);
        TodoManager.invoke(app, TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD);
        List<Intent> started = shadowOf(app).getAllStartedServices();
        service.onStartCommand(started.get(started.size() - 1), 0, 1);
        waitFor("upload", () -> new InspectionProjectSubmitDao().findAllByUserId(result.userId, false).isEmpty());

        assertEquals("2", inspectionCard().todoCount);
    }

    /** A task's result entered on the phone by the signed-in user, not yet uploaded. */
    private InspectionProjectSubmitEntity waitingResult(String id, String planDate) {
        InspectionProjectSubmitEntity result = new InspectionProjectSubmitEntity();
        result.id = id;
        result.planDate = planDate;
        // The key joins id and plan date with an underscore; for example, IT1 and 2024-05-06 give
        // IT1_2024-05-06.
        result.idAddPlanDate = id + "_" + planDate;
        result.status = "1";
        // Using the signed-in customer id is what lets findAllByUserId find the result for the
        // same user.
        result.userId = LoginStoreUtil.getCustomerId(app);
        return result;
    }

    /** The inspection card of the todo list, opened anew. */
    @SuppressWarnings("unchecked")
    private TodoBean inspectionCard() {
        // Each call builds a new activity, so the count comes from a fresh load.
        TodoActivity activity = Robolectric.buildActivity(TodoActivity.class).setup().get();
        RecyclerView rvTodo = activity.findViewById(R.id.rv_todo);
        BaseQuickAdapter<TodoBean, ?> adapter = (BaseQuickAdapter<TodoBean, ?>) rvTodo.getAdapter();
        // With no waiting results there is no sync card, so three cards are the server's cards
        // only, and the inspection card comes first.
        waitFor("cards", () -> adapter.getData().size() == 3);
        assertEquals("设备巡检", adapter.getData().get(0).title);
        return adapter.getData().get(0);
    }
}
