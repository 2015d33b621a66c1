/*
 * A search box with a clear button and a results list, configured from XML attributes. Every edit
 * is trimmed into query and sent to the QueryResultCallBack as a fuzzy query. A send, done or
 * search IME action hides the keyboard and submits a non-empty query. Row clicks in the list are
 * passed to the optional OnItemClickListener. The list adapter starts with no data and is exposed
 * as mAdapter for the caller to fill. When the editable attribute is false, a static hint text
 * replaces the edit field.
 */
package com.obdafen.module_property_report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.adapter.SearchAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SearchLocationView extends LinearLayout implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private Context mContext;
    private View view;

    private ImageView ivDel;
    private AppCompatEditText etSearch;

    /**
     * Holds the trimmed text from the last edit. It stays null until the first text change.
     */
    public String query;

    public SearchAdapter mAdapter;
    private RecyclerView recyclerView;

    private QueryResultCallBack mCallBack;
    private TextView tvUneditableHint;
    private ImageView imgSearch;

    /**
     * Chooses between the edit field and the static hint. It is read only during initView.
     */
    private boolean mEditable;
    private OnItemClickListener onItemClickListener; // 自定义搜索结果item点击事件监听类，需要时设置

    public SearchLocationView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates and wires the layout. The one-argument constructor leaves
     * every view field null.
     */
    public SearchLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        view = View.inflate(context, R.layout.view_search_location, this);

        // Defaults apply when an attribute is absent: editable is true, hasInputManager is false,
        // and hintSize is 24 pixels because getDimension returns pixels.
        final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.SearchLocationView);
        String hint = a.getString(R.styleable.SearchLocationView_hint);
        mEditable = a.getBoolean(R.styleable.SearchLocationView_editable, true);
        boolean hasInputMethod = a.getBoolean(R.styleable.SearchLocationView_hasInputManager, false);
        String uneditableHint = a.getString(R.styleable.SearchLocationView_uneditableHint);
        float sizeHint = a.getDimension(R.styleable.SearchLocationView_hintSize, 24);
        int colorHint = a.getColor(R.styleable.SearchLocationView_hintColor,
                MainApplication.get().getResources().getColor(R.color.color_AAAAAA));
        Drawable imgDrawable = a.getDrawable(R.styleable.SearchLocationView_src_search);
        Drawable mDrawable = a.getDrawable(R.styleable.SearchLocationView_bg_drawable);
        // All values are read before recycle, since the TypedArray must not be used after it.
        a.recycle();

        LinearLayout ll = view.findViewById(R.id.ll_top);
        imgSearch = view.findViewById(R.id.img_search);
        etSearch = view.findViewById(R.id.et_search);
        ivDel = view.findViewById(R.id.iv_del);
        tvUneditableHint = view.findViewById(R.id.tv_uneditable_hint);
        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new SearchAdapter(null);
        recyclerView.setAdapter(mAdapter);

        // The two views are mutually exclusive: one is VISIBLE and the other GONE, decided by
        // mEditable.
        tvUneditableHint.setVisibility(mEditable == true ? View.GONE : View.VISIBLE);
        etSearch.setVisibility(mEditable == true ? View.VISIBLE : View.GONE);

        etSearch.setHint(hint);
        tvUneditableHint.setText(uneditableHint);
        // hintSize arrives in pixels, but setTextSize(float) expects sp, so it is converted first.
        tvUneditableHint.setTextSize(UIUtils.px2sp(sizeHint));
        tvUneditableHint.setTextColor(colorHint);

        if (imgDrawable != null) {
            imgSearch.setImageDrawable(imgDrawable);
        }
        if (mDrawable != null) {
            ll.setBackground(mDrawable);
        }
        // Opening the keyboard at construction is opt-in through the hasInputManager attribute.
        if (hasInputMethod) {
            showInputManager();
        }

        setupListener();
    }

    private void setupListener() {
        ivDel.setOnClickListener(this);

        mAdapter.setOnItemClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input trims to the empty string. For example, "  " hides the
                // delete icon and still calls fuzzQuery(""), so the callback sees cleared input
                // too.
                query = s.toString().trim();

                if (TextUtils.isEmpty(query)) {
                    ivDel.setVisibility(GONE);
                } else {
                    ivDel.setVisibility(VISIBLE);
                }

                if (null != mCallBack) {
                    mCallBack.fuzzQuery(query);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only these three IME actions submit. Other actions fall through to return false.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is closed only when a callback is set. With an empty query it
                    // still closes, but queryResult is skipped.
                    if (null != mCallBack) {
                        closeInputManager();

                        if (!TextUtils.isEmpty(query)) {
                            mCallBack.queryResult(query);
                        }
                    }
                }

                // Returning false does not consume the action, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
    }

    // 显示输入框输入法显示
    public void showInputManager() {
        // The timer emits once after 300 ms, and observeOn moves showKeyboard onto the main
        // thread. The subscription is not kept, so a pending call cannot be cancelled.
        Observable.timer(300, TimeUnit.MILLISECONDS).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                InputSoftUtils.showKeyboard(etSearch);
            }
        });
    }

    // 收起输入框输入法显示
    public void closeInputManager() {
        InputSoftUtils.hideKeyboard(etSearch);
    }

    // 设置输入框文字
    public void setEtSearchText(String text, boolean cursorVisible) {
        // setText fires afterTextChanged, so query, the delete icon and fuzzQuery all update as if
        // the user had typed. A null or empty text skips moving the cursor to the end.
        etSearch.setText(text);

        if (!TextUtils.isEmpty(text)) {
            etSearch.setSelection(text.length());
        }

        etSearch.setCursorVisible(cursorVisible);
    }

    public void setQueryResultCallBack(QueryResultCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface QueryResultCallBack {
        void queryResult(String query);

        void fuzzQuery(String query);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_del) {
            if (null != etSearch) {
                // Clearing fires the text watcher, which hides this icon and sends fuzzQuery("").
                etSearch.setText("");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row clicks are dropped when no listener has been set.
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(adapter, view, position);
        }
    }

    // 自定义的输入搜索结果item数据点击事件监听类
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    //设置适配器的点击事件，在外部调用此方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
