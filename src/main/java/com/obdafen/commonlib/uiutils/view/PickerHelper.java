/*
 * Builds and shows wheel pickers from the pickerview library for one-level lists, two-level lists
 * and year-month-day dates. A single lazily created instance holds the picker being shown and the
 * caller's callback in fields, so each show call replaces the previous picker and callback. Each
 * picker uses a custom layout: its cancel button only dismisses, while its confirm button first
 * asks the picker to return its data, which fires the select callback, and then dismisses. The
 * picker is drawn inside the content view of the calling activity, so the context passed in must
 * be that activity.
 */
package com.obdafen.commonlib.uiutils.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.base.HBaseActivity;
import com.obdafen.commonlib.bean.SingleBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerHelper {
    private static PickerHelper mPickerHelper;

    private PickerHelper(){}

    /**
     * Double-checked creation under the class lock returns the same instance on every call.
     */
    public static PickerHelper getInstance() {
        if (mPickerHelper == null) {
            synchronized (PickerHelper.class) {
                if(mPickerHelper == null){
                    mPickerHelper = new PickerHelper();
                }
            }
        }
        return mPickerHelper;
    }

    /**
     * 最简单的单项选择 泛型方法
     */
    public <T extends IPickerViewData> void  showPickerListView(final Context context, final List<T> list, PickerSelected pickerSelected){
        // Stored in a shared field, so a later show call replaces this callback before this
        // picker's selection arrives.
        mPickerSelected = pickerSelected;
        // The builder chain attaches the picker inside the content view of context, which is cast
        // to BaseActivity, so any other context throws ClassCastException. The custom layout must
        // contain tv_cancel and tv_confirm.
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index of the chosen row in list, so the callback gets that
                // element.
                mPickerSelected.singleBack(list.get(options1));
            }
        }).setLayoutRes(R.layout.view_common_options_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                final TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                //取消
                tvCancel.setOnClickListener(view -> {
                    // The lambdas read pvOptions at click time, which is the picker this helper
                    // built last.
                    pvOptions.dismiss();
                });
                //确定
                tvConfirm.setOnClickListener(v1 -> {
                    //返回数据
                    pvOptions.returnData();
                    pvOptions.dismiss();
                });
            }
        }).isDialog(false)//默认设置false ，内部实现将DecorView 作为它的父控件。
                .setBackgroundId(-872415232)
                .setContentTextSize(15)//设置滚轮文字大小
                .setLineSpacingMultiplier(3.0f)//设置两横线之间的间隔倍数
                .setTextXOffset(40,0,40)//设置选项间的水平距离
                .setDecorView((ViewGroup) ((BaseActivity)context).getWindow().getDecorView().findViewById(android.R.id.content))
                .setOutSideCancelable(true)//点击外部dismiss default true
                .build();
        // One list gives a single wheel.
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }
    public <T extends IPickerViewData> void  showPickerTermView(final Context context, final List<T> list, List<List<T>> list2, PickerSelected pickerSelected){
        mPickerSelected = pickerSelected;
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first-level item reaches the callback; the second-level choice in
                // options2 is not passed on.
                mPickerSelected.singleBack(list.get(options1));
            }
        }).setLayoutRes(R.layout.view_common_options_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                final TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                //取消
                tvCancel.setOnClickListener(view -> {
                    pvOptions.dismiss();
                });
                //确定
                tvConfirm.setOnClickListener(v1 -> {
                    //返回数据
                    pvOptions.returnData();
                    pvOptions.dismiss();
                });
            }
        }).isDialog(false)//默认设置false ，内部实现将DecorView 作为它的父控件。
                .setBackgroundId(-872415232)
                .setContentTextSize(15)//设置滚轮文字大小
                .setLineSpacingMultiplier(3.0f)//设置两横线之间的间隔倍数
                .setTextXOffset(40,0,40)//设置选项间的水平距离
                .setDecorView((ViewGroup) ((BaseActivity)context).getWindow().getDecorView().findViewById(android.R.id.content))
                .setOutSideCancelable(true)//点击外部dismiss default true
                .build();
        // list2 holds one sub-list per entry of list, in the same order, so list2.get(i) fills the
        // second wheel when entry i is selected.
        pvOptions.setPicker(list,list2);//二级选择器
        pvOptions.show();
    }

    public <T extends IPickerViewData> void  showPickerTermView2(final Context context, final List<T> list, List<List<T>> list2, OnOptionsSelectListener listener){
        // The caller's listener receives all wheel indices directly. This variant uses a different
        // layout and casts context to HBaseActivity instead of BaseActivity.
        pvOptions = new OptionsPickerBuilder(context, listener).setLayoutRes(R.layout.renovation_create_time_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                final TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                //取消
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvOptions.dismiss();
                    }
                });
                //确定
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //返回数据
                        pvOptions.returnData();
                        pvOptions.dismiss();
                    }
                });
            }
        }).isDialog(false)//默认设置false ，内部实现将DecorView 作为它的父控件。
                .setBackgroundId(-872415232)
                .setContentTextSize(15)//设置滚轮文字大小
                .setLineSpacingMultiplier(3.0f)//设置两横线之间的间隔倍数
                .setTextXOffset(40,0,40)//设置选项间的水平距离
                .setDecorView((ViewGroup) ((HBaseActivity)context).getWindow().getDecorView().findViewById(android.R.id.content))
                .setOutSideCancelable(true)//点击外部dismiss default true
                .build();
        pvOptions.setPicker(list,list2);//二级选择器
        pvOptions.show();
    }
    /**
     * Wraps each string in a SingleBean in the same order; an empty list gives an empty list.
     */
    public List<SingleBean> getData(List<String> list){
        List<SingleBean> list2 = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            SingleBean bean = new SingleBean();
            bean.setData(list.get(i));
            list2.add(bean);
        }
        return list2;
    }
    /**
     * Shared by all show calls, and each call overwrites the field it uses, so the button lambdas
     * act on the most recent picker.
     */
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;
    private PickerSelected mPickerSelected = null;
    private TimePikerBack mTimePickerBack = null;

    /**
     * 显示时间选择器
     * @param context
     * @param startYear
     * @param startMonth
     * @param startDay
     * @param endYear
     * @param endMonth
     * @param endDay
     */
    public void showTimePikerView(final Context context, final int startYear, final int startMonth, final int startDay, final int endYear, final int endMonth, final int endDay, TimePikerBack timePickerBack){
        mTimePickerBack = timePickerBack;
        // Calendar.getInstance starts at the current moment, and set changes only year, month and
        // day, so the time of day keeps its current value. Months are zero-based: startMonth 0
        // with startDay 1 means January 1.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(startYear, startMonth, startDay);
        endDate.set(endYear, endMonth, endDay);
        // The chain below shows only year, month and day wheels, limits them to startDate through
        // endDate, and casts context to BaseActivity for its content view.
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTimePickerBack.dateBack(date);
            }
        }).setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.view_common_time_picker, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        final TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                        //确定
                        tvConfirm.setOnClickListener(view -> {
                            pvTime.returnData();
                            pvTime.dismiss();
                        });
                        tvCancel.setOnClickListener(view -> {
                            //关闭
                            pvTime.dismiss();
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(3.0f)//设置两横线之间的间隔倍数
                .setBackgroundId(-872415232)
                .isCenterLabel(false)
                .setDecorView((ViewGroup) ((BaseActivity)context).getWindow().getDecorView().findViewById(android.R.id.content))
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)
                            .build();
        pvTime.show();
    }

    /***
     * 创建一个接口，实现点击回调选择的对象
     * @param <T>
     */
    public interface PickerSelected<T extends IPickerViewData>{
        /**
         * Receives the chosen first-level item. The field holding this callback is raw-typed, so
         * the element arrives with the type of the list that was shown.
         */
        void singleBack(T t);
    }
    public interface TimePikerBack{
        void dateBack(Date date);
    }
}
