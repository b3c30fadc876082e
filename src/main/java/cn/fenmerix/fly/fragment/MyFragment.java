/*
 * Builds the account screen: a profile header, a balance row and a set of menu rows.
 * initView(LayoutInflater) inflates the layout and wires clicks; most views route to onClick,
 * which starts one activity per view id, and one row opens a call dialog instead. Each onResume
 * reads the login flag and the stored UserInfo bean through SPUtils, then the no-argument
 * initView() redraws the header, member row, address row and face row from them. That refresh also
 * asks UserModel for the cash value shown in tvPrice. Because the refresh uses the views found
 * during inflation, it depends on the inflater overload having run first.
 */
package cn.fenmerix.fly.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.my.CardListActivity;
import cn.fenmerix.fly.activity.my.CouponListActivity;
import cn.fenmerix.fly.activity.my.FeedbackActivity;
import cn.fenmerix.fly.activity.my.InputAddressActivity;
import cn.fenmerix.fly.activity.my.MessageActivity;
import cn.fenmerix.fly.activity.my.MyActivity;
import cn.fenmerix.fly.activity.my.MyFaceActivity;
import cn.fenmerix.fly.activity.my.SettingActivity;
import cn.fenmerix.fly.activity.my.SuperMemberActivity;
import cn.fenmerix.fly.activity.order.WalletActivity;
import cn.fenmerix.fly.base.MyBaseFragment;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.IUserModel;
import cn.fenmerix.fly.model.impl.UserModel;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment extends MyBaseFragment implements View.OnClickListener{
    private TextView tvPrice;
    private LinearLayout llCjhy;
    private CircleImageView imgHead;
    private TextView name;
    private RelativeLayout rlQb;
    private UserInfo userInfo;
    private TextView tv1;
    private RelativeLayout tv2;
    private TextView tvCard;
    private TextView tvCoupon;
    private TextView tvFace;
    /**
     * Boxed flag filled in onResume and unboxed by the if in initView(), so it must be set before
     * the refresh runs.
     */
    private Boolean isLogin;
    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated without a parent; the returned view is the fragment's root.
        View view = inflater.inflate(R.layout.fragment_my, null);
        view.findViewById(R.id.img_but_set).setOnClickListener(this);
        imgHead = (CircleImageView) view.findViewById(R.id.img_head);
        tvFace = (TextView) view.findViewById(R.id.tv_face);
        tvCard = (TextView) view.findViewById(R.id.tv_card);
        // The card and coupon rows use their own listeners instead of the shared switch in
        // onClick.
        tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),CardListActivity.class));
            }
        });
        tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),CouponListActivity.class));
            }
        });
        name = (TextView) view.findViewById(R.id.name);
        rlQb = (RelativeLayout) view.findViewById(R.id.rl_qb);
        rlQb.setOnClickListener(this);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        llCjhy = (LinearLayout) view.findViewById(R.id.ll_cjhy);
        imgHead.setOnClickListener(this);
        name.setOnClickListener(this);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        // No listener is set on tv2 here; initView() attaches or clears it depending on the user's
        // face count.
        tv2 = (RelativeLayout) view.findViewById(R.id.tv2);
        view.findViewById(R.id.tv3).setOnClickListener(this);
        view.findViewById(R.id.tv4).setOnClickListener(this);
        view.findViewById(R.id.tv5).setOnClickListener(this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Falls back to false when no login flag has been stored yet.
        isLogin = (Boolean) SPUtils.get(getActivity(),"isLogin",false);
        // The bean is read only when the login flag is true.
        userInfo = SPUtils.getBean(getActivity(),"UserInfo",UserInfo.class);
        initView();
    }

    /**
     * Redraws the screen from isLogin and userInfo on every resume, so changes made on other
     * screens show up when the user returns.
     */
    private void initView() {
        if (isLogin) {
            PicassoUtil.display(getActivity(),userInfo.getHeadImg(),imgHead,R.drawable.mr_profile);
            name.setText(userInfo.getNickName());
            // Prefixing with an empty string turns any type of value into text before comparing.
            // For example, a value of 1 becomes "1" and matches, while null becomes "null" and
            // does not.
            if ("1".equals(""+userInfo.getIsSuper())){
                llCjhy.setVisibility(View.VISIBLE);
                // A new listener is set on each refresh and replaces the previous one.
                llCjhy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(),SuperMemberActivity.class));
                    }
                });
            } else {
                llCjhy.setVisibility(View.GONE);
            }
            // A value of "1" hides tv1, whose click opens InputAddressActivity; any other value
            // shows it.
            if ("1".equals(""+userInfo.getPartnerQualify())) {
                tv1.setVisibility(View.GONE);
            } else {
                tv1.setVisibility(View.VISIBLE);
            }
            // A count of 0 makes the row clickable and routes it to MyFaceActivity through
            // onClick, with the accent colour and a forward arrow. Any other count removes the
            // listener and the arrow, so the row only displays its status.
            if (userInfo.getFaceCount() == 0) {
                tv2.setOnClickListener(this);
                tvFace.setText("未开通");
                tvFace.setTextColor(getResources().getColor(R.color.mainColor));
                tvFace.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_forward, 0);
            } else {
                tv2.setOnClickListener(null);
                tvFace.setText("已开通");
                tvFace.setTextColor(getResources().getColor(R.color.text_gray));
                tvFace.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            // Logged out: the default avatar, an empty name and the hidden member row are shown,
            // and tv1 is made visible again.
            imgHead.setImageResource(R.drawable.mr_profile);
            name.setText("");
            llCjhy.setVisibility(View.GONE);
            tv1.setVisibility(View.VISIBLE);
        }
        // The cash request runs whether or not the user is logged in. The returned string goes
        // straight into tvPrice, and on an exception the previous text is kept.
        new UserModel().cash(new IUserModel.ICallBack() {
            @Override
            public void onResult(String data) {
                tvPrice.setText(data);
            }

            @Override
            public void onException(Exception exception) {

            }
        });
    }

    /**
     * Sets the shared enter and exit animations on T, then shows a two-button NormalDialog with
     * the service number as its content.
     */
    private void showDialog() {
        T.mBasIn = new BounceTopEnter();
        T.mBasOut = new SlideBottomExit();
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("400-0000000")
                .title("拨打客服电话")
                .titleTextColor(Color.parseColor("#333333"))
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(18).showAnim(T.mBasIn).dismissAnim(T.mBasOut).show();

        // The first button only closes the dialog. The second opens the phone dialler with the
        // same number filled in through a tel: URI, then closes the dialog.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // ACTION_DIAL opens the dialler without placing the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "400-0000000");
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Left empty; loading is driven by onResume instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. img_head and name both open MyActivity, and ids not listed here
        // do nothing.
        switch (v.getId()) {
            case R.id.img_head:
                startActivity(new Intent(getActivity(),MyActivity.class));
                break;
            case R.id.tv1:
                startActivity(new Intent(getActivity(), InputAddressActivity.class));
                break;
            case R.id.tv2:
                startActivity(new Intent(getActivity(),MyFaceActivity.class));
                break;
            case R.id.tv3:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.img_but_set:
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
            case R.id.name:
                startActivity(new Intent(getActivity(),MyActivity.class));
                break;
            case R.id.rl_qb:
                startActivity(new Intent(getActivity(),WalletActivity.class));
                break;
            case R.id.tv4:
                showDialog();
                break;
            case R.id.tv5:
                startActivity(new Intent(getActivity(),FeedbackActivity.class));
                break;
        }
    }
}
