/*
 * Shows one notice or announcement: its title, publish time, plain text and a list of attachments
 * that can be tapped. The notice is fetched by the "id" intent extra. initData finds the views,
 * shows the loading state and calls getNoticeDetail. The result goes one of three ways: the first
 * item of the returned page goes to showNoticeDetail, an empty page gets the empty view, and a
 * failure goes to showNoticeDetailError. All three outcomes drive the same state controller, whose
 * error view reruns the request with the same noticeId.
 */
package com.sollenia.notice.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.notice.R;
import com.sollenia.notice.adapter.AttachInfoAdapter;
import com.sollenia.notice.net.NetApi;
import com.sollenia.notice.po.AttachInfoModel;
import com.sollenia.notice.po.NoticeInfoModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.FileUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;

/**
 * <p>
 * 通知详情
 * </p>
 */
@Route(path = "/notification/noticeDetail")
public class NoticeDetailActivity extends ToolBarActivity {

    /**
     * Read once in initData and reused by the retry click, so every retry asks for the same
     * notice.
     */
    private String noticeId;

    @Override
    public int getContentLayoutId() {
        return R.layout.act_notice_detail;
    }

    @Override
    public Object newP() {
        // No presenter is supplied; getNoticeDetail issues the request from the activity itself.
        return null;
    }

    TextView mTvTitle;
    TextView mTvTime;
    TextView mTvContent;
    CustomXStateController mXStateController;
    RecyclerView mRecyclerView;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Passed unchanged to the request; nothing here checks whether the extra was present.
        noticeId = getIntent().getStringExtra("id");
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The view is reset to loading before the new request, so the error view does not stay up
        // while the retry runs.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getNoticeDetail(noticeId);
            }
        });
        // Loading is shown before the first request; each outcome of the request then replaces it
        // with content, empty or error.
        mXStateController.showLoadingView();
        getNoticeDetail(noticeId);
    }


    public void getNoticeDetail(String id) {
        // Each response is scheduled and passed through the API transformer. bindToLifecycle then
        // stops delivery once the activity's lifecycle ends, so the callbacks below do not touch
        // views after that point.
        NetApi.getService().getCompanyNoticeInfos(id).
                compose(XApi.<DataResponse<PageModel<NoticeInfoModel>>>getScheduler()).
                compose(XApi.<DataResponse<PageModel<NoticeInfoModel>>>getApiTransformer())
                .compose(this.<DataResponse<PageModel<NoticeInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<NoticeInfoModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        showNoticeDetailError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<NoticeInfoModel>> pageModelDataResponse) {
                        // The endpoint answers with a page, and only its first entry is used as
                        // the detail. For example, a page of three notices displays
                        // listData.get(0).
                        List<NoticeInfoModel> listData = pageModelDataResponse.data.getList();
                        if (!ListUtils.isEmpty(listData)) {
                            NoticeInfoModel data = listData.get(0);
                            showNoticeDetail(data);

                        } else {
                            // The empty view carries a fixed message saying there is no notice
                            // content.
                            mXStateController.showEmptyView("暂无通知内容");
                        }
                    }
                });
    }


    /**
     * @param model NoticeInfoModel
     */
    public void showNoticeDetail(@NonNull NoticeInfoModel model) {
        //通知
        if ("inform".equals(model.getNoticeType())) {
            // Only the exact type "inform" gets the "通知" (notice) title. Any other value, null
            // included, gets "公告" (announcement), because "inform".equals(null) is false.
            setTitle("通知");
        } else {
            setTitle("公告");
        }
        // Switched to content before the fields are filled, replacing the loading view.
        mXStateController.showContentView();
        mTvTitle.setText(model.getTitle());
        // publishTime is treated as milliseconds and shown with the pattern yyyy-MM-dd HH:mm, so
        // seconds are dropped.
        mTvTime.setText(JodaTimeUtils.formatMillsecondsTime(model.getPublishTime(), "yyyy-MM-dd HH:mm"));
        mTvContent.setText(model.getPureText());
        // A new layout manager and adapter are built on each call, from this model's attachment
        // list.
        LinearLayoutManager manage = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manage);
        AttachInfoAdapter attachInfoAdapter = new AttachInfoAdapter(model.getAttInfoModels());
        mRecyclerView.setAdapter(attachInfoAdapter);
        // images open in the image preview, other attachments in the file preview
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's model comes from the adapter at the clicked position.
                AttachInfoModel item = (AttachInfoModel) adapter.getItem(position);
                String fileExt = item.getFileExt();
                String attName = item.getAttName();
                String fileName = item.getFileName();
                String attUrl = item.getAttUrl();
                // The file extension alone decides which preview route is used.
                if (FileUtils.isImage(fileExt)) {
                    // The image preview takes a list, so the single URL is wrapped in a
                    // one-element list under "image_uri".
                    ArrayList<String> imageUris = new ArrayList<>();
                    imageUris.add(attUrl);
                    ARouter.getInstance().build("/file/previewImage").withStringArrayList("image_uri", imageUris)
                            .navigation(context);
                } else {
                    // The file preview receives the URL, the file name, the extension as file_type
                    // and the attachment name as its title.
                    ARouter.getInstance().build("/file/previewFile").withString("url", attUrl)
                            .withString("file_name", fileName).withString("file_type", fileExt)
                            .withString("title", attName).navigation(context);
                }
            }
        });

    }


    /**
     * @param error NetError
     */
    public void showNoticeDetailError(NetError error) {
        // NetworkError gets the network-error view. Every other type shows the message returned by
        // the API.
        if (error.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(error.getApiErrorMessage());
        }
    }
}
