/*
 * Clock-in header showing the user's avatar, name, clock-in state, streak days, message,
 * percentile and score. It inflates sign_in_header as one full-width child and routes button taps
 * through SignInClickListener to the listener given to setSignAction. bindSignIn fills everything
 * from the user's profile, while bindSignInData updates only the clock-in parts. The dakaText
 * label doubles as state: SignInClickListener checks it for "已打卡" to block repeat sign-ins.
 */
package cn.albevex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.SignInBean;
import cn.albevex.bean.SignInDataBean;
import cn.albevex.ui.callback.FixedSizeLinearLayout;
import cn.albevex.util.StringUtil;
import cn.albevex.view.AutofitTextView;
import cn.albevex.view.CircleImageView;

import com.bumptech.glide.Glide;

/**
 * 顶部view
 */
public class SignInHeaderView extends FixedSizeLinearLayout {

    LinearLayout headerView;
    LinearLayout signInButton;
    CircleImageView headIcon;
    TextView usernameText;
    TextView addPointText;
    TextView pointsDescText;
    AutofitTextView percentText;
    AutofitTextView scoresText;
    /**
     * dakaText and signAction stay package-private because SignInClickListener reads them.
     */
    TextView dakaText;
    SignInActionListener signAction;

    public SignInHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sign_in_header, null);
        //打卡(签到)按钮
        signInButton = (LinearLayout) headerView.findViewById(R.id.iv_sign_in);
        signInButton.setOnClickListener(new SignInClickListener(this));

        headIcon = (CircleImageView) headerView.findViewById(R.id.head_ico);
        usernameText = (TextView) headerView.findViewById(R.id.tv_username);
        addPointText = (TextView) headerView.findViewById(R.id.add_point);
        pointsDescText = (TextView) headerView.findViewById(R.id.points_desc);
        percentText = (AutofitTextView) headerView.findViewById(R.id.tv_percent);
        scoresText = (AutofitTextView) headerView.findViewById(R.id.tv_scores);
        dakaText = (TextView) headerView.findViewById(R.id.daka);
        // Width is forced to MATCH_PARENT because the layout was inflated without a parent and so
        // carries no layout params of its own.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(headerView);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    /**
     * 绑定用户基本信息
     */
    public void bindSignIn(SignInBean bean) {
        // A null bean leaves every view unchanged. The avatar is loaded through Glide only when an
        // icon URL is present.
        if (bean != null) {
            String icon_name = bean.getIcon();
            if (icon_name != null) {
                Glide.with(context).load(icon_name).into(headIcon);
            }
            usernameText.setText(bean.getUsername());
            // Only a clocked-in user sees the streak; for example, 3 days shows "3天". Otherwise
            // the label resets to "打卡", so the button accepts taps again.
            if (bean.isClock_in()) {
                dakaText.setText("已打卡");
                addPointText.setText(bean.getDays() + "天");
                addPointText.setVisibility(VISIBLE);
            } else {
                dakaText.setText("打卡");
                addPointText.setVisibility(GONE);
            }
            StringUtil.setFontTagText(pointsDescText, bean.getClock_in_msg(), -1, "<font>", "</font>", 1.2f);
            // The percentage is highlighted inside the sentence: with percent 85 the text is
            // "超越了85%的宝妈", and "85%" gets the item_order color.
            String percent = "超越了" + bean.getPercent() + "%的宝妈";
            StringUtil.setHighlightText(percentText, percent, bean.getPercent() + "%", context.getResources().getColor(R.color.item_order), 1.2f);
            // The score sentence comes from the sign_in_scores string resource formatted with the
            // score, and the score digits are highlighted the same way.
            String scores = context.getResources().getString(R.string.sign_in_scores, bean.getScore());
            StringUtil.setHighlightText(scoresText, scores, bean.getScore() + "", context.getResources().getColor(R.color.item_order), 1.2f);
        }
    }

    /**
     * Unlike bindSignIn, a non-null bean always marks the user as clocked in and leaves avatar and
     * name untouched. A null bean changes nothing.
     */
    public void bindSignInData(SignInDataBean bean) {

        if (bean != null) {
            dakaText.setText("已打卡");
            addPointText.setText(bean.getDays() + "天");
            addPointText.setVisibility(VISIBLE);
            StringUtil.setFontTagText(pointsDescText, bean.getClock_in_msg(), -1, "<font>", "</font>", 1.2f);
            String percent = "超越了" + bean.getPercent() + "%的宝妈";
            StringUtil.setHighlightText(percentText, percent, bean.getPercent() + "%", context.getResources().getColor(R.color.item_order), 1.2f);
            String scores = context.getResources().getString(R.string.sign_in_scores, bean.getScore());
            StringUtil.setHighlightText(scoresText, scores, bean.getScore() + "", context.getResources().getColor(R.color.item_order), 1.2f);
        }
    }

    /**
     * 签到外部处理
     */
    public interface SignInActionListener {
        void onSignIn();
    }

    public void setSignAction(SignInActionListener signAction) {
        this.signAction = signAction;
    }


}
