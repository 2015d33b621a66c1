package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService;
import com.dornemex.re.housekeeper.ui.AddPatrolTaskRecordActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * A patrol record: the patrol screen's record button offers it for the route of now, the record is
 * kept on the phone and the batch popup's upload lists it among what waits to be sent.
 */
public class PatrolRecordAndUploadTest extends HkClassicTest {

    @Test
    public void recordOfTheRouteOfNowWaitsForUpload() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TodoManager.invoke(app, TodoManager.ActionType.DEVICES_PATROL_PAGE);
        PatrolActivity patrol = open(shadowOf(app).getNextStartedActivity(), PatrolActivity.class);
        // the app's start is also logged among the starts for a result; it is not the record screen
        shadowOf(app).getNextStartedActivityForResult();
        // nothing is on the phone yet: the day's routes are downloaded
        waitFor("the download", () -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(PatrolTaskInsertDbService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        RecyclerView routes = patrol.findViewById(R.id.rv_route);
        waitFor("the route", () -> count(routes) > 0);

        patrol.findViewById(R.id.btn_record).performClick();
        // ButterKnife takes the next click once the main looper has run
        idle();
        tap("巡更记录");
        ShadowActivity.IntentForResult request = shadowOf(patrol).getNextStartedActivityForResult();
        AddPatrolTaskRecordActivity record = open(request.intent, AddPatrolTaskRecordActivity.class);
        ((EditText) record.findViewById(R.id.et_position)).setText("东门岗亭");
        ((EditText) record.findViewById(R.id.et_content)).setText("路灯不亮");
        ((EditText) record.findViewById(R.id.et_result)).setText("已报修");
        record.findViewById(R.id.btn_submit).performClick();
        waitFor("the record to be kept", record::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());

        List<DealPatrolSubmitEntity> kept = new DealPatrolSubmitDao().findAllByUserId(
                LoginStoreUtil.getCustomerId(app), LoginStoreUtil.getProjectId(app));
        assertEquals(1, kept.size());
        assertEquals("L1", kept.get(0).taskId);
        assertEquals("东门岗亭", kept.get(0).possition);
        assertEquals("已报修", kept.get(0).result);

        patrol.findViewById(R.id.tv_batch_operation).performClick();
        idle();
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "批量上传");
        DealPatrolUploadActivity upload = started(patrol, DealPatrolUploadActivity.class);
        ListView pending = upload.findViewById(R.id.lv_pending);
        waitFor("the waiting record", () -> pending.getAdapter().getCount() == 1);
        assertEquals(true, ((String) pending.getAdapter().getItem(0)).contains("路灯不亮"));
    }

}
