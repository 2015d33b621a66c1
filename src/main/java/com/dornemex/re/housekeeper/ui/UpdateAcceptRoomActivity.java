/*
 * Shows one room's handover (accept-room) order so it can be edited and saved. onCreate reads the
 * room keys from the launching Intent, and getPossessionOrderDetail fills the screen either from a
 * server result or from the local PossessionOrderDao cache. renderData writes the order into the
 * views and wires the key counter and the photo, and initBottomBar arms the save button. On save,
 * updateSubmitEntity copies the edited fields into the shared mSubmitEntity, and acceptRoom either
 * clears a submitted draft or stores the entity as a draft through inserOrUpateToSubmitDbV2.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PossessionOrderDetailEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.PossessionOrderUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity must be started with the string extras checkBatchId, checkBuildingId, buildingId,
 * roomId, type and roomName, because the DB lookups and the draft record read them again from
 * getIntent().
 */
public class UpdateAcceptRoomActivity extends Activity {
	/**
	 * The pending submission. It is null until the first save tap, then reused and overwritten on
	 * every later tap. inserOrUpateToSubmitDbV2 dereferences it, so updateSubmitEntity must have
	 * run first.
	 */
	private DealRoomSubmitEntity mSubmitEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_activity_accept_room);

		String checkBatchId = getIntent().getStringExtra("checkBatchId");
		String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
		String buildingId = getIntent().getStringExtra("buildingId");
		String roomId = getIntent().getStringExtra("roomId");
		String type = getIntent().getStringExtra("type");
		Button mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		// The shared layout's submit button is relabelled as a save button for this edit screen.
		mBtnSubmit.setText(R.string.maintenance_registration_save);
		initTitleButtonBar();
		initWindow(checkBatchId, checkBuildingId, buildingId, roomId, type);
	}

	private void initWindow(String checkBatchId, String checkBuildingId, String buildingId, String roomId, String type) {
		getPossessionOrderDetail(checkBatchId, checkBuildingId, buildingId, roomId, type);
	}

	private void getPossessionOrderDetail(final String checkBatchId, final String checkBuildingId,
			final String buildingId, final String roomId, final String type) {
		final View lytDefaultLoadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout lytDefaultLoadV = (LinearLayout) findViewById(R.id.lyt_default_load);
		final LinearLayout lytDefaultReloadV = (LinearLayout) findViewById(R.id.lyt_default_reload);
		final Button btnDefaultReloadV = (Button) findViewById(R.id.btn_default_reload);
		final View lytDataV = findViewById(R.id.lyt_data);
		// The Handler is built on the UI thread with the default constructor, so it binds to the
		// main Looper and handleMessage may touch views even though the message comes from a
		// worker thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Whatever the outcome, the loading and reload panels are hidden and the data
				// panel is shown before rendering, which reverses the state set just before the
				// thread starts.
				lytDefaultLoadAndReloadV.setVisibility(View.GONE);
				lytDefaultLoadV.setVisibility(View.GONE);
				lytDefaultReloadV.setVisibility(View.GONE);
				lytDataV.setVisibility(View.VISIBLE);
				NetResult result = new NetResult();
				switch (msg.what) {
				// what 0 falls back to the locally cached order and passes the error hint, which
				// is toasted only if the cache has no order for this room.
				case 0:
					renderWindowUseDbData(checkBatchId, buildingId, roomId, type,
							getString(R.string.check_possession_order_detail_error_hint));
					break;

				// what 2 expects msg.obj to be a NetResult whose data is a
				// PossessionOrderDetailEntity. The order is rendered first, then any cached rows
				// for the room are deleted before the fresh copy is inserted, so the cache keeps a
				// single row per room.
				case 2:
					result = (NetResult) msg.obj;
					PossessionOrderDetailEntity detailEntity = (PossessionOrderDetailEntity) result.data;
					renderData(detailEntity.possessionOrder);
					initBottomBar(detailEntity.possessionOrder);
					deletePossessionOrderByRoomId(checkBatchId, roomId, type);
					insertPossessionOrderToDb(checkBatchId, checkBuildingId, buildingId, roomId, type,
							detailEntity.possessionOrder);
					break;

				default:
					break;
				}
			}

			// The delete is scoped by batch, room and type plus the logged-in customer and
			// project, so other users' or projects' cached orders stay in place.
			private void deletePossessionOrderByRoomId(String checkBatchId, String roomId, String type) {
				PossessionOrderDao dao = new PossessionOrderDao();
				String userId = LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this);
				String projectId = LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this);
				dao.deleteAllByRoomId(checkBatchId, roomId, userId, projectId, type);
			}

			// Stamps the server order with the session and Intent keys so later findByRoomId calls
			// can match it.
			private void insertPossessionOrderToDb(String checkBatchId, String checkBuildingId, String buildingId,
					String roomId, String type, PossessionOrderEntity orderEntity) {
				PossessionOrderDao dao = new PossessionOrderDao();
				orderEntity.ecId = LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this);
				orderEntity.userId = LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this);
				orderEntity.projectId = LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this);
				orderEntity.checkBatchID = checkBatchId;
				orderEntity.checkBuildingId = checkBuildingId;
				orderEntity.buildingId = buildingId;
				orderEntity.roomID = roomId;
				orderEntity.type = type;
				// The key joins the batch, building and room with single underscores and puts a
				// double underscore before type. For example, batch B1, building 7, room 302 and
				// type 1 give "B1_7_302__1".
				orderEntity._id = checkBatchId + "_" + buildingId + "_" + roomId + "__" + type;
				dao.insertOrUpdate(orderEntity);
			}
		};
		// The loading spinner is shown and the data panel is hidden while the worker thread runs.
		lytDefaultLoadAndReloadV.setVisibility(View.VISIBLE);
		lytDefaultLoadV.setVisibility(View.VISIBLE);
		lytDefaultReloadV.setVisibility(View.GONE);
		lytDataV.setVisibility(View.GONE);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// The thread always posts what 0, so handleMessage takes the cached-data path.
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Renders the cached order for this room and session. The result is dereferenced directly, so
	 * findByRoomId must return an entity rather than null. An empty roomID marks that nothing was
	 * cached, and the screen is still rendered from that empty entity.
	 */
	private void renderWindowUseDbData(String checkBatchId, String buildingId, String roomId, String type,
			String errorHint) {
		String ecId = LoginStoreUtil.getEcId(this);
		String userId = LoginStoreUtil.getCustomerId(this);
		String userName = LoginStoreUtil.getUserName(this);
		String projectId = LoginStoreUtil.getProjectId(this);
		PossessionOrderDao dao = new PossessionOrderDao();
		PossessionOrderEntity entity = dao.findByRoomId(checkBatchId, buildingId, roomId, ecId, userId, userName,
				projectId, type);
		if (TextUtil.isNull(entity.roomID)) {
			Toast.makeText(this, errorHint, Toast.LENGTH_SHORT).show();
		}
		renderData(entity);
		initBottomBar(entity);
	}

	/**
	 * Fills every view from the order and wires the key counter and the photo viewer. It is called
	 * once per load, so the listeners capture this order instance.
	 */
	private void renderData(final PossessionOrderEntity possessionOrder) {
		final TextView keyNumberTv = (TextView) findViewById(R.id.tv_key_number);
		Button addKeyNumberBtn = (Button) findViewById(R.id.btn_add_key_number);
		Button subKeyNumberBtn = (Button) findViewById(R.id.btn_sub_key_number);
		addKeyNumberBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key count text must parse as an integer, otherwise Integer.valueOf throws,
				// for example when keyNumber was empty.
				int num = Integer.valueOf(keyNumberTv.getText().toString().trim());
				keyNumberTv.setText(String.valueOf(num + 1));
			}
		});
		subKeyNumberBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.valueOf(keyNumberTv.getText().toString().trim());
				// The decrement stops at zero, so "0" stays "0" and the count never goes negative.
				if (num > 0) {
					keyNumberTv.setText(String.valueOf(num - 1));
				}
			}
		});
		TextView roomNameTv = (TextView) findViewById(R.id.tv_room_name);
		TextView customerNameTv = (TextView) findViewById(R.id.tv_customer_name);
		TextView customerPhoneTv = (TextView) findViewById(R.id.tv_customer_phone);
		TextView persionTv = (TextView) findViewById(R.id.tv_persion);
		TextView dateTv = (TextView) findViewById(R.id.tv_date);
		// The room label joins building, unit and room with hyphens, for example "A-2-302".
		roomNameTv.setText(possessionOrder.buildingName + "-" + possessionOrder.buildUnitName + "-"
				+ possessionOrder.roomName);
		customerNameTv.setText(possessionOrder.customerName);
		customerPhoneTv.setText(possessionOrder.customerPhone);
		persionTv.setText(possessionOrder.employeeName);
		dateTv.setText(possessionOrder.orderDate);

		final ImageView imgIv = (ImageView) findViewById(R.id.iv_img_id);
		// A local image path takes precedence over the server URL. The image block is hidden only
		// when both are empty, which is also what the last branch tests.
		if (!TextUtil.isNull(possessionOrder.imgPathList)) {
			findViewById(R.id.lyt_img_id).setVisibility(View.VISIBLE);
			DecodeBitmapUtil decodeBitmapUtil = new DecodeBitmapUtil();
			Bitmap bitmap = decodeBitmapUtil.decodeBitmap(possessionOrder.imgPathList, 16384);
			imgIv.setImageBitmap(bitmap);
		} else if (!TextUtil.isNull(possessionOrder.imgUrl)) {
			findViewById(R.id.lyt_img_id).setVisibility(View.VISIBLE);
			renderPicIv(possessionOrder.imgUrl, imgIv);
		} else if (TextUtil.isNull(possessionOrder.imgUrl) && TextUtil.isNull(possessionOrder.imgPathList)) {
			findViewById(R.id.lyt_img_id).setVisibility(View.GONE);
		}
		imgIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ImageItem> imageItemList = new ArrayList<ImageItem>();
				ImageItem item = new ImageItem();
				// The viewer gets a single item that holds either the URL or the local path,
				// following the same precedence as the preview above.
				if (TextUtil.isNull(possessionOrder.imgPathList)) {
					item.imgUrl = possessionOrder.imgUrl;
				} else if (!TextUtil.isNull(possessionOrder.imgPathList)) {
					item.imagePath = possessionOrder.imgPathList;
				}
				imageItemList.add(item);
				Intent intent = new Intent(UpdateAcceptRoomActivity.this, GalleryActivityV3.class);
				intent.putExtra("ID", 0);
				// canModify false opens the gallery read-only. Request code 21 is passed, but no
				// result handler is shown in this class.
				intent.putExtra("canModify", false);
				intent.putExtra("imageItemList", imageItemList);
				intent.putExtra("mIsAfter", false);
				startActivityForResult(intent, 21);
			}
		});

		EditText descriptionEt = (EditText) findViewById(R.id.et_description);
		// The description is shown read-only and hidden entirely when empty. updateSubmitEntity
		// still reads its text back, so an empty description is submitted as "".
		descriptionEt.setEnabled(false);
		if (TextUtil.isNull(possessionOrder.description)) {
			descriptionEt.setVisibility(View.GONE);
		} else {
			descriptionEt.setVisibility(View.VISIBLE);
			descriptionEt.setText(possessionOrder.description);
		}

		EditText waterDegreeNumber = (EditText) findViewById(R.id.et_water_degree_number);
		waterDegreeNumber.setText(possessionOrder.waterNumber);

		EditText waterDegree = (EditText) findViewById(R.id.et_water_degree);
		waterDegree.setText(possessionOrder.waterDegree);

		EditText electricDegreeNumber = (EditText) findViewById(R.id.et_electric_degree_number);
		electricDegreeNumber.setText(possessionOrder.electricNumber);

		EditText electricDegree = (EditText) findViewById(R.id.et_electric_degree);
		electricDegree.setText(possessionOrder.electricDegree);

		EditText gasDegreeNumber = (EditText) findViewById(R.id.et_gas_degree_number);
		gasDegreeNumber.setText(possessionOrder.gasNumber);

		EditText gasDegree = (EditText) findViewById(R.id.et_gas_degree);
		gasDegree.setText(possessionOrder.gasDegree);

		keyNumberTv.setText(possessionOrder.keyNumber);
	}

	private void renderPicIv(String imgUrl, final ImageView imgIv) {
		// The view is tagged with the MD5-based cache file name of the URL. The loader may return
		// a cached Drawable at once and also deliver one later through the callback.
		String fileName = Md5Util.md5(imgUrl) + ".jpg";
		imgIv.setTag(fileName);
		AsyncImageLoader imageLoader = new AsyncImageLoader();
		Drawable cacheImage = imageLoader.loadDrawable(imgUrl, this, true, 16384,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// A null Drawable from the loader leaves the loading placeholder in place
						// instead of clearing the view.
						if (imageDrawable != null) {
							imgIv.setImageDrawable(imageDrawable);
						} else {
							imgIv.setImageResource(R.drawable.ic_pic_loading);
						}
					}
				});
		// With no cached copy, the placeholder is shown until imageLoaded replaces it.
		if (cacheImage != null) {
			imgIv.setImageDrawable(cacheImage);
		} else {
			imgIv.setImageResource(R.drawable.ic_pic_loading);
		}
	}

	private void initTitleButtonBar() {
		View mBtnBack = findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(getString(R.string.accept_room_submit));
	}

	private void initBottomBar(final PossessionOrderEntity possessionOrder) {
		Button mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View btnSubmit) {
				// Submission goes ahead only when updateSubmitEntity returns true, which requires
				// the order to carry a roomID. Otherwise a toast is shown and nothing else
				// happens.
				if (UpdateAcceptRoomActivity.this.updateSubmitEntity(possessionOrder)) {
					// 隐藏键盘
					KeyboardUtil.hideSoftKeyboard(btnSubmit);
					final ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_submit);

					acceptRoom(btnSubmit, loadPb, UpdateAcceptRoomActivity.this.mSubmitEntity, possessionOrder);
				}
			}
		});
	}

	/**
	 * Copies the order identity and the current text of the editable views into mSubmitEntity. The
	 * id and keyNumber are written before the roomID check, so even a rejected tap updates them.
	 */
	private boolean updateSubmitEntity(PossessionOrderEntity possessionOrder) {
		if (mSubmitEntity == null) {
			mSubmitEntity = new DealRoomSubmitEntity();
		}
		mSubmitEntity.id = possessionOrder.id;

		TextView keyNumberTv = (TextView) findViewById(R.id.tv_key_number);
		mSubmitEntity.keyNumber = keyNumberTv.getText().toString().trim();

		if (TextUtil.isNull(possessionOrder.roomID)) {
			Toast.makeText(this, getString(R.string.check_possession_order_detail_error_hint), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		mSubmitEntity.checkBatchID = possessionOrder.checkBatchID;
		// The check-building and building ids come from the launching Intent rather than from the
		// order.
		String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
		String buildingId = getIntent().getStringExtra("buildingId");
		mSubmitEntity.checkBuildingId = checkBuildingId;
		mSubmitEntity.buildingId = buildingId;
		mSubmitEntity.roomId = possessionOrder.roomID;
		mSubmitEntity.customerID = possessionOrder.customerID;
		mSubmitEntity.customerName = possessionOrder.customerName;
		mSubmitEntity.customerPhone = possessionOrder.customerPhone;

		EditText descriptionEt = (EditText) findViewById(R.id.et_description);
		mSubmitEntity.description = descriptionEt.getText().toString().trim();
		// Every text field is trimmed, so whitespace-only input is stored as "".
		if (TextUtil.isNull(mSubmitEntity.description)) {
		}

		EditText waterDegreeNumber = (EditText) findViewById(R.id.et_water_degree_number);
		mSubmitEntity.waterNumber = waterDegreeNumber.getText().toString().trim();

		EditText waterDegree = (EditText) findViewById(R.id.et_water_degree);
		mSubmitEntity.waterDegree = waterDegree.getText().toString().trim();
		if (TextUtil.isNull(mSubmitEntity.waterDegree)) {
		}

		EditText electricDegreeNumber = (EditText) findViewById(R.id.et_electric_degree_number);
		mSubmitEntity.electricNumber = electricDegreeNumber.getText().toString().trim();

		EditText electricDegree = (EditText) findViewById(R.id.et_electric_degree);
		mSubmitEntity.electricDegree = electricDegree.getText().toString().trim();
		if (TextUtil.isNull(mSubmitEntity.electricDegree)) {
		}

		EditText gasDegreeNumber = (EditText) findViewById(R.id.et_gas_degree_number);
		mSubmitEntity.gasNumber = gasDegreeNumber.getText().toString().trim();

		EditText gasDegree = (EditText) findViewById(R.id.et_gas_degree);
		mSubmitEntity.gasDegree = gasDegree.getText().toString().trim();
		if (TextUtil.isNull(mSubmitEntity.gasDegree)) {
		}
		return true;
	}

	/**
	 * The button is made unclickable and the progress bar is shown until the Handler runs, so a
	 * second tap cannot start another submission in the meantime.
	 */
	private void acceptRoom(final View submitBtn, final ProgressBar loadPb, final DealRoomSubmitEntity submitEntity,
			final PossessionOrderEntity possessionOrder) {
		submitBtn.setClickable(false);
		loadPb.setVisibility(View.VISIBLE);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The button and progress state are restored first, so they are reset whichever
				// branch follows.
				submitBtn.setClickable(true);
				loadPb.setVisibility(View.GONE);
				NetResult result = new NetResult();
				switch (msg.what) {
				// what 0 saves the entity as a local draft and closes the screen.
				case 0:
					inserOrUpateToSubmitDbV2(possessionOrder);
					startESActivity(true);
					finish();
					break;
				case 2:
					result = (NetResult) msg.obj;
					BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.data;
					// success is compared against the string "true". On success the matching draft
					// row is removed and RESULT_OK is set; on any other value the entity is kept
					// as a draft. Both paths finish the Activity.
					if (resultEntity.success.equals("true")) {
						DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
						dealRoomSubmitDao.delete(submitEntity);

						Toast.makeText(UpdateAcceptRoomActivity.this, getString(R.string.submit_success_hint),
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						startESActivity(false);
					} else {
						inserOrUpateToSubmitDbV2(possessionOrder);
						startESActivity(true);
					}
					finish();
					break;
				}
			}

			private void startESActivity(boolean isHasDraft) {
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// The worker always posts what 0, so a save from this screen takes the draft
					// path.
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Marks the room's cached records across every check batch as drafts (isPos "2"), stores
	 * mSubmitEntity as a submission draft, then applies the edits to every cached order for the
	 * room.
	 */
	private void inserOrUpateToSubmitDbV2(PossessionOrderEntity possessionOrder) {
		// 修改checkRoomModel为草稿
		mSubmitEntity.roomName = getIntent().getStringExtra("roomName");
		String checkBatchId = getIntent().getStringExtra("checkBatchId");
		String roomId = getIntent().getStringExtra("roomId");
		String type = getIntent().getStringExtra("type");
		CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
		// The literal string "userName" is passed as the user-name argument, not the stored login
		// name. The same literal is used in the two lookups below.
		List<CheckRoomModelEntity> listRoomModel = checkRoomModelDao.findByRoomIdNotCheckBatchID(roomId,
				LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this),
				LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this), "userName",
				LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this), type);
		for (CheckRoomModelEntity roomModelEntity : listRoomModel) {
			roomModelEntity.isPos = "2";
			checkRoomModelDao.insertOrUpdate(roomModelEntity);
		}

		// 修改checkRoomEntity为草稿
		CheckRoomDao checkRoomDao = new CheckRoomDao();
		List<CheckRoomEntity> listRoom = checkRoomDao.findByRoomIdNotCheckBatchID(roomId,
				LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this),
				LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this), "userName",
				LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this), type);
		for (CheckRoomEntity roomEntity : listRoom) {
			// Rooms with an empty id are skipped. Only saved rooms are marked, and their floor and
			// unit records are then updated through CheckFloorAndUnitUtil.
			if (!TextUtil.isNull(roomEntity.id)) {
				roomEntity.isPos = "2";
				checkRoomDao.insertOrUpdate(roomEntity);
				// 更新对应的楼层和单元
				CheckFloorAndUnitUtil checkFloorAndUnit = new CheckFloorAndUnitUtil();
				checkFloorAndUnit.addFloorEntityForIsPos2(roomEntity);
				checkFloorAndUnit.addUnitEntityForIsPos2(roomEntity);
			}
		}

		// 保存提交草稿
		DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
		mSubmitEntity.ecId = LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this);
		mSubmitEntity.userId = LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this);
		mSubmitEntity.projectId = LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this);
		mSubmitEntity.submitType = "UpdateAcceptRoomSubmitEntity";
		// The current time is appended to the key, so each save makes a new draft row rather than
		// replacing an earlier one. For example, room 302 saved at 123 ms gives
		// "302UpdateAcceptRoomSubmitEntity123".
		mSubmitEntity.idAddSubmitType = mSubmitEntity.roomId + mSubmitEntity.submitType + System.currentTimeMillis();
		mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		dealRoomSubmitDao.insertOrUpdate(mSubmitEntity);

		// 更新对应的收房单
		PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
		List<PossessionOrderEntity> listPos = possessionOrderDao.findByRoomIdNotCheckBatchID(roomId,
				LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this),
				LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this), "userName",
				LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this), type);
		// Each cached order is updated with its own batch and building ids, so orders in other
		// batches receive the same edited values.
		for (PossessionOrderEntity posOrderEntity : listPos) {
			PossessionOrderUtil.updatePossessionOrderEntity(UpdateAcceptRoomActivity.this, posOrderEntity,
					mSubmitEntity, posOrderEntity.checkBatchID, posOrderEntity.buildingId);
		}
		// RESULT_OK is set here as well, so the caller sees success after a draft-only save too.
		setResult(RESULT_OK);
		Toast.makeText(this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
	}
}
