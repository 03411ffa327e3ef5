/*
 * Builds the owner-service screen. Each constructor inflates the layout, links a ServicePresenter,
 * injects the annotated views and sets the title. Tapping the online row shows the QR-code panel,
 * and tapping that panel hides it again. Tapping the service-number row opens a dialog whose
 * confirm button asks for the CALL_PHONE permission and then dials the service number. The
 * feedback button hands a new FeedbackView to addViewToPage.
 */
package com.neusoft.qdriveauto.mine.ownservice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.feedback.FeedbackView;
import com.neusoft.qdrivezeusbase.utils.PermissionUtil;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用于加载车主服务界面
 */

public class ServiceView extends BaseLayoutView implements ServiceContract.View {

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    @ViewInject(R.id.cl_qdcode)
    private ConstraintLayout cl_qdcode;
    @ViewInject(R.id.btn_feedback)
    private Button btn_feedback;
    /**
     * Replaced with a fresh dialog on each tap of the service-number row.
     */
    private CustomDialog dialog;

    public ServiceView(Context viewContext) {
        super(viewContext);
        initView(viewContext);
    }

    public ServiceView(Context viewContext, Bundle bundle) {
        super(viewContext, bundle);
        initView(viewContext);
    }

    public ServiceView(Context viewContext, AttributeSet attrs) {
        super(viewContext, attrs);
        initView(viewContext);
    }

    public ServiceView(Context viewContext, AttributeSet attrs, int defStyleAttr) {
        super(viewContext, attrs, defStyleAttr);
        initView(viewContext);
    }

    /**
     * Set by ServicePresenter's constructor while initView runs, so it is already filled when
     * construction ends.
     */
    private ServiceContract.Presenter presenter;

    @Override
    public void setPresenter(ServiceContract.Presenter presenter) {
        this.presenter = presenter;
    }
    /**
     * 初始化界面,presenter
     * @param viewContext
     */
    private void initView(Context viewContext) {
        // Inflation must come first: the injection below looks the annotated ids up in this
        // hierarchy, and ctv_title is null until that injection has run.
        inflate(viewContext, R.layout.layout_mine_service,this);
        new ServicePresenter(this);

        MyXUtils.initViewInject(this);
        ctv_title.setTitle(getResources().getString(R.string.text_mine_own_service));
    }
    @Event(R.id.cl_online)
    private void onlineClick(ConstraintLayout cl_online) {
        //二维码和关注公众号可见
        cl_qdcode.setVisibility(VISIBLE);

    }

    @Event(R.id.cl_service_num)
    private void serviceNumClick(ConstraintLayout cl_service_num) {
        dialog = new CustomDialog(getViewContext());
        dialog.setTitle(getViewContext().getResources().getString(R.string.text_mine_own_service_dialog_service_number));
        dialog.setConfirmText(getViewContext().getResources().getString(R.string.text_mine_own_service_call));
        dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                Log.e("dbg","dialog onConfirmClickListener");
                // The cast requires the view's context to be an Activity; any other Context type
                // throws ClassCastException here.
                PermissionUtil.requestPermission((Activity) getViewContext(), new PermissionUtil.PermissionListener() {
                    @Override
                    public void okOnclick() {
                        Log.e("dbg","dialog okOnclick");
                        // The number comes from a string resource, so changing the dialed number
                        // needs only a resource change.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+getString(R.string.text_mine_own_service_service_number)));
                        // The permission is checked again before dialing because ACTION_CALL
                        // without CALL_PHONE makes startActivity throw a SecurityException; a
                        // missing grant only shows a toast.
                        int i = ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.CALL_PHONE);
                        if (i != PackageManager.PERMISSION_GRANTED) {
                            Log.e("dbg","dialog no Permission ");
                            showToastShort(getViewContext().getString(R.string.text_phone_setting_call_permission));
                        } else {
                            Log.e("dbg","dialog has Permission ");
                            getViewContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onRefusePermission() {
                        Log.e("dbg","dialog onRefusePermission");
                        showToastShort(getViewContext().getString(R.string.text_phone_setting_call_permission));
                    }
                }, Manifest.permission.CALL_PHONE);
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        dialog.showCustomDialog();

    }

    /**
     * The clicked panel is the same view as the field, so tapping the QR-code panel hides what
     * onlineClick showed.
     */
    @Event(R.id.cl_qdcode)
    private void qdcodeClick(ConstraintLayout cl_qdcode) {
        cl_qdcode.setVisibility(GONE);
    }

    @Event(R.id.btn_feedback)
    private void feedbackClick(Button btn_feedback) {
        addViewToPage(6,new FeedbackView(getViewContext()),true);
    }
}
