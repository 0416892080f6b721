/*
 * A bottom sheet lets the user pick an image from the gallery or take a photo, sends either one
 * through the system crop screen, and reports the cropped file path. Results come in through
 * onActivityToDialogResult, which routes them by request code: gallery and camera results start a
 * crop, and the crop result goes to the callback with the type given to show(int). saveImgPath is
 * shared state: it first holds the camera output, then is replaced by the crop output.
 */
package com.rallarex.android.garvatra.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.TimeUtil;

import java.util.Date;

/**
 * 选择图片的弹框, 可重用
 */

public class ImageDialog extends BaseDialog {

    /**
     * The three request codes differ, so onActivityToDialogResult can tell which screen is
     * returning.
     */
    private static final int PHOTO_ALBUM = 99;
    private static final int TAKE_PICTURE = 89;
    private static final int CUT_PICTURE = 79;
    private View cancelBtn;
    private View photoAlbum;
    private View takePicture;

    private SaveImgPathCallBack saveImgPathCallBack;
    private String saveImgPath = "";
    /**
     * A value of -1 means no fixed crop ratio; cropImg sends a ratio only when both values are
     * positive.
     */
    private int aspectX = -1;
    private int aspectY = -1;
    private int type;

    public ImageDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_image, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setAnimations(R.style.DialogAnimBottom);
        setGravity(Gravity.BOTTOM);
        cancelBtn = findViewById(R.id.cancel);
        photoAlbum = findViewById(R.id.photo_album);
        takePicture = findViewById(R.id.take_picture);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        photoAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                mActivity.startActivityForResult(intent, PHOTO_ALBUM);
            }
        });
        takePicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The name is IMG_ followed by fourteen digits from year to second, saved as a png
            	// under the directory IMGUtil.path returns for /photo/.
            	String title = "IMG_"+TimeUtil.parseString("yyyyMMddHHmmss", new Date());
                saveImgPath = "file://"+IMGUtil.path("/photo/")+title+".png";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to this file, so the TAKE_PICTURE branch crops
                // from this path rather than from the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(saveImgPath));
                intent.putExtra("return-data", false);
                mActivity.startActivityForResult(intent, TAKE_PICTURE);
            }
        });
    }

    @Override
    public void onActivityToDialogResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_ALBUM:
                // A null intent, as when the picker returns nothing, leaves the dialog open
                // without cropping.
                if (data != null) {
                    Uri uri = data.getData();
                    cropImg(uri);
                }
                break;
            case TAKE_PICTURE:
                cropImg(Uri.parse(saveImgPath));
                break;
            case CUT_PICTURE:
                // Without a callback, the crop result is dropped and the dialog stays open.
                if (null != saveImgPathCallBack) {
                    saveImgPathCallBack.getImagePath(type, saveImgPath);
                    dismiss();
                }
                break;
        }
    }

    private void cropImg(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
    	// A new timestamped path replaces saveImgPath, and the CUT_PICTURE branch later reports
    	// this path.
    	String title = "IMG_"+TimeUtil.parseString("yyyyMMddHHmmss", new Date());

        saveImgPath = "file://"+IMGUtil.path("/photo/")+title+".png";
        intent.putExtra("output", Uri.parse(saveImgPath));
        intent.putExtra("return-data", false);
        mActivity.startActivityForResult(intent, CUT_PICTURE);
    }

    /**
     * For example, setAspect(1, 1) asks the crop screen for a square, while zero or negative
     * values leave the ratio free.
     */
    public void setAspect(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /**
     * The type is stored and handed back unchanged with the cropped path.
     */
    public void show(int type) {
        this.type = type;
        super.show();
    }

    public void setSaveImgPathCallBack(SaveImgPathCallBack saveImgPathCallBack) {
        this.saveImgPathCallBack = saveImgPathCallBack;
    }

    public interface SaveImgPathCallBack {
        void getImagePath(int type, String imgPath);
    }

}
