/*
 * Lets the user pick a project from a tree: a horizontal breadcrumb list (the guide) shows the
 * path taken, and a vertical list shows the children of the current level. The presenter delivers
 * the tree to setProjectData. Tapping a node that has children descends into it and rebuilds the
 * breadcrumb from the path found by findCurProject. Tapping a leaf asks the presenter to switch,
 * and afterSwitchProject stores the choice and finishes with RESULT_OK. Typing in the search box
 * hides the breadcrumb and filters a flattened copy of the whole tree. isLast marks the
 * breadcrumb's final item.
 */
package com.dornemex.re.housekeeper.improve.mine.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;
import com.dornemex.re.housekeeper.improve.mine.contract.SelectProjectContract;
import com.dornemex.re.housekeeper.improve.mine.presenter.SelectProjectPresenter;
import com.dornemex.re.housekeeper.improve.mine.view.adapter.ProjectGuideRvAdapter;
import com.dornemex.re.housekeeper.improve.mine.view.adapter.ProjectListRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 选择项目
 */
public class SelectProjectActivity extends BaseActivity<SelectProjectPresenter> implements SelectProjectContract.View {
    /**
     * These five views are filled in by SelectProjectActivity_ViewBinding.
     */
    View mContainer;
    EditText mEtSearch;
    View mSearchDivider;
    RecyclerView mRvGuideTitle;
    RecyclerView mRvProjectList;

    private ProjectGuideRvAdapter mProjectGuideRvAdapter;
    /**
     * The full tree from the presenter; findCurProject, search and the cleared-search reset all
     * start from it.
     */
    private List<ProjectBean> mProjectList;
    private ProjectListRvAdapter mProjectListRvAdapter;
    /**
     * Every node of the tree at every depth, built on the first search and reused by later
     * searches.
     */
    private List<ProjectBean> mProjectChildList;

    /**
     * Started for a result with request code 1112; the caller gets RESULT_OK only after a
     * successful switch.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, SelectProjectActivity.class);
        activity.startActivityForResult(intent, 1112);
    }

    @Override
    protected SelectProjectPresenter getPresenter() {
        return new SelectProjectPresenter(this);
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    public View getContainerView() {
        return mContainer;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_project;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);

        initGuideRecyclerView();

        initProjectListRecyclerView();
    }

    private void initGuideRecyclerView() {
        mRvGuideTitle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        mProjectGuideRvAdapter = new ProjectGuideRvAdapter();
        mRvGuideTitle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every crumb except the first gets a 7dp left offset, which puts a gap between
                // crumbs.
                int position = parent.getChildLayoutPosition(view);
                if (position!=0) {
                    outRect.left = (int) Utils.dip2Dimension(7, SelectProjectActivity.this);
                }
            }
        });
        mProjectGuideRvAdapter.bindToRecyclerView(mRvGuideTitle);
        // A tap acts unless it is on the last crumb, but position 0 always acts. With three
        // crumbs, taps at 0 and 1 work and a tap at 2 is ignored. With one crumb, position 0 is
        // both last and first, so it still acts.
        mProjectGuideRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            //最后一个不响应点击事件
            if(position !=mProjectGuideRvAdapter.getData().size()-1 || position==0){
                List<ProjectBean> data = mProjectGuideRvAdapter.getData();
                ProjectBean item = data.get(position);
                // The list switches to the tapped crumb's children before the breadcrumb is
                // trimmed.
                mProjectListRvAdapter.setNewData(item.child);

                // Every crumb after the one whose id matches the tapped item is removed, so the
                // breadcrumb ends at the tapped node; [A, B, C] with B tapped becomes [A, B].
                Iterator<ProjectBean> iterator = data.iterator();
                boolean isAfter=false;
                // Only the root crumb gets isLast set here.
                if(position == 0){
                    item.isLast=true;
                }
                while (iterator.hasNext()) {
                    ProjectBean next = iterator.next();
                    if (isAfter) {
                        iterator.remove();
                    }
                    if (next.id.equals(item.id)) {
                        isAfter = true;
                    }
                }
                // A full refresh is used because any number of crumbs may have been removed.
                mProjectGuideRvAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initProjectListRecyclerView() {
        mRvProjectList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.color.k_divider_list));
        mRvProjectList.addItemDecoration(decoration);
        mProjectListRvAdapter = new ProjectListRvAdapter();
        mProjectListRvAdapter.bindToRecyclerView(mRvProjectList);
        // A node with children is opened in place; a node with none is the final choice and goes
        // to the presenter.
        mProjectListRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProjectBean item = mProjectListRvAdapter.getData().get(position);
            List<ProjectBean> childList = item.child;
            if (!ListUtils.isEmpty(childList)) {
                setGuideVisibility(true);
                mProjectListRvAdapter.setNewData(childList);
                // findCurProject returns the path from the tapped node up to its top-level root,
                // or null if the id is not in the tree.
                ArrayList<ProjectBean> curProjectTree = findCurProject(item.id);
                if(!ListUtils.isEmpty(curProjectTree)){
                    // Reversing puts the root first. For R → B → C with C tapped, [C, B, R]
                    // becomes [R, B, C], and only C gets isLast true.
                    Collections.reverse(curProjectTree);
                    for (int i = 0; i < curProjectTree.size(); i++) {
                        curProjectTree.get(i).isLast=(i==curProjectTree.size() -1);
                    }
                    mProjectGuideRvAdapter.setNewData(curProjectTree);
                    // Scrolls so the newest crumb is visible.
                    mRvGuideTitle.scrollToPosition(mProjectGuideRvAdapter.getItemCount()-1);
                }
            } else {
                mPresenter.switchProject(item.id);
            }
        });
    }

    @Override
    protected void initListener() {
        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every text change posts its own 300ms delayed run, and none of these is
                // cancelled.
                mEtSearch.postDelayed(() -> {
                    if(!TextUtils.isEmpty(s)){
                        setGuideVisibility(false);
                        queryProjectsByName(s);
                    } else{
                        // When the search text is empty, the breadcrumb is shown again but
                        // emptied, and the list goes back to the top level of the tree.
                        setGuideVisibility(true);
                        mProjectGuideRvAdapter.getData().clear();
                        mProjectGuideRvAdapter.notifyDataSetChanged();
                        mProjectListRvAdapter.setNewData(mProjectList);
                    }
                },300);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getProjectInfo();
    }

    /**
     * Only the cancel view is wired to this handler, by the view binding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setProjectData(List<ProjectBean> projectList) {
        // An empty or null list is ignored, and any earlier data stays.
        if(!ListUtils.isEmpty(projectList)){
            mProjectList =projectList;
            // A tree with a single root that has children starts inside that root: the root
            // becomes the only crumb and its children fill the list. Any other tree shows its top
            // level with no breadcrumb.
            if(projectList.size()==1 && !ListUtils.isEmpty(projectList.get(0).child)){
                projectList.get(0).isLast=true;
                mProjectGuideRvAdapter.setNewData(projectList);
                mProjectListRvAdapter.setNewData(projectList.get(0).child);
            }else{
                mProjectListRvAdapter.setNewData(projectList);
            }
        }
    }

    @Override
    public void afterSwitchProject(SwitchProjectEntity switchProjectEntity) {
        // The chosen project's name and id are saved before the result is set and the screen
        // closes.
        LoginStoreUtil.saveProjectName(this,switchProjectEntity.name);
        LoginStoreUtil.saveProjectId(this,switchProjectEntity.id);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 设置导航条是否可见
    */
    private void setGuideVisibility(boolean visible) {
        if(visible){
            mSearchDivider.setVisibility(View.VISIBLE);
            mRvGuideTitle.setVisibility(View.VISIBLE);
        }else{
            mSearchDivider.setVisibility(View.GONE);
            mRvGuideTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The search tries each top-level root in order and returns the first path found, ordered from
     * the matched node up to that root. It returns null when the tree is empty or no node has the
     * id.
     */
    private ArrayList<ProjectBean> findCurProject(String id){
        if(ListUtils.isEmpty(mProjectList)){
            return null;
        }
        for (ProjectBean projectBean : mProjectList) {
            ArrayList<ProjectBean> parentProjectTree = new ArrayList<>();
            if (findCurProjectByID(id, projectBean, parentProjectTree)) {
                parentProjectTree.add(projectBean);
                return parentProjectTree;
            }
        }
        return null;
    }

    /**
     * A depth-first search over the tree. On the way back up from a match, each node on the path
     * is appended to the list with isLast cleared. The node passed in first is not appended, so
     * the caller adds the root itself. A match on a root alone gives just [root].
     */
    private boolean findCurProjectByID(String id, ProjectBean project, List<ProjectBean> parentProjectTrees){
        if (project.id.equals(id)) {
            return true;
        }else{
            if (!ListUtils.isEmpty(project.child)) {
                for (ProjectBean bean : project.child) {
                    if (findCurProjectByID(id, bean,parentProjectTrees)) {
                        bean.isLast=false;
                        parentProjectTrees.add(bean);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The flattened list covers every depth, so results can include inner nodes. Tapping one of
     * those still descends through the normal list click handler.
     */
    private void queryProjectsByName(CharSequence s) {
        if(!ListUtils.isEmpty(mProjectList)){
            if(ListUtils.isEmpty(mProjectChildList)){
                mProjectChildList =new ArrayList<>();
                addProjectToChildList(mProjectList, mProjectChildList);
            }
            ArrayList<ProjectBean> newData = new ArrayList<>();
            for (ProjectBean project : mProjectChildList) {
                // A project matches if its name contains the typed text as entered, or if
                // PinyinUtils.getPinYin of the name contains the upper-cased text.
                if(project.name.contains(s)|| PinyinUtils.getPinYin(project.name).contains(s.toString().toUpperCase())){
                    newData.add(project);
                }
            }
            mProjectListRvAdapter.setNewData(newData);
        }
    }

    /**
     * 将项目树型对象展平成列表
     */
    private void addProjectToChildList(List<ProjectBean> projectList, List<ProjectBean> targetList) {
        // Each level is added whole before its subtrees are added. [A(A1, A2), B] flattens to [A,
        // B, A1, A2].
        targetList.addAll(projectList);
        for (ProjectBean project : projectList) {
            if(!ListUtils.isEmpty(project.child)){
                addProjectToChildList(project.child,targetList);
            }
        }
    }
}
