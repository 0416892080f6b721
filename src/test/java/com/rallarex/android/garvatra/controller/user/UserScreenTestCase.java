package com.rallarex.android.garvatra.controller.user;

import java.util.function.Consumer;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.garvatra.GatewayTestCase;

/** Typing, toasts and direct Bo calls for the account screens' tests. */
abstract class UserScreenTestCase extends GatewayTestCase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs a Bo call as a screen would and waits for its answer. */
    static Result call(Consumer<ResultCallBack> bo) {
        final Result[] answer = new Result[1];
        bo.accept(new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
