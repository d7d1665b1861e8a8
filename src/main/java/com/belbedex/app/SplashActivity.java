/*
 * Runs the launch screen: it fetches a remote text config, shows the agreement dialog, and lets a
 * tap on the countdown view move on once loading has settled. fetchConfig saves the fetched text
 * under "url" in the "config" preferences and records the outcome in loadStatus. On any failure it
 * reposts reloadTask through handler, so the fetch repeats every second. checkLoadResult reads
 * loadStatus to pick one of three outcomes: a wait toast, starting MainActivity, or an error
 * dialog whose only button exits. The static helpers take the activity as an argument and work on
 * its public fields.
 */
package com.belbedex.app;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import lib.app.core.OnFinishListener;
import lib.app.core.util.ToastUtils;

import com.client.ui.AgreementDialog;
import com.client.ui.AgreementListener;
import com.client.ui.DeniedListener;
import com.client.ui.ExitListener;
import com.client.ui.ForwardListener;
import com.client.ui.RationaleListener;
import com.client.ui.util.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belbedex.wanmin.zuhaoyou.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SplashActivity extends AppCompatActivity {

    public CountdownView countdownView;
    public LinearLayout loadingLayout;
    public ProgressBar progressBar;
    public LinearLayout firstPlatformLayout;
    public LinearLayout secondPlatformLayout;
    public SharedPreferences preferences;
    /**
     * Holds the rule_content resource as a format template until onCreate fills both of its
     * placeholders with the app name.
     */
    public String ruleContent;
    public String promptText="进入应用前，你先需同意《服务协议》和《隐私政策》，否则将退出应用。";
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity; reloadTask is only ever posted here.
     */
    public Handler handler=new Handler();
    /**
     * Stays null until the first fetch settles. It then holds "OK" after a saved response, or the
     * exception message after a failure, and it is overwritten on every retry.
     */
    public String loadStatus;
    /**
     * Runs the fetch again. It is posted one second after each failure, so retries keep going
     * until a fetch succeeds or the screen is destroyed: a run after onDestroy fetches nothing.
     */
    public Runnable reloadTask=new Runnable() {
        @Override
        public void run() {
            if (isDestroyed()) return;
            SplashActivity.this.fetchConfig();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ruleContent=getString(R.string.rule_content);
        // Starts the request before the layout is inflated, so the download runs while the views
        // are being set up.
        fetchConfig();
        setContentView(R.layout.activity_splash);
        firstPlatformLayout = (LinearLayout) findViewById(R.id.layout_Zuhaoyouba);
        secondPlatformLayout = (LinearLayout) findViewById(R.id.layout_Zuhaowanle);
        String appname = getString(R.string.app_name);
        // String.format puts appname into the first and second placeholders of the template; the
        // dialog below shows the result.
        ruleContent=String.format(ruleContent, appname,appname);
        preferences = getSharedPreferences("config", MODE_PRIVATE);
        countdownView = (CountdownView) findViewById(R.id.countDownView);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // The countdown is shown and the loading block hidden, so the countdown view is the tap
        // target checkLoadResult answers.
        countdownView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        countdownView.setOnFinishAction(new CountdownFinishAction(this));
        countdownView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SplashActivity.checkLoadResult(SplashActivity.this);
            }
        });
        // Shows the agreement text with the link colour and a decline and an accept button;
        // AgreementListener receives the user's choice.
        AgreementDialog.create().show(this, getString(R.string.rule_title), this.ruleContent, R.color.link, "暂不同意", "同意并接受", new AgreementListener(this));
    }

    public static void openPrivacyPolicy(SplashActivity activity) {
        // Opens SettingActivity with the page title and the page address as extras;
        // openServiceAgreement below does the same for the other document.
        activity.startActivity(new Intent(activity, SettingActivity.class)
                .putExtra("title", "隐私政策")
                .putExtra("url","https://m.portal.example/pages/news-center/details?id=182"));
    }

    public static void openServiceAgreement(SplashActivity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class)
                .putExtra("title", "服务协议")
                .putExtra("url","https://m.portal.example/pages/news-center/details?id=190"));
    }

    public static final int ZERO = 0;

    /**
     * Builds the permission request from INTERNET, minus any permission already recorded in the
     * "permissions" preference. If every entry is removed, the request still runs and its callback
     * still starts the countdown.
     */
    public static void checkPermissions(SplashActivity activity) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.INTERNET");
        // 去掉缓存中已记录的权限
        String permissionsCache = activity.preferences.getString("permissions", "");
        // An empty or missing cache gives an empty list; otherwise the cache must be a JSON array
        // of strings.
        List<String> cachedPermissions = TextUtils.isEmpty(permissionsCache) ? new ArrayList<>()
                : (List<String>) JsonUtils.fromJson(permissionsCache, new TypeToken<List<String>>() {}.getType());
        for (String cachedPermission : cachedPermissions) {
            // remove(Object) drops at most one matching entry per call, so cached names that are
            // not in the list change nothing.
            permissions.remove(cachedPermission);
        }
        PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason(new RationaleListener(activity))
                .onForwardToSettings(new ForwardListener(activity))
                .request(new DeniedListener(activity));
    }

    public static void checkLoadResult(SplashActivity activity) {
        // TextUtils.isEmpty also covers a failure whose exception has a null message, so that case
        // shows the wait toast rather than the error dialog.
        if(TextUtils.isEmpty(activity.loadStatus))ToastUtils.showToast(activity,"正在加载数据，请稍候...");
       else if("ok".equalsIgnoreCase(activity.loadStatus)){
            // finish() removes the splash screen, so Back from MainActivity does not return to it.
            activity.startActivity(new Intent(activity,MainActivity.class));activity.finish();
        }else {
            // 创建一个构造器
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage(new StringBuilder("获取数据异常：").append(activity.loadStatus).toString()); // 设置弹窗中的文字
            builder.setPositiveButton("退出",new ExitListener(activity));
// 创建一个弹出框
            Dialog dialog = builder.create();
            // With cancel turned off, the exit button is the only way out of the dialog.
            dialog.setCancelable(false);
// 展示
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // 空实现，屏蔽返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both handlers' pending work stops a retry or a countdown tick from running
        // against the destroyed activity.
        this.handler.removeCallbacks(this.reloadTask);
        countdownView.handler.removeCallbacksAndMessages(null);
    }

    /** The countdown's finish action: CountdownView reads the activity from outer when its ring is full. */
    public static class CountdownFinishAction implements OnFinishListener {
        public final SplashActivity outer;

        public CountdownFinishAction(SplashActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onFinish() {
        }
    }

    public static void startCountdown(SplashActivity activity) {
        CountdownView view = activity.countdownView;
        int totalTime = view.totalTime;
        int interval = view.updateTime;
        // 计算步数以及每一步转过的角度
        view.degreesPerStep = 360 / (view.stepsTotal = totalTime / interval);
        // Only the first tick is scheduled here, one interval from now.
        view.handler.sendEmptyMessageDelayed(10, interval);
    }

    public final void fetchConfig(){
        OkHttpUtils
                .get()
                .url("https://www.config.example/m/api1.txt")
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 loadStatus=e.getMessage();
                                 // Clearing before posting keeps at most one retry pending, even
                                 // if errors arrive close together.
                                 handler.removeCallbacks(reloadTask);
                                 handler.postDelayed(reloadTask,1000);
                             }

                             @Override
                             public void onResponse(Object response, int id) {
                                 String api=(String)response;
                                 try {
                                     // 将 ISO-8859-1 编码的内容转换为 GBK
                                     String st = new String(api.getBytes("ISO-8859-1"), "GBK");
                                     // This is the same "config" file that the preferences field
                                     // opens.
                                     getSharedPreferences("config",MODE_PRIVATE).edit().putString("url",st).apply();
                                     // Written in upper case; checkLoadResult compares it ignoring
                                     // case.
                                     loadStatus="OK";
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                     loadStatus=e.getMessage();
                                     handler.removeCallbacks(reloadTask);
                                     handler.postDelayed(reloadTask,1000);
                                 }
                             }
                         }
                );
    }
}
