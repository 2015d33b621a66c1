/*
 * Lets the user pick one address from a list handed over through WeakDataHolder, filtering it as
 * they type. initData copies either the room list or the public address list into roomList, builds
 * pinyinList in step with it, and then connects two text streams that both end in getRoomsList.
 * The filter matches on the name as typed or on the name's first-letter string, and the adapter
 * shows either the whole list or only the matches. Tapping a row returns it as the "address" extra
 * with result code 1001, while the back arrow returns 1001 with no data.
 */
package com.obdafen.module_property_report.ui.property;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.HBaseActivity;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.adapter.SearchAdapter;
import com.obdafen.module_property_report.bean.AddressBean;
import com.obdafen.module_property_report.bean.PublicAddressBean;
import com.obdafen.estate.utils.PinYin;
import com.obdafen.commonlib.utils.RxSchedulers;
import com.obdafen.module_property_report.util.WeakDataHolder;
import com.obdafen.commonlib.customview.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SearchLocationActivity extends HBaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private TextView tvTitleName;
    private ImageView ivBack;
    private ClearEditText mSearchEt;
    private SearchAdapter adapter;
    /**
     * Every address this screen can show. pinyinList holds, at the same index, the first-letter
     * string of each name, so the two lists must grow together.
     */
    private List<AddressBean.RoomBean> roomList = new ArrayList<>();
    /**
     * Reused buffer for the current matches, cleared at the start of each filter pass.
     */
    private List<AddressBean.RoomBean> searchRoomList = new ArrayList<>();
    private List<String> pinyinList = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        tvTitleName = findViewById(R.id.title_name_tv);
        ivBack = findViewById(R.id.title_back_iv);
        tvTitleName.setText(MainApplication.xhString(R.string.property_choose_address));
        mSearchEt = findViewById(R.id.search_et);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Starts with no data; the first text emission set up in initData fills it.
        adapter = new SearchAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.property_layout_empty_search, recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.property_activity_search_location;
    }

    @Override
    protected void initData() {
        // Room data wins when present. Public data is read only if the room list is empty, and
        // only the source actually used is removed from the holder.
        List<AddressBean.RoomBean> roomlist = (List<AddressBean.RoomBean>) WeakDataHolder.getInstance().getData("roomData");
        List<PublicAddressBean> publicData = (List<PublicAddressBean>) WeakDataHolder.getInstance().getData("publicData");
        if (!StringUtils.isEmptyList(roomlist)) {
            roomList.clear();
            roomList.addAll(roomlist);
            for (int i = 0; i < roomList.size(); i++) {
                String firstLetter = PinYin.getFirstLetter(roomList.get(i).getName());
                pinyinList.add(firstLetter);
            }
            WeakDataHolder.getInstance().removeData("roomData");
        } else if (!StringUtils.isEmptyList(publicData)) {
            roomList.clear();
            for (int i = 0; i < publicData.size(); i++) {
                // Public entries are converted into RoomBean so the adapter and the returned
                // result deal with one type; the numeric code becomes a string.
                AddressBean.RoomBean room = new AddressBean.RoomBean();
                room.setName(publicData.get(i).getName());
                room.setCode(String.valueOf(publicData.get(i).getCode()));
                String firstLetter = PinYin.getFirstLetter(publicData.get(i).getName());
                pinyinList.add(firstLetter);
                roomList.add(room);
            }
            WeakDataHolder.getInstance().removeData("publicData");
        }
        // textChanges emits the field's current text on subscribe, so after the 500 ms quiet
        // period the empty query shows the full list. Typing "ab" quickly yields a single pass
        // with "ab" rather than one pass per character.
        addDisposable(RxTextView.textChanges(mSearchEt)
                .debounce(500, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .compose(RxSchedulers.io_main())
                .subscribe(charSequence -> {
                    getSearchList(charSequence);
                    Log.d("aaa", "accept: " + charSequence);
                }));
        // The keyboard's action key filters at once, without waiting for the debounce.
        addDisposable(RxTextView.editorActionEvents(mSearchEt).subscribe(v -> {
            getSearchList(Objects.requireNonNull(mSearchEt.getText()).toString());
        }));
    }

    /**
     * Both text streams funnel through here; synchronized stops two passes from filling the shared
     * searchRoomList at the same time.
     */
    private synchronized void getSearchList(String keyword) {
        getRoomsList(keyword);
    }

    private void getRoomsList(String keyword) {
        searchRoomList.clear();
        for (int i = 0; i < roomList.size(); i++) {
            // The name match is case-sensitive on the keyword as typed, while the first-letter
            // match lowercases the keyword; the second check skips rows the first one already
            // added.
            if (roomList.get(i).getName().contains(keyword)) {
                searchRoomList.add(roomList.get(i));
            }
            if (pinyinList.get(i).contains(keyword.toLowerCase()) && !searchRoomList.contains(roomList.get(i))) {
                searchRoomList.add(roomList.get(i));
            }
        }
        // Decided by the field's current text, not by the keyword argument: an empty field always
        // shows roomList itself with no highlight keyword.
        if (StringUtils.isEmpty(Objects.requireNonNull(mSearchEt.getText()).toString())) {
            adapter.setKeyword("");
            adapter.setNewData(roomList);
        } else {
            adapter.setKeyword(keyword);
            adapter.setNewData(searchRoomList);
        }
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_iv) {
            // Uses the same code as a selection but sends no Intent, so the caller tells a cancel
            // from a pick by whether data is present.
            setResult(1001);
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.e("aaa", "onItemClick");
        // Position indexes the adapter's current data, which is the filtered list while a query is
        // active, not roomList.
        AddressBean.RoomBean item = (AddressBean.RoomBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("address", item);
        setResult(1001, intent);
        finish();
    }
}
