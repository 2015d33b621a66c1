/*
 * Tests the work tab's modules. The abnormal-lift tests open a lift of the list and agree to it.
 * The data-analysis tests go through openDataAnalysis and compare the shown counts with the events
 * and patrol lines read through stored(). The histogram tests drive MultiGroupHistogramView1 with
 * touch events and with a recording Canvas. recordStatistics sets the backend property to a local
 * HttpServer whose answers a latch can hold back, and restores the property afterwards.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.utils.calendar.bean.CalendarSelectResultBean;
import com.obdafen.commonlib.utils.calendar.bean.DateBean;
import com.obdafen.estate.mvp.ui.activity.EquipmentListActivity;
import com.obdafen.estate.mvp.ui.activity.UnusualPassActivity;
import com.obdafen.estate.mvp.ui.activity.UnusualPassInfoActivity;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.DataAnalysisActivity;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.DataAnalysisAloneActivity;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramChildData;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramGroupData;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramView1;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view.PatrolDataActivity;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view.PatrolLineCheckActivity;
import com.sun.net.httpserver.HttpServer;

import backend.BackendRedirect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

/**
 * The work tab's modules: the abnormal barrier lifts of the user's projects, and the data
 * analysis with its event statistics and patrol statistics.
 */
public class WorkModulesTest extends EstateTest {

    /**
     * The list must show the single lift; agreeing to it must finish the details screen and mark
     * the stored pass "y".
     */
    @Test
    public void anAbnormalLiftOfTheUsersProjectIsAgreed() {
        signIn();
        UnusualPassActivity lifts = Robolectric.buildActivity(UnusualPassActivity.class,
                new Intent(app, UnusualPassActivity.class)).setup().get();
        RecyclerView list = lifts.findViewById(R.id.un_rv);
        // The adapter is null until the list is filled, so it is tested before its count.
        waitFor("the lifts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.un_item_lay).performClick();
        UnusualPassInfoActivity lift = started(lifts, UnusualPassInfoActivity.class);
        assertEquals("沪A12345", ((TextView) lift.findViewById(R.id.un_car_num_tv)).getText().toString());
        lift.findViewById(R.id.un_agree_tv).performClick();

        waitFor("the lift settled", lift::isFinishing);
        // The status is read from the first stored pass, which is the one the list showed.
        assertEquals("y", stored("estateUnusualPasses").getAsJsonArray().get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void eventStatisticsCountTheChosenDaysEventsByStatus() {
        // Row 0 of the analysis list opens the event statistics.
        EquipmentListActivity analysis = openDataAnalysis();
        row(analysis.findViewById(R.id.equipment_recycle), 0).performClick();
        DataAnalysisAloneActivity statistics = started(analysis, DataAnalysisAloneActivity.class);
        RecyclerView legend = statistics.findViewById(R.id.pie_recycle_view);
        // the seed's events are dated from the stand-in's start, its newest now: today's each
        // under one status (to be assigned, to be handled, to be closed, closed, major)
        long[] created = StreamSupport.stream(stored("events").getAsJsonArray().spliterator(), false)
                .mapToLong(event -> event.getAsJsonObject().get("createTime").getAsLong()).toArray();
        // Local midnight in epoch milliseconds; events created at or after it count as today's.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Five legend rows whose counts add up to today's events: if three events are created at
        // or after midnight, the five tv_nums must sum to 3.
        waitFor("today's statistics", () -> legend.getAdapter().getItemCount() == 5
                && IntStream.range(0, 5).map(i -> Integer.parseInt(text(row(legend, i), R.id.tv_nums))).sum()
                == Arrays.stream(created).filter(time -> time >= midnight).count());

        // as the range picker answers: from the day of the seed's oldest event, to today
        LocalDate first = Instant.ofEpochMilli(Arrays.stream(created).min().getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
        // The range ends today and starts on the day of the oldest event, so it covers every
        // stored event.
        LocalDate today = LocalDate.now();
        CalendarSelectResultBean days = new CalendarSelectResultBean();
        // DateBean.Day takes the year, a month from 1 to 12 as getMonthValue gives it, and the day
        // of the month.
        days.setStartDay(new DateBean.Day(first.getYear(), first.getMonthValue(), first.getDayOfMonth()));
        days.setEndDay(new DateBean.Day(today.getYear(), today.getMonthValue(), today.getDayOfMonth()));
        // The result is handed straight to the screen, as the picker would hand it, so no picker
        // is opened.
        statistics.onSelectResult(days);

        // the seed's 12 events: 2 waiting for allocation, 6 in hand (allocated, accepted, started,
        // suspension asked), 1 finished, 2 closed, 1 major
        waitFor("the days' statistics", () -> "6".equals(text(row(legend, 1), R.id.tv_nums)));
        // The rows keep the order of the statuses: waiting, in hand, finished, closed, major.
        assertEquals("2", text(row(legend, 0), R.id.tv_nums));
        assertEquals("1", text(row(legend, 2), R.id.tv_nums));
        assertEquals("2", text(row(legend, 3), R.id.tv_nums));
        assertEquals("1", text(row(legend, 4), R.id.tv_nums));
        // The data_analysis_xmjl part must be visible once the range's statistics are shown.
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.data_analysis_xmjl).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFastSwipeFlingsTheHistogramOnAfterTheFingerLifts() {
        // This test needs native graphics because it draws the screen into real bitmaps.
        EquipmentListActivity analysis = openDataAnalysis();
        row(analysis.findViewById(R.id.equipment_recycle), 0).performClick();
        MultiGroupHistogramView1 chart = started(analysis, DataAnalysisAloneActivity.class).findViewById(R.id.multiGroupHistogramView);
        // The chart can scroll right only when its bars are wider than the view, and this is what
        // leaves room to fling.
        waitFor("the histogram", () -> chart.canScrollHorizontally(1));
        // The true argument asks for the move at once, without animation.
        chart.requestRectangleOnScreen(new Rect(0, 0, chart.getWidth(), chart.getHeight()), true);
        // the screen drawn as shown, then on each frame that the histogram asks for: the renderer
        // redraws, and so computes the scroll of, only an invalidated view (Robolectric's window
        // has no surface to draw on)
        View screen = chart.getRootView();
        // The bitmap matches the root view's size, so each draw covers the whole screen.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(frame);
        // The whole screen is drawn again only while the chart is marked dirty; returning true
        // lets the frame's drawing go on.
        chart.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (chart.isDirty()) {
                screen.draw(frame);
            }
            return true;
        });
        // a swipe to the left, 40 px each 10 ms; the drag's frame is drawn before the finger lifts
        long start = SystemClock.uptimeMillis();
        // A down, two moves and an up; at 40 px per 10 ms the finger moves at 4000 px/s.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == MotionEvent.ACTION_UP) {
                // The pause before ACTION_UP lets the frame for the drag be drawn while the finger
                // is still down.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // The events are at x 250, 210, 170 and 130 with y fixed at 100, timed start,
            // start+10, start+20 and start+30 ms.
            MotionEvent event = MotionEvent.obtain(start, start + 10 * i, actions[i], 250 - 40 * i, 100, 0);
            chart.dispatchTouchEvent(event);
            // Once recycled, the event goes back to the pool and is not touched again.
            event.recycle();
        }
        // The offset reached by the drag alone; the fling must carry the chart past it.
        int dragged = chart.getScrollX();
        // Half a second of main-looper time is enough for the fling's frames to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dragged + " -> " + chart.getScrollX(), chart.getScrollX() > dragged);
    }

    @Test
    public void theHistogramsBarsStandOnItsAxis() {
        // A single group with a single bar of value 20, measured at exactly 600×300.
        MultiGroupHistogramChildData value = new MultiGroupHistogramChildData();
        value.setValue(20);
        MultiGroupHistogramGroupData group = new MultiGroupHistogramGroupData();
        group.setGroupName("保安部");
        group.setChildDataList(Collections.singletonList(value));
        MultiGroupHistogramView1 chart = new MultiGroupHistogramView1(app);
        chart.setDataList(Collections.singletonList(group));
        chart.setHistogramColor(new int[]{Color.GREEN, Color.GREEN});
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        float[] barAndAxis = new float[2];
        // The recording canvas keeps the bottom of the last rounded rect drawn, which is the bar,
        // and the y of the last horizontal line drawn.
        chart.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                barAndAxis[0] = rect.bottom;
            }

            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                // Only lines with y0 == y1 count as the axis; if several are drawn, the last one
                // wins.
                if (y0 == y1) barAndAxis[1] = y0;
            }
        });
        // The bar's bottom may differ from the axis by at most 2 px.
        assertEquals(barAndAxis[1], barAndAxis[0], 2);
    }

    /**
     * The records' statistics (DataAnalysisActivity), each request answered, once held opens, with
     * the counts and neither histogram's list.
     */
    private void recordStatistics(CountDownLatch held, Consumer<ActivityController<DataAnalysisActivity>> step) throws IOException {
        signIn();
        // Port 0 lets the system pick a free port, which getAddress() reports below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" makes this handler answer every path.
        server.createContext("/", exchange -> {
            try {
                // Each request waits on its handler thread until the latch reaches zero; a latch
                // of 0 answers at once.
                held.await();
            } catch (InterruptedException e) {
                // The interruption is rethrown as IOException, which the handler's signature
                // allows.
                throw new IOException(e);
            }
            // A successful answer whose analyse object is empty, so there are no counts for either
            // histogram.
            byte[] body = "{\"errorCode\":200,\"state\":true,\"result\":{\"analyse\":{}}}".getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the body is sent with a fixed length and closed
            // afterwards.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The property is set before the screen is built, so that the screen's requests are made
        // while it points at this server.
        System.setProperty(BackendRedirect.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            ActivityController<DataAnalysisActivity> screen = Robolectric.buildActivity(DataAnalysisActivity.class).setup();
            // The screen is handed to step only once its legend view is present.
            waitFor("the records", () -> screen.get().findViewById(R.id.pie_recycle_view) != null);
            step.accept(screen);
        } finally {
            // The finally block restores the usual backend even when step fails, so the other
            // tests are not sent to this server.
            System.setProperty(BackendRedirect.PROPERTY, backend);
            server.stop(0);
        }
    }

    @Test
    public void statisticsWithoutMembersOrTypesShowNoHistogram() throws IOException {
        // With no hold, the answer arrives at once; the legend fills with five rows and both
        // histogram parts stay GONE.
        recordStatistics(new CountDownLatch(0), screen -> {
            waitFor("the statistics", () -> count(screen.get().findViewById(R.id.pie_recycle_view)) == 5);
            assertEquals(View.GONE, screen.get().findViewById(R.id.data_analysis_agzr).getVisibility());
            assertEquals(View.GONE, screen.get().findViewById(R.id.data_analysis_xmjl).getVisibility());
        });
    }

    @Test
    public void statisticsAnsweredAfterClosingAreStillTaken() throws IOException {
        CountDownLatch closed = new CountDownLatch(1);
        recordStatistics(closed, screen -> {
            // The legend is kept before the screen is destroyed, so it can still be counted
            // afterwards.
            RecyclerView legend = screen.get().findViewById(R.id.pie_recycle_view);
            screen.pause().stop().destroy();
            // The answers are released only after destroy, so they arrive at a screen that has
            // already closed.
            closed.countDown();
            waitFor("the statistics", () -> count(legend) == 5);
        });
    }

    @Test
    public void aPatrolLinesShiftsOfADay() {
        EquipmentListActivity analysis = openDataAnalysis();
        // Row 1 of the analysis list opens the patrol statistics.
        row(analysis.findViewById(R.id.equipment_recycle), 1).performClick();
        PatrolDataActivity patrol = started(analysis, PatrolDataActivity.class);
        // The selected-line view may not exist yet, so it is tested for null before its text.
        waitFor("the patrol lines", () -> patrol.findViewById(R.id.patrol_line_selected_tv) != null
                && "夜间巡更线".equals(((TextView) patrol.findViewById(R.id.patrol_line_selected_tv)).getText().toString()));

        patrol.findViewById(R.id.patrol_data_check_tv).performClick();
        PatrolLineCheckActivity check = started(patrol, PatrolLineCheckActivity.class);
        TextView rate = check.findViewById(R.id.patrol_data_rate);
        // today has no shifts; its answer must not come after the chosen day's
        waitFor("today's shifts", () -> check.getString(R.string.common_null).equals(rate.getText().toString()));
        // Tapping the date starts the calendar for a result, which is answered below.
        check.findViewById(R.id.line_check_date_tv).performClick();
        // as the calendar answers the date tapped
        Intent calendar = shadowOf(check).getNextStartedActivityForResult().intent;
        // the line's shifts are the day before the seed's newest, which the stand-in dates today
        LocalDate day = LocalDate.parse(stored("estatePatrolLines").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("shifts")
                .get(0).getAsJsonObject().get("date").getAsString());
        // The date is sent as year-month-day without zero padding; for example, month 3 and day 5
        // give "…-3-5".
        shadowOf(check).receiveResult(calendar, PatrolLineCheckActivity.RESULT_OK,
                new Intent().putExtra("send_intent_key01", day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth()));

        // The rate 100.00% shows that the chosen day's shifts were loaded.
        waitFor("the day's shifts", () -> "100.00%".equals(rate.getText().toString()));
        assertEquals(2, ((RecyclerView) check.findViewById(R.id.patrol_line_rv)).getAdapter().getItemCount());
        // Only containment is checked, so any text with a "2" in it passes.
        assertTrue(((TextView) check.findViewById(R.id.patrol_point_count)).getText().toString().contains("2"));
    }

    @Test
    public void aShiftWithoutPointsHasNoRate() throws IOException {
        signIn();
        // The first line's first shift is given an empty points list and written back before the
        // screen opens.
        JsonArray lines = stored("estatePatrolLines").getAsJsonArray();
        JsonObject shift = lines.get(0).getAsJsonObject().getAsJsonArray("shifts").get(0).getAsJsonObject();
        shift.add("points", new JsonArray());
        backendData("estatePatrolLines", lines);
        // The screen is built directly with its two extras, the number 1 and the line's name,
        // instead of going through the patrol statistics.
        PatrolLineCheckActivity check = Robolectric.buildActivity(PatrolLineCheckActivity.class, new Intent(app, PatrolLineCheckActivity.class)
                .putExtra("send_intent_key01", 1).putExtra("send_intent_key02", "夜间巡更线")).setup().get();
        TextView rate = check.findViewById(R.id.patrol_data_rate);
        TextView name = check.findViewById(R.id.patrol_banci_name_tv);
        // The shift name shows common_null until a day with shifts is loaded.
        waitFor("today's shifts", () -> check.getString(R.string.common_null).equals(name.getText().toString()));

        check.findViewById(R.id.line_check_date_tv).performClick();
        Intent calendar = shadowOf(check).getNextStartedActivityForResult().intent;
        LocalDate day = LocalDate.parse(shift.get("date").getAsString());
        shadowOf(check).receiveResult(calendar, PatrolLineCheckActivity.RESULT_OK,
                new Intent().putExtra("send_intent_key01", day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth()));

        // The shift name changing shows that the day's shift arrived; with no points its rate must
        // stay common_null.
        waitFor("the day's shifts", () -> !check.getString(R.string.common_null).equals(name.getText().toString()));
        assertEquals(check.getString(R.string.common_null), rate.getText().toString());
    }
}
