/*
 * Home-screen fragment that shows the user's credit status, a list of articles and an image
 * banner, and sends the main button to the flow that matches the review result stored in UserDao.
 * onCreateView binds the views and sets up the list, then calls initData (articles and banner) and
 * then initView (labels and click actions). initView runs again on every onResume and each time
 * the fragment is shown again. Clicks start requests through the DAO singletons with this fragment
 * as the callback and show the shared progress dialog pd; netDone closes pd and opens the next
 * screen according to the request mark.
 */
package loan.kmmob.com.loan2.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.Permission.PermissionTool;
import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.tools.Qq;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.adapter.LoanArticleAdapter;
import loan.kmmob.com.loan2.bean.Article;
import loan.kmmob.com.loan2.bean.UserData;
import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.GetMoneyDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.MyItemDecoration;
import loan.kmmob.com.loan2.ui.widget.GlideImageLoader;
import loan.kmmob.com.loan2.until.Config;
import loan.kmmob.com.loan2.until.MakeRowInfoText;
import loan.kmmob.com.loan2.until.MyDialog;

import okhttp3.Call;

/**
 * Implements BackRest.DoInView, so the DAO requests started here report their results through
 * netDone and netFail.
 */
public class LoanFragment extends BaseFragment implements BackRest.DoInView {
    @BindView(R.id.lv_article)
    RecyclerView lvArticle;
    @BindView(R.id.ll_main_info)
    LinearLayout llMainInfo;
    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.tv_ed)
    TextView tvEd;
    @BindView(R.id.tv_tx_ed)
    TextView tvTxEd;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.f_publish)
    TextView fPublish;
    @BindView(R.id.bt_f_start)
    Button btFStart;
    @BindView(R.id.bt_f_luntan)
    Button btFLuntan;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * One progress dialog shared by every request this fragment starts. It is created in
     * onCreateView, so clicks and callbacks rely on the view having been built. It is shown before
     * or right after a request and closed in netDone or netFail.
     */
    ProgressDialog pd;
    LoanArticleAdapter loanArticleAdapter;
    boolean isRunning = true;
    private String[] rowInfo;
    private int number = 0;
    /**
     * Article list shared by the adapter and the banner. initData replaces it with the list from
     * ArticleDao, and banner clicks index into it by position.
     */
    public List<Article> articles = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        ButterKnife.bind(this, view);
        // Built once per view with a loading message; every later pd.show() reuses this same
        // dialog.
        pd = Ui.getPDnoTouch(getActivity(), "获取数据中...");

        // Rows have a fixed size, so changes to the content do not re-measure the RecyclerView.
        // The list is vertical and uses MyItemDecoration for its row spacing.
        lvArticle.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvArticle.setLayoutManager(mLayoutManager);
        lvArticle.addItemDecoration(new MyItemDecoration());
        // initData fills the list and the banner first; initView then sets the button and the
        // labels from the login and config state.
        initData();
        initView();
        return view;
    }

    /**
     * Rebuilds the header from the current UserDao state each time it runs, so status changes made
     * elsewhere appear on resume or when the fragment is shown again. A logged-in user gets a
     * button label, a credit text and a click action chosen by the result code; a logged-out user
     * gets a button that opens login. Upload mode from ConfigDao can then override the labels and
     * visibility, and the global error handler is installed last.
     */
    @Override
    public void initView() {
        super.initView();
        rowInfo = MakeRowInfoText.getStr();

        if (UserDao.getInstance().isLogin()) {
            // Credit is rounded up to whole units before display. For example, 1200.01 becomes
            // 1201 and 0.4 becomes 1; the int cast applies only after Math.ceil.
            final int credit = (int) Math.ceil(UserDao.getInstance().getUserData().getCredit_money());
            UserData userData = UserDao.getInstance().getUserData();

            /*
                初始化数据
             */
            View.OnClickListener onClickListener;
            // These defaults reset any credit text left by an earlier initView run before the
            // switch picks a label for the current state.
            btStart.setText("点击开户");
            tvEd.setText("暂无额度");
            // The message icon uses the new-message image only when the flag equals 1; any other
            // value shows the plain icon.
            if (UserDao.getInstance().getUserData().getHas_new_message() == 1) {
                imgMessage.setBackgroundResource(R.drawable.main_message_new);
            } else {
                imgMessage.setBackgroundResource(R.drawable.main_message);
            }

            // Every branch, default included, assigns onClickListener, which is why it can be used
            // after the switch without an initial value.
            switch (userData.getResult()) {
                // Result 0 starts the fill-in flow and keeps the open-account defaults with no
                // credit shown.
                case 0:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FillInfo();
                        }
                    };
                    btStart.setText("点击开户");
                    tvEd.setText("暂无额度");
                    break;
                case 100://可提现
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tiXian();
                        }
                    };
                    // Only a positive credit replaces the no-quota label. With a credit of 0, the
                    // default text stays while the button still offers withdrawal.
                    if (credit > 0) {
                        tvEd.setText("￥" + credit);
                    }
                    btStart.setText("点击提现");
                    break;
                case 110://审核中
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog myDialog =
                                    MyDialog.createMessageDialog(getActivity(),
                                            "审核中",
                                            "您的贷款申请已经提交，我们将第一时间处理，请耐心等待，审核结果将会以短信形式通知您。",
                                            "知道了",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                            // Touches outside this dialog do not close it.
                            myDialog.setCanceledOnTouchOutside(false);
                            myDialog.show();
                        }
                    };
                    // Unlike case 100, this branch and the later ones show the credit even when it
                    // is 0, for example "￥0".
                    tvEd.setText("￥" + credit);
                    btStart.setText("申请审核中");
                    break;
                case 210:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the result again at click time, because the UserDao data can
                            // change after this listener was built. If the result is still 210, a
                            // dialog shows the getQq value; otherwise that value is passed to
                            // Qq.openConnect instead.
                            if (UserDao.getInstance().getUserData().getResult() == 210) {
                                Dialog myDialog =
                                        MyDialog.createMessageDialog(getActivity(),
                                                "系统提示",
                                                "您的贷款申请已经审核通过，请联系微信号 " +
                                                        UserDao.getInstance().getUserData().getQq() +
                                                        " 进行放款。",
                                                "点击复制微信号",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Copies the same getQq value that the dialog
                                                        // message shows onto the system clipboard, then
                                                        // confirms with a toast.
                                                        ClipboardManager cm = (ClipboardManager)
                                                                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                        cm.setText(UserDao.getInstance().getUserData().getQq());
                                                        dialogInterface.dismiss();
                                                        ToastUtil.show("复制成功");
                                                    }
                                                });
                                myDialog.show();
                            } else {
                                new Qq().openConnect(getActivity(), "" + UserDao.getInstance().getUserData().getQq());
                            }
                        }
                    };
                    tvEd.setText("￥" + credit);
                    btStart.setText("联系客服");
                    break;
                // Results 241 and 243 share the unfinished-bill dialog and the repaying label.
                case 241:
                case 243:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Dialog myDialog =
                                    MyDialog.createMessageDialog(getActivity(),
                                            "账单提醒",
                                            "您存在未完成的账单，请等待完成后再次操作，如有疑议，请联系客服。",
                                            "知道了",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                            myDialog.show();

                        }
                    };
                    tvEd.setText("￥" + credit);
                    btStart.setText("还款中");
                    break;
                case 310://审核失败，可重新填写
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Two-button dialog. The first listener only closes it; the second
                            // restarts FillInfo and then closes it.
                            final Dialog myDialog =
                                    MyDialog.createConfirmDialog(getActivity(),
                                            "审核失败",
                                            "您的资料审核未通过，请重新填写。",
                                            "取消",
                                            "确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    FillInfo();
                                                    dialog.dismiss();
                                                }
                                            });
                            myDialog.show();
                        }
                    };

                    tvEd.setText("￥" + credit);
                    btStart.setText("重新填写");
                    break;
                case 410://申请被拒绝
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog myDialog =
                                    MyDialog.createMessageDialog(getActivity(),
                                            "审核失败",
                                            "您的资料不符合我们的审核标准，请勿再次提交，如有异议，请在“我的”页面联系客服。",
                                            "知道了",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                            myDialog.show();
                        }
                    };
                    tvEd.setText("￥" + credit);
                    btStart.setText("申请被拒绝");
                    break;
                case 510://资料过期
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog myDialog =
                                    MyDialog.createMessageDialog(getActivity(),
                                            "资料过期",
                                            "您的资料已过期，请重新填写。",
                                            "知道了",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                            myDialog.show();
                        }
                    };

                    tvEd.setText("￥" + credit);
                    btStart.setText("重新填写");
                    break;
                // Any result not listed above, including codes this switch does not know, shows a
                // status-error dialog. Its button also passes the getQq value to Qq.openConnect.
                default:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog myDialog =
                                    MyDialog.createMessageDialog(getActivity(),
                                            "系统提示",
                                            "您的资料状态异常，请联系客服解决。",
                                            "知道了",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    new Qq().openConnect(getActivity(), "" + UserDao.getInstance().getUserData().getQq());
                                                }
                                            });
                            myDialog.show();
                        }
                    };
                    tvEd.setText("￥" + credit);
                    btStart.setText("联系客服");
                    break;
            }
            btStart.setOnClickListener(onClickListener);
        } else {
            // A logged-out user always sees the open-account defaults, and the button opens
            // LoginActivity.
            btStart.setText("点击开户");
            tvEd.setText("暂无额度");
            btStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });

        }

        // Upload mode overrides both branches above. It clears the credit labels, hides the info
        // block and shows the publish text and the two alternate buttons. The click listener
        // already set on btStart stays in place.
        if (ConfigDao.getInstance().isUpLoad()) {
            tvEd.setText("");
            tvTxEd.setText("");
            btStart.setText("点击申请");
            llMainInfo.setVisibility(View.INVISIBLE);
            fPublish.setVisibility(View.VISIBLE);
            btFStart.setVisibility(View.VISIBLE);
            btFLuntan.setVisibility(View.VISIBLE);
        }
        // Installed again on every initView, which replaces whatever global handler MyNetCall
        // held. Its callbacks therefore use this fragment's activity.
        HttpCodeCheck();
    }


    /**
     * Takes the current list from ArticleDao through the overload with no callback, hands it to a
     * new adapter and rebuilds the banner from it.
     */
    @Override
    public void initData() {
        super.initData();
        articles = ArticleDao.getInstance().getArticle();
        loanArticleAdapter = new LoanArticleAdapter(getActivity(), articles);
        lvArticle.setAdapter(loanArticleAdapter);
        setBanner();
    }

    /**
     * Refreshes the header so that status changes made in screens opened from here show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Dispatches on the request mark; each mark is tested separately. For getarticle, only code 0
     * rebuilds the banner. For getyz, YzDao supplies the next activity to open, and in upload mode
     * InfoActivityF is opened instead. For getmoneyconfig, GetMoneyActivity opens after a delay.
     * For getconfig, the dialog is only closed.
     */
    @Override
    public void netDone(String mark, int code, Object arg) {
        if ("getarticle".equals(mark)) {
            switch (code) {
                case 0:
                    setBanner();
                    break;
            }
        }
        if ("getyz".equals(mark)) {
            Ui.dismissPd(pd);
            // A null result means no screen is opened; the progress dialog has already been
            // closed.
            final Class nextActivity = YzDao.getInstance().nextNecAc(false);
            if (nextActivity != null) {
                if (ConfigDao.getInstance().isUpLoad()) {
                    startActivity(new Intent(getActivity(), InfoActivityF.class));
                } else {
                    Intent intent = new Intent(getActivity(), nextActivity);
                    startActivity(intent);
                }

            }
        }
        if ("getmoneyconfig".equals(mark)) {
            // Opens the withdrawal screen 200 ms after the config reply, through a Handler bound
            // to the calling thread's looper. The progress dialog is dismissed again inside the
            // delayed task.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Ui.dismissPd(pd);
                    startActivity(new Intent(getActivity(), GetMoneyActivity.class));

                }
            }, 200);
        }
        if ("getconfig".equals(mark)) {
            Ui.dismissPd(pd);
        }
        // Runs for every mark, including unknown ones and getmoneyconfig, so the dialog is already
        // closed before the 200 ms task runs.
        pd.dismiss();
    }

    /**
     * Any network failure closes the progress dialog and shows a network-error toast. The flow in
     * progress is not retried; the user must tap again.
     */
    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
        ToastUtil.show("网络出错");
    }


    /**
     * Withdraw action bound to result 100. It checks login and the result again at click time. If
     * the result has changed, a toast asks the user to reopen the app instead of acting on old
     * state. Otherwise it requests the money config, and the getmoneyconfig reply opens
     * GetMoneyActivity.
     */
    void tiXian() {
        //判断是否登录
        if (UserDao.getInstance().isLogin()) {
            if (UserDao.getInstance().getUserData().getResult() == 100) {
                // The request is sent before pd.show(), and netDone closes pd when the reply
                // arrives.
                GetMoneyDao.getInstance().getConfig(this);
                pd.show();
            } else {
                ToastUtil.show("您的数据已变更,需要重新打开应用");
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }


    }

    /**
     * Starts the application-info flow. If the config is loaded, it requests getyz, whose reply
     * picks the next screen. If not, it fetches the config first; the getconfig reply only closes
     * the dialog, so the user taps again to continue.
     */
    void FillInfo() {
        if (UserDao.getInstance().isLogin()) {
            if (ConfigDao.getInstance().isConfig()) {
                pd.show();
                YzDao.getInstance().getYz(this);
            } else {
                ToastUtil.show("配置更新中");
                pd.show();
                ConfigDao.getInstance().getConfig(this);
            }

        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


    /**
     * When the fragment becomes visible again, it requests fresh articles (the reply arrives as
     * getarticle) and rebuilds the header. An exception from either call is caught and ignored, so
     * the previous display stays as it was.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                ArticleDao.getInstance().getArticle(this);
                initView();
            } catch (Exception err) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRunning = false;
    }

    /**
     * Sets a process-wide error callback on MyNetCall. Codes 300 (remote login) and 400 (account
     * blocked) log the user out and open login. Codes 500 to 503 only show a toast, and any other
     * code does nothing.
     */
    public void HttpCodeCheck() {
        MyNetCall.setMyNetGrobl(new MyNetCall.MyNetGrobl() {
            @Override
            public void groblError(int code) {
                if (300 == code) {
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ToastUtil.show("检测到该账户异地登陆");
                }
                if (400 == code) {
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ToastUtil.show("检测到该账户已被封锁");
                }
                if (500 == code) {
                    ToastUtil.show("系统出错");
                }
                if (501 == code) {
                    ToastUtil.show("系统维护升级中");
                }
                if (502 == code) {
                    ToastUtil.show("系统维护升级中");
                }
                if (503 == code) {
                    ToastUtil.show("当前应用版本太低");
                }
            }
        });
    }

    /**
     * Rebuilds the banner from scratch. Each image URL is Config.CDN followed by an article's icon
     * path, and slides change every 3000 ms. A click opens WebActivity with Config.ARTICLE_DETAIL
     * formatted with that article's ID, plus the article title.
     */
    void setBanner() {
        List<String> images = new ArrayList<>();
        banner.setImageLoader(new GlideImageLoader());
        // The loop bound comes from ArticleDao's list while the items come from the articles
        // field, so both are expected to hold the same articles in the same order.
        for (int i = 0; i < ArticleDao.getInstance().getArticle().size(); i++) {
            images.add(Config.CDN + articles.get(i).getIcon());
        }
        banner.setImages(images);
        banner.setDelayTime(3000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", String.format(Config.ARTICLE_DETAIL, articles.get(position).getID()));
                intent.putExtra("title", articles.get(position).getTitle());
                getActivity().startActivity(intent);
            }
        });
        // Called after all the setters, so the new loader, images, delay and listener take effect.
        banner.start();
    }


    /**
     * ButterKnife sends clicks on the six listed ids here. The message, news, forum and
     * alternate-start actions each require login and otherwise open LoginActivity.
     */
    @OnClick({R.id.img_message, R.id.ll_qq, R.id.ll_phone, R.id.ll_zixun, R.id.bt_f_start, R.id.bt_f_luntan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_message:
                if (UserDao.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_qq:
                // Upload mode passes a fixed literal to Qq.openConnect. Otherwise kf_type decides
                // how kf_contact is shown: 1 passes it to Qq.openConnect, 2 shows it with a
                // copy-to-clipboard button, and any other value shows it as plain message text in
                // a dialog that outside touches cannot close.
                if (ConfigDao.getInstance().isUpLoad()) {
                    new Qq().openConnect(getActivity(), "123456789");
                } else {
                    if (ConfigDao.getInstance().getConfigs().getKf_type().equals("1")) {
                        new Qq().openConnect(getActivity(), "" + ConfigDao.getInstance().getConfigs().getKf_contact());
                    } else if (ConfigDao.getInstance().getConfigs().getKf_type().equals("2")) {
                        Dialog myDialog =
                                MyDialog.createMessageDialog(getActivity(),
                                        "系统提示",
                                        "请联系微信号 " +
                                                ConfigDao.getInstance().getConfigs().getKf_contact()+ " 。",
                                        "点击复制微信号",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                ClipboardManager cm = (ClipboardManager)
                                                        getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                cm.setText(ConfigDao.getInstance().getConfigs().getKf_contact());
                                                dialogInterface.dismiss();
                                                ToastUtil.show("复制成功");
                                            }
                                        });
                        myDialog.show();

                    }else {

                        Dialog myDialog =
                                MyDialog.createMessageDialog(getActivity(),
                                        "系统提示",
                                        ConfigDao.getInstance().getConfigs().getKf_contact(),
                                        "知道了",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                        myDialog.setCanceledOnTouchOutside(false);
                        myDialog.show();
                    }
                }
                break;
            case R.id.ll_phone:
                // Calling needs both the loaded config (for tel_400) and the CALL_PHONE
                // permission. Without the permission, this only requests it with request code 1
                // and does not dial, so the user taps again after granting. Without the config, it
                // fetches it behind the progress dialog.
                if (ConfigDao.getInstance().isConfig()) {
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    if (!PermissionTool.checkPermission(permissions)) {
                        ActivityCompat.requestPermissions(getActivity(), permissions, 1);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ConfigDao.getInstance().getConfigs().getTel_400()));
                        startActivity(intent);
                    }
                } else {
                    pd.show();
                    ConfigDao.getInstance().getConfig(this);
                }
                break;
            case R.id.ll_zixun:
                if (UserDao.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), ArticleActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Opens the forum page in WebActivity at a fixed URL, with a fixed title.
            case R.id.bt_f_luntan:
                if (UserDao.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "http://forum.example/local");
                    intent.putExtra("title", "论坛");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.bt_f_start:
                if (UserDao.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), InfoActivityF.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
