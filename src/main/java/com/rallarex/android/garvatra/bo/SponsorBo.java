/*
 * Builds the create requests for a group's actions, appeals and votes. Each method copies its
 * arguments into one AjaxParams and attaches up to three optional files from local paths. It then
 * posts to the group's new-item gateway URL with the matching SRV command and the caller's
 * callback. Nothing is kept between calls.
 */
package com.rallarex.android.garvatra.bo;

import android.text.TextUtils;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

/**
 * 发起请求的接口
 *
 */
public class SponsorBo {


    public static void newAction(int groupId, String subject, String startDate, String endDate,
                                 String expireDate, String location, String LocationX,
                                 String LocationY, String type, int minNum, int maxNum,
                                 String content, String file1, String file2, String file3,ResultCallBack callBack) {
        // groupId, minNum and maxNum go as ints, while the date strings pass through unformatted
        // and unchecked.
        AjaxParams params = new AjaxParams();
        params.put("groupId", groupId);
        params.put("subject", subject);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("expireDate", expireDate);

        params.put("location", location);
        params.put("locationY", LocationX);
        params.put("locationX", LocationY);
        params.put("type", type);

        // Nothing checks that minNum is at most maxNum, so values such as 10 and 5 are sent as is.
        params.put("minNum", minNum);
        params.put("maxNum", maxNum);
        params.put("content", content);

        // Each file path is optional, and a null or empty path skips the key. If put throws
        // FileNotFoundException for a path, the trace is printed and that file is dropped. The
        // request is still sent with the remaining fields, so the caller is not told.
        if(!TextUtils.isEmpty(file1)) {
            try {
                params.put("file1", new File(file1));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if(!TextUtils.isEmpty(file2)) {
            try {
                params.put("file2", new File(file2));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if(!TextUtils.isEmpty(file3)) {
            try {
                params.put("file3", new File(file3));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Posting happens even when some or all of the attachments were dropped above.
        HttpUtil.getHttp().post("https://api.example/gateway/group/action/new.do", SRV.NEW_ACTION, params, callBack);
    }


    public static void newAppeal(int groupId, String subject, String type, String location,
                                 String locationX, String locationY, String content, String file1,
                                 String file2, String file3,ResultCallBack callBack) {
        // Same layout as newAction without the dates and participant limits; files are handled the
        // same way.
        AjaxParams params = new AjaxParams();
        params.put("groupId", groupId);

        params.put("subject", subject);
        params.put("location", location);

        params.put("locationY", locationX);
        params.put("locationX", locationY);
        params.put("type", type);
        params.put("content", content);

        if(!TextUtils.isEmpty(file1)) {
            try {
                params.put("file1", new File(file1));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if(!TextUtils.isEmpty(file2)) {
            try {
                params.put("file2", new File(file2));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(file3)) {
            try {
                params.put("file3", new File(file3));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        HttpUtil.getHttp().post("https://api.example/gateway/group/appeal/new.do", SRV.NEW_APPEAL, params, callBack);
    }


    /**
     * 新建投票
     */
    public static void newVote(int groupId,String subject,Object serial,
                               Object options,String background,
                               String endDate,ResultCallBack callBack) {
        // serial and options are typed Object and are handed to put as given, so their form on the
        // wire depends on AjaxParams. No files are attached here.
        AjaxParams params = new AjaxParams();
        params.put("groupId", groupId);
        params.put("subject", subject);
        params.put("serial", serial);
        params.put("options", options);
        params.put("background", background);
        params.put("endDate", endDate);
        HttpUtil.getHttp().post("https://api.example/gateway/group/vote/new.do", SRV.NEW_VOTE, params, callBack);
    }

}
