/*
 * Renders an event's step timeline in a RecyclerView, one row per StepsBean, showing time,
 * operation, operator and a description. A step whose operation equals the evaluation string gets
 * an underlined blue link that reports evaluationOnClick. Other steps show their content, followed
 * by their remarks when remarks exist. Attachments come from a comma-separated image string and a
 * single video URL, laid out as rows of up to three 80dp thumbnails whose clicks go to the
 * setImgOnclickListener callbacks. The first row is drawn in black unless the status passed in is
 * 5, and every other row is gray.
 */
package com.obdafen.eventmanager_module.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.RequestOptionsUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.eventmanager_module.R;
import com.obdafen.eventmanager_module.bean.EventDetailsBean;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * 案件详情底部Adapter
 */
public class EventDetailBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<EventDetailsBean.StepsBean> mBeanList;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LayoutInflater inflater;
    /**
     * Set at construction and only compared with 5, to decide whether the first row is
     * highlighted.
     */
    private int mStatus;
    private setImgOnclickListener mImgOnclickListener;
    /**
     * Scratch value shared across binds: it is recomputed in each attachment branch and holds the
     * number of thumbnail rows for the row being bound.
     */
    private int rowsCount;
    /**
     * Thumbnails per row, and the divisor in all of the row-count and cell-index arithmetic.
     */
    private int maxCountColumns = 3;
    /**
     * Reused across binds; each branch of onBindViewHolder assigns it before it is applied to
     * textDec.
     */
    private SpannableString msp = null;
    private String content;

    /**
     * beanList must not be null, because getItemCount calls size on it.
     */
    public EventDetailBottomAdapter(Context context, List<EventDetailsBean.StepsBean> beanList, int status) {
        this.mContext = context;
        this.mBeanList = beanList;
        this.mStatus = status;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference and redraws every row, with no per-item diff.
     */
    public void setBeanList(List<EventDetailsBean.StepsBean> beanList) {
        this.mBeanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout, so viewType is ignored.
        return new PicViewHolder(inflater.inflate(R.layout.event_manager_time_line_two, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PicViewHolder) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;

            picViewHolder.textTime.setText(DateUtils.timeFormat(mBeanList.get(position).getCreateTime()));
            picViewHolder.textStatus.setText(mBeanList.get(position).getOperation());
            picViewHolder.textName.setText(mBeanList.get(position).getOperater());

            // Matches by exact text against the string resource, so the step's operation must
            // equal that resource text.
            if (mContext.getString(R.string.event_manager_evaluation).equals(mBeanList.get(position).getOperation())) {
                msp = new SpannableString(mContext.getString(R.string.event_manager_evaluation_details));
                // Both spans cover the whole text, from 0 to its length.
                msp.setSpan(new UnderlineSpan(), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_base_theme_blue)), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                picViewHolder.textDec.setText(msp);
                picViewHolder.textDec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mImgOnclickListener != null) {
                            mImgOnclickListener.evaluationOnClick();
                        }
                    }
                });
            } else {
                String content;
                // With content "A" and remarks "B", this gives "A", then the and-mark string, then
                // "B".
                if (!StringUtils.isEmpty(mBeanList.get(position).getRemarks())){
                    content = mBeanList.get(position).getContent()+mContext.getString(R.string.event_manager_and_mark)+
                            mBeanList.get(position).getRemarks();
                }else{
                    content = mBeanList.get(position).getContent();
                }

                msp = new SpannableString(content);
                // a recycled holder may still carry the evaluation click listener
                picViewHolder.textDec.setOnClickListener(null);
            }
            // Both branches leave msp assigned, so this line applies whichever text was built.
            picViewHolder.textDec.setText(msp);
            // Colors are set in both branches because holders are recycled; the highlight applies
            // only at position 0.
            if (position == 0 && mStatus != 5) {
                picViewHolder.textName.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                picViewHolder.textStatus.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
            }else{
                picViewHolder.textName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9CA0A4));
                picViewHolder.textStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9CA0A4));
            }
            String image = mBeanList.get(position).getImage();
            String video = mBeanList.get(position).getVideo();

            // There are four cases: no attachments hides the strip; images only; video only; and
            // both, where the video goes first.
            if (TextUtils.isEmpty(image) && TextUtils.isEmpty(video)) {
                picViewHolder.mScrollView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(video)) {
                // split drops trailing empty entries, so a value made only of commas, such as ",",
                // yields zero entries, which hides the strip and builds no rows.
                String[] imgArray = image.split(",");
                if (imgArray.length > 0) {
                    picViewHolder.mScrollView.setVisibility(View.VISIBLE);
                } else {
                    picViewHolder.mScrollView.setVisibility(View.GONE);
                }
                // One 80dp square with a 10dp right margin, shared by every cell in this bind.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(80), DensityUtil.dp2px(80));
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(10), 0);
                // Clears the thumbnails left by an earlier bind of this recycled holder before new
                // ones are added.
                picViewHolder.imgLayout.removeAllViews();
                // Ceiling division: 7 images give 7/3 = 2 with remainder 1, so 3 rows; 6 images
                // give exactly 2 rows.
                if (imgArray.length % maxCountColumns > 0) {
                    rowsCount = imgArray.length / maxCountColumns + 1;
                } else {
                    rowsCount = imgArray.length / maxCountColumns;
                }
                LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each thumbnail row is spaced 20dp below the one before it.
                layoutParamsLine.setMargins(0, DensityUtil.dp2px(20), 0, 0);
                for (int i = 0; i < rowsCount; i++) {
                    LinearLayout lLayout = new LinearLayout(mContext);
                    lLayout.setOrientation(LinearLayout.HORIZONTAL);

                    int columnsCount = 0;
                    if (i < rowsCount - 1) {
                        columnsCount = maxCountColumns;
                    } else {
                        // Only the last row can be short: 7 images leave 7 % 3 = 1 cell, while 6
                        // images fill it with 3.
                        columnsCount = imgArray.length % maxCountColumns == 0 ? maxCountColumns : imgArray.length % maxCountColumns;
                    }
                    for (int j = 0; j < columnsCount; j++) {
                        View inflate = UIUtils.inflate(R.layout.safety_item_event_img);
                        final ImageView itemImg = inflate.findViewById(R.id.item_event_img);
                        ImageView playView = inflate.findViewById(R.id.item_event_play);
                        inflate.setLayoutParams(layoutParams);
                       // Maps row and column to a flat index: row 2, column 0 gives image 6.
                       final String url = imgArray[i * maxCountColumns + j];
                        // setImg hides the play icon, so image cells show none.
                        setImg(itemImg, playView, url);
                        itemImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mImgOnclickListener != null) {
                                    mImgOnclickListener.imgOrVideoClick(url);
                                }
                            }
                        });

                        lLayout.addView(inflate);
                    }
                    lLayout.setLayoutParams(layoutParamsLine);
                    picViewHolder.imgLayout.addView(lLayout);
                }

            } else if (TextUtils.isEmpty(image)) {
                picViewHolder.mScrollView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(80), DensityUtil.dp2px(80));
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(10), 0);
                picViewHolder.imgLayout.removeAllViews();
                // The video-only case always builds exactly one cell, with no rows.
                View inflate = UIUtils.inflate(R.layout.safety_item_event_img);
                final ImageView itemImg = inflate.findViewById(R.id.item_event_img);
                ImageView playView = inflate.findViewById(R.id.item_event_play);
                inflate.setLayoutParams(layoutParams);
                picViewHolder.imgLayout.addView(inflate);
                setImg(itemImg, playView, video);
                itemImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mImgOnclickListener != null) {
                            mImgOnclickListener.videoClick(video);
                        }
                    }
                });
                // Must come after setImg, which hides the play icon.
                playView.setVisibility(View.VISIBLE);

            } else {
                picViewHolder.mScrollView.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(80), DensityUtil.dp2px(80));
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(10), 0);
                picViewHolder.imgLayout.removeAllViews();
                String[] imgArray = image.split(",");
                // the video takes the first cell
                int imgCount = imgArray.length + 1;
                // With 4 images there are 5 cells, so 5/3 = 1 with remainder 2 gives 2 rows, and
                // the last row holds 2 cells.
                if (imgCount % maxCountColumns > 0) {
                    rowsCount = imgCount / maxCountColumns + 1;
                } else {
                    rowsCount = imgCount / maxCountColumns;
                }
                LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsLine.setMargins(0, DensityUtil.dp2px(20), 0, 0);
                for (int i = 0; i < rowsCount; i++) {
                    LinearLayout lLayout = new LinearLayout(mContext);
                    lLayout.setOrientation(LinearLayout.HORIZONTAL);

                    int columnsCount = 0;
                    if (i < rowsCount - 1) {
                        columnsCount = maxCountColumns;
                    } else {
                        columnsCount = imgCount % maxCountColumns == 0 ? maxCountColumns : imgCount % maxCountColumns;
                    }
                    for (int j = 0; j < columnsCount; j++) {
                        // Cell (0,0) is always the video, so images are shifted by one slot.
                        if ((i == 0) && (j == 0)) {
                            View inflate = UIUtils.inflate(R.layout.safety_item_event_img);
                            final ImageView itemImg = inflate.findViewById(R.id.item_event_img);
                            ImageView playView = inflate.findViewById(R.id.item_event_play);
                            inflate.setLayoutParams(layoutParams);
                            lLayout.addView(inflate);
                            setImg(itemImg, playView, video);
                            itemImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mImgOnclickListener != null) {
                                        mImgOnclickListener.videoClick(video);
                                    }
                                }
                            });
                            // Shown after setImg so the video cell keeps its play icon.
                            playView.setVisibility(View.VISIBLE);
                        } else {

                            View inflate = UIUtils.inflate(R.layout.safety_item_event_img);
                           final ImageView itemImg = inflate.findViewById(R.id.item_event_img);
                            ImageView playView = inflate.findViewById(R.id.item_event_play);
                            inflate.setLayoutParams(layoutParams);
                            // The minus 1 undoes the video's slot: row 0, column 1 gives image 0,
                            // and row 1, column 1 gives image 3.
                            final String url = imgArray[i * maxCountColumns + j - 1];
                            lLayout.addView(inflate);
                            setImg(itemImg, playView, url);
                            itemImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mImgOnclickListener != null) {
                                        mImgOnclickListener.imgOrVideoClick(url);
                                    }
                                }
                            });

                        }


                    }
                    lLayout.setLayoutParams(layoutParamsLine);
                    picViewHolder.imgLayout.addView(lLayout);
                }

            }
        }

    }

    /**
     * Resets the play icon to hidden and loads url into the thumbnail through Glide, passing
     * event_rect_pic_default to RequestOptionsUtils.defaultRo; callers showing a video turn the
     * icon back on afterwards.
     */
    private void setImg(ImageView itemImg, ImageView playView, String url) {
        playView.setVisibility(View.GONE);
        Glide.with(mContext).load(url).apply(RequestOptionsUtils.defaultRo(R.drawable.event_rect_pic_default)).into(itemImg);
    }

    @Override
    public int getItemCount() {
        // Throws if the list was set to null.
        return mBeanList.size();
    }



    /**
     * Caches the row's views once, so each bind avoids repeated findViewById lookups.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        private TextView textName;
        private TextView textDec;
        private TextView textTime;
        private TextView textStatus;
        private LinearLayout imgLayout;
        private ScrollView mScrollView;


        PicViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.item_event_line_name);
            textDec = view.findViewById(R.id.item_event_line_result);
            textTime = view.findViewById(R.id.item_event_line_time);
            textStatus = view.findViewById(R.id.item_event_line_status);
            imgLayout = view.findViewById(R.id.item_event_img_layout);
            mScrollView = view.findViewById(R.id.item_event_img_hs);
        }
    }

    /**
     * May be left unset; every click handler checks for null before calling back.
     */
    public void setImgOnclickListener(setImgOnclickListener listener) {
        this.mImgOnclickListener = listener;
    }

    /**
     * Image cells report imgOrVideoClick, video cells report videoClick, and the evaluation link
     * reports evaluationOnClick.
     */
    public interface setImgOnclickListener {
        void imgOrVideoClick(String url);

        void evaluationOnClick();

        void videoClick(String url);
    }

    /**
     * clear disposes whatever the container holds but leaves the container usable, so the adapter
     * can go on adding to it afterwards.
     */
    public void clearDisposable() {

        if (compositeDisposable != null) {

            compositeDisposable.clear();
        }
    }


}
