/*
 * Shows room names in a search list and colors each match of the current keyword red, ignoring
 * case. Matches found in the name's first-letter string from PinYin are colored at the same
 * offsets in the name as well. The keyword is read on each bind, so a new one shows only after
 * rows are rebound.
 */
package com.obdafen.module_property_report.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.bean.AddressBean;
import com.obdafen.estate.utils.PinYin;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends BaseQuickAdapter<AddressBean.RoomBean, BaseViewHolder> {

    private SpannableString spannableString;
    private String keyword;

    public SearchAdapter(List<AddressBean.RoomBean> data) {
        super(R.layout.search_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.RoomBean item) {
        // The span string is rebuilt for each row, so highlights from a previous row never carry
        // over to a recycled view.
        spannableString = new SpannableString(item.getName());
        if (!StringUtils.isEmpty(keyword)) {//高亮
            // Quoting makes the keyword match literally, so a keyword like a.b matches only the
            // text a.b, not any character between.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            Matcher matcherPinyin = pattern.matcher(PinYin.getFirstLetter(item.getName()));
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan span = new ForegroundColorSpan(MainApplication.get().getApplicationContext().getResources().getColor(R.color.color_red));
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Offsets come from the first-letter string but are applied to the name. For a
            // first-letter string of zj and keyword j, character 1 of the name is colored.
            while (matcherPinyin.find()) {
                int start = matcherPinyin.start();
                int end = matcherPinyin.end();
                ForegroundColorSpan span = new ForegroundColorSpan(MainApplication.get().getApplicationContext().getResources().getColor(R.color.color_red));
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        helper.setText(R.id.tv_location, spannableString);
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Stores the keyword without refreshing, so the caller must notify the adapter for rows
     * already shown to update.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
