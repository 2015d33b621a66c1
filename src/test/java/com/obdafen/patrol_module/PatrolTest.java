/*
 * Drives the patrol map and progress screens: a day's staff positions as map overlays, a chosen
 * person's trail, the marker that opens that person's progress, and how a line without points or a
 * refused request shows there. Every test calls searchTheDay() before touching the map, because it
 * sets the shared map field. overlays() then reads the map's overlay list by reflection and copies
 * it, so counts reflect the map at that moment. Spinner picks are simulated by calling
 * onItemSelected directly, and tests that change the stored staff write them back with backendData
 * before the search or detail request that reads them.
 */
package com.obdafen.patrol_module;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdafen.patrol_module.bean.SecurityPointVo;
import com.obdafen.visitor_module.SignedInTest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Patrol: where the staff were on a day, one person's trail, and a person's progress on their
 * line's time slots.
 */
public class PatrolTest extends SignedInTest {

    /**
     * Set by searchTheDay and read by the other helpers, so the search has to run before any of
     * them.
     */
    private SecurityPointActivity map;

    /** The patrol map with the day of the seed's positions searched (the stand-in dates them from its start). */
    private void searchTheDay() {
        map = route("/patrol/SecurityPointActivity", SecurityPointActivity.class);
        // The day comes from the first stored trail of user 7 rather than being fixed, so the
        // search matches whatever date that data holds.
        String day = stored("patrolStaff", "userId", 7).getAsJsonArray("trails").get(0).getAsJsonObject().get("date").getAsString();
        ((TextView) map.findViewById(R.id.time_left_tv)).setText(day);
        map.findViewById(R.id.bd_search_tv).performClick();
        Spinner people = map.findViewById(R.id.bd_select_person_tv);
        // Three entries: the all-personnel choice at index 0, then the two people with data that
        // day. The second person's entry carries the not-logged-in suffix.
        waitFor("the day's staff", () -> people.getAdapter().getCount() == 3);
        assertEquals("张强", people.getAdapter().getItem(1));
        assertEquals("刘洋" + map.getString(R.string.common_no_login), people.getAdapter().getItem(2));
    }

    /** What the map shows: the markers with their patrol nodes, and the other overlays. */
    private List<Overlay> overlays() {
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.baidu_view)).getMap();
        // The map's overlays field is read by reflection and copied, so later changes on the map
        // do not alter the list being counted.
        return new ArrayList<>(ReflectionHelpers.<List<Overlay>>getField(baiduMap, "overlays"));
    }

    @Test
    public void theDaysPositionsAndOnePersonsTrail() {
        searchTheDay();
        // one person with a position: a marker and its label
        assertEquals(2, overlays().size());

        // as the person spinner reports 张强 chosen
        map.onItemSelected(map.findViewById(R.id.bd_select_person_tv), null, 1, 1);
        map.findViewById(R.id.bd_search_tv).performClick();
        // The track button appears once the chosen person's marker is placed.
        waitFor("the person's marker", () -> map.findViewById(R.id.bd_track_tv).getVisibility() == View.VISIBLE);
        map.findViewById(R.id.bd_track_tv).performClick();

        // the three points of the trail
        waitFor("the trail", () -> map.findViewById(R.id.bd_track_tv).isEnabled() && overlays().size() == 3);
        // Once the trail has loaded, the button's label switches to the progress string.
        assertEquals(map.getString(R.string.common_xg_progress), ((TextView) map.findViewById(R.id.bd_track_tv)).getText().toString());
    }

    @Test
    public void aChosenPersonShowsAtOnceAndAllPersonnelHidesTheirTrackButtons() {
        searchTheDay();
        Spinner people = map.findViewById(R.id.bd_select_person_tv);
        map.onItemSelected(people, null, 1, 1);
        // Picking a person shows the track button straight away, before any new search.
        assertEquals(View.VISIBLE, map.findViewById(R.id.bd_track_tv).getVisibility());

        // Position 0, all personnel, hides both the track and replay buttons and leaves the day's
        // marker and its label.
        map.onItemSelected(people, null, 0, 0);
        assertEquals(View.GONE, map.findViewById(R.id.bd_track_tv).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.bd_track_replay_tv).getVisibility());
        assertEquals(2, overlays().size());
    }

    @Test
    public void aSearchWithFewerPeopleGoesBackToAllPersonnel() throws IOException {
        searchTheDay();
        // The third entry is chosen, then the second stored staff member is removed, so after the
        // next search that position no longer exists and the spinner must fall back to all
        // personnel.
        map.onItemSelected(map.findViewById(R.id.bd_select_person_tv), null, 2, 2);
        JsonArray staff = stored("patrolStaff");
        staff.remove(1);
        backendData("patrolStaff", staff);

        map.findViewById(R.id.bd_search_tv).performClick();
        Spinner people = map.findViewById(R.id.bd_select_person_tv);
        waitFor("the day's one person", () -> people.getAdapter().getCount() == 2);
        // The two overlays that remain are the same as in the all-personnel view: one marker and
        // its label.
        assertEquals(2, overlays().size());
    }

    @Test
    public void aPersonsMarkerOpensTheirProgress() {
        searchTheDay();
        Marker marker = hisMarker();
        // The marker carries its patrol node under the info key of its extra-info bundle.
        // onMarkerClick is called as the map would call it on a tap.
        assertEquals("张强", ((SecurityPointVo.CollectNodes) marker.getExtraInfo().get("info")).getNickname());
        map.onMarkerClick(marker);

        PatrolDetailActivity detail = started(map, PatrolDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // One of four points done gives 1/4, which shows as 25%.
        waitFor("the progress", () -> "1/4".equals(text(screen, R.id.progressTv)));
        assertEquals("25%", text(screen, R.id.progressCenterTv));
        assertEquals(detail.getString(R.string.common_patrol_name) + "日间巡更线", text(screen, R.id.lineName));
        // two time slots, each with its two points; the missed point shows as missed
        RecyclerView slots = detail.findViewById(R.id.recycler_view);
        // Six rows: each of the two time slots has a header row followed by its two points, 2 × (1
        // + 2).
        assertEquals(6, count(slots));
        assertEquals("08:10", text(row(slots, 1), R.id.pro_time_tv));
        // Row 2 is the first slot's second point, which has no time and shows the missed string
        // instead.
        assertEquals(detail.getString(R.string.common_wj), text(row(slots, 2), R.id.pro_time_tv));
    }

    /** 张强's marker on the day searched: the one marker with a patrol node. */
    private Marker hisMarker() {
        Marker marker = null;
        for (Overlay overlay : overlays()) {
            // Only the person's marker carries extra info. The loop keeps the last match and
            // returns null if there is none.
            if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null) {
                marker = (Marker) overlay;
            }
        }
        return marker;
    }

    /** The detail that 张强's marker opens on the day searched. */
    private PatrolDetailActivity hisDetail() {
        map.onMarkerClick(hisMarker());
        return started(map, PatrolDetailActivity.class);
    }

    @Test
    public void aLineWithoutPointsShowsItsProgressWithoutAPercentage() throws IOException {
        JsonArray staff = stored("patrolStaff");
        JsonObject line = staff.get(0).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject();
        // An empty planTime leaves the line with no points, so the progress reads 0/0 and no
        // percentage is calculated from a zero total.
        line.add("planTime", new JsonArray());
        backendData("patrolStaff", staff);
        searchTheDay();
        PatrolDetailActivity detail = hisDetail();
        View screen = detail.getWindow().getDecorView();
        waitFor("the progress", () -> "0/0".equals(text(screen, R.id.progressTv)));
        // The date row is still shown, built from the line's start and end dates.
        assertEquals(detail.getString(R.string.common_patrol_date) + line.get("startDate").getAsString()
                + " ~ " + line.get("endDate").getAsString(), text(screen, R.id.patrolDate));
    }

    @Test
    public void aFailedProgressRequestTakesAwayTheLoadingRows() throws IOException {
        searchTheDay();
        JsonArray staff = stored("patrolStaff");
        // The first stored staff member is removed after the search, so the marker points to a
        // person the backend no longer has and the progress request is refused.
        staff.remove(0);
        backendData("patrolStaff", staff);
        PatrolDetailActivity detail = hisDetail();
        waitFor("the refusal", () -> "没有该人员的巡查任务".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves no rows at all, not even loading rows.
        assertEquals(0, count(detail.findViewById(R.id.recycler_view)));
    }
}
