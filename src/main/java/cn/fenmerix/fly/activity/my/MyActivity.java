/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, phone and birthday.
 * onCreate wires the views and calls getDataByNet, whose result becomes the shared user field and
 * is drawn by initView. Every edit changes user and then calls mod, which sends the whole object
 * to the server and, on success, caches it with SPUtils and redraws. The avatar path runs through
 * cameraTask for permissions, then onActivityResult, startPhotoZoom into uriCutImg, yasuo for
 * compression and saveImgByNet for upload, which stores the new URL and calls mod.
 */
package cn.fenmerix.fly.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.IImgModel;
import cn.fenmerix.fly.model.IUserModel;
import cn.fenmerix.fly.model.impl.ImgModel;
import cn.fenmerix.fly.model.impl.UserModel;
import cn.fenmerix.fly.utils.ImageTools;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private TextView tvDate;
    private ImageView imgHead, imgDel;
    private EditText tvNickName;
    private TextView tvSex;
    private TextView tvPhone;
    private RelativeLayout rlHead, rlNick, rlSex, rlPhone;
    public static final int REQUEST_CAMERA_PERM = 101;


    /**
     * Profile loaded from the server. It stays null until getDataByNet succeeds, which is why
     * onClick and the nickname action check it before use.
     */
    private UserInfo user;
    /**
     * Images returned by the picker; only the first one is cropped.
     */
    private List<Uri> mSelected;
    private TimePickerView pvTime;
    /**
     * Fixed file on external storage that the crop activity writes and onActivityResult reads
     * back; each crop overwrites it.
     */
    private Uri uriCutImg = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        WindowTitleManager windowTitleManager = new WindowTitleManager(this);
        TitleHelper.simpleTitle(windowTitleManager, "个人信息");

        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        imgHead = (ImageView) findViewById(R.id.img_head);
        rlNick = (RelativeLayout) findViewById(R.id.rl_nick);
        tvNickName = (EditText) findViewById(R.id.tv_nick_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvDate = (TextView) findViewById(R.id.tv_date);
        imgDel = (ImageView) findViewById(R.id.img_del);

        findViewById(R.id.rl_date).setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlPhone.setOnClickListener(this);

        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNickName.setText("");
                imgDel.setVisibility(View.GONE);
            }
        });

        tvNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action saves. An empty nickname is refused with a message and
                // leaves user unchanged.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (TextUtils.isEmpty(tvNickName.getText().toString())) {
                        imgDel.setVisibility(View.GONE);
                        T.showMessage(MyActivity.this, "昵称不能为空");
                    } else if (user != null) {

                        // The trimmed text is stored, so " Tom " is saved as "Tom".
                        user.setNickName(tvNickName.getText().toString().trim());
                        mod();
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });

        tvNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button shows only when the trimmed text is non-empty, so a field
                // holding only spaces keeps it hidden.
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    imgDel.setVisibility(View.GONE);
                } else {
                    imgDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Exceptions from this load are ignored, so a failed load leaves user null and every row
        // click does nothing.
        getDataByNet();
    }

    /**
     * Requires user to be non-null; it is only called after user is set. Sex codes map "0" to
     * female, "1" to male and "2" to other; any other value leaves tvSex as it was.
     */
    private void initView() {
        PicassoUtil.displayCircle(this, user.getHeadImg(), imgHead, R.drawable.mr_profile);
        tvNickName.setText(user.getNickName());
        // Moves the cursor after the last character of the nickname.
        tvNickName.setSelection(user.getNickName().length());
        switch (user.getSex()) {
            case "0":
                tvSex.setText("女");
                break;
            case "1":
                tvSex.setText("男");
                break;
            case "2":
                tvSex.setText("其他");
                break;
        }
        tvPhone.setText(user.getUserName());
        // stampToDate accepts either Unix seconds or a yyyy-MM-dd string. Once a birthday exists,
        // the row's drawable is cleared, matching onClick, which then no longer opens the picker.
        tvDate.setText(stampToDate(user.getBirthday()));
        if (!TextUtils.isEmpty(user.getBirthday())) {
            tvDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // setText above fires the TextWatcher, which shows the clear button for any non-empty
        // nickname, so the button is hidden again as the last step.
        imgDel.setVisibility(View.GONE);
    }

    private void getDataByNet() {
        new UserModel().desc(new IUserModel.IDescCallBack() {
            @Override
            public void onResult(UserInfo userInfo) {
                if (userInfo != null) {
                    user = userInfo;
                    initView();
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Nothing can be edited before the profile has loaded.
        if (user == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_head:
                cameraTask();
                break;
            case R.id.rl_sex:
                ActionSheetDialogNoTitle(MyActivity.this, tvNickName);
                break;
            case R.id.rl_date:
                // A birthday can be chosen only while none is set; after that, tapping the row
                // does nothing.
                if (TextUtils.isEmpty(user.getBirthday())) {
                    showTimePicker();
                }
                break;
        }

    }

    /**
     * Asks the system crop activity for a square crop (aspect 100:100) of srcPath, scaled to
     * outputX by outputY pixels and written to uriCutImg. The result comes back to
     * onActivityResult with requestCode.
     */
    private void startPhotoZoom(String srcPath, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(srcPath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 100);
        intent.putExtra("aspectY", 100);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // 将图片保存到 SD 卡上
        intent.putExtra("output", uriCutImg);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 启动裁剪程序
        startActivityForResult(intent, requestCode);
    }

    /**
     * Writes the cropped bitmap to a file named headimg through ImageTools, compresses it with
     * Luban and hands the result to saveImgByNet. Compression errors are dropped, so no upload
     * happens in that case.
     */
    public void yasuo(Bitmap bitmap) {
        Luban.get(this)
                .load(new File(ImageTools.saveBitMapToFile(this, "headimg", bitmap, true)))
                .setMaxSize(128) //限制图片大小
                .putGear(3)
                .launch(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        saveImgByNet(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //压缩失败
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first picked image is cropped to 200 by 200, and its result comes back with request
        // code 100.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mSelected = PicturePickerUtils.obtainResult(data);
            startPhotoZoom(ImageTools.getImageAbsolutePath(this, mSelected.get(0)), 200, 200, 100);
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            startPhotoZoom(ImageTools.path, 200, 200, 100);
            ImageTools.path = "";
        }
        //  截取图片
        if (requestCode == 100 && data != null) {
            Bitmap bmap;
            try {
                bmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uriCutImg));
                yasuo(bmap);
            } catch (FileNotFoundException e) {
                // A missing crop file is only logged, and the avatar stays as it was.
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success, shows the returned URL at once, stores it in user and saves the profile through
     * mod. Upload errors are ignored.
     */
    public void saveImgByNet(File file) {
        new ImgModel().upload(file, new IImgModel.ICallBack() {
            @Override
            public void onResult(String url) {
                PicassoUtil.display(MyActivity.this, url, imgHead, R.drawable.mr_profile);
                user.setHeadImg(url);
                mod();
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * Sends the whole user object, not only the changed field. Callers change user before calling,
     * and nothing reverts it when isOk is false or an exception arrives. On success, the object is
     * cached under the key UserInfo and the screen is redrawn.
     */
    public void mod() {
        new UserModel().modify(user, new IUserModel.IModifyCallBack() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    T.showMessage(MyActivity.this, "修改成功!");
                    SPUtils.saveBean(MyActivity.this, "UserInfo", user);
                    initView();
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * Returns null when the file does not exist, when decoding fails, or on any exception.
     */
    public static Bitmap getBitmapFromPath(String path) {
        Bitmap bitmap = null;
        if (!new File(path).exists()) {
            System.err.println("getBitmapFromPath: file not exists");
            return null;
        }
        // Decodes only the bytes that a single read call places into this 1 MiB buffer.
        byte[] buf = new byte[1024 * 1024];
        try {
            FileInputStream fis = new FileInputStream(path);

            int len = fis.read(buf, 0, buf.length);
            bitmap = BitmapFactory.decodeByteArray(buf, 0, len);
            if (bitmap == null) {
                System.out.println("len= " + len);
                System.err.println("path: " + path + "  could not be decode!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        // BitmapFactory returns null for bytes that are not an image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * All three permissions are requested together, and hasPermissions is true only when every one
     * of them is granted.
     */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    //需要使用@AfterPermissionGranted 进行权限申请结果回调
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask() {
        // With all three granted, it opens the ImageTools sheet anchored to the head row.
        // Otherwise it asks, and EasyPermissions calls this method again once everything is
        // granted.
        if (EasyPermissions.hasPermissions(this, STORAGE)) {
            ImageTools.ActionSheetDialogNoTitle(this, rlHead, 1);
        } else {
            EasyPermissions.requestPermissions(this, "需要请求相机和存储权限", REQUEST_CAMERA_PERM, STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //当权限被授予时调用

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //当权限被拒绝时调用
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "当前App需要申请相机和存储权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        }
    }

    /**
     * Offers two choices: position 0 stores code "1" and position 1 stores code "0", the same
     * codes initView maps back to labels, and then saves through mod. Code "2" cannot be chosen
     * here.
     */
    public void ActionSheetDialogNoTitle(final Activity activity, View view) {
        final String[] stringItems = {"男", "女"};
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, stringItems, view);
        dialog.title("性别");
        dialog.show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        user.setSex("1");
                        mod();
                        dialog.dismiss();
                        break;
                    case 1:
                        user.setSex("0");
                        mod();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    private void showTimePicker() {
        // Builds the picker once and reuses it afterwards. A chosen date is stored as yyyy-MM-dd,
        // which stampToDate returns unchanged.
        if (pvTime == null) {
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    user.setBirthday(formatter.format(date));
                    pvTime.dismiss();
                    mod();
                }
            }).build();
            pvTime.setTitleText("选择出生日期");
            pvTime.show();
        } else {
            pvTime.show();
        }
    }

    /**
     * Null or empty input gives an empty string. Text containing a dash is returned unchanged.
     * Other text is read as Unix seconds and multiplied by 1000, so "86400" becomes 86400000 ms,
     * one day after the epoch, formatted in the device time zone. Non-numeric text without a dash
     * makes new Long throw NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        if (s == null || TextUtils.isEmpty(s)) {
            res = "";
        } else {
            if (!s.contains("-")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                long lt = new Long(s);
                Date date = new Date(lt * 1000);
                res = simpleDateFormat.format(date);
            } else {
                res = s;
            }
        }
        return res;
    }
}
