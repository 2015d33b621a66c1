/*
 * Lets the user pick a project from a list filtered by typed text and makes it the app's current
 * project. initData loads projects by work code, falling back to the logged-in user's project list
 * on failure, and builds pinyinList with each name's first letters at the same index. Each text
 * change or editor action runs getSearchList, which matches by name substring or pinyin initials.
 * Picking an item writes the project's codes and ids into MainApplication, then fetches account
 * roles, stores the first role code and finishes with RESULT_OK.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.RxSchedulers;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.adapter.SearchProjectAdapter;
import com.obdafen.estate.net.bean.vo.ProjectListVo;
import com.obdafen.estate.net.bean.vo.userinfo.AccountBean;
import com.obdafen.estate.net.network.request.NetWorkWrapper;
import com.obdafen.estate.utils.PinYin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 选择小区进行搜索
 */
public class SearchProjectActivity extends BaseMultipleActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView mSearchRv;
    private SearchProjectAdapter adapter;
    private ClearEditText mSearchEt;
    /**
     * Every loaded project; the adapter is created with this list.
     */
    private List<User.Project> allList = new ArrayList<>();
    /**
     * Matches for the current text, cleared and rebuilt on each search.
     */
    private List<User.Project> searchList = new ArrayList<>();
    /**
     * First-letter string for each project, index-aligned with allList; getSearchList reads
     * pinyinList.get(i) for each index of allList.
     */
    private List<String> pinyinList = new ArrayList<>();

    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getString(R.string.common_project_select));
    }

    @Override
    protected void initData() {
        NetWorkWrapper.getProjectByWorkCode(new HttpHandler<ProjectListVo>() {
            @Override
            public void onSuccess(ServerTip tip, ProjectListVo vo) {
                allList.clear();
                // The adapter is refreshed before pinyinList is filled.
                allList.addAll(vo.projectList);
                adapter.notifyDataSetChanged();
                // Entries are appended in allList order, so index i in both lists names the same
                // project.
                for (int i = 0 ; i < allList.size() ; i++){
                    String pinyin = PinYin.getFirstLetter(allList.get(i).name.trim());
                    pinyinList.add(pinyin);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                ToastUtil.showSingleToast(tip.message);
                // On failure the user's own project list is shown instead, if a user is stored.
                User user = MainApplication.get().getUser_2();
                if (user != null){
                    allList.clear();
                    allList.addAll(user.projectList);
                    adapter.notifyDataSetChanged();
                    for (int i = 0 ; i < allList.size() ; i++){
                        String pinyin = PinYin.getFirstLetter(allList.get(i).name.trim());
                        pinyinList.add(pinyin);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        mSearchEt = (ClearEditText) findViewById(R.id.search_et);
        mSearchRv = (RecyclerView) findViewById(R.id.search_rv);
        adapter = new SearchProjectAdapter(allList);
        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchRv.setAdapter(adapter);
        DivideItemDecoration divideItemDecoration = new DivideItemDecoration();
        mSearchRv.addItemDecoration(divideItemDecoration);
        adapter.setOnItemClickListener(this);
        adapter.setEmptyView(R.layout.layout_empty_search, mSearchRv);

        // Each text change, including the current text emitted on subscription, reruns the search.
        addDisposable(RxTextView.textChanges(mSearchEt)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .compose(RxSchedulers.io_main())
                .subscribe(s -> {
                    getSearchList(s);
                    Log.d("test", "accept: " + s);
                }));

        // The keyboard action repeats the search with the box's current text.
        addDisposable(RxTextView.editorActionEvents(mSearchEt)
                .subscribe(event -> {
                    getSearchList(Objects.requireNonNull(mSearchEt.getText()).toString());
                })
        );

        findViewById(R.id.cancel_search_tv).setOnClickListener(this);
    }

    /**
     * A project matches when its name contains s as typed, or its pinyin initials contain s in
     * lower case; the second check skips projects already added, so none appears twice. For
     * example with s "AB", names containing "AB" and initials containing "ab" both match.
     */
    private synchronized void getSearchList(String s) {
        searchList.clear();
        for (int i = 0 ; i < allList.size() ; i++){
            if (allList.get(i).name.contains(s)){
                searchList.add(allList.get(i));
            }
            if (pinyinList.get(i).contains(s.toLowerCase()) &&
                    !searchList.contains(allList.get(i))){
                searchList.add(allList.get(i));
            }
        }
        // An empty box shows the full list with an empty keyword; otherwise the matches are shown
        // with s as the keyword.
        if (StringUtils.isEmpty(Objects.requireNonNull(mSearchEt.getText()).toString())){
            adapter.setKeyword("");
            adapter.setNewData(allList);
        }else {
            adapter.setKeyword(s);
            adapter.setNewData(searchList);
        }
    }

    /**
     * 切换项目
     */
    private void changeProject(int position, List<User.Project> projectList) {
        // A position of -1 is ignored.
        if (position == -1) {
            return;
        }

        if (projectList != null && projectList.size() > 0) {
            User.Project project = projectList.get(position);
            // Choosing the current project just closes the screen without setting a result.
            if (project.projectCode.equals(MainApplication.get().getProjectCode())) {//相同就不切换
                finish();
                return;
            }
            MainApplication.get().setProjectCode(project.projectCode);
            // Code, patrol code, node type and node id overwrite stored values only when
            // non-empty, so otherwise the previous project's values remain; node type and node id
            // must be numeric for Integer.parseInt.
            if (!StringUtils.isEmpty(project.code)) {
                MainApplication.get().setCode(project.code);
            }
            MainApplication.get().setProjectId(project.id);

            if (!StringUtils.isEmpty(project.patrolCode)) {
                MainApplication.get().setPatrolCode(project.patrolCode);
            }
            MainApplication.get().setCurrentProject(project.name);

            if (!StringUtils.isEmpty(project.nodeType)) {
                MainApplication.get().setHkNodeType(Integer.parseInt(project.nodeType));
            }
            if (!StringUtils.isEmpty(project.nodeID)) {
                MainApplication.get().setHkNodeId(Integer.parseInt(project.nodeID));
            }
            MainApplication.get().setPersonTripH5(project.personTripH5);
        }
        // Roles are fetched even when projectList is null or empty, and the screen closes with
        // RESULT_OK only from this success callback.
        NetWorkWrapper.getAccountRoles(new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String response) {
                List<AccountBean.RolesBean> roleBeans = new Gson().fromJson(response, AccountBean.class).getRoles();
                // With no roles a single space is stored as the role code; otherwise the first
                // role's code is stored and its id is sent to saveRoleCodeStatus.
                if (!(roleBeans != null && roleBeans.size() > 0)) {
                    MainApplication.get().setRoleCode(" ");
                } else {
                    AccountBean.RolesBean bean = roleBeans.get(0);
                    MainApplication.get().setRoleCode(bean.getRoleCode());
                    saveRoleCodeStatus(bean.getId());
                }
                // The screen finishes without waiting for saveRoleCodeStatus to answer.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void saveRoleCodeStatus(String accountRoleId) {
        // Sends the stored token with the role id; the returned user replaces the stored user.
        NetWorkWrapper.postUpdateAccount(MainApplication.get().getToken(), accountRoleId, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip tip, User response) {
                MainApplication.get().setUser(response);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // adapter.getData() is the list currently shown, allList or searchList, so position
        // indexes the filtered list.
        changeProject(position, adapter.getData());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_search_tv){
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_project;
    }
}
