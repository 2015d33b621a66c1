/*
 * Lays out a list of image paths as rows of square thumbnails in a vertical LinearLayout, loading
 * each one with Glide and reporting taps by index. The cell size depends on the view's width,
 * which is unknown until measurement. So setList first adds an empty placeholder view, onMeasure
 * records the width into the static MAX_WIDTH and calls setList again, and the real grid is then
 * built. Four images form a 2×2 grid; other counts use rows of three, with a shorter last row.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;

import java.util.List;

public class MultiImageView extends LinearLayout {
	/**
	 * Static, so it is shared by every instance. Once the first measured instance sets it, later
	 * instances size their cells immediately and never re-measure, even if their own width
	 * differs.
	 */
	public static int MAX_WIDTH = 0;
	private int pxOneMaxWandH; // 一张照片时的最大宽高
	/**
	 * Three cells plus two gaps fill the width. Example: MAX_WIDTH 1080 with a 9 px gap gives
	 * (1080 − 18) / 3 = 354 px per cell.
	 */
	private int pxMoreWandH = 0; // 多张照片时的宽高
	private int pxImagePadding = Utils.dip2px(3.0F); // 图片间的间距
	/**
	 * Set in initView before any cell is created, because createImageView uses it to find each
	 * cell's column.
	 */
	private int MAX_PER_ROW_COUNT = 3; // 每行显示最大数

	private LinearLayout.LayoutParams onePicPara;
	private LinearLayout.LayoutParams moreParaColumnFirst;
	private LinearLayout.LayoutParams morePara;
	private LinearLayout.LayoutParams rowPara;

	private List<String> imagesList;

	public MultiImageView(Context context) {
		super(context);
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * A null list throws; an empty list just clears the view once the width is known. Sizes are
	 * recomputed only when MAX_WIDTH is positive.
	 */
	public void setList(List<String> lists) throws IllegalArgumentException {
		if (lists == null) {
			throw new IllegalArgumentException("imageList is null...");
		}
		imagesList = lists;

		if (MAX_WIDTH > 0) {
			pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
			pxOneMaxWandH = MAX_WIDTH * 2 / 3;			
			initImageLayoutParams();
		}
		initView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs only while no width is recorded. Only EXACTLY and AT_MOST give a positive width;
		// the list is then rebuilt with real sizes before the normal measure pass.
		if(MAX_WIDTH == 0) {
			int width = measureWidth(widthMeasureSpec);
			if(width > 0){
				MAX_WIDTH = width;
				if(imagesList != null && imagesList.size() > 0){
					setList(imagesList);
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 计算控件宽度
	 */
	private int measureWidth(int widthMeasureSpec) {
		// EXACTLY and AT_MOST yield the given size. UNSPECIFIED returns 0, so MAX_WIDTH stays
		// unset in that mode.
		int result = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);// 得到模式
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);// 得到尺寸

		switch (widthMode) {
		/**
		 * mode共有三种情况，取值分别为MeasureSpec.EXACTLY，MeasureSpec.AT_MOST，MeasureSpec.UNSPECIFIED，
		 * 
		 * 
		 * MeasureSpec.EXACTLY是精确尺寸，当我们将控件的layout_width或layout_height指定为具体数值时如andorid:layout_width
		 * ="50dip"，或者为FILL_PARENT是，都是控件大小已经确定的情况，都是精确尺寸。
		 * 
		 * 
		 * MeasureSpec.AT_MOST是最大尺寸，当控件的layout_width或layout_height指定为
		 * WRAP_CONTENT时
		 * ，控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。 因此，此种模式下，控件尺寸是不确定的。
		 * 
		 * 
		 * MeasureSpec.UNSPECIFIED是未指定尺寸，这种情况不多，一般都是父控件是AdapterView，
		 * 通过measure方法传入的模式。
		 */
		case MeasureSpec.EXACTLY:
			result = widthSize;// 宽度为屏幕宽度，即占满父控件
			break;
		case MeasureSpec.AT_MOST:
			result = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		}
		return result;
	}

	// 初始化宫格单张图片的LayoutParams
	private void initImageLayoutParams() {
		onePicPara = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// First-column cells have no left margin and the others get a left margin of one gap, so
		// gaps appear only between cells.
		moreParaColumnFirst = new LinearLayout.LayoutParams(pxMoreWandH,
				pxMoreWandH);
		morePara = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
		morePara.setMargins(pxImagePadding, 0, 0, 0);
		rowPara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	private void initView() {
		this.setOrientation(VERTICAL);
		this.removeAllViews();
		// A child is needed so the view is measured, and onMeasure then rebuilds the grid with
		// real sizes.
		if (MAX_WIDTH == 0) {
			// 为了触发onmeasure
			View view = new View(getContext());
			addView(view);
			return;
		}
		if (imagesList == null || imagesList.size() == 0) {
			return;
		}
		if (imagesList.size() == 1) {
			addView(createImageView(0, false));
		} else {
			int allCount = imagesList.size();
			if (allCount == 4) {
				MAX_PER_ROW_COUNT = 2;
			} else {
				MAX_PER_ROW_COUNT = 3;
			}
			// Ceiling division. Example: 5 images with 3 per row gives 1 + 1 = 2 rows; 4 images
			// with 2 per row gives 2 rows.
			int rowCount = allCount / MAX_PER_ROW_COUNT
					+ (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0); // 行数
			for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
				LinearLayout rowLayout = new LinearLayout(getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setLayoutParams(rowPara);
				// Rows after the first get a top gap equal to the horizontal gap.
				if (rowCursor != 0) {
					rowLayout.setPadding(0, pxImagePadding, 0, 0);
				}
				int columnCount = MAX_PER_ROW_COUNT; // 每行的列数，等于每行最大数，最后一行为余数
				// Only a partial last row is shortened. Example: 5 images make rows of 3 and 2,
				// with positions 0–2 and 3–4.
				if (allCount % MAX_PER_ROW_COUNT != 0 && rowCursor == rowCount - 1) {
					columnCount = allCount % MAX_PER_ROW_COUNT;
				}
				addView(rowLayout);
				int rowOffset = rowCursor * MAX_PER_ROW_COUNT; // 每行第一张图片的位置
				for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
					int position = columnCursor + rowOffset;
					rowLayout.addView(createImageView(position, true));
				}
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private class ImageOnClickListener implements OnClickListener {
		private int position;

		/**
		 * Each cell captures its own list index, which is passed to the listener unchanged.
		 */
		public ImageOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, position);
			}
		}
	}

	// 创建ImageView
	private ImageView createImageView(int position, boolean pureShow) {
		String imagePath = imagesList.get(position);		
		ImageView imageView = new ColorFilterImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A single image is at position 0, so it also gets the square first-column params.
		int columnPosition = position % MAX_PER_ROW_COUNT;
		imageView.setLayoutParams(columnPosition == 0 ? moreParaColumnFirst : morePara);

		// The ID comes from the path's hash, so two identical paths get the same view ID.
		imageView.setId(imagePath.hashCode());
		imageView.setOnClickListener(new ImageOnClickListener(position));
		imageView.setBackgroundColor(getResources().getColor(R.color.im_font_color_text_hint));

		// Glide loads the image asynchronously, after this method has already returned the view.
		Glide.with(getContext())
				.load(imagePath)
				.into(imageView);
		return imageView;
	}
}
