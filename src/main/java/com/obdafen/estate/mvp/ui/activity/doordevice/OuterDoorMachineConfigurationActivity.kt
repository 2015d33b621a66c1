/*
 * Configures one outer door machine whose id, ip, mask and dns arrive as query parameters of an
 * intent url, then sends the configuration to the server. getKeyData fills urlMap, initView shows
 * fixed values from it, and initData builds the floor options and chains a machine-name request
 * into a project-city request. Tapping a field loads its option list over the network when needed
 * and opens a picker whose callback stores ids and codes in fields. machineType, set by the type
 * picker, decides whether one building is picked together with a unit or several buildings are
 * collected as removable labels. Saving runs isValid, then addDoorMachine builds pathId and
 * powerScope from those fields and closes the screen on success.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.contrarywind.interfaces.IPickerViewData
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.customview.ClearEditText
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.BaseResult
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.StringUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.commonlib.utils.helper.PickerHelper
import com.obdafen.commonlib.view.LabelsView
import com.obdafen.estate.R
import com.obdafen.estate.mview.OuterDoorMachineItemView
import com.obdafen.estate.net.bean.vo.doordevice.MachineAddressBean
import com.obdafen.estate.net.bean.vo.doordevice.MachineBuildingBean
import com.obdafen.estate.net.bean.vo.doordevice.MachineDoorInfo
import com.obdafen.estate.net.bean.vo.doordevice.MachineDoorName
import com.obdafen.estate.net.bean.vo.doordevice.MachineFloorBean
import com.obdafen.estate.net.bean.vo.doordevice.MachineInfoByIdBean
import com.obdafen.estate.net.bean.vo.doordevice.MachineTypeBean
import com.obdafen.estate.net.network.request.NetWorkWrapper

/**
 * Registers itself for the item views' container taps and for taps on the building labels, so both
 * kinds of tap reach onContainerClick and onLabelClick.
 */
class OuterDoorMachineConfigurationActivity : BaseMultipleActivity(), OuterDoorMachineItemView.OnContainerClickListener, LabelsView.OnLabelClickListener{

    /**
     * Door chosen in the door picker; stays 0 until a door is picked.
     */
    private var doorId = 0
    /**
     * Floor value sent on save; the default 0 matches the first option built in createFloorData.
     */
    private var floorId = 0
    /**
     * Type code of the chosen type entry, compared with MACHINE_TYPE_DOOR and MACHINE_TYPE_WALL.
     * Before any choice it is 0, which matches neither, so the building picker drops its first
     * entry and isValid skips the unit check.
     */
    private var machineType = 0
    /**
     * Id of the chosen type, sent as the device type; only machineType drives the screen's
     * branches.
     */
    private var machineTypeId = 0


    /**
     * Cached type options, refilled by getMachineType only when the type field is empty on tap.
     */
    private val machineTypeList = mutableListOf<MachineTypeBean.TypeListBean>()
    /**
     * Cached buildings: the entry from MachineBuildingBean.getAllItem at index 0, then the named
     * buildings from the server. Loaded on the first building tap and reused afterwards.
     */
    private val buildingList = mutableListOf<MachineBuildingBean>()
    /**
     * Units of the building picked in door mode; replaced each time a building is chosen.
     */
    private val unitList = mutableListOf<MachineBuildingBean.UnitListBean>()
    /**
     * Cached door options; reloaded whenever the door field is empty on tap, including after
     * checkDoorIsBind clears it.
     */
    private val doorList = mutableListOf<MachineDoorInfo.DoorListBean>()
    /**
     * Fixed floor options, filled once by createFloorData.
     */
    private var floorList = mutableListOf<MachineFloorBean>()
    /**
     * Buildings picked in wall mode and shown as labels; a label tap removes its entry by
     * position.
     */
    private var labelsList = mutableListOf<MachineBuildingBean>()

    private var url: String? = ""
    /**
     * Query parameters of url; the keys read elsewhere are machineId, ip, mask and dns.
     */
    private val urlMap = HashMap<String, String>()

    /**
     * Code of the building picked in door mode; joined with unitCode to build pathId and
     * powerScope.
     */
    private var buildingCode = ""
    private var unitCode = ""
    private var city = ""
    /**
     * Set by addDoorMachine just before sending; for door machines it equals pathId.
     */
    private var powerScope = ""
    private var pathId = ""
    private var unitId = ""
    /**
     * For door machines filled by getAddressByUnitId; for wall machines replaced by the current
     * project name on save.
     */
    private var address = ""
    /**
     * Icon drawn to the right of every building label, marking it as removable by a tap.
     */
    private var drawableRight: Drawable ?= MainApplication.xhDrawable(R.drawable.icon_label_delete)

    /**
     * Splits the part after the first "?" on "&" and each pair on "=". For example
     * "x?machineId=7&ip=a" gives machineId→7 and ip→a. The url needs a "?" and every pair needs an
     * "=", or the index access throws. A repeated key keeps its last value, and anything after a
     * second "=" in a pair is dropped.
     */
    override fun getKeyData() {
        intent?.let {
            url = it.getStringExtra("url")
            url?.let {
                val listUrl = it.split("?")[1].split("&")
                for (strUrl in listUrl) {
                    val keyValue = strUrl.split("=")
                    urlMap[keyValue[0]] = keyValue[1]
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_outer_door_machine_configuration

    override fun initTitle() {
        mTopTvTitle.text = MainApplication.xhString(R.string.machine_configuration)
    }

    /**
     * Fills the machine id and ip from urlMap (null when the key is absent) and the current
     * project name; the id field and the project field are read back by addDoorMachine.
     */
    override fun initView() {
        (findViewById<View>(R.id.view_machine_id) as OuterDoorMachineItemView).content = urlMap["machineId"]
        (findViewById<View>(R.id.view_machine_ip) as OuterDoorMachineItemView).content = urlMap["ip"]
        (findViewById<View>(R.id.view_machine_project) as OuterDoorMachineItemView).content = MainApplication.get().currentProject
    }

    /**
     * The floor options need no network. getMachineById opens the progress dialog, and on the
     * success path getProjectNameAndCity closes it.
     */
    override fun initData() {
        createFloorData()
        getMachineById()
    }

    /**
     * Every selectable field routes to onContainerClick, and the save button sends only after
     * isValid passes.
     */
    override fun setListener() {
        findViewById<OuterDoorMachineItemView>(R.id.view_machine_type).setOnContainerClickListener(this)
        findViewById<OuterDoorMachineItemView>(R.id.view_machine_building).setOnContainerClickListener(this)
        findViewById<OuterDoorMachineItemView>(R.id.view_machine_unit).setOnContainerClickListener(this)
        findViewById<OuterDoorMachineItemView>(R.id.view_machine_door).setOnContainerClickListener(this)
        findViewById<OuterDoorMachineItemView>(R.id.view_machine_floor).setOnContainerClickListener(this)
        findViewById<OuterDoorMachineItemView>(R.id.view_machine_building).labelView.setOnLabelClickListener(this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (isValid()) {
                    addDoorMachine()
                }
            }
        })
    }

    /**
     * Floor values are 0, 1, 2, -1, -2 and -3, and the picker stores the chosen value in floorId.
     * The method is called once from initData; a second call would append the same options again.
     */
    private fun createFloorData() {
        floorList?.let {
            it.add(MachineFloorBean("无", 0))
            it.add(MachineFloorBean("一层", 1))
            it.add(MachineFloorBean("二层", 2))
            it.add(MachineFloorBean("负一层", -1))
            it.add(MachineFloorBean("负二层", -2))
            it.add(MachineFloorBean("负三层", -3))
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, showing its toast.
     */
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty((findViewById<View>(R.id.view_machine_name) as OuterDoorMachineItemView).content)) {
            ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_input_machine_name))
            return false
        }

        if (TextUtils.isEmpty((findViewById<View>(R.id.view_machine_type) as OuterDoorMachineItemView).content)) {
            ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_select_machine_type))
            return false
        }

        // Wall mode needs at least one label, while other modes need the building text. This
        // guarantees addDoorMachine has at least one wall building code to join.
        if (machineType == MACHINE_TYPE_WALL) {
            if(labelsList.isEmpty()) { ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_select_machine_building)); return false }
        } else {
            if (TextUtils.isEmpty((findViewById<View>(R.id.view_machine_building) as OuterDoorMachineItemView).content)) {
                ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_select_machine_building))
                return false
            }
        }

        // The unit is required only in door mode; wall mode has no unit, and with machineType
        // still 0 the check is skipped.
        if (TextUtils.isEmpty((findViewById<View>(R.id.view_machine_unit) as OuterDoorMachineItemView).content) && machineType == MACHINE_TYPE_DOOR) {
            ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_select_machine_unit))
            return false
        }

        if (TextUtils.isEmpty((findViewById<View>(R.id.view_machine_door) as OuterDoorMachineItemView).content)) {
            ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_select_machine_door))
            return false
        }

        if (TextUtils.isEmpty((findViewById<View>(R.id.view_machine_floor) as OuterDoorMachineItemView).content)) {
            ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_select_machine_floor))
            return false
        }

        return true
    }

    /**
     * Dispatches by comparing v with each item view.
     */
    override fun onContainerClick(v: View?) {
        when (v) {
            findViewById<View>(R.id.view_machine_type) -> {
                // An empty type field means the list may not be loaded yet, so it is fetched, and
                // getMachineType opens the picker once the data arrives; otherwise the cached list
                // is shown.
                if ((findViewById<View>(R.id.view_machine_type) as OuterDoorMachineItemView).content.isNullOrEmpty()) {
                    getMachineType()
                } else {
                    showMachineTypePickerView()
                }
            }
            findViewById<View>(R.id.view_machine_building) -> {
                // The building choice depends on the type, so building and unit are cleared and
                // the tap is refused until a type is set.
                if ((findViewById<View>(R.id.view_machine_type) as OuterDoorMachineItemView).content.isNullOrEmpty()) {
                    (findViewById<View>(R.id.view_machine_building) as OuterDoorMachineItemView).content = ""
                    (findViewById<View>(R.id.view_machine_unit) as OuterDoorMachineItemView).content = ""
                    ToastUtil.showSingleToast("请先选择机器类型")
                    return
                }

                // buildingList is fetched only once; later taps reuse it.
                if (buildingList.isEmpty()) {
                    getBuildingByProjectCode()
                } else {
                    showMachineBuildingPickerView()
                }
            }
            findViewById<OuterDoorMachineItemView>(R.id.view_machine_unit) -> {
                // Wall machines have no unit, so the tap is ignored.
                if (machineType == MACHINE_TYPE_WALL) return
                val buildingContent = (findViewById<View>(R.id.view_machine_building) as OuterDoorMachineItemView).content
                if (buildingContent.isNullOrEmpty()) {
                    (findViewById<View>(R.id.view_machine_unit) as OuterDoorMachineItemView).content = ""
                    ToastUtil.showSingleToast("请先选择楼栋")
                    return
                }
                // unitList holds the units of the chosen building. Picking a unit also requests
                // the address that is saved with the machine.
                PickerHelper.getInstance().showPickerListView(this, unitList, object : PickerHelper.PickerSelected<IPickerViewData> {
                    override fun singleBack(data: IPickerViewData?) {
                        val selectBean = data as MachineBuildingBean.UnitListBean
                        findViewById<OuterDoorMachineItemView>(R.id.view_machine_unit).content = selectBean.name
                        unitCode = selectBean.code
                        unitId = selectBean.id
                        getAddressByUnitId(selectBean.id)
                    }
                })
            }
            findViewById<OuterDoorMachineItemView>(R.id.view_machine_door) -> {
                // An empty door field triggers a fresh load, so after a rejected door the list is
                // fetched again.
                if ((findViewById<View>(R.id.view_machine_door) as OuterDoorMachineItemView).content.isNullOrEmpty()) {
                    getDoorListByProjectCode()
                } else {
                    showMachineDoorPickerView()
                }
            }
            findViewById<OuterDoorMachineItemView>(R.id.view_machine_floor) -> {
                // Stores the chosen floor value for the request.
                PickerHelper.getInstance().showPickerListView(this, floorList, object : PickerHelper.PickerSelected<IPickerViewData> {
                    override fun singleBack(data: IPickerViewData?) {
                        val selectBean = data as MachineFloorBean
                        findViewById<OuterDoorMachineItemView>(R.id.view_machine_floor).content = selectBean.name
                        floorId = selectBean.floorId
                    }
                })
            }
        }
    }

    /**
     * After a choice, checkDoorIsBind asks the server about this door for the current machine and
     * may clear the field again.
     */
    private fun showMachineDoorPickerView() {
        PickerHelper.getInstance().showPickerListView(this, doorList, object : PickerHelper.PickerSelected<IPickerViewData> {
            override fun singleBack(data: IPickerViewData?) {
                val selectBean = data as MachineDoorInfo.DoorListBean
                findViewById<OuterDoorMachineItemView>(R.id.view_machine_door).content = selectBean.name
                doorId = selectBean.doorID
                checkDoorIsBind()
            }
        })
    }

    private fun showMachineBuildingPickerView() {

        // Works on a copy so the cached buildingList keeps its first entry. Outside wall mode,
        // index 0 (the getAllItem entry) is dropped from the copy only.
        val buildingData = mutableListOf<MachineBuildingBean>()
        buildingList?.let {
            buildingData.addAll(it)
            if (machineType != MACHINE_TYPE_WALL && buildingData.size > 0) {
                buildingData.removeAt(0)
            }

            PickerHelper.getInstance().showPickerListView(this, buildingData, object : PickerHelper.PickerSelected<IPickerViewData> {
                override fun singleBack(data: IPickerViewData?) {
                    val selectBean = data as MachineBuildingBean
                    when (machineType) {
                        // Door mode keeps a single building: it sets the text, clears the unit,
                        // and swaps unitList for the new building's units.
                        MACHINE_TYPE_DOOR -> {
                            findViewById<OuterDoorMachineItemView>(R.id.view_machine_building).currentItem = 0
                            findViewById<OuterDoorMachineItemView>(R.id.view_machine_building).content = selectBean.name
                            findViewById<OuterDoorMachineItemView>(R.id.view_machine_unit).content = ""
                            buildingCode = selectBean.code
                            unitList.clear()
                            unitList.addAll(selectBean.unitList)
                        }
                        MACHINE_TYPE_WALL -> {
                            findViewById<OuterDoorMachineItemView>(R.id.view_machine_building).currentItem = 2
                            // Example: with labels [A], picking the entry with code "-233" leaves
                            // only that entry. Picking B afterwards is refused with a toast,
                            // because hasContainsAll is true. With labels [A] and no such entry,
                            // picking A again is skipped by contains, so it is not added twice.
                            if (selectBean.code == "-233" || !hasContainsAll()) {

                                if (selectBean.code == "-233") {
                                    labelsList.clear()
                                }

                                if (!labelsList.contains(selectBean)) {
                                    labelsList.add(selectBean)
                                }
                                setLabelsViewData()
                            } else {
                                ToastUtil.show(getString(R.string.machine_selected_other_tip))
                            }
                        }
                    }
                }
            })
        }

    }

    /**
     * True when any current label has code "-233"; this decides which wall selections are accepted
     * and which list addDoorMachine joins.
     */
    private fun hasContainsAll(): Boolean {
        for (machineBuildingBean in labelsList) {
            if (machineBuildingBean.code == "-233") {
                return true
            }
        }
        return false
    }

    /**
     * Redraws all labels from labelsList. Each label gets drawableRight with 6dp padding and shows
     * the bean name; a null name shows as "null".
     */
    private fun setLabelsViewData() {
        (findViewById<View>(R.id.view_machine_building) as OuterDoorMachineItemView).labelView.setLabels(labelsList, object : LabelsView.LabelTextProvider<MachineBuildingBean> {
            override fun getLabelText(label: TextView?, position: Int, data: MachineBuildingBean?): CharSequence {
                label?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
                label?.compoundDrawablePadding = UIUtils.dp2px(6f)
                return data?.name.toString()
            }
        })
    }

    /**
     * Stores the type id and code, then resets building and unit. Wall mode also empties the
     * labels and the unit hint; other modes restore the unit hint.
     */
    private fun showMachineTypePickerView() {
        PickerHelper.getInstance().showPickerListView(this, machineTypeList, object : PickerHelper.PickerSelected<IPickerViewData> {
            override fun singleBack(data: IPickerViewData?) {
                val selectBean = data as MachineTypeBean.TypeListBean
                findViewById<OuterDoorMachineItemView>(R.id.view_machine_type).content = selectBean.name
                machineTypeId = selectBean.id
                machineType = selectBean.type
                findViewById<OuterDoorMachineItemView>(R.id.view_machine_building).currentItem = 0
                when (machineType) {
                    MACHINE_TYPE_WALL -> {
                        labelsList.clear()
                        (findViewById<View>(R.id.view_machine_building) as OuterDoorMachineItemView).content = ""
                        (findViewById<View>(R.id.view_machine_building) as OuterDoorMachineItemView).labelView.setLabels(ArrayList<MachineBuildingBean>())
                        (findViewById<View>(R.id.view_machine_unit) as OuterDoorMachineItemView).content = ""
                        (findViewById<View>(R.id.view_machine_unit) as OuterDoorMachineItemView).contentHint = ""
                    }
                    else -> {
                        (findViewById<View>(R.id.view_machine_building) as OuterDoorMachineItemView).content = ""
                        (findViewById<View>(R.id.view_machine_unit) as OuterDoorMachineItemView).content = ""
                        (findViewById<View>(R.id.view_machine_unit) as OuterDoorMachineItemView).contentHint = MainApplication.xhString(R.string.please_select_machine_unit)

                    }
                }
            }
        })
    }

    /**
     * Opens the dialog and loads the machine name. On success it chains into
     * getProjectNameAndCity, which dismisses the dialog, so the dialog stays up until the second
     * request ends.
     */
    private fun getMachineById() {
        showProgressDialog("")
        NetWorkWrapper.getMachineById(urlMap["machineId"], object : HttpHandler<MachineInfoByIdBean>() {
            override fun onSuccess(serverTip: ServerTip?, result: MachineInfoByIdBean?) {
                (findViewById<View>(R.id.view_machine_name) as OuterDoorMachineItemView).content = result?.machineName
                getProjectNameAndCity()
            }

            override fun onFailure(serverTip: ServerTip?) {
                dismissDialog()
            }
        })
    }

    /**
     * A null result closes the dialog without opening the picker.
     */
    private fun getDoorListByProjectCode() {
        showProgressDialog("")
        NetWorkWrapper.getDoorListByProjectCode(object : HttpHandler<MachineDoorInfo>() {
            override fun onSuccess(serverTip: ServerTip?, result: MachineDoorInfo?) {
                dismissDialog()
                result?.let {
                    doorList.clear()
                    doorList.addAll(it.doorList)
                    showMachineDoorPickerView()
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                dismissDialog()
            }
        })
    }

    /**
     * Only the result "false" acts: it clears the door field and shows the server's message. Any
     * other result keeps the choice.
     */
    private fun checkDoorIsBind() {
        showProgressDialog("")
        NetWorkWrapper.checkDoorIsBind(doorId, urlMap["machineId"], object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip?, result: String?) {
                dismissDialog()
                result?.let {
                    if ("false" == it) {
                        (findViewById<View>(R.id.view_machine_door) as OuterDoorMachineItemView).content = ""
                        ToastUtil.show(serverTip?.message)
                    }
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                dismissDialog()
            }
        })
    }

    /**
     * Stores the city that addDoorMachine sends; with a null result city stays empty.
     */
    private fun getProjectNameAndCity() {
        NetWorkWrapper.getProjectNameAndCity(object : HttpHandler<MachineDoorName>() {
            override fun onSuccess(serverTip: ServerTip?, result: MachineDoorName?) {
                dismissDialog()
                result?.let {
                    city = result.city
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                dismissDialog()
            }
        })
    }

    /**
     * An empty type list opens no picker. Loading types also clears labelsList, since wall labels
     * belong to the earlier type choice.
     */
    private fun getMachineType() {
        showProgressDialog("")
        NetWorkWrapper.getMachineType(object : HttpHandler<MachineTypeBean>() {
            override fun onSuccess(serverTip: ServerTip?, result: MachineTypeBean?) {
                dismissDialog()
                result?.let {
                    if (!StringUtils.isEmptyList(it.typeList)) {
                        machineTypeList?.let {
                            it.clear()
                            it.addAll(result.typeList)
                            labelsList.clear()
                            showMachineTypePickerView()
                        }
                    }
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                dismissDialog()
            }
        })
    }

    /**
     * Converting the result to JSON and parsing it back yields typed MachineBuildingBean objects.
     * Nameless entries are skipped and the getAllItem entry is placed first, before the picker
     * opens.
     */
    private fun getBuildingByProjectCode() {
        showProgressDialog("")
        NetWorkWrapper.getBuildingByProjectCode(object : HttpHandler<List<MachineBuildingBean>>() {
            override fun onSuccess(serverTip: ServerTip?, result: List<MachineBuildingBean>?) {
                dismissDialog()
                buildingList?.let {
                    it.clear()
                    val projectBean = MachineBuildingBean.getAllItem()
                    it.add(projectBean)
                    val list = JSON.parseArray(JSON.toJSONString(result), MachineBuildingBean::class.java)
                    for (machineBuildingBean in list) {
                        if (!machineBuildingBean.name.isNullOrEmpty()) {
                            it.add(machineBuildingBean)
                        }
                    }

                    showMachineBuildingPickerView()

                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                dismissDialog()
            }
        })
    }

    /**
     * Joins projectName and fullName with no separator to form the saved address.
     */
    private fun getAddressByUnitId(unitId: String) {
        showProgressDialog("")
        NetWorkWrapper.getAddressByUnitId(unitId, object : HttpHandler<MachineAddressBean>() {
            override fun onSuccess(serverTip: ServerTip?, result: MachineAddressBean?) {
                dismissDialog()
                result?.let {
                    address = it.projectName + it.fullName
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                dismissDialog()
            }
        })
    }

    /**
     * Door mode: pathId and powerScope are both project-building-unit. Wall mode: pathId is the
     * project code, and powerScope is the project code followed by the joined building codes.
     * Example: project P with labels 01 and 02 gives "01,02,", trimmed to "P-01,02". If the "-233"
     * entry is among the labels, every cached building code is joined instead, including that
     * first entry.
     */
    private fun addDoorMachine() {


        // 门口机：pathId 与 powerScope 均为 项目编码-楼栋编码-单元编码
        // 墙面机：pathId 为项目编码，powerScope 为 项目编码-所选楼栋的编码拼成字符串(多栋之间用英文逗号隔开)
        if (machineType == MACHINE_TYPE_WALL) {
            pathId = MainApplication.get().code
            // This local builder shadows the field buildingCode; the field is not changed in this
            // branch.
            val buildingCode = StringBuilder()
            val list = if (hasContainsAll()) buildingList else labelsList
            list?.let {
                for (buildingBean in list) {
                    buildingCode.append(buildingBean.code).append(",")
                }
            }
            powerScope = MainApplication.get().code + "-" + buildingCode.substring(0, (buildingCode.length - 1))
            address = MainApplication.get().currentProject
        } else {
            pathId = MainApplication.get().code + "-" + buildingCode + "-" + unitCode
            powerScope = MainApplication.get().code + "-" + buildingCode + "-" + unitCode
        }

        // The request sends urlMap values, screen contents, fields set by the pickers, and the
        // trimmed post_content_et text.
        showProgressDialog("")
        NetWorkWrapper.addDoorMachine(
                urlMap["machineId"], // 机器编码
                urlMap["mask"], // 掩码
                urlMap["ip"], // ip
                urlMap["dns"], // dns
                (findViewById<View>(R.id.view_machine_name) as OuterDoorMachineItemView).content, // 设备名称
                MainApplication.get().code, // 项目编码
                (findViewById<View>(R.id.view_machine_project) as OuterDoorMachineItemView).content, // 设备所属项目
                city, // 设备所属城市
                machineTypeId, // 设备类型
                powerScope, // 项目编码-楼栋编码-单元编码，墙面机为 项目编码-所选楼栋的编码(英文逗号隔开)
                pathId, // 所属位置，门口机：项目编码-楼栋编码-单元编码; 墙面机：项目编码
                unitId, // 单元id
                address, // 所在地址
                doorId, // 门id
                (findViewById<View>(R.id.view_machine_door) as OuterDoorMachineItemView).content, // 设备安装位置
                floorId, // 设备楼层
                MainApplication.get().workCode, // 工号
                MainApplication.get().user_2.wyUser.name, // 操作人
                (findViewById<View>(R.id.post_content_et) as ClearEditText).text.toString().trim(), // 操作内容
                object : HttpHandler<BaseResult>() {
                    // Success shows a toast and closes the screen; failure only closes the dialog,
                    // so the form stays filled for another try.
                    override fun onSuccess(serverTip: ServerTip?, result: BaseResult?) {
                        dismissDialog()
                        ToastUtil.showSingleToast("门口机配置成功")
                        finish()
                    }

                    override fun onFailure(serverTip: ServerTip?) {
                        super.onFailure(serverTip)
                        dismissDialog()
                    }
                }
        )
    }

    /**
     * Removes the tapped label by position and redraws the labels. When none remain, the building
     * field is reset, so isValid again asks for a building.
     */
    override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
        labelsList.removeAt(position)
        setLabelsViewData()
        if (labelsList.isEmpty()) {
            findViewById<OuterDoorMachineItemView>(R.id.view_machine_building).currentItem = 0
            findViewById<OuterDoorMachineItemView>(R.id.view_machine_building).content = ""
        }
    }

    /**
     * Compared with the type field of the chosen type entry to choose door or wall behaviour.
     */
    companion object {
        const val MACHINE_TYPE_DOOR = 1 //门口机
        const val MACHINE_TYPE_WALL = 2 //墙面机
    }
}
