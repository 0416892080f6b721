/*
 * Sends a user's name, certificate code and two image files as one POST to the verification
 * endpoint, and hands the server's reply to the caller's ResultCallBack.
 */
package com.rallarex.android.garvatra.bo;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

public class AccountBo {

    public static void nameCheck(String name, String certType, String certCode,
            String file1, String file2, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("name", name);
        params.put("certType", "身份证");
        params.put("certCode", certCode);
        // Both files share one try block, so if file1 cannot be opened, file2 is never added. The
        // exception is only printed, and the post below still goes out.
        try {
            params.put("file1", new File(file1));
            params.put("file2", new File(file2));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpUtil
                .getHttp()
                .post("https://app-server.example/gateway/user/verify.do",
                        "user.verify", params, callBack);
    }
}
