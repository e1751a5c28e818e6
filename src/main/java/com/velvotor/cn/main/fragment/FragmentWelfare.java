/*
 * Welfare tab: a login prompt when logged out, otherwise gold, balance and a sign-in button.
 * initUser runs on every resume and whenever the pager makes the tab visible. It shows the cached
 * Constants.userInfoBean at once, then re-requests user info and redraws from
 * Constants.userInfoBean on the UI thread. Sign-in redraws the same way and adds a toast. Tapping
 * the prompt switches the host activity to its mine tab.
 */
package com.velvotor.cn.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvotor.cn.R;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseFragment;
import com.velvotor.cn.main.Activity_Main;
import com.velvotor.cn.main.MainActivity;
import com.velvotor.cn.main.bean.UserInfoBean;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.utils.ToastUtil;

/*
福利页面: 金币、余额、每日签到; 未登录时提示去"我的"页面登录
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
        // When both this and onResume fire, initUser runs twice and sends two requests.
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view exists.
        if (isVisibleToUser && ll_welfare_user != null) {
            initUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers coming back from another screen, when the pager sends no new hint.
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
        // Null until a user info reply has been stored; the labels then keep their layout text
        // until the request answers.
        if (Constants.userInfoBean != null) {
            setUserInfo(Constants.userInfoBean);
        }
        new Internet().user_info(new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                // Null means a silent redraw with no toast.
                showUserInfo(null);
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
                showUserInfo("签到成功");
            }

            @Override
            public void fail(int code, String msg) {
                // The server's own message is shown on failure.
                ToastUtil.showShort(getActivity(), msg);
            }
        });
    }

    /**
     * Internet has already stored the reply in Constants.userInfoBean.
     */
    private void showUserInfo(String toast) {
        // A reply that arrives after the fragment has left its activity is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Expects Constants.userInfoBean to be non-null by the time Success runs;
                    // setUserInfo throws on null.
                    setUserInfo(Constants.userInfoBean);
                    if (toast != null) {
                        ToastUtil.showShort(getActivity(), toast);
                    }
                }
            });
        }
    }

    private void setUserInfo(UserInfoBean bean) {
        // String concatenation formats the numbers. Surplus is a double, so 12.5 shows as "12.5"
        // and 3 shows as "3.0".
        tv_welfare_gold.setText("" + bean.getGold());
        tv_welfare_surplus.setText("" + bean.getSurplus());
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_welfare_login:
                toMineTab();
                break;
            case R.id.tv_sign_in:
                signIn();
                break;
        }
    }

    //去"我的"页面登录
    private void toMineTab() {
        // The mine tab is index 4 in MainActivity and index 5 in Activity_Main; any other host
        // does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).changeViewPager(4);
        } else if (getActivity() instanceof Activity_Main) {
            ((Activity_Main) getActivity()).changeViewPager(5);
        }
    }
}
