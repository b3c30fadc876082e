/*
 * Shows a confirmation screen whose title, headline and body come from the launching intent's
 * "title", "msg" and "content" extras. Both of its buttons lead back to MainActivity. The "isBind"
 * extra chooses which button is visible.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

public class InputOkActivity extends BaseActivity implements View.OnClickListener {

    private TextView text;
    private TextView tv1;
    private Button buttonBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_ok);
        TitleHelper.simpleTitle(new WindowTitleManager(this), getIntent().getStringExtra("title"));
        text=(TextView)findViewById(R.id.text);
        tv1=(TextView)findViewById(R.id.tv1);
        buttonBack=(Button)findViewById(R.id.button_back);
        text.setText(getIntent().getStringExtra("content"));
        // Without a non-empty "msg" extra, tv1 keeps the text from the layout.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("msg")))
        tv1.setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.button).setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        // For "isBind" the main button is hidden and the back button shown; both still go to the
        // same place.
        if (getIntent().getBooleanExtra("isBind",false)){
            findViewById(R.id.button).setVisibility(View.GONE);
            buttonBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button opens MainActivity and finishes this screen, so pressing back afterwards
        // does not return here.
        switch (v.getId()){
            case R.id.button:
                startActivity(new Intent(this,MainActivity.class));
                this.finish();
                break;
            case R.id.button_back:
                startActivity(new Intent(this,MainActivity.class));
                this.finish();
                break;
        }
    }
}
