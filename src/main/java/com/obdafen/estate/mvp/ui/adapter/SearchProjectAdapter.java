/*
 * Binds project names and colors in red the parts that match the current keyword. setKeyword only
 * stores the keyword, so rows change on their next bind and callers must refresh the adapter after
 * setting it. An empty or null keyword shows the plain name.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.utils.PinYin;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchProjectAdapter extends BaseQuickAdapter<User.Project, BaseViewHolder> {
    private SpannableString spannableString;
    private String keyword;

    public SearchProjectAdapter(List<User.Project> data) {
        super(R.layout.item_search_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User.Project item) {
        // A fresh span string is built on every bind, so highlights from a previously bound
        // project never remain.
        spannableString = new SpannableString(item.name);
        if (!StringUtils.isEmpty(keyword)) {
            // 关键字按普通文本匹配
            String pattern = Pattern.quote(keyword);
            // Matching ignores case: with keyword "par", the name "Park Park" gets red spans at
            // 0-3 and 5-8.
            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(spannableString);
            //拼音搜索
            Matcher letterMatcher = p.matcher(PinYin.getFirstLetter(item.name));
            //搜索项目名称
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannableString.setSpan(new ForegroundColorSpan(MainApplication.get().getApplicationContext().getResources().getColor(R.color.common_red)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            //搜索项目首字母
            while (letterMatcher.find()) {
                // Offsets found in the first-letter string are applied to the name itself, so they
                // color the name characters at the same indices.
                int start = letterMatcher.start();
                int end = letterMatcher.end();
                spannableString.setSpan(new ForegroundColorSpan(MainApplication.get().getApplicationContext().getResources().getColor(R.color.common_red)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

        }
        helper.setText(R.id.project_name_tv, spannableString);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
