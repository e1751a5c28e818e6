package com.velvotor.cn.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.Tencent;
import com.velvotor.cn.R;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseFragment;
import com.velvotor.cn.main.bean.UserInfoBean;
import com.velvotor.cn.main.login.LoginDialog;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.login.qq.LoginQQBean;
import com.velvotor.cn.main.login.qq.activity.Activity_Login;
import com.velvotor.cn.utils.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/*
福利页面: 金币、余额、每日签到; 未登录时提示登录
* */
public class FragmentWelfare extends BaseFragment {

    private LinearLayout ll_welfare_login;
    private LinearLayout ll_welfare_user;
    private TextView tv_welfare_gold, tv_welfare_surplus;

    @Override
    public int getLayoutResId() {
        return R.layout.fm_welfare_layout;
    }

    @Override
    public void initData(View view) {
        ll_welfare_login = view.findViewById(R.id.ll_welfare_login);
        ll_welfare_login.setOnClickListener(this::onClick);
        ll_welfare_user = view.findViewById(R.id.ll_welfare_user);
        tv_welfare_gold = view.findViewById(R.id.tv_welfare_gold);
        tv_welfare_surplus = view.findViewById(R.id.tv_welfare_surplus);
        view.findViewById(R.id.tv_sign_in).setOnClickListener(this::onClick);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view exists.
        if (isVisibleToUser && ll_welfare_user != null) {
            initUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initUser();
    }

    private void initUser() {
        if (!LoginState.getLoginState()) {
            ll_welfare_login.setVisibility(View.VISIBLE);
            ll_welfare_user.setVisibility(View.GONE);
            return;
        }
        ll_welfare_login.setVisibility(View.GONE);
        ll_welfare_user.setVisibility(View.VISIBLE);
        if (Constants.userInfoBean != null) {
            setUserInfo(Constants.userInfoBean);
        }
        new Internet().user_info(new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                showUserInfo(data, null);
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    //签到 每天一次
    private void signIn() {
        new Internet().newSgin(new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                showUserInfo(data, "签到成功");
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showShort(getActivity(), msg);
            }
        });
    }

    /**
     * data is the whole reply; its "data" object holds the user's gold and surplus.
     */
    private void showUserInfo(String data, String toast) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserInfoBean bean = new Gson().fromJson(
                                new JSONObject(data).getJSONObject("data").toString(), UserInfoBean.class);
                        setUserInfo(bean);
                        if (toast != null) {
                            ToastUtil.showShort(getActivity(), toast);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setUserInfo(UserInfoBean bean) {
        tv_welfare_gold.setText("" + bean.getGold());
        tv_welfare_surplus.setText("" + bean.getSurplus());
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_welfare_login:
                loginDialog();
                break;
            case R.id.tv_sign_in:
                signIn();
                break;
        }
    }

    //与"我的"页面相同的登录方式: 0手机号 1微信 2QQ
    private void loginDialog() {
        LoginDialog dialog = new LoginDialog(getActivity());
        dialog.setOnMenuActionListener(new LoginDialog.OnMenuActionListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), Activity_Login.class);
                        intent.putExtra("type", position);
                        startActivity(intent);
                        break;
                    case 1:
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), Constants.WX_APP_ID, false);
                        wxapi.registerApp(Constants.WX_APP_ID);
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        wxapi.sendReq(req);
                        break;
                    case 2:
                        Tencent tencent = Tencent.createInstance(Constants.QQ_APP_ID, getActivity(),
                                getActivity().getPackageName() + ".provider");
                        Tencent.setIsPermissionGranted(true);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put(com.tencent.connect.common.Constants.KEY_SCOPE, "all");
                        tencent.login(getActivity(), qqListener, params);
                        break;
                }
            }
        });
        dialog.show();
    }

    private final DefaultUiListener qqListener = new DefaultUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject values = (JSONObject) o;
            new Internet().toLoginQQ(values, new Internet.Listener() {
                @Override
                public void Success(String data, String msg) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LoginQQBean bean = new Gson().fromJson(data, LoginQQBean.class);
                                    LoginState.setLoginState(getActivity(), true, 2, bean.getData().getNickname(),
                                            bean.getData().getHead(), values.getString("openid"));
                                    new Internet().uservip(getActivity());
                                    initUser();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    ToastUtil.showShort(getActivity(), msg);
                }
            });
        }
    };
}
