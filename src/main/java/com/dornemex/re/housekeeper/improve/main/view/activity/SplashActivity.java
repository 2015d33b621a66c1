/*
 * Parses launch parameters from the "ycdata" JSON extra, logs in through the presenter and fetches
 * user info. It then keeps the page up for at least three seconds before opening the main screen
 * chosen by the type field. Control runs from initBundleData to initView, which calls appLogin,
 * then to loginSussce, which stores the token and requests user info, then to loadUserInfoSussce,
 * which computes the remaining delay and posts a message, and finally through the handler to
 * JumpTartgetPage. The param field is read at each of these steps, and the retry button reruns the
 * login.
 */
package com.dornemex.re.housekeeper.improve.main.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.main.bean.ParamBean;
import com.dornemex.re.housekeeper.improve.main.bean.UserInfoBean;
import com.dornemex.re.housekeeper.improve.main.contract.SplashContract;
import com.dornemex.re.housekeeper.improve.main.presenter.SplashPresenter;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.wojia.main.activity.WJMainMenuActivity;

public class SplashActivity extends BaseActivity<SplashPresenter> implements
    SplashContract.View, View.OnClickListener {

  //启动页存活3秒钟
  private static final long LIVE_TIME = 3000;
  private ProgressBar progressBar;
  /**
   * Start time in milliseconds, set by initData. If it is still 0, the elapsed time exceeds
   * LIVE_TIME and no extra wait is added.
   */
  private long first_time = 0;
  /**
   * Ignores the message contents, so any message delivered here opens the target page. onDestroy
   * removes pending messages.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      JumpTartgetPage();
    }
  };
  private TextView tvBtnTryAgain;
  private ParamBean param;
  private String assceToken = "";
  private String mPhone = "";

  @Override
  protected SplashPresenter getPresenter() {
    return new SplashPresenter(this);
  }

  @Override
  protected int getContentViewId() {
    return R.layout.k_activity_splash;
  }

  @Override
  protected void initBundleData() {
    String ycdata = getIntent().getStringExtra("ycdata");
    // param is read by nearly every later method, including initView, so this parse must have run
    // before them.
    param = new Gson().fromJson(ycdata, ParamBean.class);
    LogUtils.e("传递过来的类型为:" + param.getType());
    LoginStoreUtil.savePackageEnv(param.getPackage_env());
    ConstantUtil.setCurrentNetType(param.getPackage_env());
    LogUtils.e("当前管家运行环境=" + ConstantUtil.getNET_URL());
    LogUtils.e("当前我家运行环境=" + ConstantUtil.getWJ_NET_URL());
  }

  @Override
  protected void initView() {
    if (KingdeeApp.getContext() == null) {
      KingdeeApp.getInstance().init(getApplication());
    }
    initPhotoError();
    StatusBarUtil.setTransparent(this);
    findViewById(R.id.iv_back_bn).setOnClickListener(this);
    tvBtnTryAgain = findViewById(R.id.tv_btn_try_again);
    progressBar = findViewById(R.id.pb_loading);
    tvBtnTryAgain.setOnClickListener(this);

    mPresenter.appLogin(param.getType());
  }

  private void initPhotoError() {
    //重置 StrictMode 的 VmPolicy
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    // Replaces the process-wide VM policy with one built from a fresh builder.
    StrictMode.setVmPolicy(builder.build());
    builder.detectFileUriExposure();
  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void initData() {
    first_time = System.currentTimeMillis();
  }


  @Override
  public void showProgressLoading() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgressLoading() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public String getCode() {
    return param.getAccess_token();
  }

  @Override
  public String getOpenId() {
    return param.getOpenid();
  }

  @Override
  public String getAssceToken() {
    return assceToken;
  }

  @Override
  public String getParkId() {
    return param.getParkId();
  }

  @Override
  public void loginSussce(LoginBean bean) {
    // The phone number is held here and saved only once user info loads. The token is saved at
    // once and also kept in assceToken for getAssceToken.
    mPhone = bean.getMobilePhone();
    assceToken = bean.getWyAccess_token();
    LoginStoreUtil.saveAccessToken(KingdeeApp.getContext(),
        bean.getWyAccess_token());
    mPresenter.getUserInfo(param.getType());
  }

  @Override
  public void loadUserInfoSussce(UserInfoBean bean) {
    LoginStoreUtil.savePhone(this, mPhone);

    // 补足启动页停留时间后跳转
    long delay = System.currentTimeMillis() - first_time;//本次耗时
    if (delay < LIVE_TIME) {
      delay = LIVE_TIME - delay;
    } else {
      delay = 0;
    }
    String projectId = LoginStoreUtil.getProjectId(this);
    // A wojia user with no stored project id is shown a message asking for permission, and the
    // page closes without jumping.
    if (TextUtils.equals(param.getType(), "wojia") && TextUtils.isEmpty(projectId)) {
      showMessage("请向园区管理员申请权限");
      finish();
    } else {
      handler.sendEmptyMessageDelayed(17, delay);
    }
  }

  @Override
  public void loadUserInfoFailed() {

  }

  @Override
  public void showReTryBtn() {
    tvBtnTryAgain.setVisibility(View.VISIBLE);
    tvBtnTryAgain.setOnClickListener(this);
  }

  @Override
  public void hideReTryBtn() {
    tvBtnTryAgain.setVisibility(View.GONE);
  }

  private void JumpTartgetPage() {
    // Only guanjia reports RESULT_OK to the caller. Any other type besides wojia opens nothing,
    // and the page just closes.
    if (TextUtils.equals(param.getType(), "guanjia")) {
      GlobalManager.enterMain(this);
      setResult(RESULT_OK);
    } else if (TextUtils.equals(param.getType(), "wojia")) {
      startActivity(new Intent(this, WJMainMenuActivity.class));
    }
    finish();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_back_bn) {
      finish();
    } else if (v.getId() == R.id.tv_btn_try_again) {
      mPresenter.appLogin(param.getType());
    }
  }

  @Override
  protected void onDestroy() {
    // Drops a pending jump so it cannot fire after the activity is destroyed.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
