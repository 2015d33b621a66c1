/*
 * Shows pickers from the pickerview library over an activity's content view: plain string lists,
 * IPickerViewData lists, two-level lists and a year-month-day date range. One lazily created
 * shared instance holds the current picker views and the latest callback for each picker kind, so
 * each show call replaces the previous picker and listener. Each picker uses a custom layout. Its
 * confirm button calls returnData, which fires the select listener, and that listener forwards the
 * chosen item or date to the stored callback; its cancel button only dismisses. The Context passed
 * in must be an AppCompatActivity, because the decor view is taken from its window.
 */
package com.obdafen.commonlib.utils.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.bean.SingleBean;
import com.obdafen.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerHelper {

    private static PickerHelper mPickerHelper;
    /**
     * The three list methods share this field. The button lambdas read it at click time, so they
     * act on whichever options picker was built most recently.
     */
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;

    /**
     * The listeners read these fields when a selection fires, not when the picker is built. A
     * later show call with a new callback therefore also redirects a picker that is still open.
     */
    private PickerStringSelected mPickerStringSelected = null ;
    private PickerSelected mPickerSelected = null ;
    private TimePikerBack mTimePickerBack = null ;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private PickerHelper(){}

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static PickerHelper getInstance(){
        if(mPickerHelper == null){
            synchronized (PickerHelper.class){
                if(mPickerHelper == null){
                    mPickerHelper = new PickerHelper() ;
                }
            }

        }
        return mPickerHelper;
    }


    /**
     * 初始化 string类型的picker
     */
    public void showPickerStringListView(Context mContext , List<String> options , PickerStringSelected pickerSelected){

        this.mPickerStringSelected = pickerSelected;
        // options1 is the index of the selected row in options; the second and third levels are
        // ignored because there is only one column.
        OnOptionsSelectListener listener = (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            mPickerStringSelected.singleBack(options.get(options1)) ;

        } ;

        // The layout callback wires the custom layout's own cancel and confirm buttons. The
        // background 0xCC000000 is black with alpha 0xCC, which is 204 of 255 or about 80%
        // opacity. Attaching to android.R.id.content shows the picker inside the activity's view
        // tree instead of as a dialog.
        pvOptions = new OptionsPickerBuilder(mContext, listener)
                .setLayoutRes(R.layout.view_common_options_picker, v -> {
                    final TextView tvCancel =  (TextView) v.findViewById(R.id.tv_cancel);
                    final TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
                    tvCancel.setOnClickListener(view -> pvOptions.dismiss());
                    tvConfirm.setOnClickListener(view -> {
                        // returnData makes the library invoke the select listener. It is skipped
                        // for an empty list so that options.get is never reached with no rows; the
                        // picker still closes either way.
                        if (!StringUtils.isEmptyList(options)) {
                            pvOptions.returnData();
                        }
                        pvOptions.dismiss();
                    });
                })
                .isDialog(false)
                .setBackgroundId(0xCC000000)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(3.0f)
                .setTextXOffset(40, 0, 40)
                .setDecorView((ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView().findViewById(android.R.id.content))
                .setOutSideCancelable(true)
                .build();
        // Data is set after build; a single list gives one wheel column.
        pvOptions.setPicker(options);
        pvOptions.show();
    }


    /**
     * 初始化 单级的picker  年，女，状态 等单级信息选择
     */
    public <T extends IPickerViewData> void showPickerListView(Context mContext , List<T> options , PickerSelected pickerSelected){

        this.mPickerSelected = pickerSelected;
        // The chosen element object itself is passed back, not its display text.
        OnOptionsSelectListener listener = (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            mPickerSelected.singleBack(options.get(options1)) ;
        } ;

        pvOptions = new OptionsPickerBuilder(mContext, listener)
                .setLayoutRes(R.layout.view_common_options_picker, v -> {
                    final TextView tvCancel =  (TextView) v.findViewById(R.id.tv_cancel);
                    final TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
                    tvCancel.setOnClickListener(view -> pvOptions.dismiss());
                    tvConfirm.setOnClickListener(view -> {
                        if (!StringUtils.isEmptyList(options)) {//避免在数据没有传入的时候出现空指针
                            pvOptions.returnData();
                        }
                        pvOptions.dismiss();
                    });
                })
                .isDialog(false)
                .setBackgroundId(0xCC000000)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(3.0f)
                .setTextXOffset(40, 0, 40)
                .setDecorView((ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView().findViewById(android.R.id.content))
                .setOutSideCancelable(true)
                .build();
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    /**
     * 初始化多级级的picker  选择时间、 省份等多级信息 选择
     */
    public <T extends IPickerViewData> void showPickerTermView(Context mContext , List<T> firstList , List<List<T>> secondList , PickerSelected pickerSelected){
        this.mPickerSelected = pickerSelected;
        // Only the first-level element is reported, so whatever is selected in the second column
        // from secondList is not passed to the callback.
        OnOptionsSelectListener listener = (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            mPickerSelected.singleBack(firstList.get(options1)) ;

        } ;

        pvOptions = new OptionsPickerBuilder(mContext, listener)
                .setLayoutRes(R.layout.view_common_options_picker, v -> {
                    final TextView tvCancel =  (TextView) v.findViewById(R.id.tv_cancel);
                    final TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
                    tvCancel.setOnClickListener(view -> pvOptions.dismiss());
                    tvConfirm.setOnClickListener(view -> {
                        if (!StringUtils.isEmptyList(firstList)) {
                            pvOptions.returnData();
                        }
                        pvOptions.dismiss();
                    });
                })
                .isDialog(false)
                .setBackgroundId(0xCC000000)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(3.0f)
                .setTextXOffset(40, 0, 40)
                .setDecorView((ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView().findViewById(android.R.id.content))
                .setOutSideCancelable(true)
                .build();
        // This sets up two-level linkage: secondList.get(i) supplies the second column while row i
        // of firstList is selected.
        pvOptions.setPicker(firstList,secondList);
        pvOptions.show();
    }

    /**
     * 初始化 时间选择pickker
     */
    public void showTimePikerView(Context mContext , int sY , int sM , int sD, int eY,int eM , int eD, TimePikerBack pickerBack){
        this.mTimePickerBack = pickerBack ;
        // Both bounds start from the current moment, so only year, month and day are replaced and
        // the time of day stays current.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months are zero-based, so sM and eM take 0 for January and 11 for December.
        startDate.set(sY,sM,sD);//设置起始时间

        endDate.set(eY,eM,eD);//最大时间

        // The library passes the chosen date here, and it is forwarded to the stored time
        // callback.
        OnTimeSelectListener listener = (date, v) -> mTimePickerBack.dateBack(date);
        // The setType flags show only the year, month and day wheels, labelled with the Chinese
        // year, month and day characters. The hour, minute and second wheels are hidden.
        pvTime = new TimePickerBuilder(mContext, listener)
                .setRangDate(startDate,endDate)//设置日期的选择范围
                .setLayoutRes(R.layout.view_common_time_picker, v -> {
                    final TextView tvCancel =  (TextView) v.findViewById(R.id.tv_cancel);
                    final TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
                    // returnData fires the time listener before dismiss closes the picker. Unlike
                    // the list pickers, there is no empty-data check here.
                    tvConfirm.setOnClickListener(view -> {
                        pvTime.returnData();
                        pvTime.dismiss();
                    });
                    tvCancel.setOnClickListener(view -> pvTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(3.0f)
                .setBackgroundId(0xCC000000)
                .isCenterLabel(false)
                .setDecorView((ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView().findViewById(android.R.id.content))
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        pvTime.show();
    }


    /**
     * 初始化选择器中的数据
     */
    public List<SingleBean> getData(List<String> dataStrings){
        // Wraps each string in a SingleBean, keeping input order; for example, [a, b] becomes two
        // beans holding a and b. A null list throws in the loop.
        List<SingleBean> singleBeans = new ArrayList<>();
        for (String dataString : dataStrings){
            SingleBean singleBean = new SingleBean();
            singleBean.setData(dataString);
            singleBeans.add(singleBean);
        }

        return singleBeans ;
    }

    /**
     * Callback for showPickerStringListView; it receives the selected string.
     */
    public interface  PickerStringSelected{
        void singleBack(String item);
    }


    /**
     * Callback for showPickerListView and showPickerTermView; it receives the selected element.
     * The field holding it is raw-typed, so the element type is unchecked.
     */
    public interface PickerSelected<T extends IPickerViewData>{
        void singleBack(T item) ;
    }

    /**
     * Callback for showTimePikerView; it receives the date picked on the wheels.
     */
    public interface  TimePikerBack{
        void dateBack(Date date) ;
    }

}
