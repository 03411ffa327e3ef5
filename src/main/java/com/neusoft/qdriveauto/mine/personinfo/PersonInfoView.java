/*
 * Profile screen that shows the current user's number, portrait, nickname, gender, age and
 * location from UserUtils and lets the user change them. Gender and birthday edits go through the
 * presenter directly. A portrait is taken or picked with TakePhoto, and MainActivity hands back a
 * Base64 string to onSuccess, which sends it as an icon edit. Nickname and location open other
 * pages, and their results return through onViewResult. The field type records which edit is
 * pending, so onEditSuccess knows which row to refresh. Every refresh is posted to handler with a
 * PersonInfoConstant code and reads fresh values from UserUtils.
 */
package com.neusoft.qdriveauto.mine.personinfo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.neusoft.qdriveauto.LoadUserPicUtils;
import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.chooselocation.ChooseLocationView;
import com.neusoft.qdriveauto.mine.editname.EditNameView;
import com.neusoft.qdriveauto.mine.personinfo.pickerview.TimePickerView;
import com.neusoft.qdriveauto.mine.personinfo.pickerview.listener.CustomListener;
import com.neusoft.qdriveauto.mine.personinfo.utils.ListDialog;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CircleImageView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.common.EditContentBean;
import com.neusoft.qdsdk.utils.UserUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PersonInfoView extends BaseLayoutView implements PersonInfoContract.View, MainActivity.OnTakeSuccess {
    private static final String TAG = "hou";
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    @ViewInject(R.id.cl_personID)
    private ConstraintLayout cl_personID;
    @ViewInject(R.id.tv_personID)
    private TextView tv_personID;

    @ViewInject(R.id.cl_portrait)
    private ConstraintLayout cl_portrait;
    @ViewInject(R.id.iv_portrait)
    private CircleImageView iv_portrait;

    @ViewInject(R.id.cl_nickname)
    private ConstraintLayout cl_nickname;
    @ViewInject(R.id.tv_nickname)
    private TextView tv_nickname;

    @ViewInject(R.id.cl_gender)
    private ConstraintLayout cl_gender;
    @ViewInject(R.id.tv_gender)
    private TextView tv_gender;

    @ViewInject(R.id.cl_age)
    private ConstraintLayout cl_age;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;

    @ViewInject(R.id.cl_location)
    private ConstraintLayout cl_location;
    @ViewInject(R.id.tv_location)
    private TextView tv_location;

    /**
     * Snapshot taken in setPersonInfo and read by the click handlers. Handler refreshes read
     * UserUtils instead, so they see values updated after the snapshot.
     */
    private UserInfo userInfo;

    private PersonInfoContract.Presenter presenter;
    private TimePickerView pvCustomTime;
    /**
     * Created without a Looper, so it runs messages on the thread that built this view. Edit
     * callbacks post here instead of touching the widgets directly.
     */
    private Handler handler;
    /**
     * -1 until an edit starts. After that it holds the PersonInfoConstant code of the pending
     * edit, or the code given back by onViewResult. onEditSuccess switches on it.
     */
    private int type=-1;

    private Class mBackClassName;
    /**
     * Shared by the portrait and gender dialogs; each click replaces it with a new dialog.
     */
    private ListDialog ld;


    public PersonInfoView(Context context
    ) {
        super(context);
        initView(context);

    }

    public PersonInfoView(Context context, Bundle bundle) {
        super(context,bundle);
        initView(context);
     }

    public PersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(PersonInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_mine_personinfo, this);
        // The presenter's constructor calls setPresenter, which sets presenter.
        new PersonInfoPresenter(this);
        MyXUtils.initViewInject(this);

        // Registers this view so that MainActivity passes the cropped picture to onSuccess.
        MainActivity.getInstance().setOnTakeSuccess(this);

        ctv_title.setTitle(getResources().getString(R.string.text_mine_person_info));
        setPersonInfo(context);

        // The picker is built once, so its starting date comes from the birthday known at this
        // moment.
        initCustomTimePicker();

        // Each message code matches a PersonInfoConstant value: 1 portrait, 2 nickname, 3 gender,
        // 4 age, 5 error toast, 6 location.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what==1){
                    LoadUserPicUtils.loadUserImage(getViewContext(),iv_portrait);

                }else if (msg.what==2){
                    Log.e(TAG, "UserUtils.getInstance().getUserInfo().getNickname()=="+UserUtils.getInstance().getUserInfo().getNickname());
                    tv_nickname.setText(UserUtils.getInstance().getUserInfo().getNickname());

                }else  if (msg.what==3){
                    Log.e(TAG, "UserUtils.getInstance().getUserInfo().getUserSex()=="+UserUtils.getInstance().getUserInfo().getUserSex());
                    // 2 shows male and 1 shows female, the same mapping used when the edit is
                    // sent; any other value leaves the text unchanged.
                    if (UserUtils.getInstance().getUserInfo().getUserSex()==2){
                        tv_gender.setText(getViewContext().getString(R.string.text_mine_person_info_male));

                    }else if (UserUtils.getInstance().getUserInfo().getUserSex()==1){
                        tv_gender.setText(getViewContext().getString(R.string.text_mine_person_info_female));

                    }
                }else  if (msg.what==4){
                    Log.e(TAG, "UserUtils.getInstance().getUserInfo().getBirthday()=="+UserUtils.getInstance().getUserInfo().getBirthday());
                    // If the birthday fails to parse, date stays null and the age text keeps its
                    // old value.
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                    Date date=null;
                    try {
                        date=simpleDateFormat.parse(UserUtils.getInstance().getUserInfo().getBirthday());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    if (date != null) {
                        tv_age.setText(String.valueOf(getAge(date)));
                    }

                }else if (msg.what==5){
                    // onEditFailure stores the message under this key.
                    String errMsg=msg.getData().getString("errMsg");
                    showToastShort(errMsg);

                }else  if (msg.what==6){
                    Log.e(TAG, "UserUtils.getInstance().getUserInfo().getProvince()=="+UserUtils.getInstance().getUserInfo().getProvince());
                    Log.e(TAG, "UserUtils.getInstance().getUserInfo().getCity()=="+UserUtils.getInstance().getUserInfo().getCity());
                    // Province and city are joined with no separator.
                    tv_location.setText(UserUtils.getInstance().getUserInfo().getProvince()+UserUtils.getInstance().getUserInfo().getCity());

                }
                return false;
            }
        });

    }

    /**
     * Does nothing when UserUtils has no user info. Nickname and ID keep their layout text when
     * empty. Gender, age and location fall back to the click-to-set string.
     */
    private void setPersonInfo(Context context) {
        if (UserUtils.getInstance().getUserInfo() != null) {
            userInfo = UserUtils.getInstance().getUserInfo();
            Log.e(TAG, "PersonInfoView setPersonInfo == " + new Gson().toJson(userInfo));

           LoadUserPicUtils.loadUserImage(getViewContext(),iv_portrait);
            if (!StringUtils.isEmpty(userInfo.getNickname())) {
                tv_nickname.setText(userInfo.getNickname());
            }

            if (!StringUtils.isEmpty(userInfo.getUserNum())) {
                tv_personID.setText(userInfo.getUserNum());
            }

            // Only 1 and 2 are mapped; a positive value other than these leaves the gender text
            // unchanged.
            if (userInfo.getUserSex() > 0) {
                if (userInfo.getUserSex() == 2) {
                    tv_gender.setText(getViewContext().getString(R.string.text_mine_person_info_male));

                } else if (userInfo.getUserSex() == 1) {
                    tv_gender.setText(getViewContext().getString(R.string.text_mine_person_info_female));

                }
            } else {
                tv_gender.setText(R.string.text_mine_person_info_click_setting);
            }

            // A birthday that is empty or fails to parse both show the click-to-set string;
            // otherwise the row shows the age in whole years from getAge.
            if (!StringUtils.isEmpty(userInfo.getBirthday())) {
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                Date date=null;
                try {
                    date=simpleDateFormat.parse(userInfo.getBirthday());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                if (date != null) {
                    tv_age.setText(String.valueOf(getAge(date)));
                }else {
                    tv_age.setText(R.string.text_mine_person_info_click_setting);

                }
            } else {
                tv_age.setText(R.string.text_mine_person_info_click_setting);

            }

            // The row is filled when either part is present; the click-to-set text appears only
            // when both are empty.
            if (!StringUtils.isEmpty(userInfo.getProvince())||!StringUtils.isEmpty(userInfo.getCity())) {
                tv_location.setText(userInfo.getProvince()+""+userInfo.getCity());

            }else{
                tv_location.setText(R.string.text_mine_person_info_click_setting);

            }


        }

    }

    /**
     * Builds a year-month-day picker limited to dates from the start date up to today. It opens on
     * the stored birthday, or on the first day of 1985 when there is none. A confirmed date is
     * sent as a birthday edit.
     */
    private void initCustomTimePicker() {
        Calendar endDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 here is February, while the default below
        // uses 0 for January.
        startDate.set(1910, 1, 1);

        Calendar calendar = Calendar.getInstance();
        String birthday=UserUtils.getInstance().getUserInfo() == null ? null : UserUtils.getInstance().getUserInfo().birthday;

        if (StringUtils.isEmpty(birthday)) {
            calendar.set(1985, 0, 1);
        }else {
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            try {
                // If parsing fails, calendar keeps the current time it was created with.
                calendar.setTime(simpleDateFormat.parse(birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }



        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(getViewContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                // Type 0 selects the birthday request in PersonInfoModel.
                presenter.edit(0, simpleDateFormat.format(date));

            }
        })
                .setDate(calendar)
                .setLabel("", "月", "", "", "", "")
                .setRangDate(startDate, endDate)
                .setLineSpacingMultiplier(3.0f)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // type is set to AGE_TYPE before returnData, so it is already 4
                                // when the edit started from the select listener reports back.
                                type=4;
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();

                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling only closes the picker; type and the stored birthday
                                // are not touched.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.gray))
                .build();


    }

    @Event(R.id.cl_portrait)
    private void portraitOnClick(ConstraintLayout cl_portrait) {


        ld=new ListDialog.Builder(getViewContext()).setData(new String[]{getResources().getString(R.string.text_mine_person_info_take_photo),getResources().getString(R.string.text_mine_person_info_choose_photo)}).setCancelable(true).setNegativeBtnShow(true).create();
        ld.show();
        ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                getPhoto(i);
                ld.cancel();


            }
        });
    }

    @Event(R.id.cl_nickname)
    private void loginOnClick(ConstraintLayout cl_nickname) {
      Bundle bundle=new Bundle();
        if (!StringUtils.isEmpty(userInfo.getNickname())) {
            bundle.putString("name", userInfo.getNickname());
        }
        addViewToPage(6, new EditNameView(getViewContext(), bundle), true);
    }

    @Event(R.id.cl_gender)
    private void genderOnClick(ConstraintLayout cl_gender) {
        int checkedPosition;
        if(!TextUtils.isEmpty(String.valueOf(userInfo.getUserSex()))){
            if(userInfo.getUserSex()==1){
                checkedPosition=1;
            }else if(userInfo.getUserSex()==2){
                checkedPosition=0;
            }else {
                checkedPosition=-1;
            }
        }else {
            checkedPosition=-1;
        }
        ld=new ListDialog.Builder(getViewContext()).setData(new String[]{getResources().getString(R.string.text_mine_person_info_male),getResources().getString(R.string.text_mine_person_info_female)}).setCancelable(true).setNegativeBtnShow(true).setChoosedPosition(checkedPosition).create();
        ld.show();
        ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the edit is sent, so onEditSuccess refreshes the gender row.
                type=PersonInfoConstant.SEX_TYPE;

                // Row 0 is male and sends 2, row 1 is female and sends 1, matching the order of
                // the dialog's data array.
                if (position==0){
                    EditContentBean.Sex sex=new EditContentBean().new Sex(2);
                    presenter.edit(sex);

                }else if (position==1){
                    EditContentBean.Sex sex=new EditContentBean().new Sex(1);
                    presenter.edit(sex);

                }
                ld.cancel();

            }
        });

    }

    @Event(R.id.cl_age)
    private void ageOnClick(ConstraintLayout cl_age) {
        if (!pvCustomTime.isShowing()) {
            pvCustomTime.show();
        }
    }

    @Event(R.id.cl_location)
    private void locationOnClick(ConstraintLayout cl_location) {
        addViewToPage(6, new ChooseLocationView(getViewContext()), true);
    }

    /**
     * Sets type to PORTRAIT_TYPE before the photo flow starts, so the later icon edit refreshes
     * the portrait. The photo is compressed, cropped square, and written to a new timestamped file
     * under temp on external storage. Position 0 captures with the camera, 1 picks from the
     * gallery; any other value configures TakePhoto but starts nothing.
     */
    private void getPhoto(int position) {
        type=PersonInfoConstant.PORTRAIT_TYPE;

        TakePhoto takePhoto = MainActivity.getInstance().getTakePhoto();
        Log.e(TAG, "takePhoto==" +takePhoto);

        // The millisecond timestamp gives each attempt its own file name; the parent directory is
        // created first if missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // 128*1024 = 131072 bytes maximum size and at most 500 pixels, keeping the raw file as
        // well.
        CompressConfig config=new CompressConfig.Builder().setMaxSize(128*1024).setMaxPixel(500).enableReserveRaw(true).create();
        takePhoto.onEnableCompress(config,true);
        TakePhotoOptions.Builder builder=new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
        switch (position) {
            case 0:
                takePhoto.onPickFromCaptureWithCrop(imageUri,getCropOptions());
                break;
            case 1:
                takePhoto.onPickFromGalleryWithCrop(imageUri,getCropOptions());
                break;
        }
    }

    /**
     * An aspect of 500 to 500 is a 1:1 square crop, done with TakePhoto's own crop screen.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(500).setAspectY(500);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public void onViewResult(Bundle bundle) {
        super.onViewResult(bundle);
        type=bundle.getInt("type");
        Log.e(TAG, "onViewResult" );
        if (UserUtils.getInstance().getUserInfo()!=null) {
            switch (type) {
                case 2:
                    Message message1=new Message();
                    message1.what=2;
                    handler.sendMessage(message1);


                    break;
                case 6:
                    Message message6=new Message();
                    message6.what=6;
                    handler.sendMessage(message6);
                    break;
            }
        }

    }


    @Override
    public void onEditSuccess() {
        Log.e(TAG, "PersonInfoView onEditSuccess" );
        if (UserUtils.getInstance().getUserInfo()!=null) {
            switch (type) {
                case PersonInfoConstant.PORTRAIT_TYPE:
                    Message message=new Message();
                    message.what=PersonInfoConstant.PORTRAIT_TYPE;
                    handler.sendMessage(message);

                    break;
                case PersonInfoConstant.NAME_TYPE:
                    break;
                case PersonInfoConstant.SEX_TYPE:
                    Message message3=new Message();
                    message3.what=PersonInfoConstant.SEX_TYPE;
                    handler.sendMessage(message3);

                    break;
                case PersonInfoConstant.AGE_TYPE:
                    Message message4=new Message();
                    message4.what=PersonInfoConstant.AGE_TYPE;
                    handler.sendMessage(message4);

                    break;
                case PersonInfoConstant.LOCATION_TYPE:
                    break;
            }
        }

    }

    @Override
    public void onEditFailure(int errType, String errMsg) {
        Message message5=new Message();
        message5.what=PersonInfoConstant.FAILURE_TYPE;
        Bundle bundle=new Bundle();
        bundle.putString("errMsg",errMsg);
        message5.setData(bundle);
        handler.sendMessage(message5);
    }

    /**
     * Whole years since birthDay; a birthday after now gives 0. Example: born on 10 March, now on
     * 9 March of the year 24 later, gives 24 - 1 = 23. From 10 March on it gives 24.
     */
    private int getAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int age=0;
        if (birthDay != null) {
            now.setTime(new Date());

            cal.setTime(birthDay);

            if (cal.after(now)) {
                return age;

            } else {
                age = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);

                int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);

                int bornDayOfYear = cal.get(Calendar.DAY_OF_YEAR);

                System.out.println("nowDayOfYear:" + nowDayOfYear + " bornDayOfYear:" + bornDayOfYear);

               // Month and day are compared instead of the day-of-year values computed above,
               // which shift by one after February in leap years.
               if (now.get(Calendar.MONTH) < cal.get(Calendar.MONTH)
                       || (now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                       && now.get(Calendar.DAY_OF_MONTH) < cal.get(Calendar.DAY_OF_MONTH))) {

                    age -= 1;

                }

            }

        }


        return age;

    }

    @Override
    public void onSuccess(String picBase64) {
        Log.e(TAG, "onSuccess picBase64" );
        Log.e(TAG, "picBase64=="+picBase64);
      presenter.edit(1,picBase64);
    }
}
