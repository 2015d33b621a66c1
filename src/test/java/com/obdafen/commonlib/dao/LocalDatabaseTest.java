/*
 * Writes objects through DaoManager and DoorDaoManager and reads them back from the database the
 * application opened. For the kept door and permission objects, each updateData replaces the
 * stored one, nested lists survive the trip, and clearAllData leaves nothing to query. Door
 * records are saved one by one, get ids that find them again, and are deleted together.
 */
package com.obdafen.commonlib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.DoorRecord;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.dao.base.DoorDaoManager;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import testsupport.AppTest;

/**
 * What the app keeps for working without a network, through its own managers and the database
 * MainApplication opens at start.
 */
public class LocalDatabaseTest extends AppTest {

    @Test
    public void keptDoorsAndPermissionsAreOneRowThatUpdatesReplace() {
        MatchDoorVo first = doors("SH0001", "东门");
        DaoManager.updateData(first);
        // A second write for another project replaces the first instead of adding a row.
        DaoManager.updateData(doors("SH0002", "西门"));

        // read from the database, not from the session's cache of the entities just written
        MainApplication.get().getDaoSession().clear();
        MatchDoorVo kept = DaoManager.queryData(MatchDoorVo.class);
        assertEquals("SH0002", kept.getProjectCode());
        assertEquals("西门", kept.getDoorList().get(0).getName());
        // The door's nested OtherInfo comes back too, so the whole tree is stored with the object.
        assertEquals("aa:bb", kept.getDoorList().get(0).getOtherInfo().getMac());
        assertEquals(1, MainApplication.get().getDaoSession().getMatchDoorVoDao().count());

        RoleModulePermissionVo.Item child = new RoleModulePermissionVo.Item();
        child.setName("门禁");
        RoleModulePermissionVo.Item module = new RoleModulePermissionVo.Item();
        module.setName("安防");
        module.setChilds(Collections.singletonList(child));
        DaoManager.updateData(new RoleModulePermissionVo(0, Collections.singletonList(module)));
        // As above, so the nested child comes from the stored row.
        MainApplication.get().getDaoSession().clear();
        assertEquals("门禁", DaoManager.queryData(RoleModulePermissionVo.class).getList().get(0).getChilds().get(0).getName());

        DaoManager.clearAllData();
        // Cleared kinds read back as null, not as empty objects.
        assertNull(DaoManager.queryData(MatchDoorVo.class));
        assertNull(DaoManager.queryData(RoleModulePermissionVo.class));
    }

    @Test
    public void doorRecordsGetIdsAndAreFoundById() {
        DoorDaoManager manager = DoorDaoManager.getInstance(MainApplication.get());
        // Deleting first leaves only this test's two records for the counts below.
        manager.deleteDoorRecord();
        DoorRecord opened = new DoorRecord().setDoorId("D1").setDoorName("东门").setOpenStatus(1);
        manager.saveDoorRecord(opened);
        manager.saveDoorRecord(new DoorRecord().setDoorId("D2").setDoorName("西门").setOpenStatus(0));

        // The save filled in opened's id; the query takes it as a string.
        List<DoorRecord> byId = manager.queryDoorRecord(String.valueOf(opened.getId()));
        assertEquals(1, byId.size());
        assertEquals("东门", byId.get(0).getDoorName());
        // Client type was never set on the record, so 2 is filled in by saving or reading it.
        assertEquals(2, byId.get(0).getClientType());
        assertEquals(2, manager.queryDoorRecord().size());

        manager.deleteDoorRecord();
        assertEquals(0, manager.queryDoorRecord().size());
    }

    /**
     * Builds a one-door list; the door's mac is fixed and only the project code and door name
     * vary.
     */
    private static MatchDoorVo doors(String projectCode, String doorName) {
        MatchDoorVo.Door.OtherInfo info = new MatchDoorVo.Door.OtherInfo();
        info.setMac("aa:bb");
        MatchDoorVo.Door door = new MatchDoorVo.Door();
        door.setName(doorName);
        door.setOtherInfo(info);
        MatchDoorVo vo = new MatchDoorVo();
        vo.setProjectCode(projectCode);
        vo.setDoorList(Collections.singletonList(door));
        return vo;
    }
}
