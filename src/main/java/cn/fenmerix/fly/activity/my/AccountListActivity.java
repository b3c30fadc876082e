/*
 * Shows the user's accounts from AccountModel and lets the user pick one for a transfer screen,
 * TxActivity. The title action opens UserSetActivity. Because onResume reloads the list, an
 * account added there shows up on return. Each load marks the first account as chosen. A tap moves
 * that mark, either returns the account or opens TxActivity with it, and then closes this screen.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.adapter.AccountAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.AccountInfo;
import cn.fenmerix.fly.model.IAccountModel;
import cn.fenmerix.fly.model.impl.AccountModel;
import cn.fenmerix.fly.utils.RXUtils;
import cn.fenmerix.fly.utils.TitleHelper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class AccountListActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private AccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);

        TextView textView = TitleHelper.TextTitle(this, "添加", "选择账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountListActivity.this, UserSetActivity.class));
            }
        });
        textView.setTextColor(getResources().getColor(R.color.mainColor));
        recyclerView=(XRecyclerView)findViewById(R.id.recyclerView);
        RXUtils.setDecoration(this, recyclerView);
        // Paging and pull refresh are switched off because the list call takes no page arguments
        // and returns everything at once.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the screen comes back
        // into view.
        getDataByNet();
    }

    private void getDataByNet() {
        show();
        new AccountModel().list(new IAccountModel.IListCallBack() {
            @Override
            public void onResult(ArrayList<AccountInfo> data) {
                dismiss();
                // The size check lets an empty or null result skip the default pick instead of
                // failing on get(0).
                if (data!=null&&data.size()>0){
                    data.get(0).setChooce(true);
                }
                // The adapter and its click listener are built only on the first load; later loads
                // hand the new data to the existing adapter.
                if (adapter==null){
                    adapter=new AccountAdapter(AccountListActivity.this, data);

                    adapter.setOnItemClickListener(new MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Clearing every flag first leaves exactly one account marked as
                            // chosen.
                            for (AccountInfo bean : adapter.datas) {
                                bean.setChooce(false);
                            }
                            // The reported position is one ahead of the data index, so a tap at
                            // position 1 selects datas.get(0).
                            AccountInfo model = adapter.datas.get(position - 1);
                            model.setChooce(true);
                            // Callers that set the "isResult" extra get result code 200 back, with
                            // the account under "bean", instead of a new TxActivity.
                            if (getIntent().getBooleanExtra("isResult", false)) {
                                setResult(200
                                        , new Intent(AccountListActivity.this, TxActivity.class)
                                        .putExtra("bean", model));
                            } else {
                                startActivity(new Intent(AccountListActivity.this
                                        , TxActivity.class)
                                        .putExtra("bean", model));
                            }
                            finish();
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }else{
                    adapter.addAll(data);
                }
            }

            @Override
            public void onException(Exception e) {
                // On failure only the progress dialog closes; the list keeps whatever it showed
                // before.
                dismiss();
            }
        });
    }
}
