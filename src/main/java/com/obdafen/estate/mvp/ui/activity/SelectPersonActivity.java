/*
 * Lets the user pick people from a paged, keyword-searchable list and then create a channel with
 * them or add them to an existing one. initData reads the pageFrom and channelId extras and asks
 * the presenter for page 1. Each search-box edit, pull-to-refresh and load-more issues another
 * getPerson call with the current keyword, page index and a page size of 20. Results come back
 * through getPersonSuccess or getPersonFailed, which fill or roll back the shared personRows,
 * pageIndex and isRefresh state. Row taps build selectData; the title's right button sends the
 * selected account IDs to addChannel, whose success callback picks the next screen from pageFrom.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.utils.SpacesItemDecoration;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IChannelManagerPresenter;
import com.obdafen.estate.mvp.presenter.impl.ChannelManagerPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.SearchPersonAdapter;
import com.obdafen.estate.mvp.ui.adapter.SelectPersonAdapter;
import com.obdafen.estate.mvp.view.IChannelManagerView;
import com.obdafen.estate.net.bean.vo.ChannelVo;
import com.obdafen.estate.net.bean.vo.PersonVo;
import com.obdafen.estate.utils.PinYin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  选择人/添加频道人
 */
public class SelectPersonActivity extends BaseActivity implements IChannelManagerView,View.OnClickListener,SelectPersonAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    private ImageView title_info_iv;
    private TextView title_name_tv;
    private TextView title_right_tv;
    private RecyclerView select_rv;
    private ClearEditText search_et;
    private IChannelManagerPresenter iChannelManagerPresenter;
    private SelectPersonAdapter selectPersonAdapter;
    private SearchTask searchTask;
    /**
     * Set by SearchTask in its background step from whether the key is non-empty, then read in
     * onPostExecute to choose what the list shows.
     */
    private boolean searchMode;//是否处于搜索模式
    private SearchPersonAdapter searchAdapter;
    /**
     * Names matching the SearchTask key; cleared at the start of every run, so it holds only the
     * latest search's matches.
     */
    private List<String> filterList=new ArrayList<>();

    /**
     * People the user has ticked. They are kept across keyword changes and load-more pages, but
     * getPersonSuccess clears them when isRefresh is true.
     */
    private List<PersonVo.Rows> selectData=new ArrayList<>();
    /**
     * Rows shown by selectPersonAdapter; every update clears or appends to this list in place and
     * then calls notifyDataSetChanged instead of assigning a new list.
     */
    private List<PersonVo.Rows> personRows;
    /**
     * Stays -1 until initData sets it to 1; after that it is the page last requested, which
     * getPersonFailed steps back when a load-more fails.
     */
    private int pageIndex = -1;
    /**
     * Last text from the search box, reused by refresh and load-more so paging stays within the
     * same search.
     */
    private String keyWord = "";
    /**
     * Set true only by onRefresh and false only by onLoadMore. When true, getPersonSuccess
     * replaces the rows and clears the selection; otherwise it appends. So a search typed after a
     * refresh also clears the selection.
     */
    private boolean isRefresh;
    private List<PersonVo.Rows> searchList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Only "channel_list" or "channel_info" gives the confirm button and addChannelSuccess
     * something to do; any other value, or none, makes the confirm tap do nothing.
     */
    private String pageFrom;
    private String channelId;
    private List<ChannelVo.Rows> rowsList;
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_person;
    }

    @Override
    protected void initView() {
        title_info_iv = (ImageView) findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = (TextView) findView(R.id.title_name_tv);
        title_name_tv.setText(getString(R.string.app_selector_talk_person));
        title_right_tv = (TextView) findView(R.id.title_right_tv);
        title_right_tv.setOnClickListener(this);
        select_rv = (RecyclerView) findView(R.id.select_rv);
        setRvStyle(select_rv);

        search_et = (ClearEditText) findView(R.id.search_et);

        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        personRows = new ArrayList<>();
        searchList = new ArrayList<>();

        // Registering this activity as listener routes row taps to onItemClickListener, which
        // keeps selectData in step with the ticks.
        selectPersonAdapter = new SelectPersonAdapter(this,personRows);
        selectPersonAdapter.setOnItemClickListener(this);
        select_rv.setAdapter(selectPersonAdapter);

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts paging at page 1 and empties the visible rows before the new
                // query, so the old keyword's rows are gone before the new results arrive;
                // selectData is left as it was.
                pageIndex = 1;
                keyWord = s.toString();
                searchList.clear();
                personRows.clear();
                selectPersonAdapter.notifyDataSetChanged();
                iChannelManagerPresenter.getPerson(keyWord, String.valueOf(pageIndex), String.valueOf(20));
            }
        });

        // Shows a placeholder over the list until the first getPerson response; both
        // getPersonSuccess and getPersonFailed hide it.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(select_rv, selectPersonAdapter);
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        pageFrom=getIntent().getStringExtra("pageFrom");
        channelId=getIntent().getStringExtra("channelId");
        iChannelManagerPresenter=new ChannelManagerPresenterImpl(this);

        // The initial load uses an empty keyword; isRefresh is still false, so getPersonSuccess
        // appends the first page to the empty personRows.
        iChannelManagerPresenter.getPerson("", String.valueOf(pageIndex), String.valueOf(20));
    }

    @Override
    public void onClick(View v) {
        if (title_info_iv == v) {
            finish();
        }else if (title_right_tv == v) {
            if(!StringUtils.isEmpty(pageFrom)){
                // Each selected account ID is followed by a comma, so IDs a and b become "a,b,"
                // including the trailing comma.
                StringBuffer stringBuffer=new StringBuffer();
                for(int i=0;i<selectData.size();i++){
                    stringBuffer.append(selectData.get(i).wyAccountId+",");
                }
                if(pageFrom.equals("channel_list")){
                    // Creating a new channel needs at least two selected people; with one, a toast
                    // asks for two and nothing is sent.
                    if(selectData!=null&&selectData.size()>1){
                        iChannelManagerPresenter.addChannel("",stringBuffer.toString());
                    }else{
                        ToastUtil.show(this,R.string.app_selector_2_person);
                    }
                }else if(pageFrom.equals("channel_info")){
                    // Adding to an existing channel requires channelId from the intent; without it
                    // the tap does nothing, and there is no minimum count here.
                    if(!StringUtils.isEmpty(channelId)){
                        iChannelManagerPresenter.addChannel(channelId,stringBuffer.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onItemClickListener(int position, List<PersonVo.Rows> selectDataList) {
        // The row's isSelect flag, as it is at call time, decides the direction: set means remove
        // from selectData, clear means add.
        if (selectDataList.get(position).isSelect) {
            selectData.remove(selectDataList.get(position));
        } else {
            selectData.add(selectDataList.get(position));
        }

        if (selectData.size() != 0) {
            title_right_tv.setVisibility(View.VISIBLE);
            // With three people selected, the button reads the common_sure text followed by "(3)";
            // it is hidden once the selection is empty.
            title_right_tv.setText(getString(R.string.common_sure) + "(" + selectData.size() + ")");
        } else {
            title_right_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public void getPersonSuccess(PersonVo personVo) {
        mSkeletonScreen.hide();
        // A null body or null rows changes nothing except finishing the refresh or load-more
        // indicator.
        if (personVo != null && personVo.rows != null) {
            int dataSize = personVo.rows.size();
            // A refresh replaces all rows, so earlier selections are dropped together with the
            // confirm button.
            if (isRefresh) {
                personRows.clear();
                personRows.addAll(personVo.rows);
                selectData.clear();
                title_right_tv.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            } else {
                personRows.addAll(personVo.rows);
                // Ends the load-more animation after a 100 ms delay; the refresh path ends at
                // once.
                refreshLayout.finishLoadMore(100);
            }
            selectPersonAdapter.notifyDataSetChanged();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getPersonFailed(String msg) {
        mSkeletonScreen.hide();
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again:
        // if page 3 fails, pageIndex returns to 2 and the retry requests 3. Refresh and search
        // requests use page 1 and are not affected.
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtil.show(this,msg);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Clearing isRefresh makes getPersonSuccess append the next page after the rows already
        // shown.
        isRefresh = false;
        // Load-more and refresh query with the keyword typed in the search box.
        pageIndex++;
        iChannelManagerPresenter.getPerson(keyWord, String.valueOf(pageIndex), String.valueOf(20));
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Goes back to page 1 and marks the request as a refresh so the response replaces the
        // list.
        pageIndex = 1;
        isRefresh = true;
        iChannelManagerPresenter.getPerson(keyWord, String.valueOf(pageIndex), String.valueOf(20));
    }

    public void setRvStyle(RecyclerView recyclerView) {
        //设置list展示为线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置自定义分割线
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
    }

    @Override
    public void addChannelSuccess() {
        // Only reachable after onClick has found pageFrom non-empty. From the channel list it
        // records an analytics event and closes. From channel info it opens ChannelInfoActivity
        // for the same channelId and finishes this screen.
        if(pageFrom.equals("channel_list")){
            MobclickAgent.onEvent(this, "c_frequency_add");
            ToastUtil.show(this,R.string.app_talk_add_channel_success);
            finish();
        }else if(pageFrom.equals("channel_info")){
            Intent intent=new Intent(this, ChannelInfoActivity.class);
            intent.putExtra("channelId",channelId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void addChannelFailed(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void getChannelListSuccess(ChannelVo channelVo) {
        // Opens ChannelInfoActivity with the first channel row's wyAccount as the "channelData"
        // extra; a null body or an empty row list does nothing.
        if(channelVo!=null){
            rowsList=channelVo.rows;
            if(rowsList!=null&&rowsList.size()>0){
                Intent intent=new Intent(this, ChannelInfoActivity.class);
                intent.putExtra("channelData",(Serializable)rowsList.get(0).wyAccount);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void getChannelListFailed(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void deleteChannelSuccess() {

    }

    @Override
    public void deleteChannelFailed(String msg) {

    }

    @Override
    public void renameChannelSuccess() {

    }

    @Override
    public void renameChannelFailed(String msg) {

    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter only exists once initData has run.
        if(iChannelManagerPresenter!=null){
            iChannelManagerPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Filters the loaded personRows by a search key off the main thread and swaps the list's
     * adapter when done. doInBackground fills filterList and searchMode, which onPostExecute reads
     * after it finishes.
     */
    class SearchTask extends AsyncTask<String,Void,Void>{
        @Override
        protected Void doInBackground(String... key) {
            if(personRows!=null){
                filterList.clear();
                searchMode=key[0].length()>0;
                if(searchMode){
                    for(PersonVo.Rows  person:personRows){
                        // A person matches if the key appears in the name lowercased with
                        // Locale.US, or in PinYin.getPinYin of the name; the key itself is used as
                        // given, without lowercasing.
                        boolean c1=person.name.toLowerCase(Locale.US).indexOf(key[0])>-1;
                        boolean c2=PinYin.getPinYin(person.name).indexOf(key[0])>-1;
                        if(c1||c2){
                            filterList.add(person.name);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A search with matches switches to searchAdapter, one without matches hides the list,
            // and an empty key shows the list again with selectPersonAdapter.
            if(searchMode){
                if(filterList.size()>0){
                    select_rv.setAdapter(searchAdapter);
                }else{
                    select_rv.setVisibility(View.GONE);
                }
            }else{
                select_rv.setVisibility(View.VISIBLE);
                select_rv.setAdapter(selectPersonAdapter);
            }
        }
    }
}
