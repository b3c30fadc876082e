/*
 * Shows message history from ApiConfig.histrMsg page by page. A tap on a message opens either the
 * related order or a message detail screen. Paging state (page, pageSize, isRef, isMore) lives in
 * BaseActivity. onResume and pull refresh reset it to the first page, load-more advances it, and
 * the response callback reads isRef to choose between replacing and appending. read marks a chat
 * as read and, on success, opens the order it belongs to.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.OrderDescActivity;
import cn.fenmerix.fly.adapter.MessageAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.MessageInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.utils.RXUtils;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class MessageActivity extends BaseActivity {

    private LinearLayout emptyLayout;
    private XRecyclerView xRecyclerView;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        xRecyclerView=(XRecyclerView)findViewById(R.id.recyclerView);
        emptyLayout=(LinearLayout)findViewById(R.id.empty_layout);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "消息中心");
        initXRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress dialog is shown only here. Pull refresh and load-more rely on the list's
        // own indicators. Reloads from the first page on each resume.
        show();
        page = 1;
        isRef = true;
        isMore = true;
        getDataByNet();
    }

    private void getDataByNet() {
        // Both page parameters are sent as strings; the unary plus before page just keeps it an
        // int before concatenation, so page 2 becomes "2".
        OkHttpUtils.post().url(ApiConfig.histrMsg)
                .addParams("pageSize", pageSize + "")
                .addParams("pageIndex",  + page+ "")
                .context(MyApplication.getInstance())
                .build().execute(new MyCallback() {
            @Override
            public void onError(Call call, Exception e, int mId) {
                // MyCallback's own error handling runs first, then the dialog closes and the
                // matching spinner is stopped.
                super.onError(call, e, mId);
                dismiss();
                if (isRef) {
                    xRecyclerView.refreshComplete();
                } else {
                    // A failed load-more undoes the increment from onLoadMore, so the next attempt
                    // requests the same page again.
                    page--;
                    xRecyclerView.loadMoreComplete();
                }

            }

            @Override
            public void onResponse(JsonResult response, int mId) {
                dismiss();
                if (response.isSuccess()) {
                    // Each page's messages are read from the "rows" field of the response body.
                    ArrayList<MessageInfo> data = response.toList(MessageInfo.class, "rows");
                    // A page with fewer items than pageSize ends paging: with pageSize 10 and 4
                    // rows, later load-more calls only show the no-more footer.
                    if (data != null && data.size() < pageSize) {
                        isMore = false;
                    }

                    // The adapter and its click listener are created once, on the first successful
                    // response.
                    if (adapter == null) {
                        adapter = new MessageAdapter(MessageActivity.this, data);

                        adapter.setOnItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Click positions run one ahead of the data list, so position 1
                                // maps to datas.get(0).
                                MessageInfo info = adapter.datas.get(position - 1);
                                // type 1订单 其它个人中心
                                if("1".equals(""+info.getMessage_type())){
                                    // For order messages the remark is passed as the order id,
                                    // along with chat_id and user_type.
                                    startActivity(new Intent(MessageActivity.this, OrderDescActivity.class)
                                            .putExtra("id", info.getRemark()).putExtra("chat_id", info.getChat_id()).putExtra("user_type", info.getUser_type()));
                                }else{
                                    // Other messages pass the chat id, title, time and body to
                                    // MessageDescActivity for display.
                                    startActivity(new Intent(MessageActivity.this, MessageDescActivity.class)
                                            .putExtra("id",info.getChat_id()).putExtra("title", info.getTitle()).putExtra("time", info.getReg_time())
                                            .putExtra("message", info.getMessage()));
                                }

                            }
                        });

                        xRecyclerView.setAdapter(adapter);
                    } else {
                        // After the first load, isRef picks between replacing the contents with
                        // addAll and appending with addItem, and stops the matching spinner.
                        if (isRef) {
                            adapter.addAll(data);
                            xRecyclerView.refreshComplete();
                        } else {
                            adapter.addItem(data);
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                }
            }
        });

    }
    private void initXRecyclerView() {
        RXUtils.setDecoration(this, xRecyclerView);
        xRecyclerView.setEmptyView(emptyLayout);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull refresh resets to page 1 and turns load-more back on, in case an earlier
                // short page had turned isMore off.
                page = 1;
                isRef = true;
                isMore=true;
                getDataByNet();
            }

            @Override
            public void onLoadMore() {
                // Once isMore is false, load-more sends no request and only shows the no-more
                // footer.
                if (!isMore) {
                    xRecyclerView.setNoMore(true);
                } else {
                    isRef = false;
                    page++;
                    getDataByNet();
                }
            }

        });
    }
    /**
     * Posts chat_id to ApiConfig.read and opens OrderDescActivity with the order id and user type
     * only when the response reports success.
     */
    private void read(String chat_id,final String orderId,final String type) {
        OkHttpUtils.post()
                .url(ApiConfig.read)
                .addParams("chat_id", chat_id)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            startActivity(new Intent(MessageActivity.this, OrderDescActivity.class)
                                    .putExtra("id",orderId).putExtra("user_type", type));
                        }
                    }
                });
    }
}
