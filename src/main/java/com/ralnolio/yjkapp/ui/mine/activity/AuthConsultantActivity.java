/*
 * Binds a consultant from an account and password the user enters. Text watchers show each clear
 * icon while its field has text, and switch the bind button's background between gray and active
 * depending on whether both fields are filled. The button stays clickable either way; a click
 * checks the trimmed values and then sends the bind request. A true state or an empty message
 * opens BindConsultantActivity with lineMark; otherwise a dialog shows the returned message.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.BindConsultantInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

/**
 * 绑定专属顾问
 */
public class AuthConsultantActivity extends BaseActivity implements View.OnClickListener {
  private EditText edBrmAccount;
  private ImageView ivDelAccount;
  private EditText edBrmPsw;
  private ImageView ivDelPsw;
  private Button btnBindConsultant;



  @Override
  protected int provideContentViewId() {
    return R.layout.activity_auth_consultant;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    setUpToolbar(getString(R.string.bind_consultant), true);
    edBrmAccount = (EditText) findViewById(R.id.edBrmAccount);
    ivDelAccount = (ImageView) findViewById(R.id.ivDelAccount);
    edBrmPsw = (EditText) findViewById(R.id.edBrmPsw);
    ivDelPsw = (ImageView) findViewById(R.id.ivDelPsw);
    btnBindConsultant = (Button) findViewById(R.id.btnBindConsultant);
    // The watchers are attached here in initView, separately from the click listeners set in
    // initListener.
    getTextChanged();
  }

  @Override
  protected void initListener() {
    ivDelAccount.setOnClickListener(this);
    ivDelPsw.setOnClickListener(this);
    btnBindConsultant.setOnClickListener(this);

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      default:
        break;
      // The default label sits first, but the switch still jumps by id, so these cases are reached
      // normally.
      case R.id.ivDelAccount:
        edBrmAccount.setText("");
        break;
      case R.id.ivDelPsw:
        edBrmPsw.setText("");
        break;
      case R.id.btnBindConsultant:
        // Trimming means whitespace-only input counts as empty and is rejected below.
        String brmAccount = edBrmAccount.getText().toString().trim();
        String password = edBrmPsw.getText().toString().trim();

        if (StringUtils.isNullOrEmpty(brmAccount)){
          ToastUtils.showToast("请输入BRM账号");
          return;
        }
        if (StringUtils.isNullOrEmpty(password)){
          ToastUtils.showToast("请输入BRM密码");
          return;
        }
        getBindConsultant(brmAccount,password);


        break;
    }
  }

  /**
   * 请求绑定专属顾问的接口
   */
  private void getBindConsultant(String brmAccount,String brmPassword){
    // Both callbacks hide this dialog before doing anything else.
    showLoadingDialog();

    InterfaceAPI.getInstance().getBindConsultant(brmAccount, brmPassword, new ReqCallBack<String>() {
      @Override
      public void onReqSuccess(JsonResponse jsonResponse) {
        hideLoadingDialog();
        BindConsultantInfo cosultantInfo = jsonResponse.getData(BindConsultantInfo.class);
        //审核状态
        if (cosultantInfo.isState()||StringUtils.isNullOrEmpty(cosultantInfo.getMsg())){
          Bundle bundle = new Bundle();
          bundle.putInt("lineMark",cosultantInfo.getLineMark());
          openActivity(BindConsultantActivity.class, bundle);

        }else{
          // Both dialog callbacks are empty, so the dialog simply closes and the user stays on
          // this screen.
          TipsDialog.createOneButton(AuthConsultantActivity.this, getString(R.string.bing_coust_fail), cosultantInfo.getMsg(),
              getString(R.string.confirm), new TipsDialog.onDialogListener() {
                @Override
                public void onOkClick() {

                }

                @Override
                public void onCancelClick() {

                }
              }).show();

        }

      }

      @Override
      public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
        hideLoadingDialog();
        ToastUtils.showToast(errorMsg);
      }
    });


  }
  /**
   * 帐号与密码文本改变事件监听
   */
  private void getTextChanged(){
    edBrmAccount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The edited field's own text is used untrimmed while the other field is trimmed, so
        // typing only spaces here still shows the clear icon.
        String account = editable.toString();
        String password = edBrmPsw.getText().toString().trim();

        //删除号码按钮显示
        ivDelAccount.setVisibility(StringUtils.isNullOrEmpty(account)?View.GONE:View.VISIBLE);

        // This changes only the look; the click handler runs its own checks whatever background is
        // shown.
        if (StringUtils.isNullOrEmpty(account)||StringUtils.isNullOrEmpty(password)){
          btnBindConsultant.setBackgroundResource(R.drawable.login_btn_gray_bg);

        }else{
          btnBindConsultant.setBackgroundResource(R.drawable.btn_click_bg);
        }

      }
    });

    edBrmPsw.addTextChangedListener(new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

              }

              @Override
              public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

              }

              @Override
              public void afterTextChanged(Editable editable) {
                String psw = editable.toString();
                String account = edBrmAccount.getText().toString().trim();

                //删除密码按钮显示
                ivDelPsw.setVisibility(StringUtils.isNullOrEmpty(psw)?View.GONE:View.VISIBLE);
                // Mirrors the account watcher, so the button looks the same whichever field
                // changed last.
                if (StringUtils.isNullOrEmpty(account)||StringUtils.isNullOrEmpty(psw)){
                  btnBindConsultant.setBackgroundResource(R.drawable.login_btn_gray_bg);

                }else{
                  btnBindConsultant.setBackgroundResource(R.drawable.btn_click_bg);
                }

              }
            }

    );
  }
}
