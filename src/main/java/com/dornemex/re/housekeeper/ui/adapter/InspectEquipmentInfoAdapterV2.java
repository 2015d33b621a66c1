/*
 * Adapter for a fixed four-row list describing one piece of equipment. Row 0 shows the equipment's
 * own fields, row 1 its latest inspection records, row 2 its latest maintenance records, and row 3
 * an entry that opens its device pictures. The constructor loads both record lists onto the shared
 * entity before attaching itself to the list. getView inflates each row once per position and
 * keeps it in mMap, using a ViewCache tag for lazy child lookups. Record rows are added to their
 * container only while it is empty, and tapping one opens a detail activity.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionRecordDao;
import com.dornemex.re.housekeeper.db.MaintenanceRecordDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;
import com.dornemex.re.housekeeper.ui.InspectionInfoRecordActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceInfoRecordActivity;
import com.dornemex.re.housekeeper.ui.common.GalleryActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InspectEquipmentInfoAdapterV2 extends BaseAdapter {

	private Activity mActivity;
	private PullToRefreshListView mListView;
	
	/**
	 * Entity read by every row; initRecordLst overwrites its insList and maiList, and row 0 reads
	 * its scalar fields on each bind.
	 */
	private InspectEquipmentEntity mDataEntity;
	
	/**
	 * Row view per position, filled on first bind and returned on every later bind of that
	 * position; with getCount fixed at 4 it holds at most four views, and the record rows added
	 * inside them stay with them.
	 */
	HashMap<Integer, View> mMap = new HashMap<>();

	public InspectEquipmentInfoAdapterV2(PullToRefreshListView lsv, Activity activity,
			InspectEquipmentEntity entity) {
		mListView = lsv;
		this.mActivity = activity;
		mDataEntity = entity;
		// The record lists are filled before the adapter is attached, so any row that is drawn
		// reads the queried records rather than whatever lists the entity arrived with.
		initRecordLst();
		mListView.setAdapter(this);
		// The divider drawable is set on the list right after the adapter is attached.
		mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
	}
	
	/**
	 * Runs both DAO queries for the entity's equID, scoped by the customer and project ids stored
	 * for the logged-in user, and replaces the entity's two record lists with the results.
	 */
	private void initRecordLst() {
		// 先查询
		InspectionRecordDao mInsDao = new InspectionRecordDao();
		MaintenanceRecordDao mMaiDao = new MaintenanceRecordDao();

		// 巡检详细信息
		mDataEntity.insList = mInsDao.getsTheLastRecordOfAllItems(mDataEntity.equID, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity));

		// 保养详细信息
		mDataEntity.maiList = mMaiDao.getsTheLastRecordOfAllItems(mDataEntity.equID, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity));
	}
	
	/**
	 * Only swaps the reference: it neither requeries the record lists nor clears mMap nor notifies
	 * the list. Row 0 picks up the new fields on its next bind, but record containers that already
	 * have children keep their old rows.
	 */
	public void setmDataEntity(InspectEquipmentEntity entity) {
		mDataEntity = entity;
	}

	@Override
	public View getView(final int position, View convertViewFromSuper, ViewGroup parent) {
		// getItemViewType returns the position, so type is the row index. 0 is the equipment
		// header, 1 the inspection section, 2 the maintenance section, 3 the picture entry.
		int type = getItemViewType(position);
		View convertView = convertViewFromSuper;
		ViewCache mCache = null;
		// The recycled view passed in is set aside: a position is inflated on its first call only,
		// then its stored view is returned from mMap. Types 0 to 2 inflate without a parent; type
		// 3 inflates against the list with attachToRoot false, so it takes the list's layout
		// params without being added to it.
		if(mMap.get(position)==null){
			switch (type) {
				case 0:
					convertView = View.inflate(mActivity,R.layout.item_inspect_equipment_info_header,null);
					break;
				case 1:
					convertView = View.inflate(mActivity,R.layout.item_inspection_record_header,null);
					break;
				case 2:
					convertView = View.inflate(mActivity,R.layout.item_maintenance_record_header,null);
					break;
				case 3:
					convertView =mActivity.getLayoutInflater().inflate(
							R.layout.item_inspect_pic, parent,false);
					break;
			}
			// The cache rides on the view's tag so the else branch gets both back together from
			// mMap.
			mCache = new ViewCache(convertView);
			convertView.setTag(mCache);
			mMap.put(Integer.valueOf(position), convertView);
		}else{
			convertView = mMap.get(Integer.valueOf(position));
			mCache = (ViewCache)convertView.getTag();
		}
		switch (type) {
			case 0:
				
				// Each field follows one pattern. An empty value per TextUtil.isNull hides its
				// wrapping layout; otherwise the layout is shown and the text set. Both branches
				// set visibility because the same view object is rebound and may have been shown
				// on an earlier call.
				if(TextUtil.isNull(mDataEntity.pID)) {
					mCache.getPidV().setVisibility(View.GONE);
				} else {
					mCache.getPidV().setVisibility(View.VISIBLE);
					mCache.getPidTv().setText(mDataEntity.pID);
				}
				
				if(TextUtil.isNull(mDataEntity.isLockStr)){//锁型
					mCache.getIsLockStrV().setVisibility(View.GONE);
				}else {
					mCache.getIsLockStrV().setVisibility(View.VISIBLE);
					mCache.getIsLockStrTv().setText(mDataEntity.isLockStr);
				}
				
				if(TextUtil.isNull(mDataEntity.typeStr)){//存取类型
					mCache.getTypeStrV().setVisibility(View.GONE);
				}else {
					mCache.getTypeStrV().setVisibility(View.VISIBLE);
					mCache.getTypeStrTv().setText(mDataEntity.typeStr);
				}
				
				if(TextUtil.isNull(mDataEntity.maiUnit)) {
					mCache.getMaiUnitV().setVisibility(View.GONE);
				} else {
					mCache.getMaiUnitV().setVisibility(View.VISIBLE);
					mCache.getMaiUnitTv().setText(mDataEntity.maiUnit);
				}
				
				if(TextUtil.isNull(mDataEntity.customer)) {
					mCache.getCustomerV().setVisibility(View.GONE);
				} else {
					mCache.getCustomerV().setVisibility(View.VISIBLE);
					mCache.getCustomerTv().setText(mDataEntity.customer);
				}
				
				if(TextUtil.isNull(mDataEntity.factoryTime)) {
					mCache.getFactoryTimeV().setVisibility(View.GONE);
				} else {
					mCache.getFactoryTimeV().setVisibility(View.VISIBLE);
					mCache.getFactoryTimeTv().setText(mDataEntity.factoryTime);
				}
				
				if(TextUtil.isNull(mDataEntity.purDate)) {
					mCache.getPurDateV().setVisibility(View.GONE);
				} else {
					mCache.getPurDateV().setVisibility(View.VISIBLE);
					mCache.getPurDateTv().setText(mDataEntity.purDate);
				}
				
				if(TextUtil.isNull(mDataEntity.installDate)) {
					mCache.getInstallDateV().setVisibility(View.GONE);
				} else {
					mCache.getInstallDateV().setVisibility(View.VISIBLE);
					mCache.getInstallDateTv().setText(mDataEntity.installDate);
				}
					
				// From here the TextView itself is hidden or shown, not a wrapping layout.
				if(TextUtil.isNull(mDataEntity.equName)) {
					mCache.getEquNameTv().setVisibility(View.GONE);
				} else {
					mCache.getEquNameTv().setVisibility(View.VISIBLE);
					mCache.getEquNameTv().setText(mDataEntity.equName);
				}
				
				if(TextUtil.isNull(mDataEntity.equNumber)) {
					mCache.getEquNumberTv().setVisibility(View.GONE);
				} else {
					mCache.getEquNumberTv().setVisibility(View.VISIBLE);
					mCache.getEquNumberTv().setText(mDataEntity.equNumber);
				}
				
				if(TextUtil.isNull(mDataEntity.equSubareaName)) {
					mCache.getEquSubareaNameV().setVisibility(View.GONE);
				} else {
					mCache.getEquSubareaNameTv().setText(mDataEntity.equSubareaName);
					mCache.getEquSubareaNameV().setVisibility(View.VISIBLE);
				}
				
				if(TextUtil.isNull(mDataEntity.specification)) {
					mCache.getSpecificationTv().setVisibility(View.GONE);
				} else {
					mCache.getSpecificationTv().setVisibility(View.VISIBLE);
					mCache.getSpecificationTv().setText(mDataEntity.specification);
				}
				
				if(TextUtil.isNull(mDataEntity.level)) {
					mCache.getLevelTv().setVisibility(View.GONE);
				} else {
					mCache.getLevelTv().setVisibility(View.VISIBLE);
					
					// Only "important", "key" and "ordinary" are mapped to strings. Any other
					// non-empty level leaves the view visible with whatever text it already held.
					if("important".equals(mDataEntity.level)) {
						mCache.getLevelTv().setText(mActivity.getString(R.string.inspect_equipment_info_level_important_hint));
					} else if("key".equals(mDataEntity.level)){ 
						mCache.getLevelTv().setText(mActivity.getString(R.string.inspect_equipment_info_level_key_hint));
					} else if("ordinary".equals(mDataEntity.level)) {
						mCache.getLevelTv().setText(mActivity.getString(R.string.inspect_equipment_info_level_ordinary_hint));
					}
				}
				
				if(TextUtil.isNull(mDataEntity.installAddress)) {
					mCache.getInstallAddressTv().setVisibility(View.GONE);
				} else {
					mCache.getInstallAddressTv().setVisibility(View.VISIBLE);
					
					mCache.getInstallAddressTv().setText(mDataEntity.installAddress);
				}
				
				if(TextUtil.isNull(mDataEntity.insEmpName)) {
					mCache.getInsEmpNameTv().setVisibility(View.GONE);
				} else {
					mCache.getInsEmpNameTv().setVisibility(View.VISIBLE);
					
					mCache.getInsEmpNameTv().setText(mDataEntity.insEmpName);
				}
				
				if(TextUtil.isNull(mDataEntity.maiEmpName)) {
					mCache.getMaiEmpNameTv().setVisibility(View.GONE);
				} else {
					mCache.getMaiEmpNameTv().setVisibility(View.VISIBLE);
					
					mCache.getMaiEmpNameTv().setText(mDataEntity.maiEmpName);
				}
				
				// The presence of equName decides whether the equipment data counts as available.
				// With a name, the content block shows and the download hint hides; without one,
				// the reverse. The two buttons are looked up on the activity, not in the row, so
				// the hosting layout must contain both ids or findViewById returns null here.
				if(!TextUtil.isNull(mDataEntity.equName)) {
					mCache.getNeedDownloadV().setVisibility(View.GONE);
					mCache.getContentV().setVisibility(View.VISIBLE);
					
					//显示巡检及保养的查询按钮
					mActivity.findViewById(R.id.btn_inspect_show_record).setVisibility(View.VISIBLE);
					//显示扫描按钮
					mActivity.findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
				} else {
					mCache.getNeedDownloadV().setVisibility(View.VISIBLE);
					mCache.getContentV().setVisibility(View.GONE);
					
					//隐藏巡检及保养的查询按钮
					mActivity.findViewById(R.id.btn_inspect_show_record).setVisibility(View.GONE);
					//隐藏扫描按钮
					mActivity.findViewById(R.id.btn_scan).setVisibility(View.GONE);
				}
				break;
			case 1:
				// 巡检的头部
				if(position == 1) {
					mCache.getInsRecordTitleTv().setVisibility(View.VISIBLE);
				} else {
					mCache.getInsRecordTitleTv().setVisibility(View.GONE);
				}
				
				// 设置所有巡检记录的根布局
				if(mDataEntity.insList == null || mDataEntity.insList.size() == 0) {
					mCache.getInsRootV().setVisibility(View.GONE);
				} else {
					mCache.getInsRootV().setVisibility(View.VISIBLE);
				}
				
				// 插入一条巡检
				if(mCache.getInsContentLyt().getChildCount() == 0 && mDataEntity.insList != null) {
					for (int i = 0; i < mDataEntity.insList.size(); i++) {
						
						// 跳转的时候使用
						final InspectionRecordEntity menuEntity = mDataEntity.insList.get(i);
						
						LinearLayout layout = (LinearLayout) mActivity.getLayoutInflater().inflate(
								R.layout.item_inspection_record_last_lst, null);
						
						// Each child's id is its index in the list: 0, 1, 2 and so on.
						layout.setId(i);
						layout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//启动详细信息界面
								Intent intent = new Intent();
								intent.setClass(mActivity, InspectionInfoRecordActivity.class);
								// Passes the equipment id as "code" plus the record itself.
								// putExtra accepts an entity only through its Serializable or
								// Parcelable overloads, so the record type has to be one of those.
								intent.putExtra("code", mDataEntity.equID);
								intent.putExtra("InspectionRecordEntity", menuEntity);
								mActivity.startActivity(intent);
							
							}
						});
						
						renderInsLayout(menuEntity, layout);
						// Inserting at index i keeps the rows in list order.
						mCache.getInsContentLyt().addView(layout,i);
					}
				}
				
				break;
			case 2:
				// 保养的头部
				if(position == 2) {
					mCache.getMaiRecordTitleTv().setVisibility(View.VISIBLE);
				} else {
					mCache.getMaiRecordTitleTv().setVisibility(View.GONE);
				}
				
				// 设置所有保养记录的根布局
				if(mDataEntity.maiList == null || mDataEntity.maiList.size() == 0) {
					mCache.getMaiRootV().setVisibility(View.GONE);
				} else {
					mCache.getMaiRootV().setVisibility(View.VISIBLE);
				}
				
				// 插入一条保养
				if(mCache.getMaiContentLyt().getChildCount() == 0 && mDataEntity.maiList != null) {
					for (int i = 0; i < mDataEntity.maiList.size(); i++) {
						final MaintenanceRecordEntity menuEntity = mDataEntity.maiList.get(i);
						LinearLayout layout = (LinearLayout) mActivity.getLayoutInflater().inflate(
								R.layout.item_maintenance_record_last_lst, null);
						
						// Child ids again equal the index in maiList.
						layout.setId(i);
						layout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//启动详细信息界面
								Intent intent = new Intent();
								intent.setClass(mActivity, MaintenanceInfoRecordActivity.class);
								// Same extras as inspection, with the maintenance record under its
								// own key.
								intent.putExtra("code", mDataEntity.equID);
								intent.putExtra("MaintenanceRecordEntity", menuEntity);
								mActivity.startActivity(intent);

							}
						});
						
						renderMaiLayout(menuEntity, layout);
						mCache.getMaiContentLyt().addView(layout,i);
					}
				}
				
				break;
			case 3:
				// TextUtils.isEmpty treats null and "" alike, and both hide the picture entry.
				// Otherwise the stored string is split into paths, the click listener is replaced
				// with one holding this list, and the count text is formatted from its size. For
				// example, three paths pass 3 into common_count.
				if (!TextUtils.isEmpty(mDataEntity.devicePicUrls)) {
					mCache.getLLShowDevicePic().setVisibility(View.VISIBLE);
					final ArrayList<String> pathList = SdcardBitmapUtil.getPathList(mDataEntity.devicePicUrls);
					mCache.getLLShowDevicePic().setOnClickListener(v -> GalleryActivity.show(mActivity, pathList));
					mCache.getDeviceCountTv().setText(mActivity.getResources().getString(R.string.common_count, pathList.size()));
				} else {
					mCache.getLLShowDevicePic().setVisibility(View.GONE);
				}
				break;
		}
		return convertView;
	}
	
	/**
	 * Fills one inflated inspection row from its record. status must be non-null because equals is
	 * called on it. Values "0", "1" and "2" map to strings, and any other value leaves the status
	 * text as the layout defines it.
	 */
	private void renderInsLayout(InspectionRecordEntity menuEntity, LinearLayout layout) {
		
		TextView tvProjectName = (TextView) layout.findViewById(R.id.tv_ins_project_name);
		TextView tvCycle = (TextView) layout.findViewById(R.id.tv_ins_cycle);
		TextView tvStatus = (TextView) layout.findViewById(R.id.tv_ins_status);
		TextView tvEmpName = (TextView) layout.findViewById(R.id.tv_ins_emp_name_for_record);
		TextView tvPlanDate = (TextView) layout.findViewById(R.id.tv_ins_plan_date);
		TextView tvDescription = (TextView) layout.findViewById(R.id.tv_ins_description);
		
		tvProjectName.setText(menuEntity.equProName);
		tvCycle.setText(menuEntity.insCycle);
		// Compared as strings, so a status such as "00" or " 1" matches none of the branches.
		if(menuEntity.status.equals("0")){
			tvStatus.setText(mActivity.getString(R.string.inspection_record_status_0_hint));
		} else if (menuEntity.status.equals("1")) {
			tvStatus.setText(mActivity.getString(R.string.inspection_record_status_1_hint));
		} else if (menuEntity.status.equals("2")) {
			tvStatus.setText(mActivity.getString(R.string.inspection_record_status_2_hint));
		}
		tvEmpName.setText(menuEntity.insEmpName);
		tvPlanDate.setText(menuEntity.performDate);
		tvDescription.setText(menuEntity.description);
	}

	/**
	 * Fills one maintenance row. The name comes from equPartsName rather than a project name, and
	 * status "0" through "4" map to five strings. As with inspections, status must be non-null and
	 * an unmatched value leaves the layout's text.
	 */
	private void renderMaiLayout(MaintenanceRecordEntity menuEntity, LinearLayout layout) {
		
		TextView tvProjectName = (TextView) layout.findViewById(R.id.tv_mai_project_name);
		TextView tvCycle = (TextView) layout.findViewById(R.id.tv_mai_cycle);
		TextView tvStatus = (TextView) layout.findViewById(R.id.tv_mai_status);
		TextView tvEmpName = (TextView) layout.findViewById(R.id.tv_mai_emp_name_for_record);
		TextView tvPlanDate = (TextView) layout.findViewById(R.id.tv_mai_plan_date);
		TextView tvDescription = (TextView) layout.findViewById(R.id.tv_mai_description);
		tvProjectName.setText(menuEntity.equPartsName);
		tvCycle.setText(menuEntity.maiCycle);
		
		if (menuEntity.status.equals("0")) {
			tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_0_hint));
		} else if (menuEntity.status.equals("1")) {
			tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_1_hint));
		} else if (menuEntity.status.equals("2")) {
			tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_2_hint));
		} else if (menuEntity.status.equals("3")) {
			tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_3_hint));
		} else if (menuEntity.status.equals("4")) {
			tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_4_hint));
		}
		tvEmpName.setText(menuEntity.maiEmpName);
		tvPlanDate.setText(menuEntity.performDate);
		tvDescription.setText(menuEntity.description);

	}

	@Override
	public int getCount() {
		// Always four rows, whatever the data; a section with no records stays in the list and
		// only hides its root.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// No row is backed by a data item; rows read mDataEntity directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Makes the view type equal to the row index, 0 to 3, which the switch statements in
		// getView rely on.
		return position;
	}
	
	/**
	 * Wraps one row's root view and caches child lookups. Each getter calls findViewById on its
	 * first use and keeps the result. If the id is not in that row's layout the result is null,
	 * the field stays null, and the lookup repeats on the next call.
	 */
	class ViewCache {
		/**
		 * Root of the inflated row layout; every lookup searches under it.
		 */
		private View baseView;
		
		private View pidV;
		private TextView pidTv;
		
		private View isLockStrV;
		private TextView isLockStrTv;
		
		private View typeStrV;
		private TextView typeStrTv;
		
		private View maiUnitV;
		private TextView maiUnitTv;
		
		private View customerV;
		private TextView customerTv;
		
		private View factoryTimeV;
		private TextView factoryTimeTv;
		
		private View purDateV;
		private TextView purDateTv;
		
		private View installDateV;
		private TextView installDateTv;
		
		private View needDownloadV;
		private View contentV;
		
		private TextView equNameTv;
		private TextView equNumberTv;
		/**
		 * The layout holding the subarea name; getEquSubareaNameV returns it, not a TextView.
		 */
		private View equSubareaNameLyt;
		private TextView equSubareaNameTv;
		private TextView specificationTv;
		private TextView levelTv;
		private TextView installAddressTv;
		private TextView insEmpNameTv;
		private TextView maiEmpNameTv;
		
		/**
		 * These three belong to the inspection layout, and the maiRootV group to the maintenance
		 * one. On the header row their lookups find nothing.
		 */
		private View insRootV;
		private TextView insRecordTitleTv;
		private LinearLayout insContentLyt;
		
		private View maiRootV;
		private TextView maiRecordTitleTv;
		private LinearLayout maiContentLyt;

		// 添加图片列表
		private LinearLayout llShowDevicePic;
		private TextView tvDevicePicCount;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public View getPidV() {
			if(pidV == null) {
				pidV = baseView.findViewById(R.id.lyt_pid);
			}
			
			return pidV;
		}
		
		public TextView getPidTv() {
			if(pidTv == null) {
				pidTv = (TextView)baseView.findViewById(R.id.tv_pid);
			}
			
			return pidTv;
		}

		public View getIsLockStrV() {
			if(isLockStrV == null) {
				isLockStrV = baseView.findViewById(R.id.lyt_is_lock_str);
			}
			
			return isLockStrV;
		}
		
		public TextView getIsLockStrTv() {
			if(isLockStrTv == null) {
				isLockStrTv = (TextView)baseView.findViewById(R.id.tv_is_lock_str);
			}
			
			return isLockStrTv;
		}
		
		public View getMaiUnitV() {
			if(maiUnitV == null) {
				maiUnitV = baseView.findViewById(R.id.lyt_mai_unit);
			}
			
			return maiUnitV;
		}
		
		public TextView getMaiUnitTv() {
			if(maiUnitTv == null) {
				maiUnitTv = (TextView)baseView.findViewById(R.id.tv_mai_unit);
			}
			
			return maiUnitTv;
		}
		
		public View getCustomerV() {
			if(customerV == null) {
				customerV = baseView.findViewById(R.id.lyt_customer);
			}
			
			return customerV;
		}
		
		public TextView getCustomerTv() {
			if(customerTv == null) {
				customerTv = (TextView)baseView.findViewById(R.id.tv_customer);
			}
			
			return customerTv;
		}
		
		public View getFactoryTimeV() {
			if(factoryTimeV == null) {
				factoryTimeV = baseView.findViewById(R.id.lyt_factory_time);
			}
			
			return factoryTimeV;
		}
		
		public TextView getFactoryTimeTv() {
			if(factoryTimeTv == null) {
				factoryTimeTv = (TextView)baseView.findViewById(R.id.tv_factory_time);
			}
			
			return factoryTimeTv;
		}
		
		public View getPurDateV() {
			if(purDateV == null) {
				purDateV = baseView.findViewById(R.id.lyt_pur_date);
			}
			
			return purDateV;
		}
		
		public TextView getPurDateTv() {
			if(purDateTv == null) {
				purDateTv = (TextView)baseView.findViewById(R.id.tv_pur_date);
			}
			
			return purDateTv;
		}

		public View getInstallDateV() {
			if(installDateV == null) {
				installDateV = baseView.findViewById(R.id.lyt_install_date);
			}
			
			return installDateV;
		}
		
		public TextView getInstallDateTv() {
			if(installDateTv == null) {
				installDateTv = (TextView)baseView.findViewById(R.id.tv_install_date);
			}
			
			return installDateTv;
		}
		
		public View getTypeStrV() {
			if(typeStrV == null) {
				typeStrV = baseView.findViewById(R.id.lyt_type_str);
			}
			
			return typeStrV;
		}
		
		public TextView getTypeStrTv() {
			if(typeStrTv == null) {
				typeStrTv = (TextView)baseView.findViewById(R.id.tv_type_str);
			}
			
			return typeStrTv;
		}

		public View getNeedDownloadV() {
			if(needDownloadV == null) {
				// Found under tv_need_download but kept as a plain View, since only its visibility
				// is changed.
				needDownloadV = baseView.findViewById(R.id.tv_need_download);
			}
			
			return needDownloadV;
		}

		public View getContentV() {
			if(contentV == null) {
				contentV = baseView.findViewById(R.id.lyt_content);
			}
			
			return contentV;
		}
		
		public TextView getEquNameTv() {
			if(equNameTv == null) {
				equNameTv = (TextView)baseView.findViewById(R.id.tv_equ_name);
			}
			
			return equNameTv;
		}
		
		public TextView getEquNumberTv() {
			if(equNumberTv == null) {
				equNumberTv = (TextView)baseView.findViewById(R.id.tv_equ_number);
			}
			
			return equNumberTv;
		}
		
		public View getEquSubareaNameV() {
			if(equSubareaNameLyt == null) {
				equSubareaNameLyt = baseView.findViewById(R.id.lyt_equ_subarea_name);
			}
			
			return equSubareaNameLyt;
		}
		
		public TextView getEquSubareaNameTv() {
			if(equSubareaNameTv == null) {
				equSubareaNameTv = (TextView)baseView.findViewById(R.id.tv_equ_subarea_name);
			}
			
			return equSubareaNameTv;
		}
		
		public TextView getSpecificationTv() {
			if(specificationTv == null) {
				specificationTv = (TextView)baseView.findViewById(R.id.tv_specification);
			}

			return specificationTv;
		}
		
		public TextView getLevelTv() {
			if(levelTv == null) {
				levelTv = (TextView)baseView.findViewById(R.id.tv_level);
			}
			
			return levelTv;
		}
		
		public TextView getInstallAddressTv() {
			if(installAddressTv == null) {
				installAddressTv = (TextView)baseView.findViewById(R.id.tv_install_address);
			}
			
			return installAddressTv;
		}
		
		public TextView getInsEmpNameTv() {
			if(insEmpNameTv == null) {
				insEmpNameTv = (TextView)baseView.findViewById(R.id.tv_ins_emp_name);
			}
			
			return insEmpNameTv;
		}
		
		public TextView getMaiEmpNameTv() {
			if(maiEmpNameTv == null) {
				maiEmpNameTv = (TextView)baseView.findViewById(R.id.tv_mai_emp_name);
			}
			
			return maiEmpNameTv;
		}
		
		public View getInsRootV() {
			if(insRootV == null) {
				insRootV = baseView.findViewById(R.id.lyt_ins_root);
			}
			
			return insRootV;
		}
		
		public TextView getInsRecordTitleTv() {
			if(insRecordTitleTv == null) {
				insRecordTitleTv = (TextView)baseView.findViewById(R.id.tv_ins_record_title);
			}
			
			return insRecordTitleTv;
		}
		
		/**
		 * Container into which getView adds one inflated row per inspection record.
		 */
		public LinearLayout getInsContentLyt() {
			if(insContentLyt == null) {
				insContentLyt = (LinearLayout)baseView.findViewById(R.id.lyt_ins_content);
			}
			
			return insContentLyt;
		}
		
		public View getMaiRootV() {
			if(maiRootV == null) {
				maiRootV = baseView.findViewById(R.id.lyt_mai_root);
			}
			
			return maiRootV;
		}
		
		public TextView getMaiRecordTitleTv() {
			if(maiRecordTitleTv == null) {
				maiRecordTitleTv = (TextView)baseView.findViewById(R.id.tv_mai_record_title);
			}
			
			return maiRecordTitleTv;
		}
		
		/**
		 * Container into which getView adds one inflated row per maintenance record.
		 */
		public LinearLayout getMaiContentLyt() {
			if(maiContentLyt == null) {
				maiContentLyt = (LinearLayout)baseView.findViewById(R.id.lyt_mai_content);
			}
			
			return maiContentLyt;
		}
		
		/**
		 * Clickable group for the picture row; getView replaces its listener on each bind that has
		 * pictures.
		 */
		public LinearLayout getLLShowDevicePic() {
			if(llShowDevicePic == null) {
				llShowDevicePic = (LinearLayout)baseView.findViewById(R.id.ll_show_devices_pic);
			}
			
			return llShowDevicePic;
		}
		/**
		 * Count label in the picture row, set from the size of the parsed path list.
		 */
		public TextView getDeviceCountTv() {
			if(tvDevicePicCount == null) {
				tvDevicePicCount = (TextView)baseView.findViewById(R.id.tv_device_pic_count);
			}

			return tvDevicePicCount;
		}
	}

}
