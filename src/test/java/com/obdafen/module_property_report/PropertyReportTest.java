package com.obdafen.module_property_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obdafen.eventmanager_module.EventsTest;
import com.obdafen.module_property_report.ui.property.PropertyDetailActivity;
import com.obdafen.module_property_report.ui.property.PropertyEvaluateActivity;
import com.obdafen.module_property_report.ui.property.PropertyReportActivity;

import org.junit.Test;

/**
 * The property report: a room's problem reported with the form's defaults (the phone's first room
 * and its first resident as the contact), and a done report evaluated from the records.
 */
public class PropertyReportTest extends EventsTest {

    private PropertyReportActivity form() {
        PropertyReportActivity report = route("/property/propertyReport", PropertyReportActivity.class, p -> p);
        View location = report.findViewById(R.id.view_location);
        waitFor("the rooms", () -> "1栋1单元101".equals(text(location, R.id.tv_property)));
        return report;
    }

    @Test
    public void aRoomsProblemIsReported() {
        PropertyReportActivity report = form();
        ((EditText) report.findViewById(R.id.post_content_et)).setText("卫生间下水道堵塞");
        report.findViewById(R.id.submit_btn).performClick();

        waitFor("the report", report::isFinishing);
        started(report, PropertyDetailActivity.class);
        JsonObject event = event(11);
        assertEquals("1-1-101", event.get("roomCode").getAsString());
        assertEquals(9, event.get("warningType").getAsInt());
        assertEquals(1, event.get("type").getAsInt());
        assertEquals("王伟", event.get("contactPerson").getAsString());
        assertEquals("卫生间下水道堵塞", event.get("remarks").getAsString());
    }

    @Test
    public void aDoneReportIsEvaluated() {
        PropertyReportActivity report = form();
        report.findViewById(R.id.title_right_tv).performClick();
        PropertyDetailActivity records = started(report, PropertyDetailActivity.class);
        ((ViewPager) records.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView done = records.getSupportFragmentManager().getFragments().get(2).requireView().findViewById(R.id.recycler_view);
        waitFor("the done reports", () -> count(done) == 2);
        assertEquals(records.getString(R.string.property_has_evaluate), text(row(done, 0), R.id.tv_remind));
        assertEquals(records.getString(R.string.property_to_evaluate), text(row(done, 1), R.id.tv_remind));

        row(done, 1).findViewById(R.id.tv_remind).performClick();
        PropertyEvaluateActivity evaluate = started(records, PropertyEvaluateActivity.class);
        ((EditText) evaluate.findViewById(R.id.post_content_et)).setText("师傅很专业");
        evaluate.findViewById(R.id.submit_btn).performClick();

        waitFor("the evaluation", evaluate::isFinishing);
        JsonObject evaluation = event(5).getAsJsonObject("evaluate");
        assertEquals("师傅很专业", evaluation.get("comment").getAsString());
        assertTrue(evaluation.has("timely"));
    }
}
