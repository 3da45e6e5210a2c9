/*
 * Product detail screen that loads a page into a JavaScript-enabled WebView and wires two bottom
 * buttons and a floating button. Either bottom button opens a spec-selection popup at the bottom
 * and dims the whole window, and every way of closing the popup restores full brightness. The
 * popup is built lazily on first use and then reused, so its views, listeners and slide-in
 * animation are created once per activity.
 */
package com.lx.cmg.home2;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.view.BigClassification;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Two2BeiDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView jiaruGouwuche, lijiYuDing;
    private PopupWindow popupWindow;
    private View popupView;
    private TranslateAnimation animation;
    private FloatingActionButton fab;
    /**
     * Twelve option labels; initDataGui turns each one into a small item under a single spec
     * group, in array order.
     */
    String[] smallAttr2 = {"这个是长标题的内容信息文字", "黑色", "你好你好你好", "这个是用于测试流布局的显示文本的样式的长短", "示例软件公司", "哈哈",
            "这个是长标题的内容信息文字", "黑色", "你好你好你好", "这个是用于测试流布局的显示文本的样式的长短", "示例软件公司", "哈哈"};


    /**
     * On API 19 and above this makes the status bar translucent so the layout can draw beneath it;
     * initView calls it before setContentView.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initSystemBar2(this);
        setContentView(R.layout.two2beidetail_activity);
        webView = (WebView) findViewById(R.id.WebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.baidu.com");
        jiaruGouwuche = (TextView) findViewById(R.id.jiaruGouwuche);
        lijiYuDing = (TextView) findViewById(R.id.lijiYuDing);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        jiaruGouwuche.setOnClickListener(this);
        lijiYuDing.setOnClickListener(this);
        fab.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Both bottom buttons do the same thing: show the popup, then dim the window to 30% opacity.
     * The floating button has no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiaruGouwuche:
                changeIcon();
                lightoff();
                break;
            case R.id.lijiYuDing:
                changeIcon();
                lightoff();
                break;
            case R.id.fab:
                break;
        }
    }


    //构建规格数据
    private void initDataGui() {
        // Builds one group with a fixed title and fills it with one SmallClassification per entry
        // of smallAttr2, so its list has as many items as the array, twelve here.
        List<BigClassification> bigList = new ArrayList<>();
        BigClassification big2 = new BigClassification();
        big2.setTitle("用框架中显示的文字规格");
        List<BigClassification.SmallClassification> smallList2 = new ArrayList<>();
        for (int i = 0; i < smallAttr2.length; i++) {
            BigClassification.SmallClassification small = new BigClassification.SmallClassification();
            small.setName(smallAttr2[i]);
            smallList2.add(small);
        }

        big2.setList(smallList2);
        bigList.add(big2);

    }


    //显示规格选择弹窗
    private void changeIcon() {
        // The popup and its views are created only on the first call; later calls skip this block
        // and reuse them.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            // Strike-through is added to the paint's existing flags.
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            initDataGui();


            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);//形参1，view;形参2，宽；形参3，高
            // Runs on every dismissal, including taps outside or the back key, so closing the
            // popup by any route brings the window back to full opacity.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // On older Android versions a background drawable is needed before the outside-touch
            // setting will dismiss the popup. Focusable lets the popup receive key events such as
            // back.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            //初始化动画
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f);
            // The content starts one parent height below its final place, with Y going from 1 to 0
            // while X stays fixed, and it accelerates upward over 200 ms.
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            // Cancel and confirm both close the popup and restore brightness; neither one reads a
            // selection.
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
        }


        // If the popup is already visible it is closed first, so showAtLocation is never called on
        // a window that is showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // The popup uses the window of the view with id setting, pinned to the bottom centre, and
        // the slide animation then plays on its content.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Window alpha 0.3 makes the activity behind the popup look faded; lighton sets it back to 1.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

}
