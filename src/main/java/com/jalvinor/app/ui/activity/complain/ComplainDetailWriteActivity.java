/*
 * Form for filing a new complaint. The user picks a type from radio buttons built from a fetched
 * label list, writes a description, attaches photos from camera or album, and checks the contact
 * details, which are prefilled from the logged-in user. onSubmit validates the type and the text
 * length, compresses the photos off the main thread with Luban, and hands the files to
 * requestCreateComplain. That method sends a multipart request and, on success, opens the shared
 * result screen and closes this one.
 */
package com.jalvinor.app.ui.activity.complain;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ComplainLabelEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.ResultCommonActivity;
import com.jalvinor.app.ui.activity.base.BaseAlbumActivity;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.AutoLineRadioGroup;
import com.jalvinor.app.ui.view.PhotoUpView;
import com.jalvinor.app.ui.vo.ResultVo;
import com.jalvinor.app.util.ViewUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

import top.zibin.luban.Luban;

/**
 * 投诉建议
 */
public class ComplainDetailWriteActivity extends BaseAlbumActivity {


    @BindView(R.id.photoUpView)
    PhotoUpView photoUpView;

    @BindView(R.id.radioGroup)
    AutoLineRadioGroup radioGroup;

    @BindView(R.id.et_value)
    EditText et_value;

    @BindView(R.id.et_contactPerson)
    EditText et_contactPerson;

    @BindView(R.id.et_contactPhone)
    TextView et_contactPhone;

    /**
     * 事件类型
     */
    private List<ComplainLabelEntity> mLabelList = new ArrayList<>();

    /**
     * Stays null until a radio button is checked. onSubmit refuses to send while it is null.
     */
    private ComplainLabelEntity mSelectLabel;

    private ProgressManager progressManager;

    @Override
    protected String loadTitle() {
        return "投诉建议";
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_complain_detail_write;
    }

    @Override
    protected void initData() {
        // Created before any request starts, because onSubmit and requestCreateComplain both use
        // it.
        progressManager = new ProgressManager(mActivity);
        initPhotoUpView();
        // Buttons are added asynchronously when the labels arrive, so the group starts empty.
        requestComplainLabelList();


        radioGroup.setOnCheckedChangeListener(new AutoLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AutoLineRadioGroup group, int checkedId) {
                ViewUtil.setCommonRadioGroupStyle(mActivity, group, checkedId);
                RLogUtil.i("onCheckedChanged：" + checkedId);
                // A radio button's id is its index in mLabelList (see createRadioButton). For
                // example, checking the third button gives checkedId 2 and selects
                // mLabelList.get(2).
                mSelectLabel=mLabelList.get(checkedId);
            }
        });

        // The name field is editable, so these are only defaults. The values actually sent are
        // read in onSubmit.
        et_contactPerson.setText(UserController.getUserInfo().userName);
        et_contactPhone.setText(UserController.getUserInfo().mobile);
    }

    @Override
    protected void onResultCamera(String photoPath) {
        RLogUtil.i("onResultCamera" + photoPath);
        // Each new path is appended and the whole list is passed to the view again.
        photoList.add(photoPath);
        photoUpView.setList(photoList, false);
    }

    @Override
    protected void onResultAlbum(String photoPath) {
        RLogUtil.i("onResultAlbum" + photoPath);
        // Album picks share the camera handling, so both kinds of photo end up in the same
        // photoList.
        onResultCamera(photoPath);
    }

    private void initPhotoUpView() {
        photoUpView.setOnAddImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraPopWindow();
            }
        });
    }


    private void requestComplainLabelList() {
        HttpManager.getInstance().getComplainApiService().getComplainLabelList().enqueue(new CommonCallback<CommonResponse<List<ComplainLabelEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<ComplainLabelEntity>>> call, CommonResponse<List<ComplainLabelEntity>> response) {
                // Replaces the initial empty list with the server's list, whose order defines the
                // radio ids. A null value adds no buttons.
                mLabelList = response.value;
                if (mLabelList == null) return;
                for (int i = 0; i < mLabelList.size(); i++) {
                    radioGroup.addView(createRadioButton(i, mLabelList.get(i).label));
                }
            }
        });
    }

    /**
     * Local paths in the order they were added. onSubmit compresses them all, and createBodyPart
     * receives each file's position.
     */
    private List<String> photoList = new ArrayList<>();
    private RadioButton createRadioButton(int id, String text) {
        RadioButton radio = new RadioButton(mActivity);
        radio.setText(text);
        radio.setBackgroundResource(R.drawable.rb_park_type_select);
        // Removing the radio circle leaves the background drawable as the only sign of selection.
        radio.setButtonDrawable(null);
        radio.setGravity(Gravity.CENTER);
        // The list index is used as the view id. onCheckedChanged relies on this to map a checked
        // button back to its label.
        radio.setId(id);
        int padding = getResources().getDimensionPixelSize(com.ixrazo.core.R.dimen.dp_10);
        radio.setPadding(padding, 0, padding, 0);
        return radio;
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit(){
        // Read here, on the main thread, and captured for the compression callback, so edits made
        // during compression aren't sent.
        String content= et_value.getEditableText().toString();
        String mobile= et_contactPhone.getText().toString();
        String person= et_contactPerson.getEditableText().toString();
        if (mSelectLabel==null){
            RToastUtil.showToastShort("请选择类型");
            return;
        }
        // Counts characters. A 9-character description is rejected and one of 10 passes.
        if(content.length()<10){
            RToastUtil.showToastShort("请输入不少于10个字的描述");
            return;
        }
        // Shown while the photos are compressed too, so further taps can't send the complaint again.
        progressManager.show("正在投诉");
        //压缩图片
        Flowable.just(photoList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> paths) throws Exception {
                        // observeOn(io) comes before map, so Luban's blocking get() runs on an io
                        // thread. The next observeOn brings the result back to the main thread for
                        // the request.
                        return Luban.with(mActivity).load(paths).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        // Runs on the main thread with the compressed files. An empty photo list
                        // gives an empty file list here.
                        requestCreateComplain(mSelectLabel.labelId,mSelectLabel.label,mobile,person,content,files);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A photo that can't be compressed sends nothing.
                        progressManager.dismiss();
                        RToastUtil.showToastShort("图片压缩失败");
                    }
                });
    }

    /**
     * 创建投诉
     * @param adviseLabel  分类标签
     * @param level 具体分类标签
     * @param mobile 联系电话
     * @param name 联系人
     * @param adviseContent 投诉内容
     */
    private void requestCreateComplain(int adviseLabel, String level, String mobile, String name, String adviseContent, List<File> files) {
        // The dialog, already shown by onSubmit, is shown before any parts are built. onComplete
        // below is what closes it.
        progressManager.show("正在投诉");
        List<MultipartBody.Part> parts = new ArrayList<>();
        // With no photos, a single part from createNullBodyPart is sent in place of image parts.
        if (files.size() == 0) {
            parts.add(createNullBodyPart());
        } else {
            for (int i = 0; i < files.size(); i++) {
                // The index i goes with each file, so the parts keep photoList's order.
                parts.add(createBodyPart(files.get(i), i));
            }
        }
        HttpManager.getInstance().getComplainApiService().createComplain(mSelectLabel.labelId,mSelectLabel.label,mobile,name,adviseContent,parts).enqueue(new CommonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
                RToastUtil.showToastShort("投诉成功");
                ResultVo resultVo = new ResultVo();
                resultVo.resultType=ResultCommonActivity.RESULT_COMPLAIN_RESULT;
                resultVo.resultState=true;
                // The result screen is opened before finish(), so leaving it does not return to
                // the filled-in form.
                IntentManager.intentToCommonResultActivity(resultVo);
                finish();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }



}
