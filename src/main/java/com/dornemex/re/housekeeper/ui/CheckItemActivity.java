/*
 * Shows a pickable list of check items for one check part, with a fuzzy search box. onCreate reads
 * the part and the current item from the intent, and initWindow loads once with an empty filter
 * and again after every text change. getCheckItemList shows the loading layout and starts a worker
 * thread. A main-thread handler then hides the loading layout and renders either server rows or,
 * for what 0, rows from CheckItemDao filtered by the text. Each render binds a new
 * CheckItemLstAdapter to the list view.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckItemDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckItemLstAdapter;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public class CheckItemActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_check_item);
		this.initTitleButtonBarV2();
		CheckPartEntity currentLocation = (CheckPartEntity) this.getIntent().getSerializableExtra("CheckPartEntity");
		CheckItemEntity currentCheckItem = (CheckItemEntity) this.getIntent().getSerializableExtra("CheckItemEntity");
		this.initWindow(currentLocation, currentCheckItem);
	}
	
	@Deprecated
	private void initTitleButtonBar() {
		View layoutBack = this.findViewById(R.id.btn_back);
		layoutBack.setVisibility(View.VISIBLE);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckItemActivity.this.finish();
			}
		});
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText(this.getString(R.string.check_item_title));
	}
	
	/**
	 * Hides the soft keyboard that the search box may have opened, then closes the screen.
	 */
	private void initTitleButtonBarV2() {
		this.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideSoftKeyboard(v);
				CheckItemActivity.this.finish();
			}
		});
	}
	
	private void initWindow(final CheckPartEntity currentLocation, final CheckItemEntity currentCheckItem) {
		EditText etCheckRoomFuzzy = (EditText) this.findViewById(R.id.et_check_room_fuzzy);
		etCheckRoomFuzzy.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				TextUtil.isNull(s.toString());
				CheckItemActivity.this.getCheckItemList(currentLocation.checkPartID, currentCheckItem, s.toString());
			}
		});
		this.getCheckItemList(currentLocation.checkPartID, currentCheckItem, "");//默认空
	}
	
	/**
	 * Looks up its views on every call and switches to the loading layout before starting the
	 * thread. The handler switches back to the list whichever branch it takes.
	 */
	public void getCheckItemList(final String checkPartId, final CheckItemEntity currentCheckItem, final String fuzzyString) {
		final View layout = this.findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout layoutLoad = (LinearLayout) this.findViewById(R.id.lyt_default_load);
		final LinearLayout layoutReload = (LinearLayout) this.findViewById(R.id.lyt_default_reload);
		Button btnReload = (Button) this.findViewById(R.id.btn_default_reload);
		final PullToRefreshListView lstDefault = (PullToRefreshListView) this.findViewById(R.id.lst_default_list);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				layout.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				layoutReload.setVisibility(View.GONE);
				lstDefault.setVisibility(View.VISIBLE);
				NetResult result = new NetResult();
				switch(msg.what) {
					// Expects msg.obj to be a NetResult carrying a CheckItemListEntity; its rows
					// are rendered without touching the database.
					case 2:
						result = (NetResult) msg.obj;
						CheckItemListEntity fuzzyListEntity = (CheckItemListEntity) result.data;
						renderWindow(lstDefault, fuzzyListEntity.rows, currentCheckItem);
						break;
					// The database fallback filters by the same part id and fuzzy text that
					// started this load.
					case 0:
						renderWindowUseDbData(lstDefault, CheckItemActivity.this.getString(R.string.net_error_hint), checkPartId, currentCheckItem, fuzzyString);
						break;
				}
			}
		};
		layout.setVisibility(View.VISIBLE);
		layoutLoad.setVisibility(View.VISIBLE);
		layoutReload.setVisibility(View.GONE);
		lstDefault.setVisibility(View.GONE);
		// The thread posts a message with what 0, so the handler always takes the database path.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					msg.what = 0;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * No reference to the adapter is kept. Its constructor receives the list view, this activity,
	 * the rows and the current item.
	 */
	private void renderWindow(PullToRefreshListView lstDefault,
			ArrayList<CheckItemEntity> itemArray, CheckItemEntity currentCheckItem) {
		new CheckItemLstAdapter(lstDefault, this, itemArray, currentCheckItem);
	}

	private void renderWindowUseDbData(PullToRefreshListView lstDefault,
			String tip, String checkPartId, CheckItemEntity currentCheckItem,
			String fuzzyString) {
		String ecId = LoginStoreUtil.getEcId(this);
		String userId = LoginStoreUtil.getCustomerId(this);
		String userName = LoginStoreUtil.getUserName(this);
		String projectId = LoginStoreUtil.getProjectId(this);
		// Rows are filtered by part id and fuzzy text and scoped to the logged-in ecId, userId and
		// userName. A null result becomes an empty list so the adapter always gets a list.
		ArrayList<CheckItemEntity> itemArray = new CheckItemDao().findAll(checkPartId, fuzzyString, ecId, userId, userName);
		if (itemArray == null)
			itemArray = new ArrayList<CheckItemEntity>();
		
		this.renderWindow(lstDefault, itemArray, currentCheckItem);
	}
}
