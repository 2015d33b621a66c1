/*
 * Lists the questions recorded for one check item. initWindow reads the item and the current
 * question from the intent and loads by the item's id. The load shows a loading layout and runs a
 * worker thread. A main-thread handler then renders server rows or, for what 0, rows from
 * CheckItemQuestionDao, with a toast when that lookup is empty. The newest adapter is kept in
 * mAdapter.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckItemQuestionDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionListEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckItemQuestionLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public class CheckItemQuestionActivity extends Activity {
	
	/**
	 * Replaced on every render, so it always holds the adapter for the rows currently shown.
	 */
	private CheckItemQuestionLstAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_check_item_question);
		this.initTitleButtonBar();
		this.initWindow();
	}
	
	private void initTitleButtonBar() {
		View layoutBack = this.findViewById(R.id.btn_back);
		layoutBack.setVisibility(View.VISIBLE);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckItemQuestionActivity.this.finish();
			}
		});
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText(this.getString(R.string.check_item_question_title));
	}
	
	private void initWindow() {
		CheckItemEntity currentCheckItem = (CheckItemEntity) this.getIntent().getSerializableExtra("CheckItemEntity");
		CheckItemQuestionEntity currentQuestionEntity = (CheckItemQuestionEntity) this.getIntent().getSerializableExtra("CheckItemQuestionEntity");
		// The intent must carry a CheckItemEntity, since its id keys the query. The current
		// question is passed through unchanged to the adapter.
		this.getCheckItemQuestionList(currentCheckItem.id, currentQuestionEntity);
	}
	
	public void getCheckItemQuestionList(final String checkItemId, final CheckItemQuestionEntity currentQuestionEntity) {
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
					// Expects msg.obj to be a NetResult carrying a CheckItemQuestionListEntity;
					// its rows are rendered directly.
					case 2:
						result = (NetResult) msg.obj;
						CheckItemQuestionListEntity questionListEntity = (CheckItemQuestionListEntity) result.data;
						renderWindow(lstDefault, questionListEntity.rows, currentQuestionEntity);
						break;
					// The empty-list hint travels as the tip, so it is shown only when the local
					// lookup returns no rows.
					case 0:
						renderWindowUseDbData(lstDefault, CheckItemQuestionActivity.this.getString(R.string.check_item_question_empty_hint), checkItemId, currentQuestionEntity);
						break;
				}
			}
		};
		layout.setVisibility(View.VISIBLE);
		layoutLoad.setVisibility(View.VISIBLE);
		layoutReload.setVisibility(View.GONE);
		lstDefault.setVisibility(View.GONE);
		// The thread posts a message with what 0, so the handler takes the database path.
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
	
	private void renderWindow(PullToRefreshListView lstDefault,
			ArrayList<CheckItemQuestionEntity> questionArray, CheckItemQuestionEntity currentQuestionEntity) {
		
		this.mAdapter = new CheckItemQuestionLstAdapter(lstDefault, this, questionArray, currentQuestionEntity);
	}
	
	private void renderWindowUseDbData(PullToRefreshListView lstDefault,
			String tip, String checkItemId, CheckItemQuestionEntity currentQuestionEntity) {
		String ecId = LoginStoreUtil.getEcId(this);
		String userId = LoginStoreUtil.getCustomerId(this);
		String userName = LoginStoreUtil.getUserName(this);
		String projectId = LoginStoreUtil.getProjectId(this);
		// Questions are scoped to the item id and the logged-in ecId, userId and userName. A null
		// result is turned into an empty list below.
		ArrayList<CheckItemQuestionEntity> questionArray = new CheckItemQuestionDao().findAll(checkItemId, ecId, userId, userName);
		if (questionArray == null)
			questionArray = new ArrayList<CheckItemQuestionEntity>();
		// Even with zero rows the list is still rendered, so earlier rows are replaced by an empty
		// adapter after the toast.
		if (questionArray.size() == 0)
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
		
		this.renderWindow(lstDefault, questionArray, currentQuestionEntity);
	}

}
