/*
 * Lets the user choose problem filters for one room check and returns the choices to the screen
 * that started it. On creation it loads problem details through CheckProblemDetailDao, using
 * extras from the launching intent and values from LoginStoreUtil. From that one list it builds
 * three groups of selectable rows: status codes, check parts and check items, each with an All row
 * and a count per row. Clicking a row toggles its value in status_list, partListEntity or
 * itemListEntity and restyles rows green or gray, while an All row empties its group's selection.
 * Only the confirm button sends the three selections back with RESULT_OK; back and cancel finish
 * without setting a result.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Selection lives in the three fields below and, separately, in each row's styling. Every click
 * handler has to update both together, because confirm sends the fields and never reads what is
 * shown.
 */
public class CheckRoomProblemFilterActivity extends Activity {

    /**
     * Status codes currently ticked, stored as the strings "0", "1", "2", "9", "-1" and "10" in
     * click order. The All row replaces this with an empty list, which is then what confirm sends.
     */
    private ArrayList<String> status_list = new ArrayList<String>();

    /**
     * Selected part names are held in its rows. Each name is checkRoomPartName when that is set,
     * otherwise checkPartName, the same rule used as the grouping key. Clicking All replaces the
     * whole instance, so no reference to the old one should be kept.
     */
    private CheckPartListEntity partListEntity = new CheckPartListEntity();

    /**
     * Selected checkItemName values are held in its rows, toggled by item-row clicks. Clicking All
     * replaces it with a fresh instance.
     */
    private CheckItemListEntity itemListEntity = new CheckItemListEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the init methods run, because both look views up by id,
        // and Activity.findViewById finds nothing before a content view exists.
        setContentView(R.layout.activity_check_problem_filter);
        initTitleButtonBar();
        // Builds all filter groups once per creation. Rendering also gives each group its initial
        // state, with only the All row shown as selected.
        initWindow();
    }

    /**
     * 面板处理
     */
    private void initTitleButtonBar() {
        // 后退按钮处理
        final View backBtn = findViewById(R.id.btn_back);
        // The back button is made visible explicitly here. Finishing without calling setResult
        // gives the caller RESULT_CANCELED and no data.
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 标题
        final TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.problem_view_filter_hint));

        // 取消按钮
        final View cancelBtn = findViewById(R.id.btn_cancel);
        // Cancel behaves like back: it finishes without a result, so none of the selections made
        // here are returned.
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 确定按钮
        final View confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at the moment of the click rather than captured earlier. An
                // All click may have replaced them with new empty instances, and those
                // replacements are what get sent.
                Intent intent = new Intent();
                // The extra keys "status_list", "CheckPartListEntity" and "CheckItemListEntity"
                // must match the names the receiving screen reads.
                intent.putExtra("status_list", status_list);
                intent.putExtra("CheckPartListEntity", partListEntity);
                intent.putExtra("CheckItemListEntity", itemListEntity);
                // This is the only place a result is set, so RESULT_OK always comes with all three
                // extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 主体内容处理
     */
    private void initWindow() {
        CheckProblemDetailDao detailDao = new CheckProblemDetailDao();
        // Every filter and count is derived from this one query. Batch id, room id and type come
        // from the launching intent's extras "checkBatchID", "roomId" and "type"; ecId, customerId
        // and projectId come from LoginStoreUtil. The literal "userName" and the trailing empty
        // string are passed as they stand.
        ArrayList<CheckProblemDetailEntity> list = detailDao.findAll(getIntent().getStringExtra("checkBatchID"), getIntent().getStringExtra("roomId"),
                LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), "userName", LoginStoreUtil.getProjectId(this), getIntent().getStringExtra("type"), "");

        // Status rendering only reads each entity's status. Part and item grouping both reuse the
        // entities' categoryCount field as a counter, and each render prints its counts right
        // after its own grouping. Running both groupings before either render would therefore show
        // overwritten counts.
        renderStatusFilter(list);
        renderCheckPartFilter(list);
        renderCheckItemFilter(list);
    }

    /**
     * 获取检查项目分类集合
     *
     * @param list 检查问题明细列表
     */
    private ArrayList<CheckProblemDetailEntity> getCheckItemCategoryList(ArrayList<CheckProblemDetailEntity> list) {
        // checkItemNameList keeps the order in which names are first seen, since HashMap iteration
        // order is unspecified. The map holds one representative entity per name.
        List<String> checkItemNameList = new ArrayList<String>();
        Map<String, CheckProblemDetailEntity> checkItemMap = new HashMap<String, CheckProblemDetailEntity>();
        // The first entity seen for a name becomes that name's row, and its categoryCount is reset
        // to 1; later entities with the same name only add to that count. Example: names A, B, A
        // give row A with 2 and row B with 1. The entities in list are changed in place.
        for (CheckProblemDetailEntity detailEntity : list) {
            if (checkItemMap.containsKey(detailEntity.checkItemName)) {
                checkItemMap.get(detailEntity.checkItemName).categoryCount++;
            } else {
                detailEntity.categoryCount = 1;
                checkItemMap.put(detailEntity.checkItemName, detailEntity);
            }

            // Names are compared with equals. A null name is accepted too, since both HashMap and
            // ArrayList allow null.
            if (!checkItemNameList.contains(detailEntity.checkItemName)) {
                checkItemNameList.add(detailEntity.checkItemName);
            }
        }

        ArrayList<CheckProblemDetailEntity> newList = new ArrayList<CheckProblemDetailEntity>();
        // Every name in checkItemNameList was also put into the map, so this loop rebuilds the
        // rows in first-seen order.
        for (String name : checkItemNameList) {
            if (checkItemMap.containsKey(name)) {
                newList.add(checkItemMap.get(name));
            }
        }

        // The All row is a fresh entity rather than one from list. Its name is the header string
        // and its count is the total number of details. Continuing the example, the rows become
        // All 3, A 2, B 1; an empty list leaves only All 0.
        CheckProblemDetailEntity entity = new CheckProblemDetailEntity();
        entity.checkItemName = getString(R.string.check_problem_status_all_header_hint);
        entity.categoryCount = list.size();
        // The All row must sit at index 0, because the click handlers treat child 0 of the
        // container as the All row.
        newList.add(0, entity);
        return newList;
    }

    /**
     * 获取检查部位分类集合
     *
     * @param list 检查问题明细列表
     */
    private ArrayList<CheckProblemDetailEntity> getCheckPartCategoryList(ArrayList<CheckProblemDetailEntity> list) {
        // Groups the same way as check items, but the key comes from two fields: checkRoomPartName
        // when TextUtil.isNull says it is set, otherwise checkPartName. Both kinds of name share
        // one map, so a part name equal to another detail's room part name merges into a single
        // row.
        List<String> partNameList = new ArrayList<String>();
        Map<String, CheckProblemDetailEntity> partMap = new HashMap<String, CheckProblemDetailEntity>();
        for (CheckProblemDetailEntity detailEntity : list) {
            // Example: details (part Wall, no room part), (part Wall, room part Kitchen wall) and
            // (part Wall, no room part) give rows Wall 2 and Kitchen wall 1, plus All 3.
            if (TextUtil.isNull(detailEntity.checkRoomPartName)) {
                if (partMap.containsKey(detailEntity.checkPartName)) {
                    partMap.get(detailEntity.checkPartName).categoryCount++;
                } else {
                    detailEntity.categoryCount = 1;
                    partMap.put(detailEntity.checkPartName, detailEntity);
                }

                if (!partNameList.contains(detailEntity.checkPartName)) {
                    partNameList.add(detailEntity.checkPartName);
                }
            } else {
                if (partMap.containsKey(detailEntity.checkRoomPartName)) {
                    partMap.get(detailEntity.checkRoomPartName).categoryCount++;
                } else {
                    detailEntity.categoryCount = 1;
                    partMap.put(detailEntity.checkRoomPartName, detailEntity);
                }

                if (!partNameList.contains(detailEntity.checkRoomPartName)) {
                    partNameList.add(detailEntity.checkRoomPartName);
                }
            }
        }

        ArrayList<CheckProblemDetailEntity> newList = new ArrayList<CheckProblemDetailEntity>();
        for (String name : partNameList) {
            if (partMap.containsKey(name)) {
                newList.add(partMap.get(name));
            }
        }

        CheckProblemDetailEntity entity = new CheckProblemDetailEntity();
        // The header text goes into checkRoomPartName, so the render method's TextUtil.isNull
        // check picks it as the label. The All row's checkPartName stays unset.
        entity.checkRoomPartName = getString(R.string.check_problem_status_all_header_hint);
        entity.categoryCount = list.size();
        newList.add(0, entity);
        return newList;
    }

    /**
     * 检查项目过滤器渲染
     *
     * @param list 检查问题明细列表
     */
    private void renderCheckItemFilter(ArrayList<CheckProblemDetailEntity> list) {
        // Looked up from the activity, this id is the item container in the activity layout. Each
        // inflated row also contains a view with the same id; the click handler depends on the
        // difference.
        LinearLayout lyt_check_content = (LinearLayout) findViewById(R.id.lyt_check_item_content);
        // Grouping runs before the guard, so categoryCount is rewritten even when no rows get
        // added.
        ArrayList<CheckProblemDetailEntity> menuEntityList = getCheckItemCategoryList(list);
        // A container that already has children was filled by an earlier call, so returning here
        // avoids adding the rows twice.
        if (lyt_check_content.getChildCount() != 0 || menuEntityList == null) {
            return;
        }

        for (int i = 0; i < menuEntityList.size(); i++) {
            final int index = i;
            final CheckProblemDetailEntity menuEntity = menuEntityList.get(i);
            // Inflated without a parent, so root layout parameters from the row XML are not
            // applied. addView then supplies the LinearLayout defaults.
            View menuLayout = getLayoutInflater().inflate(R.layout.layout_check_room_item_filter, null);
            menuLayout.setId(i);
            renderCheckItemCategory(index, menuEntity, menuLayout);
            // Inserting at i keeps child order equal to list order, so child 0 is always the All
            // row.
            lyt_check_content.addView(menuLayout, i);
        }
    }

    /**
     * 检查项目分类渲染
     *
     * @param index      索引
     * @param menuEntity 菜单数据实体
     * @param menuLayout 菜单控件
     */
    private void renderCheckItemCategory(final int index, final CheckProblemDetailEntity menuEntity, final View menuLayout) {
        // Only the All row is styled as selected at start. The other rows keep the layout's own
        // styling, which matches nothing being selected.
        if (index == 0) {
            setCheckItemSelected(menuLayout, true);
        }

        LinearLayout lyt_check_content = (LinearLayout) menuLayout.findViewById(R.id.lyt_check_item_content);
        // The click target is the inner box inside the row, the view with id
        // lyt_check_item_content under menuLayout, not the row root itself.
        lyt_check_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any row other than All deselects the All styling, then toggles its own
                // checkItemName in itemListEntity.rows and styles itself to match.
                if (index != 0) {
                    // Looked up from the activity, this id resolves to the outer container rather
                    // than a row's inner box. The view traversal checks a view group before its
                    // children, and the container is an ancestor of every row.
                    LinearLayout lyt_check_content = (LinearLayout) findViewById(R.id.lyt_check_item_content);
                    View allLayout = lyt_check_content.getChildAt(0);
                    setCheckItemSelected(allLayout, false);

                    CheckItemEntity entity = new CheckItemEntity();
                    entity.name = menuEntity.checkItemName;

                    // Matching is by name with equals, which works because grouping made the item
                    // names unique across rows.
                    boolean bExisted = false;
                    for (CheckItemEntity childEntity : itemListEntity.rows) {
                        if (entity.name.equals(childEntity.name)) {
                            bExisted = true;

                            // Removing from rows inside the for-each is only workable because
                            // break leaves the loop right away. Letting the iterator advance after
                            // the removal can throw ConcurrentModificationException.
                            itemListEntity.rows.remove(childEntity);
                            setCheckItemSelected(menuLayout, false);
                            break;
                        }
                    }

                    if (!bExisted) {
                        itemListEntity.rows.add(entity);
                        setCheckItemSelected(menuLayout, true);
                    }
                } else if (index == 0) {
                    // The All row unstyles every row, including itself, drops the whole selection,
                    // and then styles itself again.
                    LinearLayout lyt_check_content = (LinearLayout) findViewById(R.id.lyt_check_item_content);
                    for (int i = 0; i < lyt_check_content.getChildCount(); i++) {
                        View childLayout = lyt_check_content.getChildAt(i);
                        setCheckItemSelected(childLayout, false);
                    }

                    // A new instance is used instead of clearing rows. Confirm reads the field on
                    // click, so it sends this empty one.
                    itemListEntity = new CheckItemListEntity();
                    setCheckItemSelected(menuLayout, true);
                }
            }
        });

        // Each label shows the representative's checkItemName, and the count shows the
        // categoryCount set by the grouping just before this render.
        TextView tv_check_content = (TextView) menuLayout.findViewById(R.id.tv_check_item_content);
        tv_check_content.setText(menuEntity.checkItemName);

        TextView tv_check_count = (TextView) menuLayout.findViewById(R.id.tv_check_item_count);
        tv_check_count.setText(String.valueOf(menuEntity.categoryCount));
    }

    /**
     * 设置检查项目选中样式
     *
     * @param menuLayout 待选择的菜单项目
     * @param checked    是否选中
     */
    private void setCheckItemSelected(View menuLayout, boolean checked) {
        // Both branches style the same five views of a row and differ only in resources. Checked
        // uses the green stroke and k_green; unchecked uses the light gray stroke and
        // k_common_gray. menuLayout must be a row inflated from layout_check_room_item_filter, or
        // the id lookups find nothing.
        if (checked) {
            LinearLayout lyt_check_content = (LinearLayout) menuLayout.findViewById(R.id.lyt_check_item_content);
            lyt_check_content.setBackgroundResource(R.drawable.corners_green_stroke_bg);

            TextView tv_check_item_content = (TextView) menuLayout.findViewById(R.id.tv_check_item_content);
            TextView tv_check_item_count_left = (TextView) menuLayout.findViewById(R.id.tv_check_item_count_left);
            TextView tv_check_item_count = (TextView) menuLayout.findViewById(R.id.tv_check_item_count);
            TextView tv_check_item_count_right = (TextView) menuLayout.findViewById(R.id.tv_check_item_count_right);
            tv_check_item_content.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_item_count_left.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_item_count.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_item_count_right.setTextColor(getResources().getColor(R.color.k_green));
        } else {
            LinearLayout lyt_check_content = (LinearLayout) menuLayout.findViewById(R.id.lyt_check_item_content);
            lyt_check_content.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);

            TextView tv_check_item_content = (TextView) menuLayout.findViewById(R.id.tv_check_item_content);
            TextView tv_check_item_count_left = (TextView) menuLayout.findViewById(R.id.tv_check_item_count_left);
            TextView tv_check_item_count = (TextView) menuLayout.findViewById(R.id.tv_check_item_count);
            TextView tv_check_item_count_right = (TextView) menuLayout.findViewById(R.id.tv_check_item_count_right);
            tv_check_item_content.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_item_count_left.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_item_count.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_item_count_right.setTextColor(getResources().getColor(R.color.k_common_gray));
        }
    }

    /**
     * 检查部位过滤器渲染
     *
     * @param list 检查问题明细列表
     */
    private void renderCheckPartFilter(ArrayList<CheckProblemDetailEntity> list) {
        // Mirrors the item filter, using the part container and the part row layout. The same
        // guard, ordering and child-0 All row rules apply.
        LinearLayout lyt_check_content = (LinearLayout) findViewById(R.id.lyt_check_part_content);
        // Grouping runs before the guard and rewrites categoryCount on the details even when the
        // method returns early.
        ArrayList<CheckProblemDetailEntity> menuEntityList = getCheckPartCategoryList(list);
        if (lyt_check_content.getChildCount() != 0 || menuEntityList == null) {
            return;
        }

        for (int i = 0; i < menuEntityList.size(); i++) {
            final int index = i;
            final CheckProblemDetailEntity menuEntity = menuEntityList.get(i);
            View menuLayout = getLayoutInflater().inflate(R.layout.layout_check_room_part_filter, null);
            menuLayout.setId(i);
            renderCheckPartCategory(index, menuEntity, menuLayout);
            // Inserting at i keeps child 0 as the All row, which the part click handlers depend
            // on.
            lyt_check_content.addView(menuLayout, i);
        }
    }

    /**
     * 检查部位分类渲染
     *
     * @param index      索引
     * @param menuEntity 菜单数据实体
     * @param menuLayout 菜单控件
     */
    private void renderCheckPartCategory(final int index, final CheckProblemDetailEntity menuEntity, final View menuLayout) {
        if (index == 0) {
            setCheckPartSelected(menuLayout, true);
        }

        // The click target is the row's inner box with id lyt_check_part_content. The same id at
        // activity level is the part container.
        LinearLayout lyt_check_content = (LinearLayout) menuLayout.findViewById(R.id.lyt_check_part_content);
        lyt_check_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != 0) {
                    // As with items, an activity-level lookup of this id reaches the outer
                    // container first, because it is an ancestor of every row.
                    LinearLayout lyt_check_content = (LinearLayout) findViewById(R.id.lyt_check_part_content);
                    View allLayout = lyt_check_content.getChildAt(0);
                    setCheckPartSelected(allLayout, false);

                    CheckPartEntity entity = new CheckPartEntity();
                    // The selected name follows the same rule as the grouping key. It therefore
                    // equals both the row label and the name the count was grouped under.
                    if (TextUtil.isNull(menuEntity.checkRoomPartName)) {
                        entity.name = menuEntity.checkPartName;
                    } else {
                        entity.name = menuEntity.checkRoomPartName;
                    }

                    boolean bExisted = false;
                    for (CheckPartEntity childEntity : partListEntity.rows) {
                        if (entity.name.equals(childEntity.name)) {
                            bExisted = true;

                            // break must come right after the removal so the for-each iterator is
                            // not advanced over a modified list.
                            partListEntity.rows.remove(childEntity);
                            setCheckPartSelected(menuLayout, false);
                            break;
                        }
                    }

                    if (!bExisted) {
                        partListEntity.rows.add(entity);
                        setCheckPartSelected(menuLayout, true);
                    }
                } else if (index == 0) {
                    // All unstyles every part row, including itself, then clears the selection by
                    // replacing partListEntity and styles itself again.
                    LinearLayout lyt_check_content = (LinearLayout) findViewById(R.id.lyt_check_part_content);
                    for (int i = 0; i < lyt_check_content.getChildCount(); i++) {
                        View childLayout = lyt_check_content.getChildAt(i);
                        setCheckPartSelected(childLayout, false);
                    }

                    partListEntity = new CheckPartListEntity();
                    setCheckPartSelected(menuLayout, true);
                }
            }
        });

        TextView tv_check_content = (TextView) menuLayout.findViewById(R.id.tv_check_part_content);
        // The All row shows the header here because its checkRoomPartName holds the header text,
        // while real rows fall back to checkPartName when no room part name is set.
        if (TextUtil.isNull(menuEntity.checkRoomPartName)) {
            tv_check_content.setText(menuEntity.checkPartName);
        } else {
            tv_check_content.setText(menuEntity.checkRoomPartName);
        }

        // The count is the categoryCount from getCheckPartCategoryList, or the total number of
        // details for the All row.
        TextView tv_check_count = (TextView) menuLayout.findViewById(R.id.tv_check_part_count);
        tv_check_count.setText(String.valueOf(menuEntity.categoryCount));
    }

    /**
     * 设置检查部位选中样式
     *
     * @param menuLayout 待选择的菜单项目
     * @param checked    是否选中
     */
    private void setCheckPartSelected(View menuLayout, boolean checked) {
        // Same styling switch as for item rows, applied to the part row's inner box and its four
        // texts.
        if (checked) {
            LinearLayout lyt_check_content = (LinearLayout) menuLayout.findViewById(R.id.lyt_check_part_content);
            lyt_check_content.setBackgroundResource(R.drawable.corners_green_stroke_bg);

            TextView tv_check_part_content = (TextView) menuLayout.findViewById(R.id.tv_check_part_content);
            TextView tv_check_part_count_left = (TextView) menuLayout.findViewById(R.id.tv_check_part_count_left);
            TextView tv_check_part_count = (TextView) menuLayout.findViewById(R.id.tv_check_part_count);
            TextView tv_check_part_count_right = (TextView) menuLayout.findViewById(R.id.tv_check_part_count_right);
            tv_check_part_content.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_part_count_left.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_part_count.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_part_count_right.setTextColor(getResources().getColor(R.color.k_green));
        } else {
            LinearLayout lyt_check_content = (LinearLayout) menuLayout.findViewById(R.id.lyt_check_part_content);
            lyt_check_content.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);

            TextView tv_check_part_content = (TextView) menuLayout.findViewById(R.id.tv_check_part_content);
            TextView tv_check_part_count_left = (TextView) menuLayout.findViewById(R.id.tv_check_part_count_left);
            TextView tv_check_part_count = (TextView) menuLayout.findViewById(R.id.tv_check_part_count);
            TextView tv_check_part_count_right = (TextView) menuLayout.findViewById(R.id.tv_check_part_count_right);
            tv_check_part_content.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_part_count_left.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_part_count.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_part_count_right.setTextColor(getResources().getColor(R.color.k_common_gray));
        }
    }

    /**
     * 状态过滤器渲染
     *
     * @param list 检查问题明细列表
     */
    private void renderStatusFilter(ArrayList<CheckProblemDetailEntity> list) {
        // Unlike part and item rows, the seven status rows are fixed views in the activity layout.
        // Each has a box plus header, left, content and right texts, and the content text shows
        // that status's count.
        final LinearLayout lyt_check_problem_status_all_header = (LinearLayout) findViewById(R.id.lyt_check_problem_status_all_header);
        final LinearLayout lyt_check_problem_status0_header = (LinearLayout) findViewById(R.id.lyt_check_problem_status0_header);
        final LinearLayout lyt_check_problem_status1_header = (LinearLayout) findViewById(R.id.lyt_check_problem_status1_header);
        final LinearLayout lyt_check_problem_status2_header = (LinearLayout) findViewById(R.id.lyt_check_problem_status2_header);
        final LinearLayout lyt_check_problem_status9_header = (LinearLayout) findViewById(R.id.lyt_check_problem_status9_header);
        final LinearLayout lyt_check_problem_status_1_header = (LinearLayout) findViewById(R.id.lyt_check_problem_status_1_header);
        final LinearLayout lyt_check_problem_status10_header = (LinearLayout) findViewById(R.id.lyt_check_problem_status10_header);

        final TextView tv_check_problem_status_all_header = (TextView) findViewById(R.id.tv_check_problem_status_all_header);
        final TextView tv_check_problem_status_all_left = (TextView) findViewById(R.id.tv_check_problem_status_all_left);
        final TextView tv_check_problem_status_all_content = (TextView) findViewById(R.id.tv_check_problem_status_all_content);
        final TextView tv_check_problem_status_all_right = (TextView) findViewById(R.id.tv_check_problem_status_all_right);
        final TextView tv_check_problem_status0_header = (TextView) findViewById(R.id.tv_check_problem_status0_header);
        final TextView tv_check_problem_status0_left = (TextView) findViewById(R.id.tv_check_problem_status0_left);
        final TextView tv_check_problem_status0_content = (TextView) findViewById(R.id.tv_check_problem_status0_content);
        final TextView tv_check_problem_status0_right = (TextView) findViewById(R.id.tv_check_problem_status0_right);
        final TextView tv_check_problem_status1_header = (TextView) findViewById(R.id.tv_check_problem_status1_header);
        final TextView tv_check_problem_status1_left = (TextView) findViewById(R.id.tv_check_problem_status1_left);
        final TextView tv_check_problem_status1_content = (TextView) findViewById(R.id.tv_check_problem_status1_content);
        final TextView tv_check_problem_status1_right = (TextView) findViewById(R.id.tv_check_problem_status1_right);
        final TextView tv_check_problem_status2_header = (TextView) findViewById(R.id.tv_check_problem_status2_header);
        final TextView tv_check_problem_status2_left = (TextView) findViewById(R.id.tv_check_problem_status2_left);
        final TextView tv_check_problem_status2_content = (TextView) findViewById(R.id.tv_check_problem_status2_content);
        final TextView tv_check_problem_status2_right = (TextView) findViewById(R.id.tv_check_problem_status2_right);
        final TextView tv_check_problem_status9_header = (TextView) findViewById(R.id.tv_check_problem_status9_header);
        final TextView tv_check_problem_status9_left = (TextView) findViewById(R.id.tv_check_problem_status9_left);
        final TextView tv_check_problem_status9_content = (TextView) findViewById(R.id.tv_check_problem_status9_content);
        final TextView tv_check_problem_status9_right = (TextView) findViewById(R.id.tv_check_problem_status9_right);
        final TextView tv_check_problem_status_1_header = (TextView) findViewById(R.id.tv_check_problem_status_1_header);
        final TextView tv_check_problem_status_1_left = (TextView) findViewById(R.id.tv_check_problem_status_1_left);
        final TextView tv_check_problem_status_1_content = (TextView) findViewById(R.id.tv_check_problem_status_1_content);
        final TextView tv_check_problem_status_1_right = (TextView) findViewById(R.id.tv_check_problem_status_1_right);
        final TextView tv_check_problem_status10_header = (TextView) findViewById(R.id.tv_check_problem_status10_header);
        final TextView tv_check_problem_status10_left = (TextView) findViewById(R.id.tv_check_problem_status10_left);
        final TextView tv_check_problem_status10_content = (TextView) findViewById(R.id.tv_check_problem_status10_content);
        final TextView tv_check_problem_status10_right = (TextView) findViewById(R.id.tv_check_problem_status10_right);

        // 默认选择了全部
        setCheckStatusSelected(lyt_check_problem_status_all_header, tv_check_problem_status_all_header, tv_check_problem_status_all_left, tv_check_problem_status_all_content, tv_check_problem_status_all_right, true);

        // 渲染过滤器
        lyt_check_problem_status_all_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All styles itself and unstyles all six status rows, then replaces status_list
                // with an empty list.
                setCheckStatusSelected(lyt_check_problem_status_all_header, tv_check_problem_status_all_header, tv_check_problem_status_all_left, tv_check_problem_status_all_content, tv_check_problem_status_all_right, true);
                setCheckStatusSelected(lyt_check_problem_status0_header, tv_check_problem_status0_header, tv_check_problem_status0_left, tv_check_problem_status0_content, tv_check_problem_status0_right, false);
                setCheckStatusSelected(lyt_check_problem_status1_header, tv_check_problem_status1_header, tv_check_problem_status1_left, tv_check_problem_status1_content, tv_check_problem_status1_right, false);
                setCheckStatusSelected(lyt_check_problem_status2_header, tv_check_problem_status2_header, tv_check_problem_status2_left, tv_check_problem_status2_content, tv_check_problem_status2_right, false);
                setCheckStatusSelected(lyt_check_problem_status9_header, tv_check_problem_status9_header, tv_check_problem_status9_left, tv_check_problem_status9_content, tv_check_problem_status9_right, false);
                setCheckStatusSelected(lyt_check_problem_status_1_header, tv_check_problem_status_1_header, tv_check_problem_status_1_left, tv_check_problem_status_1_content, tv_check_problem_status_1_right, false);
                setCheckStatusSelected(lyt_check_problem_status10_header, tv_check_problem_status10_header, tv_check_problem_status10_left, tv_check_problem_status10_content, tv_check_problem_status10_right, false);
                status_list = new ArrayList<String>();
            }
        });
        lyt_check_problem_status0_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every status row below follows the same pattern with its own code. It unstyles
                // All, then removes its code and unstyles itself if the code is present, or
                // otherwise adds the code and styles itself. Example: clicking 0, then 2, then 0
                // leaves status_list as ["2"].
                setCheckStatusSelected(lyt_check_problem_status_all_header, tv_check_problem_status_all_header, tv_check_problem_status_all_left, tv_check_problem_status_all_content, tv_check_problem_status_all_right, false);

                boolean isExisted = false;
                Iterator<String> iterator = status_list.iterator();
                while (iterator.hasNext()) {
                    String status = iterator.next();
                    if ("0".equals(status)) {
                        isExisted = true;
                        setCheckStatusSelected(lyt_check_problem_status0_header, tv_check_problem_status0_header, tv_check_problem_status0_left, tv_check_problem_status0_content, tv_check_problem_status0_right, false);
                        // The removal goes through the list, not the iterator. The break right
                        // after it keeps the stale iterator from being used again.
                        status_list.remove(status);
                        break;
                    }
                }
                if (!isExisted) {
                    setCheckStatusSelected(lyt_check_problem_status0_header, tv_check_problem_status0_header, tv_check_problem_status0_left, tv_check_problem_status0_content, tv_check_problem_status0_right, true);
                    status_list.add("0");
                }
            }
        });
        lyt_check_problem_status1_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles code "1", with the same All-deselect and add-or-remove steps as code
                // "0".
                setCheckStatusSelected(lyt_check_problem_status_all_header, tv_check_problem_status_all_header, tv_check_problem_status_all_left, tv_check_problem_status_all_content, tv_check_problem_status_all_right, false);

                boolean isExisted = false;
                Iterator<String> iterator = status_list.iterator();
                while (iterator.hasNext()) {
                    String status = iterator.next();
                    if ("1".equals(status)) {
                        isExisted = true;
                        setCheckStatusSelected(lyt_check_problem_status1_header, tv_check_problem_status1_header, tv_check_problem_status1_left, tv_check_problem_status1_content, tv_check_problem_status1_right, false);
                        status_list.remove(status);
                        break;
                    }
                }
                if (!isExisted) {
                    setCheckStatusSelected(lyt_check_problem_status1_header, tv_check_problem_status1_header, tv_check_problem_status1_left, tv_check_problem_status1_content, tv_check_problem_status1_right, true);
                    status_list.add("1");
                }
            }
        });
        lyt_check_problem_status2_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles code "2"; only one entry per code can exist, because a present code is
                // removed rather than added again.
                setCheckStatusSelected(lyt_check_problem_status_all_header, tv_check_problem_status_all_header, tv_check_problem_status_all_left, tv_check_problem_status_all_content, tv_check_problem_status_all_right, false);

                boolean isExisted = false;
                Iterator<String> iterator = status_list.iterator();
                while (iterator.hasNext()) {
                    String status = iterator.next();
                    if ("2".equals(status)) {
                        isExisted = true;
                        setCheckStatusSelected(lyt_check_problem_status2_header, tv_check_problem_status2_header, tv_check_problem_status2_left, tv_check_problem_status2_content, tv_check_problem_status2_right, false);
                        status_list.remove(status);
                        break;
                    }
                }
                if (!isExisted) {
                    setCheckStatusSelected(lyt_check_problem_status2_header, tv_check_problem_status2_header, tv_check_problem_status2_left, tv_check_problem_status2_content, tv_check_problem_status2_right, true);
                    status_list.add("2");
                }
            }
        });
        lyt_check_problem_status9_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles code "9" in the same way.
                setCheckStatusSelected(lyt_check_problem_status_all_header, tv_check_problem_status_all_header, tv_check_problem_status_all_left, tv_check_problem_status_all_content, tv_check_problem_status_all_right, false);

                boolean isExisted = false;
                Iterator<String> iterator = status_list.iterator();
                while (iterator.hasNext()) {
                    String status = iterator.next();
                    if ("9".equals(status)) {
                        isExisted = true;
                        setCheckStatusSelected(lyt_check_problem_status9_header, tv_check_problem_status9_header, tv_check_problem_status9_left, tv_check_problem_status9_content, tv_check_problem_status9_right, false);
                        status_list.remove(status);
                        break;
                    }
                }
                if (!isExisted) {
                    setCheckStatusSelected(lyt_check_problem_status9_header, tv_check_problem_status9_header, tv_check_problem_status9_left, tv_check_problem_status9_content, tv_check_problem_status9_right, true);
                    status_list.add("9");
                }
            }
        });
        lyt_check_problem_status_1_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckStatusSelected(lyt_check_problem_status_all_header, tv_check_problem_status_all_header, tv_check_problem_status_all_left, tv_check_problem_status_all_content, tv_check_problem_status_all_right, false);

                boolean isExisted = false;
                Iterator<String> iterator = status_list.iterator();
                while (iterator.hasNext()) {
                    String status = iterator.next();
                    // The code is the string "-1", matched by string equality and never parsed as
                    // a number.
                    if ("-1".equals(status)) {
                        isExisted = true;
                        setCheckStatusSelected(lyt_check_problem_status_1_header, tv_check_problem_status_1_header, tv_check_problem_status_1_left, tv_check_problem_status_1_content, tv_check_problem_status_1_right, false);
                        status_list.remove(status);
                        break;
                    }
                }
                if (!isExisted) {
                    setCheckStatusSelected(lyt_check_problem_status_1_header, tv_check_problem_status_1_header, tv_check_problem_status_1_left, tv_check_problem_status_1_content, tv_check_problem_status_1_right, true);
                    status_list.add("-1");
                }
            }
        });
        lyt_check_problem_status10_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckStatusSelected(lyt_check_problem_status_all_header, tv_check_problem_status_all_header, tv_check_problem_status_all_left, tv_check_problem_status_all_content, tv_check_problem_status_all_right, false);

                boolean isExisted = false;
                Iterator<String> iterator = status_list.iterator();
                while (iterator.hasNext()) {
                    String status = iterator.next();
                    // Codes are compared as whole strings, so "10" and "1" never match each other.
                    if ("10".equals(status)) {
                        isExisted = true;
                        setCheckStatusSelected(lyt_check_problem_status10_header, tv_check_problem_status10_header, tv_check_problem_status10_left, tv_check_problem_status10_content, tv_check_problem_status10_right, false);
                        status_list.remove(status);
                        break;
                    }
                }
                if (!isExisted) {
                    setCheckStatusSelected(lyt_check_problem_status10_header, tv_check_problem_status10_header, tv_check_problem_status10_left, tv_check_problem_status10_content, tv_check_problem_status10_right, true);
                    status_list.add("10");
                }
            }
        });

        int count0 = 0;
        int count1 = 0;
        int count2 = 0;
        int count9 = 0;
        int count_1 = 0;
        int count10 = 0;

        // The All count is the total number of details, whatever their status. Each status's own
        // count is tallied in the loop below.
        tv_check_problem_status_all_content.setText(String.valueOf(list.size()));
        for (CheckProblemDetailEntity entity : list) {
            // Every detail's status must be non-null, since equals is called on it. A status
            // outside the six codes counts only toward the All total. Example: statuses 0, 1, 0, 5
            // give All 4, 0 → 2, 1 → 1 and 0 for the rest.
            if (entity.status.equals("0")) {
                count0++;
            } else if (entity.status.equals("1")) {
                count1++;
            } else if (entity.status.equals("2")) {
                count2++;
            } else if (entity.status.equals("9")) {
                count9++;
            } else if (entity.status.equals("-1")) {
                count_1++;
            } else if (entity.status.equals("10")) {
                count10++;
            }
        }

        // Counts are written once, at render time. They describe the whole query and do not change
        // as selections change.
        tv_check_problem_status0_content.setText(String.valueOf(count0));
        tv_check_problem_status1_content.setText(String.valueOf(count1));
        tv_check_problem_status2_content.setText(String.valueOf(count2));
        tv_check_problem_status9_content.setText(String.valueOf(count9));
        tv_check_problem_status_1_content.setText(String.valueOf(count_1));
        tv_check_problem_status10_content.setText(String.valueOf(count10));
    }

    /**
     * 设置检查状态选中样式
     *
     * @param lyt_check_header  状态控件
     * @param tv_check_header   状态控件
     * @param tv_check_left     状态控件
     * @param tv_check_content  状态控件
     * @param tv_check_right    状态控件
     * @param checked    是否选中
     */
    private void setCheckStatusSelected(LinearLayout lyt_check_header, TextView tv_check_header, TextView tv_check_left, TextView tv_check_content, TextView tv_check_right, boolean checked) {
        // This styling switch takes the five views directly, since status rows are fixed activity
        // views rather than inflated rows. Checked means the green stroke and k_green text;
        // unchecked means the light gray stroke and k_common_gray text.
        if (checked) {
            lyt_check_header.setBackgroundResource(R.drawable.corners_green_stroke_bg);
            tv_check_header.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_left.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_content.setTextColor(getResources().getColor(R.color.k_green));
            tv_check_right.setTextColor(getResources().getColor(R.color.k_green));
        } else {
            lyt_check_header.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);
            tv_check_header.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_left.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_content.setTextColor(getResources().getColor(R.color.k_common_gray));
            tv_check_right.setTextColor(getResources().getColor(R.color.k_common_gray));
        }
    }
}
