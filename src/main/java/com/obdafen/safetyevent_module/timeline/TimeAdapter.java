/*
 * Binds a list of EventTimeLineBean to RecyclerView rows, choosing a text-only layout or a layout
 * with a strip of media thumbnails from each bean's type. Every row shows name, operation and
 * formatted time. Position 0 is highlighted unless its status is 5, while other rows add a gray
 * description. Media URLs come from a comma-separated field. Images load through Glide, and video
 * thumbnails are made inside an RxJava Observable whose subscriptions collect in a
 * CompositeDisposable that clearDisposable empties. Thumbnail taps go to a listener set through
 * setImgOnclickListener.
 */
package com.obdafen.safetyevent_module.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.ImgJumpUtils;
import com.obdafen.commonlib.utils.RequestOptionsUtils;
import com.obdafen.commonlib.utils.RxSchedulers;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.VideoUtils;
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.vo.EventTimeLineBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TimeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Collects the subscriptions of video-thumbnail loads so they can all be cancelled together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private List<EventTimeLineBean> mBeanList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, taps on thumbnails do nothing.
     */
    private setImgOnclickListener mImgOnclickListener;

    public TimeAdapter(Context context, List<EventTimeLineBean> beans) {
        mContext = context;
        mBeanList = beans;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference and rebinds every row. A timeline decoration that reads its own
     * list by position needs the same list passed to it as well.
     */
    public void setBeanList(List<EventTimeLineBean> mBeanList) {
        this.mBeanList = mBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the bean's type as returned by getItemViewType: 1 picks the picture layout,
        // while 0, 2 and any other value use the text layout.
        switch (viewType) {
            case 0:
            case 2:
                holder = new OneViewHolder(inflater.inflate(R.layout.safety_item_event_time_line_one, parent, false));
                break;
            case 1:
                Log.d("print", "onCreateViewHolder: 有图的情况");
                holder = new PicViewHolder(inflater.inflate(R.layout.safety_item_event_time_line_two, parent, false));
                break;
            default:
                holder = new OneViewHolder(inflater.inflate(R.layout.safety_item_event_time_line_one, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are not recycled, so each bind fills a freshly inflated layout. Thumbnails added
        // to imgLayout therefore never pile up on a reused row, and a late video thumbnail never
        // lands on a row showing another bean.
        holder.setIsRecyclable(false);
        if (holder instanceof OneViewHolder) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            oneViewHolder.textName.setText(mBeanList.get(position).getName());
            oneViewHolder.textStatus.setText(mBeanList.get(position).getOperation());
            oneViewHolder.textTime.setText(DateUtils.timeFormat(mBeanList.get(position).getTime()));
            // Position 0 with any status other than 5 shows black text and no description. Every
            // other row, including a first row whose status is 5, is gray with the description
            // visible.
            if (position == 0 && mBeanList.get(position).getStatus() != 5) {
                oneViewHolder.textDec.setVisibility(View.GONE);
                oneViewHolder.textName.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                oneViewHolder.textStatus.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
            } else {
                oneViewHolder.textDec.setVisibility(View.VISIBLE);
                oneViewHolder.textName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9CA0A4));
                oneViewHolder.textStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9CA0A4));
                String content;
                // Non-empty remarks are appended to the content after the safety_and_mark string
                // resource; otherwise the content is shown alone.
                if (!StringUtils.isEmpty(mBeanList.get(position).getRemarks())) {
                    content = mBeanList.get(position).getContent() + mContext.getString(R.string.safety_and_mark) + mBeanList.get(position).getRemarks();
                } else {
                    content = mBeanList.get(position).getContent();
                }

                oneViewHolder.textDec.setText(content);
            }

        }
        // Picture rows repeat the text binding above, then add one thumbnail per media URL.
        if (holder instanceof PicViewHolder) {
            PicViewHolder twoViewHolder = (PicViewHolder) holder;
            twoViewHolder.textTime.setText(DateUtils.timeFormat(mBeanList.get(position).getTime()));
            twoViewHolder.textStatus.setText(mBeanList.get(position).getOperation());
            twoViewHolder.textName.setText(mBeanList.get(position).getName());

            if (position == 0 && mBeanList.get(position).getStatus() != 5) {
                twoViewHolder.textDec.setVisibility(View.GONE);
                twoViewHolder.textName.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                twoViewHolder.textStatus.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
            } else {
                twoViewHolder.textDec.setVisibility(View.VISIBLE);
                twoViewHolder.textName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9CA0A4));
                twoViewHolder.textStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9CA0A4));
                String content;
                if (!StringUtils.isEmpty(mBeanList.get(position).getRemarks())) {
                    content = mBeanList.get(position).getContent() + mContext.getString(R.string.safety_and_mark) + mBeanList.get(position).getRemarks();
                } else {
                    content = mBeanList.get(position).getContent();
                }

                twoViewHolder.textDec.setText(content);
            }

            String imgUrl = mBeanList.get(position).getImg();
            // "a.jpg,b.mp4" splits into two thumbnails, each reporting its own URL. A field
            // without a comma gives one element and takes the single-view branch with the whole
            // string.
            String[] imgUrls = imgUrl.split(",");
            // A single params object gives every thumbnail a 20dp right margin, which spaces them
            // apart.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 0, DensityUtil.dp2px(20f), 0);
            if (imgUrls.length > 1) {
                // url is final per iteration, so each thumbnail's listener reports its own
                // URL.
                for (final String url : imgUrls) {
                    View view = UIUtils.inflate(R.layout.safety_item_event_img);
                    ImageView imgView = (ImageView) view.findViewById(R.id.item_event_img);
                    ImageView playView = (ImageView) view.findViewById(R.id.item_event_play);
                    view.setLayoutParams(param);
                    twoViewHolder.imgLayout.addView(view);
                    setImg(imgView, playView, url);

                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mImgOnclickListener != null) {
                                mImgOnclickListener.imgOrVideoClick(url);
                            }
                        }
                    });
                }
            } else {
                View view = UIUtils.inflate(R.layout.safety_item_event_img);
                ImageView imgView = (ImageView) view.findViewById(R.id.item_event_img);
                ImageView playView = (ImageView) view.findViewById(R.id.item_event_play);
                view.setLayoutParams(param);
                twoViewHolder.imgLayout.addView(view);
                setImg(imgView, playView, imgUrl);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mImgOnclickListener != null) {
                            mImgOnclickListener.imgOrVideoClick(imgUrl);
                        }
                    }
                });
            }
        }
    }

    /**
     * URLs that ImgJumpUtils.jungleIsVideo accepts get a thumbnail made through RxJava and a
     * visible play badge. Any other URL hides the badge and loads through Glide with request
     * options built from default_img.
     */
    private void setImg(ImageView imgView, ImageView playView, String imgUrl) {
        if (ImgJumpUtils.jungleIsVideo(imgUrl)) {
            // 视频：后台取缩略图并显示播放标记
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    // Thumbnail extraction runs in the subscribe callback on the schedulers
                    // applied by RxSchedulers.io_main, and the bitmap reaches the views only in
                    // the consumer below.
                    Bitmap videoThumbnail = VideoUtils.getVideoThumbnail(imgUrl);
                    emitter.onNext(videoThumbnail);
                }
            }).compose(RxSchedulers.io_main()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    imgView.setImageBitmap(bitmap);
                    playView.setVisibility(View.VISIBLE);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("TimeAdapter", "video thumbnail not loaded", throwable);
                }
            });
            // Registering the subscription lets clearDisposable cancel a load that has not yet
            // delivered its bitmap.
            compositeDisposable.add(disposable);
        } else {
            playView.setVisibility(View.GONE);
            Glide.with(mContext).load(imgUrl).apply(RequestOptionsUtils.defaultRo(R.drawable.default_img)).into(imgView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mBeanList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView textName;
        private TextView textDec;
        private TextView textTime;
        private TextView textStatus;

        OneViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.item_event_line_name);
            textDec = view.findViewById(R.id.item_event_line_result);
            textTime = view.findViewById(R.id.item_event_line_time);
            textStatus = view.findViewById(R.id.item_event_line_status);
        }


    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        private TextView textName;
        private TextView textDec;
        private TextView textTime;
        private TextView textStatus;
        private LinearLayout imgLayout;

        PicViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.item_event_line_name);
            textDec = view.findViewById(R.id.item_event_line_result);
            textTime = view.findViewById(R.id.item_event_line_time);
            textStatus = view.findViewById(R.id.item_event_line_status);
            imgLayout = view.findViewById(R.id.item_event_img_layout);

        }

    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    public void setImgOnclickListener(setImgOnclickListener imgOnclickListener) {
        this.mImgOnclickListener = imgOnclickListener;
    }

    /**
     * Receives the URL of a tapped thumbnail, whether it is an image or a video.
     */
    public interface setImgOnclickListener {
        void imgOrVideoClick(String data);
    }

    /**
     * CompositeDisposable.clear disposes every pending thumbnail load but keeps the container
     * usable, so later binds can still register new loads.
     */
    public void clearDisposable() {
        if (compositeDisposable != null)
            compositeDisposable.clear();
    }
}
